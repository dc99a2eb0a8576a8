/*
 * Creates the OMS connector bean when the OMSConnector class is on the classpath and no other bean
 * of that type exists, so a connector defined by the application takes precedence. The URL comes
 * from whichever OMSProperties component is registered. The client id and the two logging switches
 * come from AsrProperties.
 */
package com.adobe.asr.autoconfigure.oms;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.oms.properties.OMSProperties;
import com.adobe.asr.connector.oms.OMSConnector;
import com.adobe.asr.connector.oms.impl.OMSConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.oms.OMSConnector")
public class OMSAutoConfiguration {
    @Autowired
    private OMSProperties omsProperties;
    @Autowired
    private AsrProperties asrProperties;

    @Bean
    @ConditionalOnMissingBean(OMSConnector.class)
    public OMSConnector createOMSConnector() {
        // The connector receives the logging flags by name in this map rather than as separate
        // constructor arguments.
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
        return new OMSConnectorImpl(omsProperties.getUrl(), asrProperties.getServiceClientId(),
                asrProperties.getServiceClientId(), configProperties);
    }
}
