/*
 * Declares the settings bound under com.adobe.digitalriver: service URL, path, connect and read
 * timeouts, and maximum entity size.
 */
package com.adobe.asr.autoconfigure.digitalriver.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.digitalriver")
public interface DigitalRiverProperties
{

	String getUrl();

	String getPath();

	int getConnectTimeout();

	int getReadTimeout();

	int getMaxEntitySize();
}
