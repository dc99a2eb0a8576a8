package com.adobe.mcloud.pipeline.client.http;

/**
 * Stand-in for the pipeline HTTP client library: a pipeline call failed.
 */
public class HttpPipelineException extends Exception {

    public HttpPipelineException(String message) {
        super(message);
    }

    public HttpPipelineException(String message, Throwable cause) {
        super(message, cause);
    }
}
