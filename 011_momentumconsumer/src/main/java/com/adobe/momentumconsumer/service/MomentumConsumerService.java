/*
 * Starts pipeline consumption once, after the Spring application reports it is ready. By then the
 * worker and its dependencies are fully injected. Any exception from the worker propagates out of
 * the event listener.
 */
package com.adobe.momentumconsumer.service;

import com.adobe.momentumconsumer.pipeline.components.PipelineWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class MomentumConsumerService {
    Logger log = LoggerFactory.getLogger(MomentumConsumerService.class);

    @Autowired
    private PipelineWorker pipelineWorker;

    /**
     * Listening for ApplicationReadyEvent rather than running at construction delays consumption
     * until the context has fully started.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void ExecutePipeline() throws Exception{
        pipelineWorker.PipelineConsumer();
    }
}
