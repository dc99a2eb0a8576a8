/*
 * Provides the production and pre-production Tacos settings by filling the inherited fields in its
 * constructor with the production endpoint URL and request caching switched on.
 */
package com.adobe.asr.autoconfigure.tacos.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

/**
 * Tacos Properties provider for Production and PreProduction profiles.
 */
@ProductionProfile
@PreProductionProfile
@Component
public class TacosProdProperties extends TacosPropertiesBase implements TacosProperties{
    public TacosProdProperties() {
        this.setUrl("https://tacos.service.example");
        this.setEnableRequestCache(true);
    }
}
