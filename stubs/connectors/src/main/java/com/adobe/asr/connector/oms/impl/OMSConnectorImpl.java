package com.adobe.asr.connector.oms.impl;

import com.adobe.asr.connector.oms.OMSConnector;
import com.adobe.asr.connector.oms.dto.OMSHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the OMS connector library: built as the framework's auto-configuration builds it.
 */
public class OMSConnectorImpl implements OMSConnector {

    private final StandInHealthCheck healthCheck;

    public OMSConnectorImpl(String url, String clientId, String imsClientId, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public OMSHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        OMSHealthResponse response = answer.into(new OMSHealthResponse());
        response.setMessage(answer.text("message"));
        return response;
    }
}
