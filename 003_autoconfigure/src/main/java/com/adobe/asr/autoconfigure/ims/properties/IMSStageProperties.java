/*
 * Supplies the IMS base URL for the stage, pre-stage, dev and test profiles and inherits every
 * other IMS setting from AbstractIMSProperties. The setter lets the built-in stage endpoint be
 * replaced.
 */
package com.adobe.asr.autoconfigure.ims.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

/**
 * Holds configuration for IMS in Stage.
 * Only constant values can be defined here.
 */
@StageProfile
@PreStageProfile
@DevProfile
@TestProfile
@Component
public class IMSStageProperties extends AbstractIMSProperties {

    private String url = "https://ims-na1-stg1.adobelogin.com";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
