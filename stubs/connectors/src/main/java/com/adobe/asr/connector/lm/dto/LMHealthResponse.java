package com.adobe.asr.connector.lm.dto;

/**
 * Stand-in for the LM connector library: LMHealth as its health indicator reads it.
 */
public class LMHealthResponse {
    private RactHealth ractHealth;

    public RactHealth getRactHealth() {
        return ractHealth;
    }

    public void setRactHealth(RactHealth ractHealth) {
        this.ractHealth = ractHealth;
    }
}
