package com.adobe.asr.connector.oms.dto;

/**
 * Stand-in for the OMS connector library: OMSHealth as its health indicator reads it.
 */
public class OMSHealthResponse {

    private int statusCode;
    private String healthCheckUrl;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
