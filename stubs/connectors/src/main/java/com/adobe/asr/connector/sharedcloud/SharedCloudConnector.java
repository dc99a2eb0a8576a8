package com.adobe.asr.connector.sharedcloud;

import com.adobe.asr.connector.sharedcloud.dto.SharedCloudHealthResponse;

/**
 * Stand-in for the shared cloud connector library: the connector's interface, with the members the framework calls.
 */
public interface SharedCloudConnector {

    SharedCloudHealthResponse health();
}
