package com.adobe.asr.connector.floodgate.exception;

/**
 * Stand-in for the floodgate connector library: the connector could not be set up.
 */
public class FgInitConnectorException extends Exception {

    public FgInitConnectorException(String message) {
        super(message);
    }
}
