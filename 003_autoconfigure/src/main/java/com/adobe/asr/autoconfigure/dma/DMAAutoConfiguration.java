/*
 * Builds the DMA connector bean when the connector class is on the classpath and no other
 * DMAConnector bean is defined. Unlike the Digital River setup, it passes only the service URL and
 * the shared ASR logging flags, with no client timeout or size settings.
 */
package com.adobe.asr.autoconfigure.dma;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.dma.properties.DMAProperties;
import com.adobe.asr.connector.dma.DMAConnector;
import com.adobe.asr.connector.dma.impl.DMAConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.dma.DMAConnector")
public class DMAAutoConfiguration {

    @Autowired
    private DMAProperties serviceProperties;

    @Autowired
    private AsrProperties asrProperties;


    @Bean
    @ConditionalOnMissingBean(DMAConnector.class)
    public DMAConnector createDMAService() {
        // Both logging flags come from the shared ASR properties, so changing them there affects
        // this connector as well.
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
        return new DMAConnectorImpl(serviceProperties.getUrl(),configProperties);
    }
}
