package com.adobe.mcloud.pipeline.client.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the pipeline HTTP client library: reads a topic's JSON messages for a consumer group,
 * one per call, from {@code <endpoint>/<version>/topics/<topic>?group=<group>&reset=<reset>}.
 */
public class HttpPipelineJsonConsumer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Builder settings;
    private volatile boolean shutdown;

    private HttpPipelineJsonConsumer(Builder settings) {
        this.settings = settings;
    }

    /**
     * The next message of the topic, or null after waiting the sync interval when there is none.
     */
    public JsonNode getNextDataEnvelope() throws HttpPipelineException {
        if (shutdown) {
            throw new HttpPipelineException("consumer is shut down");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(settings.endpoint + "/" + settings.version + "/topics/"
                    + URLEncoder.encode(settings.topic, "UTF-8") + "?group=" + URLEncoder.encode(settings.group, "UTF-8")
                    + "&reset=" + URLEncoder.encode(settings.reset, "UTF-8")).openConnection();
            connection.setRequestProperty("Accept", settings.contentType);
            if (settings.authenticator != null) {
                connection.setRequestProperty("Authorization", "Bearer " + settings.authenticator.getAccessToken());
            }
            int status = connection.getResponseCode();
            if (status == 204) {
                Thread.sleep(settings.syncInterval);
                return null;
            }
            if (status != 200) {
                throw new HttpPipelineException("pipeline answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return MAPPER.readTree(in);
            }
        } catch (IOException e) {
            throw new HttpPipelineException("problem reading from the pipeline", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new HttpPipelineException("interrupted", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void shutdown() {
        shutdown = true;
    }

    public static class Builder {
        private final String endpoint;
        private final String group;
        private final String topic;
        private final String contentType;
        private HttpPipelineAuthenticator authenticator;
        private String reset = "latest";
        private long syncInterval = 5000;
        private String version = "v2";

        public Builder(String endpoint, String group, String topic, String contentType) {
            this.endpoint = endpoint;
            this.group = group;
            this.topic = topic;
            this.contentType = contentType;
        }

        public Builder withAuthenticator(HttpPipelineAuthenticator authenticator) {
            this.authenticator = authenticator;
            return this;
        }

        public Builder withReset(String reset) {
            this.reset = reset;
            return this;
        }

        public Builder withSyncInterval(long syncInterval) {
            this.syncInterval = syncInterval;
            return this;
        }

        public Builder withVersion(String version) {
            this.version = version;
            return this;
        }

        public HttpPipelineJsonConsumer build() {
            return new HttpPipelineJsonConsumer(this);
        }
    }
}
