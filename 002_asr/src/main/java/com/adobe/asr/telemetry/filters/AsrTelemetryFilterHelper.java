package com.adobe.asr.telemetry.filters;

import com.adobe.asr.telemetry.TelemetryRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the names, tags and events of request metrics. A metric name is the project name, the kind of
 * metric and the path's segments, joined by dots: GET /things/{id} gives "project.handler.things.id", so
 * its last segment is the endpoint that the filter-out list names.
 */
public class AsrTelemetryFilterHelper {

    public static final String REQUEST_METRIC = "request";
    public static final String HANDLER_METRIC = "handler";

    private final String telemetryProjectName;

    public AsrTelemetryFilterHelper(String telemetryProjectName) {
        this.telemetryProjectName = telemetryProjectName;
    }

    /**
     * The metric name of a path; a path template's parameters ({id}) count by their names.
     */
    public String getMetricName(String kind, String path) {
        // A null project name falls back to "asr".
        StringBuilder name = new StringBuilder(telemetryProjectName == null ? "asr" : telemetryProjectName).append('.')
                .append(kind);
        // "/things/{id}" splits into "", "things" and "{id}". Braces are removed, and empty
        // segments from a leading or doubled slash are skipped.
        for (String segment : path.split("/")) {
            // Characters other than letters, digits, "_", "." and "-" become "_", so "a b" gives
            // "a_b". A kept dot adds another level to the name.
            String cleaned = segment.replaceAll("[{}]", "").replaceAll("[^A-Za-z0-9_.-]", "_");
            if (!cleaned.isEmpty()) {
                name.append('.').append(cleaned);
            }
        }
        return name.toString();
    }

    /**
     * The path to name a metric after: the template when path parameters are masked, else the request's path.
     */
    public String getMetricPath(String requestPath, String pathTemplate, boolean maskPathParameters) {
        // The template is used only when masking is on and a template exists. Otherwise, for
        // example when no handler matched, the raw request path names the metric.
        return maskPathParameters && pathTemplate != null ? pathTemplate : requestPath;
    }

    /**
     * Records one call's count and time under the metric name, tagged with its method and status.
     */
    public void recordCall(TelemetryRegistry registry, String name, String method, int status, long timeInMs) {
        // The counter and the timer get the same tags, so both are keyed alike.
        String[] tags = {"method:" + method, "status:" + status};
        registry.incrementCounter(name, tags);
        registry.recordExecutionTime(name, timeInMs, tags);
    }

    /**
     * The last segment of a metric name, the endpoint a filter-out list names.
     */
    public String getEndpoint(String metricName) {
        // A name without a dot is returned whole, since lastIndexOf gives -1 and the substring
        // starts at 0.
        return metricName.substring(metricName.lastIndexOf('.') + 1);
    }

    /**
     * One request as a telemetry event: method, path, status, time and headers.
     */
    public Map<String, Object> buildRequestEvent(HttpServletRequest request, int status, long timeInMs) {
        Map<String, Object> event = new LinkedHashMap<>();
        // The project may be null here, unlike in the metric name, which falls back to "asr".
        event.put("project", telemetryProjectName);
        event.put("method", request.getMethod());
        event.put("path", request.getRequestURI());
        event.put("status", status);
        event.put("timeInMs", timeInMs);
        Map<String, Object> headers = new LinkedHashMap<>();
        // A header with one value is stored as a string; several values, or none, are stored as a
        // list.
        for (String header : Collections.list(request.getHeaderNames())) {
            List<String> values = new ArrayList<>(Collections.list(request.getHeaders(header)));
            headers.put(header, values.size() == 1 ? values.get(0) : values);
        }
        event.put("headers", headers);
        return event;
    }
}
