/*
 * Builds the SharedCloud connector bean when its class is on the classpath and the application has
 * not defined its own SharedCloudConnector. It combines the SharedCloudProperties bean chosen by
 * the active profile with logging flags from AsrProperties. The properties supply the base URL,
 * poll interval, poll duration and thread pool size. An optional command-options bean named
 * scCommandOptions is passed along with them.
 */
package com.adobe.asr.autoconfigure.sharedcloud;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.sharedcloud.properties.SharedCloudProperties;
import com.adobe.asr.connector.sharedcloud.SharedCloudConnector;
import com.adobe.asr.connector.sharedcloud.SharedCloudConnectorImpl;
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
@ConditionalOnClass(name = "com.adobe.asr.connector.sharedcloud.SharedCloudConnector")
public class SharedCloudAutoConfiguration {

    /**
     * Not required, so this stays null when no bean with this qualifier exists, and null is then
     * handed to the connector constructor.
     */
    @Autowired(required = false)
    @Qualifier("scCommandOptions")
    private AsrCommandOptions scCommandOptions;

    @Bean
    @ConditionalOnMissingBean(SharedCloudConnector.class)
    public SharedCloudConnector createSharedCloudConnector(SharedCloudProperties scProperties, AsrProperties asrProperties) {

        // The two logging switches go to the connector by key in a plain map, and their values are
        // read once, here at bean creation.
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        return new SharedCloudConnectorImpl(
                scProperties.getUrl(), 
                configProperties,
                scProperties.getPollIntervalInMs(),
                scProperties.getPollDurationInMs(),
                scCommandOptions,
                scProperties.getThreadPoolSize());
    }

}
