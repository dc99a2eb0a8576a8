package com.adobe.asr.connector.ecc;

/**
 * Stand-in for the ECC connector library: the connector's type; the framework calls none of its members.
 */
public interface ECCConnector {
}
