/*
 * Supplies JIL settings for the stage, pre-stage, SQA, QA, dev and test profiles, with a default
 * stage URL and no API key.
 */
package com.adobe.asr.autoconfigure.jil.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@SQAProfile
@QAProfile
@DevProfile
@TestProfile
@Component
public class JILStageProperties implements JILProperties {
	private String url = "https://bps-il-stage.example";
	/**
	 * There is no default, so unless this is set, JILAutoConfiguration refuses to create the
	 * connector.
	 */
	private String apiKey;

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

}
