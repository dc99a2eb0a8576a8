package com.adobe.asr.connector.typekit.impl;

import com.adobe.asr.connector.standin.StandInHealthCheck;
import com.adobe.asr.connector.typekit.TypekitConnector;
import com.adobe.asr.connector.typekit.dto.TypekitHealthResponse;

import java.util.Map;

/**
 * Stand-in for the Typekit connector library: built as the framework's auto-configuration builds it.
 */
public class TypekitConnectorImpl implements TypekitConnector {

    private final StandInHealthCheck healthCheck;

    public TypekitConnectorImpl(String url, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public TypekitHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        TypekitHealthResponse response = answer.into(new TypekitHealthResponse());
        response.setOk(answer.get("ok"));
        response.setGenerated(answer.text("generated"));
        response.setServer(answer.text("server"));
        response.setRevision(answer.text("revision"));
        response.setChecks(answer.get("checks"));
        return response;
    }
}
