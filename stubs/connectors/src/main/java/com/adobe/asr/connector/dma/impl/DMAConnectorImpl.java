package com.adobe.asr.connector.dma.impl;

import com.adobe.asr.connector.dma.DMAConnector;
import com.adobe.asr.connector.dma.dto.DMAHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the DMA connector library: built as the framework's auto-configuration builds it.
 */
public class DMAConnectorImpl implements DMAConnector {

    private final StandInHealthCheck healthCheck;

    public DMAConnectorImpl(String url, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public DMAHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        DMAHealthResponse response = new DMAHealthResponse();
        response.setStatusCode(answer.getStatusCode());
        response.setRootUrl(answer.getHealthCheckUrl());
        return response;
    }
}
