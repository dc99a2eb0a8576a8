package com.adobe.asr.connector.standin;

import com.adobe.asr.connector.core.AbstractAsrConnector;
import com.adobe.asr.connector.core.AsrHttpRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

/**
 * Stand-in shared by the connector stand-ins: a health check on the framework's connector core.
 * It GETs the service URL's health path and never throws; a failed call answers status 0.
 */
public class StandInHealthCheck extends AbstractAsrConnector {

    private final Client client;
    private final String healthCheckUrl;

    public StandInHealthCheck(String url, String healthPath, Map<String, Object> configProperties) {
        super(configProperties == null ? null : new HashMap<>(configProperties));
        this.client = getHttpClient();
        this.healthCheckUrl = url == null ? null : url.replaceAll("/+$", "") + healthPath;
    }

    public Answer check() {
        Answer answer = new Answer(healthCheckUrl);
        if (healthCheckUrl == null) {
            return answer;
        }
        Response response = null;
        try {
            response = executeRequest(new AsrHttpRequest(client.target(healthCheckUrl))
                    .setMethod(AsrHttpRequest.HttpMethod.GET));
            answer.statusCode = response.getStatus();
            answer.body = response.readEntity(new GenericType<Map<String, Object>>() {
            });
        } catch (RuntimeException e) {
            logger.warn("Health check of {} failed: {}", healthCheckUrl, e.toString());
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return answer;
    }

    /** What a health check answered: the status code (0 when there was no answer), the URL and the JSON body. */
    public static class Answer {
        private int statusCode;
        private final String healthCheckUrl;
        private Map<String, Object> body = Collections.emptyMap();

        Answer(String healthCheckUrl) {
            this.healthCheckUrl = healthCheckUrl;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getHealthCheckUrl() {
            return healthCheckUrl;
        }

        public Object get(String field) {
            return body == null ? null : body.get(field);
        }

        public String text(String field) {
            Object value = get(field);
            return value == null ? null : String.valueOf(value);
        }

        /** Puts the status code and the URL checked into a health answer. */
        public <T extends StandInHealthResponse> T into(T response) {
            response.setStatusCode(statusCode);
            response.setHealthCheckUrl(healthCheckUrl);
            return response;
        }

        /** A field of the body's "environment" object. */
        public String environment(String field) {
            Object environment = get("environment");
            return environment instanceof Map ? (String) ((Map<?, ?>) environment).get(field) : null;
        }
    }
}
