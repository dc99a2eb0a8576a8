/*
 * A Spring MVC interceptor. preHandle stores the start time as a request attribute.
 * afterCompletion names the metric from the best-matching handler pattern or the URI, skips it if
 * there is no start time or the endpoint is filtered out, and records the call. The filter list
 * and the mask flag come in through the constructor, but the registry is field-injected, so it is
 * only set when Spring builds or autowires the interceptor.
 */
package com.adobe.asr.telemetry.filters;

import com.adobe.asr.telemetry.TelemetryRegistry;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Records the count and time of each Spring MVC handler call, named after the handler's path template
 * (its path parameters masked) or the request's path; endpoints on the filter-out list are not recorded.
 */
public class TelemetryRequestResponseInterceptor extends HandlerInterceptorAdapter {

    private static final String START_TIME = TelemetryRequestResponseInterceptor.class.getName() + ".start";

    private final List<String> filterOutEndpoints;
    private final boolean maskPathParameters;
    private final AsrTelemetryFilterHelper helper;

    @Autowired
    private TelemetryRegistry telemetryRegistry;

    public TelemetryRequestResponseInterceptor(List<String> filterOutEndpoints, boolean maskPathParameters,
                                               AsrTelemetryFilterHelper helper) {
        this.filterOutEndpoints = filterOutEndpoints;
        this.maskPathParameters = maskPathParameters;
        this.helper = helper;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Always returns true, so the handler always runs.
        request.setAttribute(START_TIME, System.currentTimeMillis());
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        Object start = request.getAttribute(START_TIME);
        // Spring sets this attribute when a handler mapping matches. It may be null, in which case
        // getMetricPath falls back to the URI.
        String template = (String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        String name = helper.getMetricName(AsrTelemetryFilterHelper.HANDLER_METRIC,
                helper.getMetricPath(request.getRequestURI(), template, maskPathParameters));
        // A null filter-out list filters nothing.
        if (start == null || (filterOutEndpoints != null && filterOutEndpoints.contains(helper.getEndpoint(name)))) {
            return;
        }
        // The ex argument is ignored, so a failed handler is recorded with whatever status the
        // response holds at this point.
        helper.recordCall(telemetryRegistry, name, request.getMethod(), response.getStatus(),
                System.currentTimeMillis() - (Long) start);
    }
}
