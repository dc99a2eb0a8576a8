package com.adobe.asr.autoconfigure.eg.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * These are the common properties that the consumer will pass to initialise the EventGatewayConnector
 */

@ConfigurationProperties("com.adobe.eg")
public interface EventGatewayProperties {

    /**
     * @return the base url for CSM
     */
    public String getCsmUrl();

    /**
     * @return the host for get the redis server
     */
    public String getRedisHost();

    /**
     * @return the port for redis cache
     */
    public int getRedisPort();

    /**
     * @return the heartbeat threshold
     */
    public int getHbThreshold();

    /**
     * @return the max numer of active connection
     */
    public int getMaxTotal();

    /**
     * @return the max numer of idle connection
     */
    public int getMaxIdle();

    /**
     * @return the api key
     */
    public String getApiKey();
}
