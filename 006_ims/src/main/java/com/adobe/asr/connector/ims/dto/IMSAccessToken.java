/*
 * Binds the access_token field of an IMS answer to accessToken and ignores every other field in
 * that answer.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An access token answered by IMS.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSAccessToken {

    @JsonProperty("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
