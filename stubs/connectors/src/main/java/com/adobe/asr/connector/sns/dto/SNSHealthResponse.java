package com.adobe.asr.connector.sns.dto;

/**
 * Stand-in for the SNS connector library: SNSHealth as its health indicator reads it.
 */
public class SNSHealthResponse {

    private int statusCode;
    private String healthCheckUrl;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getHealthCheckUrl() {
        return healthCheckUrl;
    }

    public void setHealthCheckUrl(String healthCheckUrl) {
        this.healthCheckUrl = healthCheckUrl;
    }
}
