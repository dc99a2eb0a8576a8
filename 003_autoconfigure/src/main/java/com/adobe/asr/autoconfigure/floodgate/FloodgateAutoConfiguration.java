package com.adobe.asr.autoconfigure.floodgate;

import com.adobe.asr.autoconfigure.floodgate.properties.FloodgateProperties;
import com.adobe.asr.connector.floodgate.FloodgateConnector;
import com.adobe.asr.connector.floodgate.exception.FgInitConnectorException;
import com.adobe.asr.connector.floodgate.impl.FloodgateConnectorImpl;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.Resource;

import org.apache.http.client.HttpClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;

/**
 * Auto configuration setup for Floodgate Service. The HTTP client, scheduler and the
 * floodgateCommandOptions resiliency configuration are optional and passed to the connector as found.
 */
@ConditionalOnClass(name = "com.adobe.asr.connector.floodgate.FloodgateConnector")
public class FloodgateAutoConfiguration {

    @Autowired
    FloodgateProperties serviceProperties;

    /**
     * Optional; stays null when no bean exists and null is passed to the connector.
     */
    @Autowired(required = false)
    HttpClient httpClient;

    @Autowired(required = false)
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Only an AsrCommandOptions bean named floodgateCommandOptions is used.
     */
    @Autowired(required = false)
    @Qualifier("floodgateCommandOptions")
    private AsrCommandOptions floodgateCommandOptions;

    /**
     * The bean name is read from com.adobe.floodgate.serviceTokenCallback, for example
     * imsConnectorServiceTokenCallback; startup fails if the property or bean is missing.
     */
    @Resource(name = "${com.adobe.floodgate.serviceTokenCallback}")
    FloodgateConnector.ASRServiceTokenCallback asrServiceTokenCallback;

    /**
     * Creates the Floodgate connector from the configured properties.
     *
     * @return the Floodgate connector
     * @throws FgInitConnectorException if the connector cannot be initialised
     */
    @Bean
    public FloodgateConnector createFloodgateService() throws FgInitConnectorException {

        // Argument order must match the FloodgateConnectorImpl constructor.
        return new FloodgateConnectorImpl(serviceProperties.getEnv(), serviceProperties.getApiKey(),
                serviceProperties.getClients(), asrServiceTokenCallback, httpClient, scheduledExecutorService,
                serviceProperties.getCallType(), serviceProperties.getRetryInterval(), serviceProperties.getRetries(),
                floodgateCommandOptions, serviceProperties.isEnableAnalytics());

    }

}
