/*
 * Builds the Digital River connector bean when the connector class is on the classpath, unless the
 * application defines its own. It combines two property sources. The shared ASR logging flags go
 * into one map, and the Digital River size and timeout settings go into another. Both maps are
 * then passed, with the URL and path, to the connector's constructor.
 */
package com.adobe.asr.autoconfigure.digitalriver;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.digitalriver.properties.DigitalRiverProperties;
import com.adobe.asr.connector.digitalriver.DigitalRiverConnector;
import com.adobe.asr.connector.digitalriver.impl.DigitalRiverConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name="com.adobe.asr.connector.digitalriver.DigitalRiverConnector")
public class DigitalRiverAutoConfiguration {

    @Autowired
	private DigitalRiverProperties drProperties;

    @Autowired
    private AsrProperties asrProperties;

    /**
     * Runs once at context start, and a user-defined DigitalRiverConnector bean stops it from
     * running.
     */
    @Bean
    @ConditionalOnMissingBean(DigitalRiverConnector.class)
    public DigitalRiverConnector createDigitalRiverConnector() {
		Map<String, Object> configProperties = new HashMap<>();
		configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
		configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
		// Client settings are keyed by fixed strings, so renaming a key changes what the connector
		// is given.
		Map<String, Object> clientConfig = new HashMap<>();
		clientConfig.put("MAXSIZE", drProperties.getMaxEntitySize());
		clientConfig.put("READ_TIMEOUT", drProperties.getReadTimeout());
		clientConfig.put("CONNECT_TIMEOUT", drProperties.getConnectTimeout());
        return new DigitalRiverConnectorImpl(drProperties.getUrl(), drProperties.getPath(),configProperties, clientConfig);
    }
}
