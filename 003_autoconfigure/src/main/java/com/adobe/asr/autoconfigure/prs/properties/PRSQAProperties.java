/*
 * QA and SQA PRS settings. Unset fields fall back to the shared defaults and to the QA entry of
 * PRSEndpoints for the configured region.
 */
package com.adobe.asr.autoconfigure.prs.properties;

import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;

import org.springframework.stereotype.Component;

@SQAProfile
@QAProfile
@Component
public class PRSQAProperties extends PRSBaseProperties {
    /**
     * Null means unset; each getter then substitutes the default.
     */
    private String baseUrl;
    private String endpoint;
    private String version;
    private String health;

    @Override
    public String getBaseUrl() {
        // For example, region VA6 resolves to QA_VA6, and an unknown region falls back to QA_UW2.
        return baseUrl != null ? baseUrl : getUrlForEnv("QA").getBaseUrl();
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
