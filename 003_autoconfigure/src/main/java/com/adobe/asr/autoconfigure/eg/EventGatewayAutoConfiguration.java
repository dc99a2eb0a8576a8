/*
 * Creates the Event Gateway connector bean when its class is on the classpath and no EgConnector
 * bean exists yet. It combines three injected beans: the profile-specific gateway properties, the
 * ASR logging flags and a Hoolihan connector, which is passed on unchanged. Gateway settings and
 * logging switches travel in two separate maps.
 */
package com.adobe.asr.autoconfigure.eg;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.eg.properties.EventGatewayProperties;
import com.adobe.asr.connector.eg.EgConnector;
import com.adobe.asr.connector.eg.impl.EgConnectorImpl;
import com.adobe.asr.connector.hoolihan.HoolihanConnector;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.eg.EgConnector")
public class EventGatewayAutoConfiguration {

    /**
     * The implementations in this module inherit port 6379, a pool of 100 total and 50 idle, and
     * the API key from EventGatewayBaseProperties.
     */
    @Autowired
    private EventGatewayProperties egProperties;

    @Autowired
    private AsrProperties asrProperties;

    /**
     * This injection is required, so the context fails to start without a HoolihanConnector bean,
     * even when the class condition is met.
     */
    @Autowired
    private HoolihanConnector hoolihanConnector;

    @Bean
    @ConditionalOnMissingBean(EgConnector.class)
    public EgConnector createEGConnector() {
        Map<String, Object> configProperties = new HashMap<>();
        Map<String, Object> egPropertiesMap = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        egPropertiesMap.put("apiKey", egProperties.getApiKey());
        egPropertiesMap.put("csmUrl", egProperties.getCsmUrl());
        egPropertiesMap.put("redisHost", egProperties.getRedisHost());
        // The int values for port and pool sizes are boxed to Integer in this Object map.
        egPropertiesMap.put("redisPort", egProperties.getRedisPort());
        egPropertiesMap.put("maxIdle", egProperties.getMaxIdle());
        egPropertiesMap.put("maxTotal", egProperties.getMaxTotal());

        return new EgConnectorImpl(hoolihanConnector, egPropertiesMap, configProperties);
    }
}
