/*
 * Top-level shape a pipeline message is bound into; the activity is null when the message carries
 * {"mmtConsumerActivity": null}.
 */
package com.adobe.momentumconsumer.pipeline.dto;

/**
 * A pipeline message: {"mmtConsumerActivity": {...}}.
 */
public class PipelineMessageWrapper {
    private MmtConsumerActivity mmtConsumerActivity;

    public MmtConsumerActivity getMmtConsumerActivity() {
        return mmtConsumerActivity;
    }

    public void setMmtConsumerActivity(MmtConsumerActivity mmtConsumerActivity) {
        this.mmtConsumerActivity = mmtConsumerActivity;
    }
}
