/*
 * Creates the cloud storage connector from the storage properties bean and the ASR service client
 * id, handing it the same two request/response logging flags that the BIS connector receives.
 */
package com.adobe.asr.autoconfigure.ccstorage;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.ccstorage.properties.CCStorageProperties;
import com.adobe.asr.connector.ccstorage.CCStorageConnector;
import com.adobe.asr.connector.ccstorage.impl.CCStorageConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.ccstorage.CCStorageConnector")
public class CCStorageAutoConfiguration {

	@Autowired
	private CCStorageProperties ccstorageProperties;
	
	@Autowired
	private AsrProperties asrProperties;
	
	/**
	 * Unlike the BIS connector bean, this one has no missing-bean condition, so it is created even
	 * when the application defines its own CCStorageConnector.
	 */
	@Bean
    public CCStorageConnector createCCStorageService() {
    	
		final Map<String, Object> configProperties = new HashMap<>();
		configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
		configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
		
        // Pool size defaults to 100 unless the properties bean is given another value.
        return new CCStorageConnectorImpl(
        		ccstorageProperties.getUrl(), 
        		asrProperties.getServiceClientId(),
        		ccstorageProperties.getMaxThreadPoolSize(), configProperties);
            
    }
}
