package com.adobe.asr.connector.jem.impl;

import com.adobe.asr.connector.jem.JEMConnector;
import com.adobe.asr.connector.jem.dto.JEMHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the JEM connector library: built as the framework's auto-configuration builds it.
 */
public class JEMConnectorImpl implements JEMConnector {

    private final StandInHealthCheck healthCheck;

    public JEMConnectorImpl(String url, Map<String, Object> clientConfig) {
        this.healthCheck = new StandInHealthCheck(url, "/health", clientConfig);
    }

    @Override
    public JEMHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        JEMHealthResponse response = answer.into(new JEMHealthResponse());
        response.setStatus(answer.text("status"));
        response.setEnvironmentEnv(answer.environment("env"));
        response.setEnvironmentEndpoint(answer.environment("endpoint"));
        response.setTests(answer.get("tests"));
        return response;
    }
}
