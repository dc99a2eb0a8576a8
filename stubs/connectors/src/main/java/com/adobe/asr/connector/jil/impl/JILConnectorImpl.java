package com.adobe.asr.connector.jil.impl;

import com.adobe.asr.connector.jil.JILConnector;
import com.adobe.asr.connector.jil.dto.JILHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the JIL connector library: built as the framework's auto-configuration builds it.
 */
public class JILConnectorImpl implements JILConnector {

    private final StandInHealthCheck healthCheck;

    public JILConnectorImpl(String url, String apiKey, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public JILHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        JILHealthResponse response = answer.into(new JILHealthResponse());
        response.setState(answer.text("state"));
        response.setBuild(answer.text("build"));
        response.setVersion(answer.text("version"));
        return response;
    }
}
