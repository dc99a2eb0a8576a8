package com.adobe.asr.telemetry.ingest.connector;

import com.adobe.asr.telemetry.ingest.connector.dto.IngestConfiguration;

import java.util.List;

/**
 * Sends telemetry events to the ingest service.
 */
public interface IngestConnector {

    /**
     * POSTs the events, as one JSON array, and answers the HTTP status (0 when the call failed).
     */
    int sendEvents(List<?> events);

    /**
     * The implementation reads the URL, key and retries from this on each send; timeouts only when
     * it is built.
     */
    IngestConfiguration getConfiguration();
}
