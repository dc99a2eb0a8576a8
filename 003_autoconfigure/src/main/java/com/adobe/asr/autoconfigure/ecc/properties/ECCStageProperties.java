/*
 * Holds ECC settings for the stage, pre-stage, SQA, dev and test profile annotations. Only the
 * root URL has a default.
 */
package com.adobe.asr.autoconfigure.ecc.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@SQAProfile
@DevProfile
@TestProfile
@Component
public class ECCStageProperties implements ECCProperties {

    private String rootUrl = "https://ipaasapi-stage.services.example";
    /**
     * No default: the API key stays null until setApiKey is called, and ECCAutoConfiguration then
     * hands that null to the connector.
     */
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
