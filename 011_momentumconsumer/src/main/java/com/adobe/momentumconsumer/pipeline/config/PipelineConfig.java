/*
 * Read-only contract for the pipeline consumer's connection and subscription settings; only the
 * consumer-group lookup can throw UnknownHostException.
 */
package com.adobe.momentumconsumer.pipeline.config;

import java.net.UnknownHostException;

public interface PipelineConfig {
    int getPipelineSyncInterval();

    String getPipelineEndpoint();

    String getMmtTopic();

    String getMmtConsumerGroup() throws UnknownHostException;

    String getPipelineResetType();

    String getPipelineVersion();

    String getContentType();

}
