package com.adobe.asr.connector.tacos;

import com.adobe.asr.connector.tacos.dto.TacosHealthResponse;

/**
 * Stand-in for the Tacos connector library: the connector's interface, with the members the framework calls.
 */
public interface TacosConnector {

    TacosHealthResponse health(String serviceClientId);
}
