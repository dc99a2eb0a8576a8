package com.adobe.asr.filter;

import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.validators.IMSTokenValidator;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MultivaluedMap;

import org.springframework.core.Ordered;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 *
 * Following are the key components of this filter.
 *              Validate incoming token received in Auth header, unless disabled.
 * add originalURI attribute with request URI to request. this is helpful to map the URI to metric
 * if other filter wants to metric against URI template instead of actual request URI in case of dynamic paths.
 *
 */

public class AsrRequestResponseFilter extends OncePerRequestFilter implements Ordered {

    /**
     * Defaults used by the shorter constructors; order 20 comes from REQUESTRESPONSE, above the
     * request-id filter's 10.
     */
    private static final String DEFAULT_FILTER_NAME = "ASR_REQUEST_RESPONSE_FILTER";
    private static final String DEFAULT_MAPPING = "/*";
    private static final int DEFAULT_ORDER = AsrFilterOrder.REQUESTRESPONSE.getOrder();

    private final String servletRegistrationName;
    private final String mapping;
    private final int order;
    private final AsrFilterHelper asrFilterHelper;
    /**
     * When true, the Authorization header is never read or checked, and the helper is then not
     * used at all.
     */
    private final boolean disableAuthorizationHeaderValidation;

    public AsrRequestResponseFilter(AsrFilterHelper asrFilterHelper) {
        this(DEFAULT_FILTER_NAME, DEFAULT_MAPPING, DEFAULT_ORDER, asrFilterHelper, false);
    }

    public AsrRequestResponseFilter(
            AsrFilterHelper asrFilterHelper, boolean disableAuthorizationHeaderValidation) {
        this(DEFAULT_FILTER_NAME, DEFAULT_MAPPING, DEFAULT_ORDER, asrFilterHelper,
                disableAuthorizationHeaderValidation);
    }

    public AsrRequestResponseFilter(String servletRegistrationName, String mapping, int order,
                                    AsrFilterHelper asrFilterHelper) {
        this(servletRegistrationName, mapping, order, asrFilterHelper, false);
    }

    /**
     * All fields are set as given with no null checks; a null helper fails only when validation
     * runs.
     */
    public AsrRequestResponseFilter(String servletRegistrationName, String mapping, int order,
                                    AsrFilterHelper asrFilterHelper, boolean disableAuthorizationHeaderValidation) {
        this.servletRegistrationName = servletRegistrationName;
        this.mapping = mapping;
        this.order = order;
        this.asrFilterHelper = asrFilterHelper;
        this.disableAuthorizationHeaderValidation = disableAuthorizationHeaderValidation;
    }

    @Override
    protected void doFilterInternal(
            @Nonnull HttpServletRequest httpRequest, @Nonnull HttpServletResponse httpResponse,
            @Nonnull FilterChain filterChain)
            throws IOException, ServletException {
        // Headers are gathered only when validation will use them.
        if (!disableAuthorizationHeaderValidation) {
            MultivaluedMap<String, String> existingHeaders = asrFilterHelper.getAllHeaders(httpRequest);
            validateAuthorizationToken(existingHeaders);
        }
        // Set whether or not validation ran, but only after it passed, so a rejected request never
        // gets the attribute and never reaches the chain.
        httpRequest.setAttribute("originalURI", httpRequest.getRequestURI());
        filterChain.doFilter(httpRequest, httpResponse);
    }

    void validateAuthorizationToken(MultivaluedMap<String, String> existingHeaders) {

        // Only the first, already trimmed Authorization value is checked. A missing header gives
        // null and passes unchecked, while an empty value is still handed to IMSTokenValidator; a
        // refusal throws ASRValidationException out of doFilterInternal.
        String authToken = existingHeaders.getFirst("Authorization");
        if ((authToken != null) && (!IMSTokenValidator.validateToken(authToken))) {
            throw new ASRValidationException("Invalid token in Authorization header.");
        }
    }

    public String getMapping() {
        return mapping;
    }

    /**
     * Serves Ordered, returning the order given at construction rather than the default.
     */
    public int getOrder() {
        return order;
    }

    public String getServletRegistrationName() {
        return servletRegistrationName;
    }
}
