/*
 * Base for the storage property classes: subclasses supply the URL, while the connector thread
 * pool size is shared here.
 */
package com.adobe.asr.autoconfigure.ccstorage.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.ccstorage")
public abstract class CCStorageProperties {

	/**
	 * Passed straight to the connector constructor.
	 */
	private int maxThreadPoolSize = 100;
	
	public abstract String getUrl();
	
	public int getMaxThreadPoolSize() {
		return maxThreadPoolSize;
	}

	public void setMaxThreadPoolSize(int maxThreadPoolSize) {
		this.maxThreadPoolSize = maxThreadPoolSize;
	}

}
