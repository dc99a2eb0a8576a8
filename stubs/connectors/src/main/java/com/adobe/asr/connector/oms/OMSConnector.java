package com.adobe.asr.connector.oms;

import com.adobe.asr.connector.oms.dto.OMSHealthResponse;

/**
 * Stand-in for the OMS connector library: the connector's interface, with the members the framework calls.
 */
public interface OMSConnector {

    OMSHealthResponse health();
}
