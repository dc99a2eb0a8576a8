package com.adobe.asr.connector.hoolihan.impl;

import com.adobe.asr.connector.hoolihan.HoolihanConnector;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the Hoolihan connector library: built as the framework's auto-configuration builds it.
 */
public class HoolihanConnectorImpl implements HoolihanConnector {

    public HoolihanConnectorImpl(URL url, Map<String, Object> configProperties, boolean resiliencyEnabled, AsrCommandOptions commandOptions) {
    }
}
