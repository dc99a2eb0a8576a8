package com.adobe.asr.connector.eg;

/**
 * Stand-in for the event gateway connector library: the connector's type; the framework calls none of its members.
 */
public interface EgConnector {
}
