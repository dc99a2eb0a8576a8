package com.adobe.asr.connector.ccstorage;

import com.adobe.asr.connector.ccstorage.dto.CCStorageHealthResponse;

/**
 * Stand-in for the CC storage connector library: the connector's interface, with the members the framework calls.
 */
public interface CCStorageConnector {

    CCStorageHealthResponse health();
}
