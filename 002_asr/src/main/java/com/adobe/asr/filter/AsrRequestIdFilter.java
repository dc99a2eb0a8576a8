package com.adobe.asr.filter;

import com.adobe.asr.commons.AsrHttpRequestContext;
import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.validators.RequestIdValidator;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MultivaluedMap;

import org.slf4j.MDC;
import org.springframework.core.Ordered;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Makes sure every request has an x-request-id, and an x-correlation-id if one was sent. Each id
 * is validated and published to the MDC, AsrHttpRequestContext and request attributes, and the
 * request id is echoed on the response.
 */
public class AsrRequestIdFilter extends OncePerRequestFilter implements Ordered {

    private static final String DEFAULT_FILTER_NAME = "ASR_REQUEST_RESPONSE_FILTER";
    private static final String DEFAULT_MAPPING = "/*";
    private static final int DEFAULT_ORDER = AsrFilterOrder.REQUESTID.getOrder();

    private final String servletRegistrationName;
    private final String mapping;
    private final int order;
    private final AsrFilterHelper asrFilterHelper;
    private final RequestIdValidator requestIdValidator;

    public AsrRequestIdFilter(AsrFilterHelper asrFilterHelper) {
        this(DEFAULT_FILTER_NAME, DEFAULT_MAPPING, DEFAULT_ORDER, asrFilterHelper, new RequestIdValidator());
    }

    public AsrRequestIdFilter(AsrFilterHelper asrFilterHelper, RequestIdValidator requestIdValidator) {
        this(DEFAULT_FILTER_NAME, DEFAULT_MAPPING, DEFAULT_ORDER, asrFilterHelper, requestIdValidator);
    }

    public AsrRequestIdFilter(
            String servletRegistrationName, String mapping, int order, AsrFilterHelper asrFilterHelper) {
        this(servletRegistrationName, mapping, order, asrFilterHelper, new RequestIdValidator());
    }

    public AsrRequestIdFilter(
            String servletRegistrationName, String mapping, int order, AsrFilterHelper asrFilterHelper,
            RequestIdValidator requestIdValidator) {
        this.servletRegistrationName = servletRegistrationName;
        this.mapping = mapping;
        this.order = order;
        this.asrFilterHelper = asrFilterHelper;
        this.requestIdValidator = requestIdValidator;
    }

    @Override
    protected void doFilterInternal(
            @Nonnull HttpServletRequest httpRequest, @Nonnull HttpServletResponse httpResponse,
            @Nonnull FilterChain filterChain)
            throws IOException, ServletException {
        // The steps must stay in this order. addRequestId puts a generated id into the header map,
        // and addRequestIdToResponse then reads it from there.
        try {
            // Cleanup old asr context variables
            cleanUpAsrContext();

            // Get existing headers
            MultivaluedMap<String, String> existingHeaders = asrFilterHelper.getAllHeaders(httpRequest);

            addRequestId(existingHeaders);

            addRequestIdToResponse(existingHeaders, httpResponse);

            addCorrelationID(existingHeaders);

            filterChain.doFilter(httpRequest, httpResponse);
        } finally {
            // Runs even when validation throws, so a pooled thread carries no MDC or context
            // values into the next request.
            cleanupRequestContext();
        }
    }

    void addRequestId(MultivaluedMap<String, String> existingHeaders) {
        // This variable, finalRequestId, is set based on certain conditions and then used to save the ID in this
        // method.
        String finalRequestId;

        // Getting the request id from headers (if already present).
        Optional<String> existingRequestId = getRequestIdFromHeaders(existingHeaders);

        // If no request id is found then generate a new one.
        if (!existingRequestId.isPresent()) {
            // Request id not present, generating new and saving to SLF4J MDC.
            finalRequestId = generateRequestId();
        }

        // Request id present. Now validate. If valid then save to SLF4J MDC,else throw exception.
        else {
            // A client-supplied id is used only if the validator accepts it. A rejected id aborts
            // the request with ASRValidationException instead of being replaced.
            boolean isIdValid = requestIdValidator.validateRequestId(existingRequestId.get());
            if (!isIdValid) {
                throw new ASRValidationException("ASRRequestFilter: Invalid request ID");
            }
            finalRequestId = existingRequestId.get();
        }

        // Getting request attributes for adding request id.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();

        // Save the request id by setting it on SLF4J MDC, AsrHttpRequestContext, and also the request attribute map.
        saveId("x-request-id", finalRequestId, existingHeaders, requestAttributes);

        // Stores the header map, which now includes any generated id, for later readers of the
        // request context.
        AsrHttpRequestContext.set("requestHeaders", existingHeaders);
    }

