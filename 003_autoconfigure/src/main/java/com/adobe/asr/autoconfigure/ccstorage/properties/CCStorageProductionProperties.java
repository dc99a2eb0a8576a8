/*
 * Storage settings carrying the production and pre-production profile annotations, with the
 * production storage endpoint as the default URL.
 */
package com.adobe.asr.autoconfigure.ccstorage.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class CCStorageProductionProperties extends CCStorageProperties {
	
	/**
	 * Kept unless setUrl replaces it.
	 */
	private String url ="https://storage-api.example";

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
