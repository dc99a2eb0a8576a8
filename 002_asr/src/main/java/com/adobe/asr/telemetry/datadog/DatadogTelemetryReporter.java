/*
 * Writes registry metrics as DogStatsD text lines over UDP. Instances come only from
 * forRegistry(...).build(...), which creates the UDP transporter and registers the reporter as a
 * registry listener. Each metric method chooses a type code (c, g, ms, h, s) and goes through
 * send, which filters, formats and hands one finished line to the transporter. The constant tags
 * are fixed at construction and are appended after the sub-keys of each call. Event callbacks do
 * nothing.
 */
package com.adobe.asr.telemetry.datadog;

import com.adobe.asr.telemetry.AsrAbstractMetricWriter;
import com.adobe.asr.telemetry.TelemetryListener;
import com.adobe.asr.telemetry.TelemetryRegistry;
import com.adobe.asr.util.UdpTransporter;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends each metric of the registry to a DogStatsD agent as one line,
 * {@code namespace.name:value|type|@rate|#tag,...}, tagged with the metric's sub-keys, the environment,
 * the region and the host tags. Metrics that {@link #filterOut(String)} names are not sent; events are
 * not metrics and are left to other listeners.
 */
public class DatadogTelemetryReporter extends AsrAbstractMetricWriter implements TelemetryListener {

    private final UdpTransporter transporter;
    private final String namespace;
    /**
     * Filled only by the constructor and read on every send. The order is env, region, then the
     * host tags as given.
     */
    private final List<String> constantTags = new ArrayList<>();

    private DatadogTelemetryReporter(List<String> filterOutEndpoints, List<String> filterOutPrefixes,
                                     UdpTransporter transporter, String hostTags, String namespace, String envName,
                                     String envRegion) {
        super(filterOutEndpoints, filterOutPrefixes);
        this.transporter = transporter;
        this.namespace = namespace;
        // String concatenation turns a null envName or envRegion into the literal text "null", so
        // the tag is always present.
        constantTags.add("env:" + envName);
        constantTags.add("region:" + envRegion);
        // A null or blank hostTags adds nothing. "team:a, tier:web" adds "team:a" and "tier:web",
        // each trimmed.
        if (hostTags != null && !hostTags.trim().isEmpty()) {
            for (String tag : hostTags.split(",")) {
                constantTags.add(tag.trim());
            }
        }
    }

    /**
     * The only way to create a reporter, since the constructor is private.
     */
    public static Builder forRegistry(TelemetryRegistry registry) {
        return new Builder(registry);
    }

    public static class Builder {
        private final TelemetryRegistry registry;

        private Builder(TelemetryRegistry registry) {
            this.registry = registry;
        }

        /**
         * Builds the reporter and adds it to the registry.
         */
        public DatadogTelemetryReporter build(List<String> filterOutEndpoints, List<String> filterOutPrefixes,
                                              String agentHost, int agentPort, String hostTags, String namespace,
                                              String envName, String envRegion, Integer loggingFrequency)
                throws SocketException {
            // The UdpTransporter constructor may throw SocketException before the listener is
            // added, so a failed build leaves the registry unchanged.
            DatadogTelemetryReporter reporter = new DatadogTelemetryReporter(filterOutEndpoints, filterOutPrefixes,
                    new UdpTransporter(agentHost, agentPort, loggingFrequency), hostTags, namespace, envName, envRegion);
            // Registration is what makes the registry forward metric calls to this reporter;
            // without it nothing is sent.
            registry.addListener(reporter);
            return reporter;
        }
    }

    private void send(String aspect, String value, String type, Double sampleRate, String... subKeys) {
        // filterOut comes from AsrAbstractMetricWriter and is given the bare aspect, before the
        // namespace is added; a filtered metric returns before any formatting.
        if (filterOut(aspect)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // A null or empty namespace leaves the aspect unprefixed.
        if (namespace != null && !namespace.isEmpty()) {
            line.append(namespace).append('.');
        }
        // Example: namespace "svc", count("hits", 3, "method:GET"), env "prod" and region "eu"
        // give "svc.hits:3|c|#method:GET,env:prod,region:eu".
        line.append(aspect).append(':').append(value).append('|').append(type);
        // Null comes from the overloads without a rate; 0.5 adds "|@0.5" through Double's text
        // form.
        if (sampleRate != null) {
            line.append("|@").append(sampleRate);
        }
        List<String> tags = new ArrayList<>();
        // A null sub-key array and null elements are skipped, so they never show up as "null"
        // tags.
        if (subKeys != null) {
            for (String subKey : subKeys) {
                if (subKey != null) {
                    tags.add(subKey);
                }
            }
        }
        tags.addAll(constantTags);
        // The tag list always holds at least env and region, so the "|#" section is always
        // written.
        line.append("|#").append(String.join(",", tags));
        // The second argument is only a description for the transporter; the metric line is the
        // first.
        transporter.send(line.toString(), "DogStatsD metric sent: " + aspect);
    }

    /**
     * The four event callbacks do nothing; this reporter handles metrics only.
     */
    @Override
    public void onNewEvent(Object event) {
    }

    @Override
    public void onNewEvent(Object event, String... subKeys) {
    }

    @Override
    public void onNewEvents(List<Object> events) {
    }

    @Override
    public void onNewEvents(List<Object> events, String... subKeys) {
    }

    /**
     * The delta is written as a decimal long, so negative counts keep their minus sign.
     */
    @Override
    public void count(String aspect, long delta, String... subKeys) {
        send(aspect, String.valueOf(delta), "c", null, subKeys);
    }

    @Override
    public void count(String aspect, long delta, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(delta), "c", sampleRate, subKeys);
    }

    /**
     * Increments and decrements delegate to count with 1 or -1, so they share its filtering and
     * format.
     */
    @Override
    public void incrementCounter(String aspect, String... subKeys) {
        count(aspect, 1, subKeys);
    }

    @Override
    public void incrementCounter(String aspect, double sampleRate, String... subKeys) {
        count(aspect, 1, sampleRate, subKeys);
    }

    @Override
    public void decrementCounter(String aspect, String... subKeys) {
        count(aspect, -1, subKeys);
    }

    @Override
    public void decrementCounter(String aspect, double sampleRate, String... subKeys) {
        count(aspect, -1, sampleRate, subKeys);
    }

    /**
     * A double gauge is written in Double's text form, so 2 becomes "2.0"; the long overloads
     * write "2".
     */
    @Override
    public void recordGaugeValue(String aspect, double value, String... subKeys) {
        send(aspect, String.valueOf(value), "g", null, subKeys);
    }

    @Override
    public void recordGaugeValue(String aspect, double value, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(value), "g", sampleRate, subKeys);
    }

    @Override
    public void recordGaugeValue(String aspect, long value, String... subKeys) {
        send(aspect, String.valueOf(value), "g", null, subKeys);
    }

    @Override
    public void recordGaugeValue(String aspect, long value, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(value), "g", sampleRate, subKeys);
    }

    /**
     * Timers use the "ms" type; the value is taken as milliseconds without conversion.
     */
    @Override
    public void recordExecutionTime(String aspect, long timeInMs, String... subKeys) {
        send(aspect, String.valueOf(timeInMs), "ms", null, subKeys);
    }

    @Override
    public void recordExecutionTime(String aspect, long timeInMs, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(timeInMs), "ms", sampleRate, subKeys);
    }

    /**
     * Histograms differ from gauges only in the "h" type code.
     */
    @Override
    public void recordHistogramValue(String aspect, double value, String... subKeys) {
        send(aspect, String.valueOf(value), "h", null, subKeys);
    }

    @Override
    public void recordHistogramValue(String aspect, double value, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(value), "h", sampleRate, subKeys);
    }

    @Override
    public void recordHistogramValue(String aspect, long value, String... subKeys) {
        send(aspect, String.valueOf(value), "h", null, subKeys);
    }

    @Override
    public void recordHistogramValue(String aspect, long value, double sampleRate, String... subKeys) {
        send(aspect, String.valueOf(value), "h", sampleRate, subKeys);
    }

    /**
     * Set members are passed through as given, with no number conversion.
     */
    @Override
    public void recordSetValue(String aspect, String value, String... subKeys) {
        send(aspect, value, "s", null, subKeys);
    }
}
