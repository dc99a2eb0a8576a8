/*
 * Concrete consumer builder that reads the consumer group and topic from the MMT entries of
 * PipelineConfig, so the consumer it builds reads the MMT topic.
 */
package com.adobe.momentumconsumer.pipeline.builder;

import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;
import com.adobe.momentumconsumer.pipeline.config.PipelineConfig;
import com.adobe.momentumconsumer.security.config.IMSConfig;

import java.net.UnknownHostException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConsumerBuilder extends AbstractConsumerBuilder {

	@Autowired
	public ConsumerBuilder(PipelineConfig pipelineConfig, IMSConfig imsConfig, IMSProperties imsProperties) {
		super(pipelineConfig, imsConfig, imsProperties);
	}

	@Override
	protected String getConsumerGroup() throws UnknownHostException {
		// Declares UnknownHostException only to match the base hook; this version just returns the
		// configured group.
		return pipelineConfig.getMmtConsumerGroup();
	}

	@Override
	protected String getTopic() {
		return pipelineConfig.getMmtTopic();
	}
}
