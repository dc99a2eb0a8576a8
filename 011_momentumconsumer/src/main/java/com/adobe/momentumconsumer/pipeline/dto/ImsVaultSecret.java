/*
 * Holds a vault token and three IMS client credentials as a mutable bean. Jackson can fill it
 * through the no-argument constructor and the setters. Code can also build it in one step with the
 * four-argument constructor.
 */
package com.adobe.momentumconsumer.pipeline.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than failing deserialization, so the payload may
 * carry extra fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImsVaultSecret {
    
    private String vaultToken;
    private String imsClientID;
    private String imsClientCode;
    private String imsClientSecret;

    /**
     * Jackson needs this no-argument form to build the object before calling the setters.
     */
    public ImsVaultSecret() {
    }

    public ImsVaultSecret(String vaultToken, String imsClientID, String imsClientCode, String imsClientSecret) {
        this.vaultToken = vaultToken;
        this.imsClientID = imsClientID;
        this.imsClientCode = imsClientCode;
        this.imsClientSecret = imsClientSecret;
    }

    public String getVaultToken() {
        return vaultToken;
    }

    public void setVaultToken(String vaultToken) {
        this.vaultToken = vaultToken;
    }

    public String getImsClientID() {
        return imsClientID;
    }

    public void setImsClientID(String imsClientID) {
        this.imsClientID = imsClientID;
    }

    public String getImsClientCode() {
        return imsClientCode;
    }

    public void setImsClientCode(String imsClientCode) {
        this.imsClientCode = imsClientCode;
    }

    public String getImsClientSecret() {
        return imsClientSecret;
    }

    public void setImsClientSecret(String imsClientSecret) {
        this.imsClientSecret = imsClientSecret;
    }
}
