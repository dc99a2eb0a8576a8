/*
 * Builds the BIS connector bean when the connector class is on the classpath. It passes the
 * connector the BIS URL and resiliency flag from whichever BISProperties bean is present, the two
 * request/response logging flags from AsrProperties, and optional command options.
 */
package com.adobe.asr.autoconfigure.bis;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.bis.properties.BISProperties;
import com.adobe.asr.connector.bis.BISConnector;
import com.adobe.asr.connector.bis.impl.BISConnectorImpl;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.bis.BISConnector")
public class BISAutoConfiguration {

    @Autowired
    private BISProperties bisProperties;

    @Autowired
    private AsrProperties asrProperties;

    /**
     * Optional: with no bean named bisCommandOptions this stays null, and null is what the
     * connector constructor receives.
     */
    @Autowired(required = false)
    @Qualifier("bisCommandOptions")
    private AsrCommandOptions bisCommandOptions;

    /**
     * Skipped if the application already defines a BISConnector, so a custom bean takes the place
     * of this one.
     */
    @Bean
    @ConditionalOnMissingBean(BISConnector.class)
    public BISConnector createBISConnector() {

        final Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        return new BISConnectorImpl(bisProperties.getURL(), configProperties, bisProperties.isResiliencyEnabled(),
                bisCommandOptions);
    }

}
