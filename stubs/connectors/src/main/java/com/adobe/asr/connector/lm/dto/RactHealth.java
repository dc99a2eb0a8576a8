package com.adobe.asr.connector.lm.dto;

/**
 * Stand-in for the LM connector library: the health of the service's RACT endpoint.
 */
public class RactHealth {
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
