/*
 * Builds the LM connector bean when the connector class is present and no other LMConnector bean
 * is defined. It uses the URL from the profile-selected LMProperties bean and two logging flags
 * from the shared ASR properties.
 */
package com.adobe.asr.autoconfigure.lm;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.lm.properties.LMProperties;
import com.adobe.asr.connector.lm.LMConnector;
import com.adobe.asr.connector.lm.impl.LMConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.lm.LMConnector")
public class LMAutoConfiguration {
	@Autowired
	private LMProperties serviceProperties;
	@Autowired
	private AsrProperties asrProperties;

	@Bean
	@ConditionalOnMissingBean(LMConnector.class)
	public LMConnector createLMService() {
		// Unlike the JIL setup, no credential is required and the URL is passed on without any
		// check, so a null URL reaches the connector unchanged.
		Map<String, Object> configProperties = new HashMap<>();
		configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
		configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
		return new LMConnectorImpl(serviceProperties.getUrl(), configProperties);
	}
}
