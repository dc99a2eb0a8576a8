/*
 * Supplies SharedCloud settings under the dev, test, QA, SQA, stage and pre-stage profiles. When
 * no URL has been set, it resolves the base URL from the STAGE endpoint constants.
 */
package com.adobe.asr.autoconfigure.sharedcloud.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@DevProfile
@TestProfile
@SQAProfile
@QAProfile
@StageProfile
@PreStageProfile
@Component
public class SharedCloudStageProperties extends AbstractSharedCloudProperties {

    private String url = null;

    @Override
    public String getUrl() {
        // With region AN1 and no URL set, this returns the STAGE_AN1 base URL; a set URL is
        // returned as is.
        return url != null ? url : getUrlForEnv("STAGE").getBaseUrl();
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
