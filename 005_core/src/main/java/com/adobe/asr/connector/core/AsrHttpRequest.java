/*
 * Mutable, chainable description of one HTTP call: target, method, entity, headers, media type and
 * optional per-request command options. AbstractAsrConnector and AsrResilientHttpRequester read
 * the method and options to choose a verb and a command, then call build() to turn target, media
 * type and headers into a Jersey Invocation.Builder.
 */
package com.adobe.asr.connector.core;

import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.Map;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

public class AsrHttpRequest {
	
    public enum HttpMethod {
        GET, PUT, POST, DELETE, HEAD
    }

	/**
	 * Null until set; AbstractAsrConnector.executeRequest rejects a null method, while
	 * AsrResilientHttpRequester overwrites it with the verb being called.
	 */
	private HttpMethod method;
	private Entity entity;
	private Map<String, String> headers;
	private WebTarget target;
	private AsrCommandOptions commandOptions;
	/**
	 * build() passes this to target.request, so it sets the accepted response type, not the
	 * entity's content type.
	 */
	private MediaType mediaType = MediaType.APPLICATION_JSON_TYPE;

	public AsrHttpRequest(WebTarget target) {
		this.target = target;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public AsrHttpRequest setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
        return this;
	}

	public AsrCommandOptions getCommandOptions() {
		return commandOptions;
	}

	public AsrHttpRequest setCommandOptions(AsrCommandOptions commandOptions) {
		this.commandOptions = commandOptions;
		return this;
	}

    public HttpMethod getMethod() {
		return method;
	}

	public AsrHttpRequest setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public Entity getEntity() {
		return entity;
	}

	public AsrHttpRequest setEntity(Entity entity) {
		this.entity = entity;
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public AsrHttpRequest setHeaders(Map<String, String> headers) {
		this.headers = headers;
        return this;
    }

	public WebTarget getTarget() {
		return target;
	}

	public AsrHttpRequest setTarget(WebTarget target) {
		this.target = target;
		return this;
	}

	public Invocation.Builder build(){
        Invocation.Builder builder = target.request(mediaType);
        // A null map adds no headers; each entry becomes one header value.
        if(headers != null){
            headers.forEach((key, value) -> {
                builder.header(key, value);
			});
        }
        return builder;
    }

}
