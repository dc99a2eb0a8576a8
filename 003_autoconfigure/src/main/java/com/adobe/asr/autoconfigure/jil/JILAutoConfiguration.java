/*
 * Builds the JIL connector bean when the connector class is on the classpath and no other
 * JILConnector bean exists. It reads the URL and API key from the JILProperties bean that the
 * active profile enables. It copies two logging flags from the shared ASR properties into the map
 * handed to the connector.
 */
package com.adobe.asr.autoconfigure.jil;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.jil.exception.JILAutoConfigurationException;
import com.adobe.asr.autoconfigure.jil.properties.JILProperties;
import com.adobe.asr.connector.jil.JILConnector;
import com.adobe.asr.connector.jil.impl.JILConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.jil.JILConnector")
public class JILAutoConfiguration {
	/**
	 * Injected by type, so a single JILProperties bean is expected; the profile annotations on the
	 * implementations decide which one is active.
	 */
	@Autowired
	private JILProperties serviceProperties;
	@Autowired
	private AsrProperties asrProperties;

	@Bean
	@ConditionalOnMissingBean(JILConnector.class)
	public JILConnector createJILService() throws JILAutoConfigurationException {
		// StringUtils.isEmpty treats both null and "" as missing, so startup fails with a checked
		// exception before a keyless connector is built; the URL itself is not checked.
		if (StringUtils.isEmpty(serviceProperties.getApiKey())) {
			throw new JILAutoConfigurationException("com.adobe.jil.apiKey property should be configured");
		}
		
		Map<String, Object> configProperties = new HashMap<>();
		// The ASR flags are autoboxed to Boolean and stored under fixed key names in a new map on
		// each call.
		configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
		configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
		return new JILConnectorImpl(serviceProperties.getUrl(), serviceProperties.getApiKey(), configProperties);
	}
}
