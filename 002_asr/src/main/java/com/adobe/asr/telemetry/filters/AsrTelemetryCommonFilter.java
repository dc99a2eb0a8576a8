/*
 * A once-per-request servlet filter that times the rest of the filter chain. In a finally block it
 * records a counter, an execution time and a request event, all under a "request" metric named
 * from the raw request URI. The metric is named and recorded through AsrTelemetryFilterHelper, and
 * the registry is looked up as a bean from the application context. Its position in the chain
 * comes from AsrFilterOrder.TELEMETRYCOMMON.
 */
package com.adobe.asr.telemetry.filters;

import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.filter.AsrFilterOrder;
import com.adobe.asr.telemetry.TelemetryRegistry;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Records every request's count, time and event in the telemetry registry, named after its path and
 * tagged with its method and status. A request that ends in an exception is recorded with the status
 * the framework's exception handling answers for it.
 */
public class AsrTelemetryCommonFilter extends OncePerRequestFilter implements Ordered {

    private final AsrExceptionResponseHelper exceptionResponseHelper;
    private final ApplicationContext applicationContext;
    private final AsrTelemetryFilterHelper helper;

    public AsrTelemetryCommonFilter(AsrExceptionResponseHelper exceptionResponseHelper,
                                    ApplicationContext applicationContext, AsrTelemetryFilterHelper helper) {
        this.exceptionResponseHelper = exceptionResponseHelper;
        this.applicationContext = applicationContext;
        this.helper = helper;
    }

    @Override
    protected void doFilterInternal(@Nonnull HttpServletRequest request, @Nonnull HttpServletResponse response,
                                    @Nonnull FilterChain filterChain) throws ServletException, IOException {
        // The start is taken before the chain runs, so the time covers every later filter and the
        // handler.
        long start = System.currentTimeMillis();
        Throwable failure = null;
        try {
            filterChain.doFilter(request, response);
        } catch (IOException | ServletException | RuntimeException e) {
            failure = e;
            throw e;
        } finally {
            // For a failure, the status comes from the response the exception helper builds for
            // it, not from response.getStatus().
            int status = failure == null ? response.getStatus()
                    : exceptionResponseHelper.buildResponse(applicationContext, failure).getStatus();
            long timeInMs = System.currentTimeMillis() - start;
            // The raw URI is used, not a template, so /things/42 gives a name ending in
            // ".request.things.42".
            String name = helper.getMetricName(AsrTelemetryFilterHelper.REQUEST_METRIC, request.getRequestURI());
            // The registry is fetched from the context on every request, in the finally block, so
            // recording happens whether the chain succeeded or threw.
            TelemetryRegistry registry = applicationContext.getBean(TelemetryRegistry.class);
            helper.recordCall(registry, name, request.getMethod(), status, timeInMs);
            // The metric name is passed as the event's first sub-key.
            registry.registerEvent(helper.buildRequestEvent(request, status, timeInMs), name);
        }
    }

    @Override
    public int getOrder() {
        return AsrFilterOrder.TELEMETRYCOMMON.getOrder();
    }

    /**
     * The name under which the filter is registered with the servlet container.
     */
    public String getServletRegistrationName() {
        return "asrTelemetryCommonFilter";
    }
}
