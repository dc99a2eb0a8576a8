/*
 * BIS settings shared by the stage, pre-stage, dev, SQA and test profile annotations, all pointing
 * at the stage billing endpoint by default; QA is not among them and has its own class.
 */
package com.adobe.asr.autoconfigure.bis.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@DevProfile
@SQAProfile
@TestProfile
@Component
public class BISStageProperties extends AbstractBISProperties {

    private String url = "https://billing-api-stage.example";

    @Override
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

}
