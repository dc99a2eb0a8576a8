/*
 * Adds CORS response headers after each request, driven by the CrossOriginResourceSharing
 * annotation of the target method. A preflight (OPTIONS with Origin and
 * Access-Control-Request-Method) takes its annotation from the CORS_ANNOTATION request property,
 * which the OPTIONS handler from ASRJerseyOptionsModelProcessor sets. The filter checks the origin
 * and the requested headers, then echoes back the allowed origin, method and headers along with
 * max-age and credentials. Any other request with an Origin reads the annotation straight from the
 * matched resource method and adds Allow-Origin, credentials and expose headers. When a check
 * fails, no CORS headers are added and the browser blocks the call.
 */
package com.adobe.asr.filter.cors;

import com.adobe.asr.annotations.cors.CrossOriginResourceSharing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.ExtendedResourceContext;

/**
 * CORS filter for all requests.
 */
@Provider
public class CrossDomainFilter implements ContainerResponseFilter {

    public static final String HEADER_ACCESS_CONTROL_REQUEST_METHOD = "Access-Control-Request-Method";
    /**
     * Property name shared with ASRJerseyOptionsModelProcessor; both sides must use this constant
     * for the annotation to pass between them.
     */
    public static final String CORS_ANNOTATION = "CORS_ANNOTATION";
    private static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    /**
     * Splits comma lists with any whitespace after each comma, so "a, b,c" yields a, b and c.
     * Whitespace before a comma is kept.
     */
    private static final Pattern FIELD_COMMA_PATTERN = Pattern.compile(",\\s*");

    private static final String HEADER_ACCESS_CONTROL_REQUEST_HEADERS = "Access-Control-Request-Headers";

    private static final String HEADER_ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";

    private static final String HEADER_ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";
    private static final String HEADER_ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
    private static final String HEADER_ACCESS_CONTROL_MAX_AGE = "Access-Control-Max-Age";
    private static final String HEADER_ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";
    private static final String HEADER_ACCESS_CONTROL_EXPOSE_HEADERS = "Access-Control-Expose-Headers";
    private static final String HEADER_ORIGIN = "Origin";

    /**
     * Injected per request by JAX-RS and used to find the matched Java method for non-preflight
     * requests.
     */
    @Context
    private ResourceInfo resourceInfo;

    @Context
    private ExtendedResourceContext resourceContext;

    /**
     * Request headers, read through getHeaderValues rather than through requestContext.
     */
    @Context
    private HttpHeaders headers;

