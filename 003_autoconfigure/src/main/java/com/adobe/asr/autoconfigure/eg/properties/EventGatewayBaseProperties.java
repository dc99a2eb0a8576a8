package com.adobe.asr.autoconfigure.eg.properties;

/**
 * Fixed values shared by both environments, and the API key bound under com.adobe.eg; only CSM URL
 * and Redis host differ per profile.
 */
public abstract class EventGatewayBaseProperties implements EventGatewayProperties {
    private String apiKey;

    @Override
    public int getRedisPort() {
        // Default Redis port, not overridable by binding since there is no setter.
        return 6379;
    }

    @Override
    public int getHbThreshold() {
        return 3;
    }

    @Override
    public int getMaxTotal() {
        return 100;
    }

    @Override
    public int getMaxIdle() {
        return 50;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

}
