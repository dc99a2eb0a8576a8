/*
 * Stamps each outgoing Jersey request with the x-request-id held in AsrHttpRequestContext;
 * AbstractAsrConnector registers it on every client it builds.
 */
package com.adobe.asr.connector.core;

import com.adobe.asr.commons.AsrHttpRequestContext;

import java.io.IOException;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang3.StringUtils;

public class AsrClientRequestFilter implements ClientRequestFilter {
	@Override
	public void filter(ClientRequestContext requestContext) throws IOException {
		Object obj = AsrHttpRequestContext.get("x-request-id");
		// A missing, non-String or empty value leaves the headers untouched.
		String requestId = obj instanceof String ? String.class.cast(obj) : null;
        if (StringUtils.isNotEmpty(requestId)) {
            MultivaluedMap<String, Object> headers = requestContext.getHeaders();
            // putSingle replaces any x-request-id header the caller set.
            headers.putSingle("x-request-id", requestId);			
		}
	}
}
