/*
 * Builds the default Tacos connector bean, but only when the connector class is on the classpath
 * and no other TacosConnector bean exists. It combines the active profile's Tacos properties
 * (endpoint URL and request-cache flag) with two logging switches taken from the ASR properties.
 * The switches are handed over as a client configuration map.
 */
package com.adobe.asr.autoconfigure.tacos;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.tacos.properties.TacosProperties;
import com.adobe.asr.connector.tacos.TacosConnector;
import com.adobe.asr.connector.tacos.impl.TacosConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * AutoConfiguration class for TACOS.
 */
@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.tacos.TacosConnector")
public class TacosAutoConfiguration {


    /**
     * Creates the tacos connector
     * @param properties tacos properties
     * @param asrProperties asrProperties
     * @return tacosConnector bean
     */
    @Bean
    @ConditionalOnMissingBean(TacosConnector.class)
    public TacosConnector createTacosConnector(TacosProperties properties,
            AsrProperties asrProperties) {
        Map<String, Object> clientConfig = new HashMap<>();
        // Both logging flags come from AsrProperties, not TacosProperties, so the ASR-wide
        // settings control this connector's request and response logging.
        clientConfig.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        clientConfig.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
        return new TacosConnectorImpl(properties.getUrl(), clientConfig, properties.isEnableRequestCache());
    }
}
