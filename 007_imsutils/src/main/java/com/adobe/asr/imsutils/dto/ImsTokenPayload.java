/*
 * Holds the payload of an IMS token, with getters but no setters. Jackson fills the private fields
 * through their JsonProperty names and skips unknown keys.
 */
package com.adobe.asr.imsutils.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The decoded payload of an IMS token; scope is comma-separated, times are in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImsTokenPayload {

    @JsonProperty("client_id")
    private String clientId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("scope")
    private String scope;
    /**
     * When these fields are absent they stay 0, so the expiry computed from them is 0 too.
     */
    @JsonProperty("created_at")
    private long createdAt;
    @JsonProperty("expires_in")
    private long expiresIn;

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getScope() {
        return scope;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
