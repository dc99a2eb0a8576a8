/*
 * Supplies the production ingest endpoint and ingest type under the production and pre-production
 * profiles. The timeouts, batching and thread settings come from AbstractIngestProperties.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class IngestProductionProperties extends AbstractIngestProperties {

    /**
     * This is the default production endpoint, and setUrl lets configuration replace it.
     */
    private String url = "https://ingest-api.example";
    /**
     * Starts as the shared default type, so the reporter gets the same value for both the default
     * and custom type unless this is overridden.
     */
    private String customIngestType = DEFAULT_INGEST_TYPE;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getCustomIngestType() {
        return customIngestType;
    }

    public void setCustomIngestType(String customIngestType) {
        this.customIngestType = customIngestType;
    }
}
