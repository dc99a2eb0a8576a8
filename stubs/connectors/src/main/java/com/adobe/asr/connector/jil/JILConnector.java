package com.adobe.asr.connector.jil;

import com.adobe.asr.connector.jil.dto.JILHealthResponse;

/**
 * Stand-in for the JIL connector library: the connector's interface, with the members the framework calls.
 */
public interface JILConnector {

    JILHealthResponse health();
}
