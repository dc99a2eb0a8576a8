/*
 * Provides the Tacos settings for the stage, pre-stage, QA, SQA, dev and test profiles. Its
 * constructor sets the stage endpoint URL and enables request caching. The fields live in
 * TacosPropertiesBase, so its setters can still change them afterwards.
 */
package com.adobe.asr.autoconfigure.tacos.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

/** Tacos Properties provider for Stage, PreStage, QA, SQA, Dev, Test profiles. */
@StageProfile
@PreStageProfile
@QAProfile
@SQAProfile
@DevProfile
@TestProfile
@Component
public class TacosStageProperties extends TacosPropertiesBase implements TacosProperties{
    public TacosStageProperties() {
        this.setUrl("https://tacos-stage.service.example");
        this.setEnableRequestCache(true);

    }
}
