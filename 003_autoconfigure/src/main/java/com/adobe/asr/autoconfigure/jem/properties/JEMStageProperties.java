/*
 * Supplies JEM property values for the stage, pre-stage, QA, SQA, dev and test profiles, starting
 * from the stage entitlement URL.
 */
package com.adobe.asr.autoconfigure.jem.properties;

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
public class JEMStageProperties extends JEMPropertiesBase implements JEMProperties {
	/**
	 * The URL is set through the setter because the field is private to the base class; the read
	 * timeout stays null here.
	 */
	public JEMStageProperties() {
		setUrl("https://stage.entitlement.example");
	}
}
