package com.adobe.asr.connector.lm.impl;

import com.adobe.asr.connector.lm.LMConnector;
import com.adobe.asr.connector.lm.dto.LMHealthResponse;
import com.adobe.asr.connector.lm.dto.RactHealth;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the LM connector library: built as the framework's auto-configuration builds it.
 */
public class LMConnectorImpl implements LMConnector {

    private final StandInHealthCheck healthCheck;

    public LMConnectorImpl(String url, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public LMHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        LMHealthResponse response = new LMHealthResponse();
        response.setRactHealth(answer.into(new RactHealth()));
        return response;
    }
}
