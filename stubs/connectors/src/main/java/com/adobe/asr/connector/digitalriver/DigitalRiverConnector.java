package com.adobe.asr.connector.digitalriver;

import com.adobe.asr.connector.digitalriver.dto.DigitalRiverHealthResponse;

/**
 * Stand-in for the Digital River connector library: the connector's interface, with the members the framework calls.
 */
public interface DigitalRiverConnector {

    DigitalRiverHealthResponse health();
}
