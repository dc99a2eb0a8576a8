package com.adobe.asr.connector.jem.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the JEM connector library: JEMHealth as its health indicator reads it.
 */
public class JEMHealthResponse extends StandInHealthResponse {

    private String status;
    private String environmentEnv;
    private String environmentEndpoint;
    private Object tests;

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

    public String getEnvironmentEndpoint() {
        return environmentEndpoint;
    }

    public void setEnvironmentEndpoint(String environmentEndpoint) {
        this.environmentEndpoint = environmentEndpoint;
    }

    public Object getTests() {
        return tests;
    }

    public void setTests(Object tests) {
        this.tests = tests;
    }
}
