package com.adobe.asr.connector.ccstorage.impl;

import com.adobe.asr.connector.ccstorage.CCStorageConnector;
import com.adobe.asr.connector.ccstorage.dto.CCStorageHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the CC storage connector library: built as the framework's auto-configuration builds it.
 */
public class CCStorageConnectorImpl implements CCStorageConnector {

    private final StandInHealthCheck healthCheck;

    public CCStorageConnectorImpl(String url, String serviceClientId, int maxThreadPoolSize, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public CCStorageHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        CCStorageHealthResponse response = answer.into(new CCStorageHealthResponse());
        response.setTests(answer.get("tests"));
        response.setStatus(answer.text("status"));
        response.setEnvironmentEnv(answer.environment("env"));
        return response;
    }
}
