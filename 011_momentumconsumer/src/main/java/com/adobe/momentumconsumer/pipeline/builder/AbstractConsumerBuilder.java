/*
 * Template for building an HTTP pipeline JSON consumer. The shared pipeline settings, IMS
 * authentication and shutdown handling live here, while subclasses supply the consumer group and
 * topic. buildAndGet calls both abstract hooks while it sets up the builder, so a subclass must be
 * able to answer them as soon as it is constructed. Each call creates a new consumer along with
 * its own authenticator and shutdown hook.
 */
package com.adobe.momentumconsumer.pipeline.builder;

import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;
import com.adobe.mcloud.pipeline.client.http.HttpPipelineAuthenticator;
import com.adobe.mcloud.pipeline.client.http.HttpPipelineJsonConsumer;
import com.adobe.mcloud.pipeline.client.ims.IMSCredentials;
import com.adobe.mcloud.pipeline.client.ims.IMSHttpPipelineAuthenticator;
import com.adobe.momentumconsumer.pipeline.config.PipelineConfig;
import com.adobe.momentumconsumer.security.config.IMSConfig;

import java.net.UnknownHostException;

public abstract class AbstractConsumerBuilder {

	protected PipelineConfig pipelineConfig;
	private IMSConfig imsConfig;
	private IMSProperties imsProperties;

	public AbstractConsumerBuilder(PipelineConfig pipelineConfig, IMSConfig imsConfig, IMSProperties imsProperties) {
		this.pipelineConfig = pipelineConfig;
		this.imsConfig = imsConfig;
		this.imsProperties = imsProperties;
	}

	public HttpPipelineJsonConsumer buildAndGet() throws UnknownHostException {

		HttpPipelineJsonConsumer httpPipelineJsonConsumer = new HttpPipelineJsonConsumer.Builder(
				pipelineConfig.getPipelineEndpoint(), getConsumerGroup(),
				getTopic(), pipelineConfig.getContentType())
						.withAuthenticator(createHttpPipelineAuthenticator())
						.withReset(pipelineConfig.getPipelineResetType())
						.withSyncInterval(pipelineConfig.getPipelineSyncInterval())
						.withVersion(pipelineConfig.getPipelineVersion())
						.build();

		// The hook calls shutdown on this consumer when the JVM exits normally; calling
		// buildAndGet more than once adds one hook per consumer built.
		Runtime.getRuntime().addShutdownHook(new Thread(httpPipelineJsonConsumer::shutdown));

		return httpPipelineJsonConsumer;
	}

	protected abstract String getConsumerGroup() throws UnknownHostException;

	protected abstract String getTopic();

	/**
	 * Takes the endpoint and the client id, secret and code from IMSConfig; a new authenticator is
	 * created for every consumer built.
	 */
	private HttpPipelineAuthenticator createHttpPipelineAuthenticator() {
		return new IMSHttpPipelineAuthenticator(imsConfig.getEndPoint(),
				new IMSCredentials(imsConfig.getClientId(), imsConfig.getClientSecret(), imsConfig.getClientCode()));
	}
}
