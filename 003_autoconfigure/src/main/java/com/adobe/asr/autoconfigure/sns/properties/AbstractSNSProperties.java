/*
 * Holds the SNS settings common to every environment and answers the matching SNSProperties
 * getters from them. Each value can be changed through a plain setter. Any other methods the
 * interface declares are left to subclasses.
 */
package com.adobe.asr.autoconfigure.sns.properties;

/**
 * Shared property holder for every SNS environment; subclasses only supply the base URL.
 */
public abstract class AbstractSNSProperties implements SNSProperties {

    /**
     * The API key and IMS client id stay null until set.
     */
    private String apiKey;
    private String imsClientId;
    /**
     * The connection timeout, batch size and thread pool size are primitive ints, so any left
     * unset read as 0 rather than null.
     */
    private int connectionTimeout;
    private int maxBatchSizeForIssueSn;
    private int maxThreadPoolSizeForIssueSn;

    @Override
    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public String getImsClientId() {
        return imsClientId;
    }

    public void setImsClientId(String imsClientId) {
        this.imsClientId = imsClientId;
    }

    @Override
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public int getMaxBatchSizeForIssueSn() {
        return maxBatchSizeForIssueSn;
    }

    public void setMaxBatchSizeForIssueSn(int maxBatchSizeForIssueSn) {
        this.maxBatchSizeForIssueSn = maxBatchSizeForIssueSn;
    }

    @Override
    public int getMaxThreadPoolSizeForIssueSn() {
        return maxThreadPoolSizeForIssueSn;
    }

    public void setMaxThreadPoolSizeForIssueSn(int maxThreadPoolSizeForIssueSn) {
        this.maxThreadPoolSizeForIssueSn = maxThreadPoolSizeForIssueSn;
    }
}
