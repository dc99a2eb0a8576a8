package com.adobe.asr.connector.tacos.impl;

import com.adobe.asr.connector.standin.StandInHealthCheck;
import com.adobe.asr.connector.tacos.TacosConnector;
import com.adobe.asr.connector.tacos.dto.TacosHealthResponse;

import java.util.Map;

/**
 * Stand-in for the Tacos connector library: built as the framework's auto-configuration builds it.
 */
public class TacosConnectorImpl implements TacosConnector {

    private final StandInHealthCheck healthCheck;

    public TacosConnectorImpl(String url, Map<String, Object> clientConfig, boolean enableRequestCache) {
        this.healthCheck = new StandInHealthCheck(url, "/health", clientConfig);
    }

    @Override
    public TacosHealthResponse health(String serviceClientId) {
        StandInHealthCheck.Answer answer = healthCheck.check();
        TacosHealthResponse response = answer.into(new TacosHealthResponse());
        return response;
    }
}
