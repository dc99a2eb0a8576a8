package com.adobe.asr.connector.ccstorage.dto;

/**
 * Stand-in for the CC storage connector library: CCStorageHealth as its health indicator reads it.
 */
public class CCStorageHealthResponse {

    private int statusCode;
    private String healthCheckUrl;
    private Object tests;
    private String status;
    private String environmentEnv;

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

    public Object getTests() {
        return tests;
    }

    public void setTests(Object tests) {
        this.tests = tests;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnvironmentEnv() {
        return environmentEnv;
    }

    public void setEnvironmentEnv(String environmentEnv) {
        this.environmentEnv = environmentEnv;
    }
}
