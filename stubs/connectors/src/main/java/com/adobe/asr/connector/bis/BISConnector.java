package com.adobe.asr.connector.bis;

/**
 * Stand-in for the BIS connector library: the connector's type; the framework calls none of its members.
 */
public interface BISConnector {
}
