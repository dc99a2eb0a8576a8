/*
 * Supplies the LM URL for the stage, pre-stage, QA, dev and test profiles, pointing at a stage
 * licensing host.
 */
package com.adobe.asr.autoconfigure.lm.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

/**
 * SQA is absent from this list because LMSQAProperties covers it; adding it here would make two
 * LMProperties beans active under SQA.
 */
@StageProfile
@PreStageProfile
@QAProfile
@DevProfile
@TestProfile
@Component
public class LMStageProperties implements LMProperties {
	
	private String url = "https://na2m-stg2.licenses.example";
	
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
