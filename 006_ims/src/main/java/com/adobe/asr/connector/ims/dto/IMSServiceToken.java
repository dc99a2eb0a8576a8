/*
 * Binds the access_token and expires_in fields of a service-token answer and ignores any other
 * field.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A service token issued by IMS; expires_in is in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSServiceToken {

    @JsonProperty("access_token")
    private String accessToken;
    /**
     * Stays 0 when the answer has no expires_in.
     */
    @JsonProperty("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
