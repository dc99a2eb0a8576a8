package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of an IMS health check: the HTTP status the health endpoint answered and the URL checked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSHealthResponse {

    /**
     * A primitive int, so it is 0, not null, until a status is set.
     */
    private int statusCode;
    /**
     * The URL that was checked, kept beside its status.
     */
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
