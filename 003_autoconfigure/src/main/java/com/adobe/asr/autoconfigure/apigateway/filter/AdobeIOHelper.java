/*
 * Contract for validating an API-gateway request against an AdobeIOAuthentication annotation, with
 * one entry point for JAX-RS filters and one for servlet requests, each returning the populated
 * AdobeIOAuthInfo.
 */
package com.adobe.asr.autoconfigure.apigateway.filter;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;

public interface AdobeIOHelper {

    AdobeIOAuthInfo validateToken(ContainerRequestContext containerRequestContext, Map<String, String> whiteListedClientUserIds, AdobeIOAuthentication adobeIOAuthenticationAnnotation);

    /**
     * Servlet-based variant of the same validation.
     */
    AdobeIOAuthInfo validateToken(HttpServletRequest httpServletRequest, Map<String, String> whiteListedClientUserIds, AdobeIOAuthentication adobeIOAuthenticationAnnotation, List<String> singleValueHeadersWithCommasInValue);
}
