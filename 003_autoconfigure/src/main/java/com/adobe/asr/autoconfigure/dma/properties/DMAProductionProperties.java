/*
 * Supplies the DMA URL for beans carrying the production and pre-production profile annotations,
 * with a default that setUrl can replace.
 */
package com.adobe.asr.autoconfigure.dma.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class DMAProductionProperties implements DMAProperties {

    /**
     * The default keeps a {tenantId} placeholder that this class never fills in.
     */
    private String url = "https://{tenantId}.marketing-prod.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
