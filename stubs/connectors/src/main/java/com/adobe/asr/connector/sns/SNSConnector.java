package com.adobe.asr.connector.sns;

import com.adobe.asr.connector.sns.dto.SNSHealthResponse;

/**
 * Stand-in for the SNS connector library: the connector's interface, with the members the framework calls.
 */
public interface SNSConnector {

    SNSHealthResponse health();
}
