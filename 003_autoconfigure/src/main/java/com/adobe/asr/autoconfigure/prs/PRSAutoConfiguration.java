/*
 * Creates the PRS connector bean when PRSConnector is on the classpath and no other bean of that
 * type is defined. Its URL parts come from the profile-specific PRSProperties bean, whose getters
 * fill in defaults, and its logging flags come from AsrProperties.
 */
package com.adobe.asr.autoconfigure.prs;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.prs.properties.PRSProperties;
import com.adobe.asr.connector.prs.PRSConnector;
import com.adobe.asr.connector.prs.impl.PRSConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.prs.PRSConnector")
public class PRSAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean(PRSConnector.class)
    public PRSConnector createPRSConnector(PRSProperties prsProperties, AsrProperties asrProperties) {
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
        // Arguments are passed in the order base URL, endpoint, health path, version, then the
        // config map. getBaseUrl can throw here if no region is configured and no explicit base
        // URL is set.
        return new PRSConnectorImpl(prsProperties.getBaseUrl(), prsProperties.getEndpoint(),
            prsProperties.getHealth(), prsProperties.getVersion(), configProperties);
    }
}
