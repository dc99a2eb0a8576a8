/*
 * Defines every ingest setting that IngestAutoConfiguration reads. Profile-specific
 * implementations decide the values, and the shared default ingest type is kept here.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.asr.telemetry.ingest")
public interface IngestProperties {
    /**
     * As an interface constant it is implicitly public and static. It is both the initial custom
     * type in the property classes and the default type passed to the reporter.
     */
    final String DEFAULT_INGEST_TYPE = "asrtelemetrystats";

    String getUrl();

    String getCustomIngestType();

    Integer getReadTimeoutInMilliseconds();

    Integer getConnectTimeoutInMilliseconds();

    Integer getBatchSize();

    Integer getEventsBufferSize();

    boolean isBatchEnabled();

    Integer getBatchIntervalInMilliseconds();

    Integer getMaxNumberOfSemaphores();

    Integer getMaxNumberOfThreads();

    Integer getNumOfRetries();
}
