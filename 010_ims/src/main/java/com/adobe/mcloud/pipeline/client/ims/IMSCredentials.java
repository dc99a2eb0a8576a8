/*
 * Immutable holder for the client id, client secret and code. It is Serializable, so any object
 * that keeps it can still be written with Java serialization.
 */
package com.adobe.mcloud.pipeline.client.ims;

import java.io.Serializable;

/**
 * Client credentials and authorization code used to get an IMS token.
 */
public class IMSCredentials implements Serializable {

    private final String clientId;
    private final String clientSecret;
    private final String code;

    public IMSCredentials(final String clientId, final String clientSecret, final String code) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getCode() {
        return code;
    }
}
