/*
 * A mutable settings bean for the ingest connector, with one field per setting and each setter
 * returning the same instance. IngestConnectorImpl keeps a reference to it. The Jersey map and the
 * two timeouts are read once, in that class's constructor, to build the HTTP client. The root URL,
 * client id and retry count are read again on every sendEvents call, so later changes to them take
 * effect on the next send. The Integer fields stay null until set, and the connector treats null
 * as "not configured".
 */
package com.adobe.asr.telemetry.ingest.connector.dto;

import java.util.Map;

/**
 * Settings of the ingest connector; the setters return this so they can be chained.
 */
public class IngestConfiguration {

    /**
     * Passed to client.target on each attempt, so every POST goes to this exact URL.
     */
    private String serviceRootUrl;
    /**
     * Sent as the x-api-key header through String.valueOf. If it is left null, the header carries
     * the four letters "null".
     */
    private String serviceClientId;
    /**
     * The connector copies this map into a new HashMap before adding the timeouts. The timeouts
     * therefore replace any entries with the same Jersey keys, and this map itself is not changed.
     * Null counts as an empty map.
     */
    private Map<String, Object> jerseyClientConfigurations;
    /**
     * When non-null, it is stored under jersey.config.client.connectTimeout. When null, whatever
     * the Jersey map holds for that key stays.
     */
    private Integer connectionTimeOut;
    /**
     * When non-null, it is stored under jersey.config.client.readTimeout. When null, whatever the
     * Jersey map holds for that key stays.
     */
    private Integer readTimeOut;
    /**
     * A primitive, so it reads false until set, while the Integer fields read null.
     */
    private boolean batchEnabled;
    private Integer batchIntervalInMillis;
    private Integer batchSize;
    private Integer eventsBufferSize;
    private Integer maxNumberOfSemaphores;
    private Integer maxNumberOfThreads;
    /**
     * The number of extra attempts after the first: null gives 1 attempt and 2 gives 3. With -1
     * the total is 0 attempts, so sendEvents posts nothing and returns 0.
     */
    private Integer numOfRetries;
    private String loggingMaskPattern;
    private String extendedLoggingMaskPattern;
    private Integer loggingFrequency;

    public String getServiceRootUrl() {
        return serviceRootUrl;
    }

    public IngestConfiguration setServiceRootUrl(String serviceRootUrl) {
        this.serviceRootUrl = serviceRootUrl;
        return this;
    }

    public String getServiceClientId() {
        return serviceClientId;
    }

    public IngestConfiguration setServiceClientId(String serviceClientId) {
        this.serviceClientId = serviceClientId;
        return this;
    }

    public Map<String, Object> getJerseyClientConfigurations() {
        return jerseyClientConfigurations;
    }

    public IngestConfiguration setJerseyClientConfigurations(Map<String, Object> jerseyClientConfigurations) {
        this.jerseyClientConfigurations = jerseyClientConfigurations;
        return this;
    }

    public Integer getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public IngestConfiguration setConnectionTimeOut(Integer connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
        return this;
    }

    public Integer getReadTimeOut() {
        return readTimeOut;
    }

    public IngestConfiguration setReadTimeOut(Integer readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public boolean isBatchEnabled() {
        return batchEnabled;
    }

    public IngestConfiguration setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
        return this;
    }

    public Integer getBatchIntervalInMillis() {
        return batchIntervalInMillis;
    }

    public IngestConfiguration setBatchIntervalInMillis(Integer batchIntervalInMillis) {
        this.batchIntervalInMillis = batchIntervalInMillis;
        return this;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public IngestConfiguration setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public Integer getEventsBufferSize() {
        return eventsBufferSize;
    }

    public IngestConfiguration setEventsBufferSize(Integer eventsBufferSize) {
        this.eventsBufferSize = eventsBufferSize;
        return this;
    }

    public Integer getMaxNumberOfSemaphores() {
        return maxNumberOfSemaphores;
    }

    public IngestConfiguration setMaxNumberOfSemaphores(Integer maxNumberOfSemaphores) {
        this.maxNumberOfSemaphores = maxNumberOfSemaphores;
        return this;
    }

    public Integer getMaxNumberOfThreads() {
        return maxNumberOfThreads;
    }

    public IngestConfiguration setMaxNumberOfThreads(Integer maxNumberOfThreads) {
        this.maxNumberOfThreads = maxNumberOfThreads;
        return this;
    }

    public Integer getNumOfRetries() {
        return numOfRetries;
    }

    public IngestConfiguration setNumOfRetries(Integer numOfRetries) {
        this.numOfRetries = numOfRetries;
        return this;
    }

    public String getLoggingMaskPattern() {
        return loggingMaskPattern;
    }

    public IngestConfiguration setLoggingMaskPattern(String loggingMaskPattern) {
        this.loggingMaskPattern = loggingMaskPattern;
        return this;
    }

    public String getExtendedLoggingMaskPattern() {
        return extendedLoggingMaskPattern;
    }

    public IngestConfiguration setExtendedLoggingMaskPattern(String extendedLoggingMaskPattern) {
        this.extendedLoggingMaskPattern = extendedLoggingMaskPattern;
        return this;
    }

    public Integer getLoggingFrequency() {
        return loggingFrequency;
    }

    public IngestConfiguration setLoggingFrequency(Integer loggingFrequency) {
        this.loggingFrequency = loggingFrequency;
        return this;
    }
}