    private Optional<String> getRequestIdFromHeaders(MultivaluedMap<String, String> existingHeaders) {
        for (Map.Entry<String, List<String>> entry : existingHeaders.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("x-request-id")) {
                // Only the first value is read. An empty value counts as absent, so a new id is
                // generated.
                String value = entry.getValue().get(0);
                if (StringUtils.isEmpty(value)) {
                    return Optional.empty();
                } else {
                    return Optional.of(value);
                }
            }
        }
        return Optional.empty();
    }

    void addCorrelationID(MultivaluedMap<String, String> existingHeaders) {
        // Getting request attributes for adding correlation id.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();

        // Get the correlation id.
        String finalCorrelationId = null;
        // A missing or empty correlation id is not generated; it is simply left unset.
        String existingCorrelationId = existingHeaders.getFirst("x-correlation-id");
        if (!StringUtils.isEmpty(existingCorrelationId)) {
            // Validating the correlation ID
            boolean isIdValid = requestIdValidator.validateCorrelationId(existingCorrelationId);
            if (!isIdValid) {
                throw new ASRValidationException("ASRRequestFilter: Invalid correlation ID");
            } else {
                finalCorrelationId = existingCorrelationId;
            }
        }

        // Save the correlation id using MDC, AsrHttpRequestContext, and also the request attribute map.
        if (!StringUtils.isEmpty(finalCorrelationId)) {
            saveId("x-correlation-id", finalCorrelationId, existingHeaders, requestAttributes);
        }
    }

    private String generateRequestId() {
        // For a new request id, a random UUID such as 36 hex-and-dash characters.
        return UUID.randomUUID().toString();
    }

    /**
     * This method saves the given id, using its name, onto the SLF4j MDC, ASR request context, and request
     * attributes. It also adds the id to the headers map being supplied if not already present.
     *
     * @param name Attribute name to store.
     * @param id Id value to be stored.
     * @param existingHeaders Headers map to which the id is to be added.
     * @param requestAttributes A container for all the attributes that are available in the current request scope
     */
    void saveId(
            String name, String id, MultivaluedMap<String, String> existingHeaders,
            RequestAttributes requestAttributes) {
        //put id to slf4 MDC
        MDC.put(name, id);

        //put id to AsrHttpRequestContext
        AsrHttpRequestContext.set(name, id);

        //put id to requestAttributes
        if (requestAttributes != null) {
            requestAttributes.setAttribute(name, id, RequestAttributes.SCOPE_REQUEST);
        }

        // Adding the id to headers map if not already present.
        if (StringUtils.isEmpty(existingHeaders.getFirst(name))) {
            // The existing client value is kept untouched, and the id is added only when the
            // header was absent or empty.
            existingHeaders.putSingle(name, id);
        }
    }

    void cleanupRequestContext() {
        // Clears the whole MDC, not only the keys this filter set.
        MDC.clear();
        AsrHttpRequestContext.remove();
    }

    /**
     * This method removes the request and correlation ids from the MDC and clears the ASR request context.
     */
    void cleanUpAsrContext() {
        // Clears values left behind on a reused thread before new ids are set.
        MDC.remove("x-correlation-id");
        MDC.remove("x-request-id");
        AsrHttpRequestContext.remove();
    }

    /**
     * This method adds the given request id to the outgoing response.
     *
     * @param existingHeaders Map of incoming headers.
     * @param httpServletResponse Outgoing response object.
     */
    void addRequestIdToResponse(MultivaluedMap<String, String> existingHeaders,
                                HttpServletResponse httpServletResponse) {
        // Get request id out of headers.
        String existingRequestId = existingHeaders.getFirst("x-request-id");

        // Add this id to the response if not empty.
        if (!StringUtils.isEmpty(existingRequestId)) {
            // The header is added only when non-empty; an empty client id has been replaced by a
            // generated one by now.
            httpServletResponse.addHeader("x-request-id", existingRequestId);
        }
    }

    public String getMapping() {
        return mapping;
    }

    public int getOrder() {
        return order;
    }

    public String getServletRegistrationName() {
        return servletRegistrationName;
    }
}
