/*
 * BIS settings carrying the production and pre-production profile annotations, with the production
 * billing endpoint as the default URL.
 */
package com.adobe.asr.autoconfigure.bis.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class BISProductionProperties extends AbstractBISProperties {

    /**
     * Default endpoint, kept unless setURL replaces it.
     */
    private String url = "https://billing-api.example";

    @Override
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

}
