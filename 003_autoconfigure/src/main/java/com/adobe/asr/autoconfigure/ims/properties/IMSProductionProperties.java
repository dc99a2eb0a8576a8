package com.adobe.asr.autoconfigure.ims.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

/**
 * Holds configuration for IMS in Prod.
 * Only constant values can be defined here.
 */
@ProductionProfile
@PreProductionProfile
@Component
public class IMSProductionProperties extends AbstractIMSProperties {

    /**
     * Default production endpoint; setUrl allows configuration to override it.
     */
    private String url = "https://ims-na1.adobelogin.com";


    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
