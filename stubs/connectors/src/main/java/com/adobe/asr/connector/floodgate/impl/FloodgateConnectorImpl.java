package com.adobe.asr.connector.floodgate.impl;

import com.adobe.asr.connector.floodgate.FloodgateConnector;
import com.adobe.asr.connector.floodgate.exception.FgInitConnectorException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for the floodgate connector library: it asks its callback for a service token when it is
 * built, and is initialized when it got one.
 */
public class FloodgateConnectorImpl implements FloodgateConnector {

    private final boolean initialized;

    public FloodgateConnectorImpl(String env, String apiKey, Set<String> clients, ASRServiceTokenCallback serviceTokenCallback,
            HttpClient httpClient, ScheduledExecutorService scheduledExecutorService, String callType, int retryInterval,
            int retries, AsrCommandOptions commandOptions, boolean enableAnalytics) throws FgInitConnectorException {
        if (serviceTokenCallback == null) {
            throw new FgInitConnectorException("a service token callback is required");
        }
        String token;
        try {
            token = serviceTokenCallback.getIMSServiceToken();
        } catch (RuntimeException e) {
            // IMS could not be reached: the connector stays uninitialized, as with no token.
            token = null;
        }
        this.initialized = token != null && !token.isEmpty();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
