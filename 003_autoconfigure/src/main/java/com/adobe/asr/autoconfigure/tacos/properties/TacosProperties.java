package com.adobe.asr.autoconfigure.tacos.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Interface for Tacos Properties that needs to be implemented to provide configuration for Tacos.
 * Libraries can override these properties to provide concrete values.
 */
@ConfigurationProperties("com.adobe.tacos")
public interface TacosProperties {
    /**
     * Returned as-is to the connector constructor, so an implementation must supply a usable
     * address.
     */
    String getUrl();
    boolean isEnableRequestCache();
}
