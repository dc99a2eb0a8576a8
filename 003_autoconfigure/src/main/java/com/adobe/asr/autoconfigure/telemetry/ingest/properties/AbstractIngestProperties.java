/*
 * Supplies the shared ingest tuning values and their defaults to the profile-specific property
 * classes, which add only the URL and ingest type. Setters let configuration override each
 * default. IngestAutoConfiguration reads the values through the IngestProperties getters.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest.properties;

public abstract class AbstractIngestProperties implements IngestProperties {

    /**
     * The timeouts are protected, so subclasses can read or change them directly. Both default to
     * 500 ms.
     */
    protected Integer readTimeoutInMilliseconds = 500;
    protected Integer connectTimeoutInMilliseconds = 500;

    /**
     * Batching is on by default, with 20 events per batch, a 1000-event buffer and a 100 ms
     * interval.
     */
    private boolean batchEnabled = true;
    private Integer batchSize = 20;
    private Integer eventsBufferSize = 1000;
    private Integer batchIntervalInMilliseconds = 100;
    /**
     * Has no default, so it stays null unless configured.
     */
    private Integer numOfRetries;

    /**
     * The thread cap defaults to 100, while the semaphore cap below has no default and stays null
     * unless set.
     */
    private Integer maxNumberOfThreads = 100;
    private Integer maxNumberOfSemaphores;


    @Override
    public Integer getReadTimeoutInMilliseconds() {
        return readTimeoutInMilliseconds;
    }

    public void setReadTimeoutInMilliseconds(Integer readTimeoutInMilliseconds) {
        this.readTimeoutInMilliseconds = readTimeoutInMilliseconds;
    }

    @Override
    public Integer getConnectTimeoutInMilliseconds() {
        return connectTimeoutInMilliseconds;
    }

    public void setConnectTimeoutInMilliseconds(Integer connectTimeoutInMilliseconds) {
        this.connectTimeoutInMilliseconds = connectTimeoutInMilliseconds;
    }

    @Override
    public boolean isBatchEnabled() {
        return batchEnabled;
    }

    public void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    @Override
    public Integer getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(final Integer batchSize) {
        this.batchSize = batchSize;
    }

    @Override
    public Integer getEventsBufferSize() {

        return eventsBufferSize;
    }

    public void setEventsBufferSize(final Integer eventsBufferSize) {

        this.eventsBufferSize = eventsBufferSize;
    }

    @Override
    public Integer getBatchIntervalInMilliseconds() {
        return batchIntervalInMilliseconds;
    }

    public void setBatchIntervalInMilliseconds(final Integer batchIntervalInMilliseconds) {
        this.batchIntervalInMilliseconds = batchIntervalInMilliseconds;
    }

    @Override
    public Integer getNumOfRetries() {
        return numOfRetries;
    }

    public void setNumOfRetries(Integer numOfRetries) {
        this.numOfRetries = numOfRetries;
    }

    @Override
    public Integer getMaxNumberOfThreads() {
        return maxNumberOfThreads;
    }

    public void setMaxNumberOfThreads(Integer maxNumberOfThreads) {
        this.maxNumberOfThreads = maxNumberOfThreads;
    }

    @Override
    public Integer getMaxNumberOfSemaphores() {
        return maxNumberOfSemaphores;
    }

    public void setMaxNumberOfSemaphores(Integer maxNumberOfSemaphores) {
        this.maxNumberOfSemaphores = maxNumberOfSemaphores;
    }
}
