package com.adobe.asr.connector.jem;

import com.adobe.asr.connector.jem.dto.JEMHealthResponse;

/**
 * Stand-in for the JEM connector library: the connector's interface, with the members the framework calls.
 */
public interface JEMConnector {

    JEMHealthResponse health();
}