    @Override
    public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) {
        final String requestHttpMethod = requestContext.getMethod();

        // Only the first space-separated token of the first Origin header is used; a request with
        // no Origin header gets no CORS headers at all.
        final String requestOrigin = getHeaderValue(HEADER_ORIGIN, true);
        if (requestOrigin != null) {
            if (HttpMethod.OPTIONS.equals(requestHttpMethod)) {
                final String accessControlRequestHttpMethod =
                        getHeaderValue(HEADER_ACCESS_CONTROL_REQUEST_METHOD, false);
                if (accessControlRequestHttpMethod != null) {

                    final CrossOriginResourceSharing annotationFromRequest =
                            (CrossOriginResourceSharing) requestContext.getProperty(CORS_ANNOTATION);

                    // Cleared as soon as it is read, whether or not the checks below pass.
                    requestContext.removeProperty(CORS_ANNOTATION);
                    // Origins match by exact, case-sensitive string equality unless
                    // allowAllOrigins is set.
                    if (annotationFromRequest != null && isOriginAllowed(annotationFromRequest, requestOrigin)) {
                        final List<String> requestHeaders =
                                getHeaderValues(HEADER_ACCESS_CONTROL_REQUEST_HEADERS, false);
                        // If a requested header is not allowed, the whole preflight gets no CORS
                        // headers, not a partial answer.
                        if (headersAreAllowed(annotationFromRequest, requestHeaders)) {
                            final String allowedOriginHeaderValue =
                                    getAllowOriginsResponseHeaderValue(requestOrigin, annotationFromRequest);
                            responseContext.getHeaders()
                                    .add(HEADER_ACCESS_CONTROL_ALLOW_ORIGIN, allowedOriginHeaderValue);
                            // Echoes only the requested method, not every annotated method of the
                            // resource.
                            responseContext.getHeaders()
                                    .add(HEADER_ACCESS_CONTROL_ALLOW_METHODS, accessControlRequestHttpMethod);
                            addHeadersToResponse(responseContext, HEADER_ACCESS_CONTROL_ALLOW_HEADERS,
                                    requestHeaders);
                            // A negative maxAge leaves out Access-Control-Max-Age, so the browser
                            // falls back to its own default.
                            if (annotationFromRequest.maxAge() >= 0) {
                                responseContext.getHeaders()
                                        .add(HEADER_ACCESS_CONTROL_MAX_AGE, annotationFromRequest.maxAge());
                            }
                            if (annotationFromRequest.allowCredentials()) {
                                responseContext.getHeaders().add(HEADER_ACCESS_CONTROL_ALLOW_CREDENTIALS, true);
                            }
                        }
                    }
                }
            } else {
                // Null when no resource method matched, for example on a 404, and then nothing is
                // added.
                final Method method = resourceInfo.getResourceMethod();
                if (method != null) {
                    final CrossOriginResourceSharing annotation =
                            method.getAnnotation(CrossOriginResourceSharing.class);
                    if (annotation != null && isOriginAllowed(annotation, requestOrigin)) {

                        final String originResponse = getAllowOriginsResponseHeaderValue(requestOrigin, annotation);
                        responseContext.getHeaders().add(HEADER_ACCESS_CONTROL_ALLOW_ORIGIN, originResponse);

                        if (annotation.allowCredentials()) {
                            responseContext.getHeaders().add(HEADER_ACCESS_CONTROL_ALLOW_CREDENTIALS, true);
                        }
                        // Expose headers are sent only on actual requests, never on preflights.
                        if (annotation.exposeHeaders().length > 0) {
                            final List<String> exposeHeadersList = Arrays.asList(annotation.exposeHeaders());
                            addHeadersToResponse(responseContext, HEADER_ACCESS_CONTROL_EXPOSE_HEADERS,
                                    exposeHeadersList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the list with ", " into a single header value, for example [a, b] gives "a, b". The
     * header is added even when the list is empty.
     */
    private void addHeadersToResponse(final ContainerResponseContext responseContext,
                                      final String headerKey,
                                      final List<String> headersList) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int counter = 0; counter < headersList.size(); counter++) {
            stringBuilder.append(headersList.get(counter));
            if (counter != headersList.size() - 1) {
                stringBuilder.append(", ");
            }
        }

        responseContext.getHeaders().add(headerKey, stringBuilder.toString());
    }

    /**
     * Returns a list of field-value from multiple HTTP headers
     *
     * @param spaceSeparated is true then the header is space separated, otherwise it is comma separated
     */
    private List<String> getHeaderValues(final String key, final boolean spaceSeparated) {
        // Each header line is split separately and all tokens are concatenated in order. A missing
        // header gives an empty list, never null.
        final List<String> headerValuesList = headers.getRequestHeader(key);
        final Pattern splitPattern;
        if (spaceSeparated) {
            splitPattern = SPACE_PATTERN;
        } else {
            splitPattern = FIELD_COMMA_PATTERN;
        }

        final ArrayList<String> resultHeaderValuesList = new ArrayList<>();
        if (headerValuesList == null) {
            return resultHeaderValuesList;
        }

        for (final String headerValue : headerValuesList) {
            final String[] splitHeaderValuesArray = splitPattern.split(headerValue);
            resultHeaderValuesList.addAll(Arrays.asList(splitHeaderValuesArray));
        }

        return resultHeaderValuesList;
    }

    /**
     * Returns the first field-value from multiple HTTP headers, or null if there is none
     *
     * @param spaceSeparated is true then the header is space separated, otherwise it is comma separated
     */
    private String getHeaderValue(final String key, final boolean spaceSeparated) {
        final List<String> headerValuesList = getHeaderValues(key, spaceSeparated);

        if (!headerValuesList.isEmpty()) {
            return headerValuesList.get(0);
        }

        return null;
    }

    /**
     * With allowAllOrigins the value is "*"; otherwise the caller's own origin is echoed back,
     * which isOriginAllowed has already checked.
     */
    private String getAllowOriginsResponseHeaderValue(final String origin,
                                                      final CrossOriginResourceSharing annotation) {
        final String originResponse;
        if (annotation.allowAllOrigins()) {
            originResponse = "*";
        } else {
            originResponse = origin;
        }
        return originResponse;
    }

    private boolean isOriginAllowed(final CrossOriginResourceSharing annotation, final String requestOrigin) {
        if (annotation != null) {
            if (annotation.allowAllOrigins()) {
                return true;
            } else {
                final List<String> actualOrigins = Arrays.asList(annotation.allowOrigins());
                return actualOrigins.contains(requestOrigin);
            }
        }
        return false;
    }

    /**
     * An empty allowHeaders array allows any request headers.
     */
    private boolean headersAreAllowed(final CrossOriginResourceSharing annotation, final List<String> aHeaders) {
        if (annotation != null) {
            if (annotation.allowHeaders().length == 0) {
                return true;
            } else {
                // Header names are case-insensitive; browsers send them in lower case.
                final Set<String> actualHeaders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                actualHeaders.addAll(Arrays.asList(annotation.allowHeaders()));
                // Example: allowHeaders {"Content-Type"} with request headers "content-type,
                // x-foo" fails because x-foo is not in the set, although content-type matches
                // despite its case.
                return actualHeaders.containsAll(aHeaders);
            }
        }
        return false;
    }

}
