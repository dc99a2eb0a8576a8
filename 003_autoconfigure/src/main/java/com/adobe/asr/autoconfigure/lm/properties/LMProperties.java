/*
 * Read-only view of the LM service URL that the connector is built from.
 */
package com.adobe.asr.autoconfigure.lm.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.lm")
public interface LMProperties {
	public String getUrl();
}
