package com.adobe.asr.autoconfigure.ims.properties;

import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;

import org.springframework.stereotype.Component;

/**
 * Holds configuration for IMS in QA.
 * Only constant values can be defined here.
 */
@SQAProfile
@QAProfile
@Component
public class IMSQAProperties extends AbstractIMSProperties {

    /**
     * Default QA endpoint, active under both the QA and SQA profiles; configuration can override
     * it.
     */
    private String url = "https://ims-na1-qa2.adobelogin.com";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
