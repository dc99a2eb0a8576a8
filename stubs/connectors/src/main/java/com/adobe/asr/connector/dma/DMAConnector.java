package com.adobe.asr.connector.dma;

import com.adobe.asr.connector.dma.dto.DMAHealthResponse;

/**
 * Stand-in for the DMA connector library: the connector's interface, with the members the framework calls.
 */
public interface DMAConnector {

    DMAHealthResponse health();
}
