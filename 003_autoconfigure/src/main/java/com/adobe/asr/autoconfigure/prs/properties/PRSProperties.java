/*
 * Common contract for profile-specific PRS settings; the connector is built from these four
 * values.
 */
package com.adobe.asr.autoconfigure.prs.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.prs")
public interface PRSProperties {
    String getBaseUrl();

    String getEndpoint();

    String getVersion();

    String getHealth();
}
