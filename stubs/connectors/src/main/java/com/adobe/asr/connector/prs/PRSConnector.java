package com.adobe.asr.connector.prs;

/**
 * Stand-in for the PRS connector library: the connector's type; the framework calls none of its members.
 */
public interface PRSConnector {
}
