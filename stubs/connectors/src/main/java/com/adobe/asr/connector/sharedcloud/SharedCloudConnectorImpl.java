package com.adobe.asr.connector.sharedcloud;

import com.adobe.asr.connector.sharedcloud.dto.SharedCloudHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.Map;

/**
 * Stand-in for the shared cloud connector library: built as the framework's auto-configuration builds it.
 */
public class SharedCloudConnectorImpl implements SharedCloudConnector {

    private final StandInHealthCheck healthCheck;

    public SharedCloudConnectorImpl(String url, Map<String, Object> configProperties, long pollIntervalInMs, long pollDurationInMs,
            AsrCommandOptions commandOptions, int threadPoolSize) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public SharedCloudHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        SharedCloudHealthResponse response = new SharedCloudHealthResponse();
        response.setStatusCode(answer.getStatusCode());
        response.setRootUrl(answer.getHealthCheckUrl());
        return response;
    }
}
