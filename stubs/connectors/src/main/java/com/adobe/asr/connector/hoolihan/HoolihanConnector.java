package com.adobe.asr.connector.hoolihan;

/**
 * Stand-in for the Hoolihan connector library: the connector's type; the framework calls none of its members.
 */
public interface HoolihanConnector {
}
