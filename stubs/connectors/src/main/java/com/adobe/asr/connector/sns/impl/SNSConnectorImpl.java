package com.adobe.asr.connector.sns.impl;

import com.adobe.asr.connector.sns.SNSConnector;
import com.adobe.asr.connector.sns.dto.SNSHealthResponse;
import com.adobe.asr.connector.standin.StandInHealthCheck;

import java.util.Map;

/**
 * Stand-in for the SNS connector library: built as the framework's auto-configuration builds it.
 */
public class SNSConnectorImpl implements SNSConnector {

    private final StandInHealthCheck healthCheck;

    public SNSConnectorImpl(String url, String apiKey, String imsClientId, int connectionTimeout, int maxBatchSizeForIssueSn,
            int maxThreadPoolSizeForIssueSn, Map<String, Object> configProperties) {
        this.healthCheck = new StandInHealthCheck(url, "/health", configProperties);
    }

    @Override
    public SNSHealthResponse health() {
        StandInHealthCheck.Answer answer = healthCheck.check();
        SNSHealthResponse response = answer.into(new SNSHealthResponse());
        return response;
    }

    /** Called by the application context on shutdown; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
