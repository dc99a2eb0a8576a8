package com.adobe.asr.connector.eg.impl;

import com.adobe.asr.connector.eg.EgConnector;
import com.adobe.asr.connector.hoolihan.HoolihanConnector;

import java.util.Map;

/**
 * Stand-in for the event gateway connector library: built as the framework's auto-configuration builds it.
 */
public class EgConnectorImpl implements EgConnector {

    public EgConnectorImpl(HoolihanConnector hoolihanConnector, Map<String, Object> egProperties, Map<String, Object> configProperties) {
    }
}
