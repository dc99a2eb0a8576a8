/*
 * Production and pre-production Event Gateway values: only the CSM URL and Redis host are set
 * here, and the rest comes from EventGatewayBaseProperties.
 */
package com.adobe.asr.autoconfigure.eg.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@Component
@ProductionProfile
@PreProductionProfile
public class EventGatewayProdProperties extends EventGatewayBaseProperties {

    /**
     * With no setters, setter-based binding cannot change these two defaults.
     */
    private String csmUrl = "https://csm.platform.example";
    private String redisHost = "egcache.platform.example";

    @Override
    public String getCsmUrl() {
        return csmUrl;
    }

    @Override
    public String getRedisHost() {
        return redisHost;
    }
}
