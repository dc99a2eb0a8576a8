/*
 * Stage, pre-stage, dev and test PRS settings. Unset fields fall back to the shared path defaults
 * and to the STAGE entry of PRSEndpoints for the configured region, so dev and test use the stage
 * hosts.
 */
package com.adobe.asr.autoconfigure.prs.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@DevProfile
@TestProfile
@Component
public class PRSStageProperties extends PRSBaseProperties {
    /**
     * Null means unset; a value passed to a setter replaces the matching default.
     */
    private String baseUrl;
    private String endpoint;
    private String version;
    private String health;

    @Override
    public String getBaseUrl() {
        // For example, region OR2 gives STAGE_OR2's host, and a region with no STAGE entry falls
        // back to STAGE_UW2.
        return baseUrl != null ? baseUrl : getUrlForEnv("STAGE").getBaseUrl();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getEndpoint() {
        return this.endpoint != null ? endpoint : DEFAULT_PRS_ENDPOINT;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getVersion() {
        return this.version != null ? version : VERSION;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHealth() {
        return this.health != null ? health : HEALTH;
    }

    public void setHealth(String health) {
        this.health = health;
    }
}
