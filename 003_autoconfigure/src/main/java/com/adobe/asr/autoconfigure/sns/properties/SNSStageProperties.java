/*
 * Supplies the stage SNS endpoint URL when any of the stage, pre-stage, QA, SQA, dev or test
 * profiles is active. The production and pre-production profiles get a sibling class with its own
 * URL.
 */
package com.adobe.asr.autoconfigure.sns.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

/**
 * SNS Properties provider for Stage, PreStage, QA, SQA, Dev, Test profiles.
 */
@StageProfile
@PreStageProfile
@QAProfile
@DevProfile
@TestProfile
@SQAProfile
@Component
public class SNSStageProperties extends AbstractSNSProperties {

    /**
     * Default endpoint; getUrl returns whatever setUrl stored last, or this value if it was never
     * called.
     */
    private String url = "https://sns-stage.service.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
