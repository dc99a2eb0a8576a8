package com.adobe.asr.connector.jil.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the JIL connector library: JILHealth as its health indicator reads it.
 */
public class JILHealthResponse extends StandInHealthResponse {

    private String state;
    private String build;
    private String version;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
