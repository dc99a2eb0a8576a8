/*
 * Common contract for profile-specific beans that supply the OMS base URL.
 */
package com.adobe.asr.autoconfigure.oms.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.oms")
public interface OMSProperties {
    String getUrl();
}
