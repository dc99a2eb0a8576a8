package com.adobe.asr.connector.ecc.impl;

import com.adobe.asr.connector.ecc.ECCConnector;

import java.util.Map;

/**
 * Stand-in for the ECC connector library: built as the framework's auto-configuration builds it.
 */
public class ECCConnectorImpl implements ECCConnector {

    public ECCConnectorImpl(String rootUrl, String apiKey, Map<String, Object> configProperties) {
    }
}
