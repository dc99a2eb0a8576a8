package com.adobe.asr.connector.typekit.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the Typekit connector library: TypekitHealth as its health indicator reads it.
 */
public class TypekitHealthResponse extends StandInHealthResponse {

    private Object ok;
    private String generated;
    private String server;
    private String revision;
    private Object checks;

    public Object getOk() {
        return ok;
    }

    public void setOk(Object ok) {
        this.ok = ok;
    }

    public String getGenerated() {
        return generated;
    }

    public void setGenerated(String generated) {
        this.generated = generated;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public Object getChecks() {
        return checks;
    }

    public void setChecks(Object checks) {
        this.checks = checks;
    }
}
