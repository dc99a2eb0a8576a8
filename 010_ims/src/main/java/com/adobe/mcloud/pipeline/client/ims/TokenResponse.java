/*
 * Jackson fills the fields through their annotations, since there are no setters; fields the
 * answer has but this class lacks are skipped.
 */
package com.adobe.mcloud.pipeline.client.ims;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the IMS token call; expires_in is in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {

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

    public long getExpiresIn() {
        return expiresIn;
    }
}
