/*
 * Stage-like Event Gateway values shared by the stage, pre-stage, QA, SQA, dev and test profile
 * annotations. The port, pool sizes and API key come from EventGatewayBaseProperties.
 */
package com.adobe.asr.autoconfigure.eg.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@Component
@StageProfile
@PreStageProfile
@QAProfile
@SQAProfile
@DevProfile
@TestProfile
public class EventGatewayStageProperties extends EventGatewayBaseProperties {

    /**
     * As in the production class, there are no setters, so among all the values only the inherited
     * API key can be set from outside.
     */
    private String csmUrl = "https://csm-stage.platform.example";
    private String redisHost = "egcache-stage.platform.example";

    @Override
    public String getCsmUrl() {
        return csmUrl;
    }

    @Override
    public String getRedisHost() {
        return redisHost;
    }
}
