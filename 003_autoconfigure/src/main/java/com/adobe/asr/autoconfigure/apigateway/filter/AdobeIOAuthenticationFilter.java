/*
 * Per-request JAX-RS filter that finds the AdobeIOAuthentication annotation on the matched
 * resource method and has the AdobeIOHelper validate the request against it and the whitelist. The
 * resulting AdobeIOAuthInfo is stored as a request property. A failed validation propagates as
 * WebApplicationException and stops the request before the resource method runs.
 */
package com.adobe.asr.autoconfigure.apigateway.filter;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;

import java.lang.reflect.Method;
import java.util.Map;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.UriInfo;

import org.glassfish.jersey.server.ExtendedUriInfo;
import org.glassfish.jersey.server.model.ResourceMethod;

public class AdobeIOAuthenticationFilter implements ContainerRequestFilter {

    /**
     * The whitelist given at construction may be null and is passed unchanged to the helper on
     * every request.
     */
    Map<String, String> whiteListedClientUserIds;
    private AdobeIOHelper adobeIOAuthenticationHelper;

    public AdobeIOAuthenticationFilter(final Map<String, String> whiteListedClientUserIds,
            AdobeIOHelper adobeIOAuthenticationHelper) {
        this.adobeIOAuthenticationHelper = adobeIOAuthenticationHelper;
        this.whiteListedClientUserIds = whiteListedClientUserIds;
    }

    @Override
    public void filter(ContainerRequestContext containerRequestContext) {
        // The annotation is looked up on each request from Jersey's matched method instead of
        // being stored when the filter is created.
        final AdobeIOAuthentication adobeIOAuthenticationAnnotation = getAnnotation(containerRequestContext);
        final AdobeIOAuthInfo adobeIOAuthInfo = adobeIOAuthenticationHelper.validateToken(containerRequestContext, whiteListedClientUserIds, adobeIOAuthenticationAnnotation);
        // Stored under the key that the AdobeIOAuthContext value provider reads the result back from.
        containerRequestContext.setProperty(
                AdobeIOAuthContext.ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY, adobeIOAuthInfo);
    }

    /**
     * Returns null when the UriInfo is not Jersey's ExtendedUriInfo or no resource method has been
     * matched. Otherwise it reads the annotation off the Java method that handles the call.
     */
    AdobeIOAuthentication getAnnotation(final ContainerRequestContext requestContext) {
        AdobeIOAuthentication adobeIOAuthentication = null;
        final UriInfo uriInfo = requestContext.getUriInfo();
        if (uriInfo instanceof ExtendedUriInfo) {
            final ExtendedUriInfo extendedUriInfo = (ExtendedUriInfo) uriInfo;
            final ResourceMethod method = extendedUriInfo.getMatchedResourceMethod();
            if (method != null) {
                final Method invokedMethod = method.getInvocable().getHandlingMethod();
                adobeIOAuthentication = invokedMethod.getAnnotation(AdobeIOAuthentication.class);
            }
        }
        return adobeIOAuthentication;
    }

}
