/*
 * Read-only view of the JEM endpoint URL and read timeout, implemented by profile-specific beans.
 */
package com.adobe.asr.autoconfigure.jem.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.jem")
public interface JEMProperties {
	public String getUrl();
	public Integer getReadtimeout();
}
