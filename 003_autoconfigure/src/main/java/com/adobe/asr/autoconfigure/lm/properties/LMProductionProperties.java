/*
 * Supplies the LM licensing URL for the production and pre-production profiles; the setter lets
 * the default be replaced.
 */
package com.adobe.asr.autoconfigure.lm.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class LMProductionProperties implements LMProperties {
	
	/**
	 * Default production host, used unless setUrl replaces it.
	 */
	private String url = "https://lm.licenses.example";
	
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
