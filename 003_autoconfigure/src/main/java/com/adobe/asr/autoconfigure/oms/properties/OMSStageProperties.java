/*
 * Supplies the OMS stage URL for beans marked with the stage, pre-stage, QA, SQA, dev and test
 * profile annotations, so every profile listed here talks to the same host unless the setter
 * replaces the default.
 */
package com.adobe.asr.autoconfigure.oms.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@QAProfile
@SQAProfile
@DevProfile
@TestProfile
@Component
public class OMSStageProperties implements OMSProperties {
    private String url = "https://oms-stage.vendor.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
