/*
 * Supplies the OMS URL for beans marked with the production and pre-production profile
 * annotations; the field starts at a fixed default that a setter call can replace.
 */
package com.adobe.asr.autoconfigure.oms.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class OMSProductionProperties implements OMSProperties {
    private String url = "https://oms.vendor.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
