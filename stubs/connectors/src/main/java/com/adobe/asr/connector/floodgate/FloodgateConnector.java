package com.adobe.asr.connector.floodgate;

/**
 * Stand-in for the floodgate connector library: the connector's interface, with the members the framework calls.
 */
public interface FloodgateConnector {

    boolean isInitialized();

    /** Supplies the IMS service token the connector authenticates with. */
    interface ASRServiceTokenCallback {
        String getIMSServiceToken();
    }
}
