/*
 * Contract the BIS auto-configuration reads: endpoint URL and resiliency switch, under prefix
 * com.adobe.bis.
 */
package com.adobe.asr.autoconfigure.bis.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.bis")
public interface BISProperties {

    String getURL();

    boolean isResiliencyEnabled();

}
