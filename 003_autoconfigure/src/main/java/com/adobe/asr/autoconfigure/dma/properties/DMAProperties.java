package com.adobe.asr.autoconfigure.dma.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Properties for DMAConnector are set here
 */

@ConfigurationProperties("com.adobe.dma")
public interface DMAProperties {

    /**
     * return the URL for DMA
     *
     * @return {@link String} URL of DMA
     */
    public String getUrl();

}
