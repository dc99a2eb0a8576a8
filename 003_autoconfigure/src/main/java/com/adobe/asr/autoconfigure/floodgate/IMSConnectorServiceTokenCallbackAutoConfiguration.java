/*
 * Builds an IMSConnectorServiceTokenCallback from the injected IMSConnector and the IMS client id,
 * secret and code in FloodgateProperties. FloodgateAutoConfiguration picks it up when its
 * serviceTokenCallback property names this bean.
 */
package com.adobe.asr.autoconfigure.floodgate;

import com.adobe.asr.autoconfigure.floodgate.properties.FloodgateProperties;
import com.adobe.asr.connector.floodgate.FloodgateConnector;
import com.adobe.asr.connector.ims.IMSConnector;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the IMSConnector based service token callback as "imsConnectorServiceTokenCallback".
 */
@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.floodgate.FloodgateConnector")
public class IMSConnectorServiceTokenCallbackAutoConfiguration {

    @Autowired
    FloodgateProperties serviceProperties;

    /**
     * This injection is required, so startup fails without an IMSConnector bean.
     */
    @Autowired
    IMSConnector imsConnector;

    @Bean(name = IMSConnectorServiceTokenCallback.IMS_CONNECTOR_SERVICE_TOKEN_CALLBACK)
    public FloodgateConnector.ASRServiceTokenCallback createServiceTokenCallback() {
        // The id, secret and code are read once here, so later property changes never reach the
        // callback.
        return new IMSConnectorServiceTokenCallback(imsConnector, serviceProperties.getImsClientId(),
                serviceProperties.getImsClientSecret(), serviceProperties.getImsClientCode());
    }

}
