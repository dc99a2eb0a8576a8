/*
 * Servlet filter that runs the rest of the chain and, if it throws, writes an HTTP error response
 * instead of letting the exception propagate. The exception goes to AsrExceptionResponseHelper,
 * which returns a JAX-RS Response; a NestedServletException that has a cause is unwrapped first.
 * The filter copies that Response's status and headers onto the servlet response and serializes
 * its entity to JSON with the given ObjectMapper. The order defaults to AsrFilterOrder.EXCEPTION
 * and is exposed through Ordered.
 */
package com.adobe.asr.exception;

import com.adobe.asr.filter.AsrFilterOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.annotation.Nonnull;
import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.springframework.context.ApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.http.MediaType;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.NestedServletException;

public class AsrExceptionFilter extends OncePerRequestFilter implements Ordered {

    private static final String DEFAULT_FILTER_NAME = "ASR_EXCEPTION_FILTER";
    private static final int DEFAULT_ORDER = AsrFilterOrder.EXCEPTION.getOrder();
    private final String servletRegistrationName;
    private final int order;

    private final ObjectMapper mapper;
    private final AsrExceptionResponseHelper exceptionResponseHelper;
    private final ApplicationContext ctx;

    /**
     * Uses the ASR_EXCEPTION_FILTER name and the exception filter order.
     */
    public AsrExceptionFilter(ObjectMapper mapper, AsrExceptionResponseHelper helper,
            ApplicationContext ctx) {
        this(DEFAULT_FILTER_NAME, DEFAULT_ORDER, mapper, helper, ctx);
    }

    public AsrExceptionFilter(String servletRegistrationName, int order, ObjectMapper mapper,
            AsrExceptionResponseHelper helper, ApplicationContext ctx) {
        this.servletRegistrationName = servletRegistrationName;
        this.order = order;
        this.mapper = mapper;
        this.exceptionResponseHelper = helper;
        this.ctx = ctx;
    }

    @Override
    protected void doFilterInternal(@Nonnull HttpServletRequest httpRequest,
            @Nonnull HttpServletResponse httpResponse, @Nonnull FilterChain filterChain)
            throws IOException {
        // Only Exception subclasses are caught; an Error from the chain still propagates.
        try {
            filterChain.doFilter(httpRequest, httpResponse);
        } catch (Exception ex) {
            Throwable cause = ex;
            // This is an exact class test, so a subclass of NestedServletException, or one without
            // a cause, is passed to the helper as it is.
            if (ex.getClass() == NestedServletException.class && ex.getCause() != null) {
                cause = ex.getCause();
            }
            Response response = exceptionResponseHelper.buildResponse(ctx, cause);

            // Status and headers are set before anything is written, since once the body is
            // flushed the response is committed and later header changes are ignored.
            httpResponse.setStatus(response.getStatus());
            populateHeadersInResponse(response.getHeaders(), httpRequest, httpResponse);
            OutputStream out = httpResponse.getOutputStream();
            String responseEntity = convertObjectToJson(response.getEntity());
            // A null entity writes no body; status and headers still go out.
            if (responseEntity != null) {
                out.write(responseEntity.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }


    void populateHeadersInResponse(MultivaluedMap<String, Object> headers,
            HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        headers.forEach(
                (key, object) -> object.forEach(value -> httpResponse.addHeader(key, value.toString())));

        if (!headers.containsKey("Content-Type") && acceptableMediaTypes(
                httpRequest.getHeaders("Accept")).stream().anyMatch(type -> type.includes(MediaType.APPLICATION_JSON))) {

            httpResponse.addHeader("Content-Type", "application/json;charset=UTF-8");
        }
    }

    String convertObjectToJson(Object object) throws JsonProcessingException {
        if (object == null) {
            return null;
        }
        return mapper.writeValueAsString(object);
    }

    @Override
    public int getOrder() {
        return order;
    }

    public String getServletRegistrationName() {
        return servletRegistrationName;
    }

    /**
     * Gathers media types from every Accept header value, each of which may list several
     * comma-separated types.
     */
    private List<MediaType> acceptableMediaTypes(Enumeration<String> acceptTypes) {
        List<MediaType> acceptableMediaTypes = new ArrayList<>();
        while (acceptTypes.hasMoreElements()) {
            acceptableMediaTypes.addAll(MediaType.parseMediaTypes(acceptTypes.nextElement()));
        }
        if (acceptableMediaTypes.isEmpty()) {
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
        }
        return acceptableMediaTypes;
    }

}
