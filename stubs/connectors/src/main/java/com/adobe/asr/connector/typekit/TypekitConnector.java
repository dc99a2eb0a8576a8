package com.adobe.asr.connector.typekit;

import com.adobe.asr.connector.typekit.dto.TypekitHealthResponse;

/**
 * Stand-in for the Typekit connector library: the connector's interface, with the members the framework calls.
 */
public interface TypekitConnector {

    TypekitHealthResponse health();
}
