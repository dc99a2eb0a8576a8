/*
 * Supplies the SNS endpoint URL when the production or pre-production profile is active, keeping a
 * default in a field that setUrl can replace.
 */
package com.adobe.asr.autoconfigure.sns.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

/**
 * SNS Properties provider for Production and PreProduction profiles.
 */
@ProductionProfile
@PreProductionProfile
@Component
public class SNSProductionProperties extends AbstractSNSProperties {

    private String url = "https://sns.service.example";


    @Override
    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
