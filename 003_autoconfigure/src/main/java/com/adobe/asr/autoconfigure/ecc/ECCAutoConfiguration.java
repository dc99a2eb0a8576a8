/*
 * Builds the ECC connector bean when the connector class is on the classpath, unless the
 * application already defines an ECCConnector. It joins the ECC root URL and API key with the two
 * ASR logging switches into one ECCConnectorImpl.
 */
package com.adobe.asr.autoconfigure.ecc;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.ecc.properties.ECCProperties;
import com.adobe.asr.connector.ecc.ECCConnector;
import com.adobe.asr.connector.ecc.impl.ECCConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.ecc.ECCConnector")
public class ECCAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(ECCConnector.class)
    public ECCConnector createECCConnector(ECCProperties eccProperties, AsrProperties asrProperties) {

        // The logging flags travel in a map keyed by plain strings, so the compiler would not
        // catch a renamed key.
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        // In the stage properties the API key defaults to null, and no check is made before it is
        // passed on.
        return new ECCConnectorImpl(eccProperties.getRootUrl(), eccProperties.getApiKey(), configProperties);
    }

}
