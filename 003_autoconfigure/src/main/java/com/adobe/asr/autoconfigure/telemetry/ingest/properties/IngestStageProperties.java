/*
 * Supplies the non-production ingest endpoint and ingest type under the dev, pre-stage, stage, SQA
 * and QA profiles. The shared defaults are inherited from AbstractIngestProperties, and
 * IngestTestProperties extends this class.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;

import org.springframework.stereotype.Component;

@DevProfile
@PreStageProfile
@StageProfile
@SQAProfile
@QAProfile
@Component
public class IngestStageProperties extends AbstractIngestProperties {

    /**
     * IngestTestProperties inherits this stage endpoint and the ingest type below unchanged. It
     * overrides only the timeouts.
     */
    private String url = "https://ingest-api-stage.example";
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
