package com.adobe.mcloud.pipeline.client.http;

import java.io.IOException;

/**
 * Stand-in for the pipeline HTTP client library: supplies the bearer token sent with each pipeline request.
 */
public interface HttpPipelineAuthenticator {

    String getAccessToken() throws IOException;
}
