package com.adobe.asr.connector.tacos.dto;

/**
 * Stand-in for the Tacos connector library: TacosHealth as its health indicator reads it.
 */
public class TacosHealthResponse {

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
