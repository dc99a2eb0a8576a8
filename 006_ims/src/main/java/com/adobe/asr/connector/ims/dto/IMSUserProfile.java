/*
 * Binds a user profile. It has no JsonProperty names, so each field takes the JSON name of its own
 * property, and unknown fields are ignored.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A user profile read from IMS.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSUserProfile {

    private String userId;
    private String email;
    private String displayName;
    private String authId;
    /**
     * Stays null when the profile has no such field.
     */
    private List<ProjectedProductContext> projectedProductContext;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public List<ProjectedProductContext> getProjectedProductContext() {
        return projectedProductContext;
    }

    public void setProjectedProductContext(List<ProjectedProductContext> projectedProductContext) {
        this.projectedProductContext = projectedProductContext;
    }
}
