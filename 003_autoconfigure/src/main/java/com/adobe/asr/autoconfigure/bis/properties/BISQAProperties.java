/*
 * BIS settings carrying the QA profile annotation, with the QA billing endpoint as the default
 * URL.
 */
package com.adobe.asr.autoconfigure.bis.properties;

import com.adobe.asr.annotations.profiles.QAProfile;

import org.springframework.stereotype.Component;

@QAProfile
@Component
public class BISQAProperties extends AbstractBISProperties {

    /**
     * Default endpoint, kept unless setURL replaces it.
     */
    private String url = "https://billing-api-qa.example";

    @Override
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

}
