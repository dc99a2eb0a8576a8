/*
 * Posts telemetry events to the ingest service through the connector core's executeRequest, trying
 * again after runtime failures. The constructor first derives Jersey client properties from the
 * configuration and hands them to the superclass. It then takes the client from getHttpClient and
 * keeps it for every later call. Each attempt in sendEvents builds a fresh POST request with the
 * events as a JSON entity.
 */
package com.adobe.asr.telemetry.ingest.connector.impl;

import com.adobe.asr.connector.core.AbstractAsrConnector;
import com.adobe.asr.connector.core.AsrHttpRequest;
import com.adobe.asr.telemetry.ingest.connector.IngestConnector;
import com.adobe.asr.telemetry.ingest.connector.dto.IngestConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The ingest connector on the framework's connector core: each call POSTs a JSON array of events to the
 * configured service URL, with the service's client id as its API key.
 */
public class IngestConnectorImpl extends AbstractAsrConnector implements IngestConnector {

    private final IngestConfiguration configuration;
    private final Client client;

    public IngestConnectorImpl(IngestConfiguration configuration) {
        // The helper is static because it runs before super returns, when no instance field can be
        // used yet.
        super(clientConfiguration(configuration));
        this.configuration = configuration;
        this.client = getHttpClient();
    }

    private static Map<String, Object> clientConfiguration(IngestConfiguration configuration) {
        Map<String, Object> clientConfiguration = new HashMap<>(configuration.getJerseyClientConfigurations() == null
                ? Collections.emptyMap() : configuration.getJerseyClientConfigurations());
        if (configuration.getConnectionTimeOut() != null) {
            clientConfiguration.put("jersey.config.client.connectTimeout", configuration.getConnectionTimeOut());
        }
        if (configuration.getReadTimeOut() != null) {
            clientConfiguration.put("jersey.config.client.readTimeout", configuration.getReadTimeOut());
        }
        return clientConfiguration;
    }

    @Override
    public int sendEvents(List<?> events) {
        // Total attempts are the retries plus one, for example 2 retries gives 3 attempts.
        int tries = configuration.getNumOfRetries() == null ? 1 : configuration.getNumOfRetries() + 1;
        for (int attempt = 1; attempt <= tries; attempt++) {
            Response response = null;
            try {
                response = executeRequest(new AsrHttpRequest(client.target(configuration.getServiceRootUrl()))
                        .setMethod(AsrHttpRequest.HttpMethod.POST)
                        .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                        .setHeaders(Collections.singletonMap("x-api-key", String.valueOf(configuration.getServiceClientId())))
                        .setEntity(Entity.json(events)));
                // Any returned status ends the loop, whatever its value. Another attempt follows
                // only when a RuntimeException is thrown.
                return response.getStatus();
            } catch (RuntimeException e) {
                logger.warn("Sending {} telemetry events failed, attempt {} of {}: {}", events.size(), attempt, tries,
                        e.toString());
            } finally {
                // The finally block runs even after the return above, so each response is closed.
                // The response is still null when executeRequest threw.
                if (response != null) {
                    response.close();
                }
            }
        }
        // Reached when every attempt threw, or when the retry setting leaves zero or fewer
        // attempts.
        return 0;
    }

    @Override
    public IngestConfiguration getConfiguration() {
        return configuration;
    }
}
