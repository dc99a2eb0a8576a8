/*
 * Supplies SharedCloud settings under the production and pre-production profiles, using the PROD
 * endpoint constants unless a URL is set explicitly.
 */
package com.adobe.asr.autoconfigure.sharedcloud.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class SharedCloudProductionProperties extends AbstractSharedCloudProperties {

    private String url = null;

    @Override
    public String getUrl() {
        // An explicit URL wins; otherwise the region-based lookup runs on every call and may
        // throw.
        return url != null ? url : getUrlForEnv("PROD").getBaseUrl();
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
