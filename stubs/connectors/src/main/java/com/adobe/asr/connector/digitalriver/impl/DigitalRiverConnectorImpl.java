package com.adobe.asr.connector.digitalriver.impl;

import com.adobe.asr.connector.digitalriver.DigitalRiverConnector;
import com.adobe.asr.connector.digitalriver.dto.DigitalRiverHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the Digital River connector library: built as the framework's auto-configuration builds it.
 */
public class DigitalRiverConnectorImpl implements DigitalRiverConnector {

    private final StandInHealthCheck healthCheck;

    public DigitalRiverConnectorImpl(String url, String path, Map<String, Object> configProperties, Map<String, Object> clientConfig) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public DigitalRiverHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        DigitalRiverHealthResponse response = answer.into(new DigitalRiverHealthResponse());
        response.setStatus(answer.text("status"));
        response.setEnvironmentEnv(answer.environment("env"));
        response.setEnvironmentEndpoint(answer.environment("endpoint"));
        response.setTests(answer.get("tests"));
        return response;
    }
}
