/*
 * Supplies the DMA URL under the SQA profile annotation, differing from the other DMAProperties
 * implementations only in its default host.
 */
package com.adobe.asr.autoconfigure.dma.properties;

import com.adobe.asr.annotations.profiles.SQAProfile;

import org.springframework.stereotype.Component;

@SQAProfile
@Component
public class DMASQAProperties implements DMAProperties {

    private String url = "https://s4.services.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
