/*
 * A JAX-RS provider that acts as both a request and a response filter. The request phase stores a
 * start time on the request context. The response phase joins the matched templates into a full
 * path template and reads the mask and filter-out settings from the Environment on each call. It
 * then names the metric, skips it if there is no start time or the endpoint is filtered out, and
 * records the call through the helper.
 */
package com.adobe.asr.telemetry.filters;

import com.adobe.asr.telemetry.TelemetryRegistry;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.ExtendedUriInfo;
import org.glassfish.jersey.uri.UriTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

/**
 * The Jersey counterpart of {@link TelemetryRequestResponseInterceptor}: records the count and time of
 * each resource call, named after the resource's path template (its path parameters masked) or the
 * request's path; endpoints on the filter-out list are not recorded.
 */
@Provider
public class TelemetryRequestResponseFilter implements ContainerRequestFilter, ContainerResponseFilter {

    /**
     * Used when the filter-out property is not set.
     */
    private static final String[] DEFAULT_FILTER_OUT_ENDPOINTS = {"ping", "health", "version", "favicon.ico"};
    private static final String START_TIME = TelemetryRequestResponseFilter.class.getName() + ".start";

    @Autowired
    private TelemetryRegistry telemetryRegistry;

    @Autowired
    private AsrTelemetryFilterHelper helper;

    /** Read for the com.adobe.asr.telemetry settings that the interceptor is given. */
    @Autowired
    private Environment environment;

    @Override
    public void filter(ContainerRequestContext requestContext) {
        // The response filter reads this property back; without it no call is recorded.
        requestContext.setProperty(START_TIME, System.currentTimeMillis());
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        Object start = requestContext.getProperty(START_TIME);
        ExtendedUriInfo uriInfo = (ExtendedUriInfo) requestContext.getUriInfo();
        String base = uriInfo.getBaseUri().getPath();
        // The matched templates are listed from innermost to outermost, and the reduce prepends
        // each one, giving root-to-leaf order. Example: base "/api/" with templates "/{id}" and
        // "/things" gives "/api/things/{id}". With no matched templates the value is null, and the
        // request path is used instead.
        String template = uriInfo.getMatchedTemplates().isEmpty() ? null : base.replaceAll("/$", "")
                + uriInfo.getMatchedTemplates().stream().map(UriTemplate::getTemplate)
                        .reduce("", (path, matched) -> matched.replaceAll("/$", "") + path);
        // Masking is on unless the property says otherwise; it is read on every response.
        boolean maskPathParameters = environment.getProperty("com.adobe.asr.telemetry.mask-path-parameters",
                Boolean.class, true);
        // A comma-separated property value is converted to a String array.
        List<String> filterOutEndpoints = Arrays.asList(environment.getProperty(
                "com.adobe.asr.telemetry.filter-out-endpoints-list", String[].class, DEFAULT_FILTER_OUT_ENDPOINTS));
        String name = helper.getMetricName(AsrTelemetryFilterHelper.HANDLER_METRIC,
                helper.getMetricPath(uriInfo.getRequestUri().getPath(), template, maskPathParameters));
        // Only the last segment of the name is checked, so "/api/health" is skipped by "health".
        if (start == null || filterOutEndpoints.contains(helper.getEndpoint(name))) {
            return;
        }
        // The start was stored as a boxed long, hence the Long cast.
        helper.recordCall(telemetryRegistry, name, requestContext.getMethod(), responseContext.getStatus(),
                System.currentTimeMillis() - (Long) start);
    }
}
