/*
 * Production and pre-production PRS settings. Each getter returns an explicitly set value or, when
 * the field is still null, a default, so unset fields do not reach the connector as null.
 */
package com.adobe.asr.autoconfigure.prs.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class PRSProductionProperties extends PRSBaseProperties {
    private String baseUrl;
    private String endpoint;
    private String version;
    private String health;

    @Override
    public String getBaseUrl() {
        // With region UE1 and no explicit base URL, this resolves to PROD_UE1's URL; with no
        // region configured it throws.
        return baseUrl != null ? baseUrl : getUrlForEnv("PROD").getBaseUrl();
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
