/*
 * Read-only view of the JIL service URL and API key used to build the connector.
 */
package com.adobe.asr.autoconfigure.jil.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.jil")
public interface JILProperties {
	public String getUrl();
	public String getApiKey();
}
