package com.adobe.asr.connector.sharedcloud.dto;

/**
 * Stand-in for the shared cloud connector library: SharedCloudHealth as its health indicator reads it.
 */
public class SharedCloudHealthResponse {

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
