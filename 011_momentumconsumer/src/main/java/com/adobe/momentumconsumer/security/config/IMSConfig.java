package com.adobe.momentumconsumer.security.config;

/**
 * The Interface IMSConfig.
 */
public interface IMSConfig {

    /**
     * Gets the client id.
     *
     * @return the client id
     */
    String getClientId();

    /**
     * Gets the client secret.
     *
     * @return the client secret
     */
    String getClientSecret();
    
    /**
     * Gets the client code.
     *
     * @return the client code
     */
    String getClientCode();
    
    /**
     * Gets the end point.
     *
     * @return the end point
     */
    String getEndPoint();
}
