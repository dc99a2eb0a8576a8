/*
 * Supplies the pipeline settings as a Spring bean, mostly from application properties injected
 * when the bean is created. The consumer group is the exception: it is resolved from the local
 * host name on each call. The content type is a fixed header constant and cannot be set through
 * properties.
 */
package com.adobe.momentumconsumer.pipeline.config;

import com.adobe.momentumconsumer.constants.HeaderConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PipelineConfigImpl implements PipelineConfig{

    @Value("${pipeline.producer.sync.interval}")
    private int pipelineSyncInterval;
    @Value("${pipeline.producer.endpoint}")
    private String pipelineEndpoint;
    @Value("${pipeline.producer.topic}")
    private String mmtTopic;
    /**
     * Defaults to "latest" when the property is absent. The version below defaults to "v2" the
     * same way.
     */
    @Value("${pipeline.producer.reset:latest}")
    private String pipelineResetType;
    @Value("${pipeline.producer.version:v2}")
    private String pipelineVersion;

    @Override
    public int getPipelineSyncInterval() {
        return pipelineSyncInterval;
    }

    @Override
    public String getPipelineEndpoint() {
        return pipelineEndpoint;
    }

    /**
     * Resolves the host name on every call, so instances on different hosts get different group
     * names. If the local name cannot be resolved, this throws UnknownHostException.
     */
    @Override
    public String getMmtConsumerGroup() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    @Override
    public String getMmtTopic() {
        return mmtTopic;
    }

    @Override
    public String getPipelineResetType() {
        return pipelineResetType;
    }

    @Override
    public String getPipelineVersion() {
        return pipelineVersion;
    }

    @Override
    public String getContentType() {
        return HeaderConstants.CONTENT_TYPE;
    }

}
