package com.adobe.asr.connector.oms.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the OMS connector library: OMSHealth as its health indicator reads it.
 */
public class OMSHealthResponse extends StandInHealthResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
