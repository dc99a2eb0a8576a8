/*
 * Storage settings for the stage, pre-stage, QA, SQA, dev and test profile annotations, defaulting
 * to the stage storage endpoint; unlike the BIS settings, QA shares this class instead of having
 * its own.
 */
package com.adobe.asr.autoconfigure.ccstorage.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@QAProfile
@SQAProfile
@DevProfile
@TestProfile
@Component
public class CCStorageStageProperties extends CCStorageProperties{

	private String url ="https://storage-api-stage.example";

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}	
	
}
