package com.adobe.asr.connector.ccstorage.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the CC storage connector library: CCStorageHealth as its health indicator reads it.
 */
public class CCStorageHealthResponse extends StandInHealthResponse {

    private Object tests;
    private String status;
    private String environmentEnv;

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
