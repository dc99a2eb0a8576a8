/*
 * Supplies IMS settings. The endpoint is injected once from application properties, with no
 * default given. The client id, secret and code are read from JVM system properties on every call,
 * so they are null whenever the matching property is unset.
 */
package com.adobe.momentumconsumer.security.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The Class IMSConfigImpl.
 */
@Component
public class IMSConfigImpl implements IMSConfig {

    /** The ims endpoint. */
    @Value("${ims.client.endpoint}")
    private String imsEndpoint;

    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.momentumconsumer.security.config.IMSConfig#getClientId()
     */
    @Override
    public String getClientId() {
        // Read at call time, not injected, so a system property set after startup is still picked
        // up.
        return System.getProperty("IMS_CLIENT_ID");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.momentumconsumer.security.config.IMSConfig#getClientSecret()
     */
    @Override
    public String getClientSecret() {
        return System.getProperty("IMS_CLIENT_SECRET");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.momentumconsumer.security.config.IMSConfig#getClientCode()
     */
    @Override
    public String getClientCode() {
        return System.getProperty("IMS_CLIENT_CODE");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.momentumconsumer.security.config.IMSConfig#getEndPoint()
     */
    @Override
    public String getEndPoint() {
        // Fixed when the bean was created from ims.client.endpoint.
        return imsEndpoint;
    }
}
