package com.adobe.asr.connector.ims.dto;

/**
 * A service token with the local time it was fetched and how long it may be used, both in milliseconds.
 */
public class ServiceTokenMetadata {

    private final long lastFetchTime;
    private final long tokenRefreshInterval;
    private final String token;

    /**
     * The token may be used while now minus lastFetchTime is below tokenRefreshInterval. For
     * example, fetched at 1000 with interval 500, it is usable until about 1500.
     */
    public ServiceTokenMetadata(long lastFetchTime, long tokenRefreshInterval, String token) {
        this.lastFetchTime = lastFetchTime;
        this.tokenRefreshInterval = tokenRefreshInterval;
        this.token = token;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public long getTokenRefreshInterval() {
        return tokenRefreshInterval;
    }

    public String getToken() {
        return token;
    }
}
