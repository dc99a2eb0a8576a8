/*
 * Reuses the stage endpoint and ingest type under the test profile. Both timeout getters return a
 * fixed 1000 ms, so the inherited setters change the fields but not the values that are read.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest.properties;

import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@TestProfile
@Component
public class IngestTestProperties extends IngestStageProperties {

    @Override
    public Integer getReadTimeoutInMilliseconds() {
        return 1000;
    }

    @Override
    public Integer getConnectTimeoutInMilliseconds() {
        return 1000;
    }
}
