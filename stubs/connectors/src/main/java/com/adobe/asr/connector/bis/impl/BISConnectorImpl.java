package com.adobe.asr.connector.bis.impl;

import com.adobe.asr.connector.bis.BISConnector;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.Map;

/**
 * Stand-in for the BIS connector library: built as the framework's auto-configuration builds it.
 */
public class BISConnectorImpl implements BISConnector {

    public BISConnectorImpl(String url, Map<String, Object> configProperties, boolean resiliencyEnabled, AsrCommandOptions commandOptions) {
    }
}
