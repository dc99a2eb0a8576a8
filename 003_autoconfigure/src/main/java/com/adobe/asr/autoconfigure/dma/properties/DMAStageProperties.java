/*
 * Supplies the DMA URL under the stage, pre-stage, QA, dev and test profile annotations, so all of
 * these environments share one default.
 */
package com.adobe.asr.autoconfigure.dma.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@QAProfile
@DevProfile
@TestProfile
@Component
public class DMAStageProperties implements DMAProperties {

    /**
     * Unlike the production default, this URL has no tenant placeholder; setUrl replaces it.
     */
    private String url = "https://s2.services.example";

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
