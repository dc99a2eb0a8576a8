package com.adobe.asr.connector.prs.impl;

import com.adobe.asr.connector.prs.PRSConnector;

import java.util.Map;

/**
 * Stand-in for the PRS connector library: built as the framework's auto-configuration builds it.
 */
public class PRSConnectorImpl implements PRSConnector {

    public PRSConnectorImpl(String baseUrl, String endpoint, String health, String version, Map<String, Object> configProperties) {
    }
}
