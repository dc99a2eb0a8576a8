/*
 * Supplies the LM URL for the SQA profile only, which LMStageProperties leaves out so only one
 * bean matches.
 */
package com.adobe.asr.autoconfigure.lm.properties;

import com.adobe.asr.annotations.profiles.SQAProfile;

import org.springframework.stereotype.Component;

@SQAProfile
@Component
public class LMSQAProperties implements LMProperties {
	
	private String url = "https://na1m-qa1.licenses.example";
	
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
