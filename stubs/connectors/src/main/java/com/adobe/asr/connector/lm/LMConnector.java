package com.adobe.asr.connector.lm;

import com.adobe.asr.connector.lm.dto.LMHealthResponse;

/**
 * Stand-in for the LM connector library: the connector's interface, with the members the framework calls.
 */
public interface LMConnector {

    LMHealthResponse health();
}
