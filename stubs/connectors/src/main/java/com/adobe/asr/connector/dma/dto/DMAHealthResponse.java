package com.adobe.asr.connector.dma.dto;

/**
 * Stand-in for the DMA connector library: DMAHealth as its health indicator reads it.
 */
public class DMAHealthResponse {

    private int statusCode;
    private String rootUrl;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
