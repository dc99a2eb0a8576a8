package com.adobe.asr.connector.standin;

/**
 * Stand-in shared by the connector stand-ins' health answers: the status code the health check got and
 * the URL it checked.
 */
public class StandInHealthResponse {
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
