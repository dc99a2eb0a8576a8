/*
 * Converts registry events to maps and sends them through an IngestConnector on a single daemon
 * thread. Without batching, each event becomes its own task on that thread. With batching, events
 * wait in a bounded queue that a fixed-delay task drains in chunks. Metric callbacks do nothing.
 * Instances are built with forRegistry(r).forIngestConnector(c).build(...); forIngestConnector
 * must come first, because the constructor reads the connector's configuration.
 */
package com.adobe.asr.telemetry.ingest;

import com.adobe.asr.logging.LogMaskingHelper;
import com.adobe.asr.telemetry.AsrAbstractMetricWriter;
import com.adobe.asr.telemetry.TelemetryListener;
import com.adobe.asr.telemetry.TelemetryRegistry;
import com.adobe.asr.telemetry.ingest.connector.IngestConnector;
import com.adobe.asr.telemetry.ingest.connector.dto.IngestConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the events registered with the registry into ingest events and sends them through the ingest
 * connector: each carries the project, environment, type and time, its string values masked by the
 * logging mask patterns and its blacklisted headers dropped. With batching on, events are sent together
 * every batch interval, at most a batch at a time; else each is sent on its own. Metrics are left to
 * the other listeners.
 */
public class IngestTelemetryReporter extends AsrAbstractMetricWriter implements TelemetryListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(IngestTelemetryReporter.class);
    /**
     * A shared mapper used only to turn events into maps.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final IngestConnector connector;
    private final String project;
    private final String environment;
    private final String type;
    /**
     * Filled once in the constructor and read by mask for every string.
     */
    private final List<Pattern> maskPatterns = new ArrayList<>();
    private final List<String> headersBlacklist;
    private final boolean batchEnabled;
    private final int batchSize;
    /**
     * Callers of onNewEvent add to this queue, and the sender thread drains it.
     */
    private final BlockingQueue<Object> pending;
    /**
     * A single thread, so sends never overlap. It is a daemon thread, so it does not keep the JVM
     * running.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "asr-ingest-telemetry");
        thread.setDaemon(true);
        return thread;
    });

    private IngestTelemetryReporter(IngestConnector connector, String project, String environment, String defaultType,
                                    String customType, List<String> filterOutEndpoints, List<String> filterOutPrefixes,
                                    String maskPattern, String extendedMaskPattern, List<String> headersBlacklist,
                                    boolean batchEnabled) {
        super(filterOutEndpoints, filterOutPrefixes);
        this.connector = connector;
        this.project = project;
        this.environment = environment;
        // An empty or null customType falls back to defaultType.
        this.type = customType != null && !customType.isEmpty() ? customType : defaultType;
        // compileMaskPatterns fills maskPatterns from the combined base and extended regex. DOTALL
        // lets "." match line breaks in multi-line values.
        LogMaskingHelper.compileMaskPatterns(LogMaskingHelper.assembleRegex(maskPattern, extendedMaskPattern),
                maskPatterns, Pattern.DOTALL);
        this.headersBlacklist = headersBlacklist;
        this.batchEnabled = batchEnabled;
        IngestConfiguration configuration = connector.getConfiguration();
        // Null configuration values fall back to 20 events per batch, a buffer of 1000 and a 100
        // ms interval.
        this.batchSize = configuration.getBatchSize() == null ? 20 : configuration.getBatchSize();
        this.pending = new ArrayBlockingQueue<>(configuration.getEventsBufferSize() == null ? 1000
                : configuration.getEventsBufferSize());
        if (batchEnabled) {
            long interval = configuration.getBatchIntervalInMillis() == null ? 100 : configuration.getBatchIntervalInMillis();
            // With a fixed delay, each run starts one interval after the previous run ends, so a
            // slow send never overlaps the next. Without batching nothing is scheduled.
            sender.scheduleWithFixedDelay(this::sendPending, interval, interval, TimeUnit.MILLISECONDS);
        }
    }

    public static Builder forRegistry(TelemetryRegistry registry) {
        return new Builder(registry);
    }

    public static class Builder {
        private final TelemetryRegistry registry;
        private IngestConnector connector;

        private Builder(TelemetryRegistry registry) {
            this.registry = registry;
        }

        /**
         * Must be called before build. Otherwise the constructor calls getConfiguration on a null
         * connector and throws NullPointerException.
         */
        public Builder forIngestConnector(IngestConnector connector) {
            this.connector = connector;
            return this;
        }

        /**
         * Builds the reporter and adds it to the registry.
         */
        public IngestTelemetryReporter build(String project, String environment, String defaultType, String customType,
                                             List<String> filterOutEndpoints, List<String> filterOutPrefixes,
                                             String maskPattern, String extendedMaskPattern,
                                             List<String> headersBlacklist, boolean batchEnabled) {
            IngestTelemetryReporter reporter = new IngestTelemetryReporter(connector, project, environment, defaultType,
                    customType, filterOutEndpoints, filterOutPrefixes, maskPattern, extendedMaskPattern,
                    headersBlacklist, batchEnabled);
            registry.addListener(reporter);
            return reporter;
        }
    }

    @Override
    public void onNewEvent(Object event) {
        // The cast makes the varargs array hold one null element rather than being null itself, so
        // the name check below is skipped.
        onNewEvent(event, (String) null);
    }

    /**
     * The first sub-key names the event; an event whose name is filtered out is not sent.
     */
    @Override
    public void onNewEvent(Object event, String... subKeys) {
        // The name filter applies only when a non-null first sub-key is present; filterOut is
        // inherited.
        if (subKeys != null && subKeys.length > 0 && subKeys[0] != null && filterOut(subKeys[0])) {
            return;
        }
        // Conversion and masking run on the caller's thread, and the timestamp is taken now.
        Object ingestEvent = toIngestEvent(event);
        if (!batchEnabled) {
            // Each event is sent as a one-element list on the sender thread.
            sender.execute(() -> connector.sendEvents(Collections.singletonList(ingestEvent)));
        } else if (!pending.offer(ingestEvent)) {
            LOGGER.warn("Telemetry events buffer is full, an event is dropped");
        }
    }

    @Override
    public void onNewEvents(List<Object> events) {
        // The method reference picks the one-argument overload, so these events are never
        // name-filtered.
        events.forEach(this::onNewEvent);
    }

    @Override
    public void onNewEvents(List<Object> events, String... subKeys) {
        // Every event in the list is checked against the same first sub-key.
        events.forEach(event -> onNewEvent(event, subKeys));
    }

    private void sendPending() {
        List<Object> batch = new ArrayList<>();
        // drainTo moves at most batchSize events. With 45 pending and a size of 20, the batches
        // are 20, 20 and 5, and then it returns 0. A fresh list is made after each send, so the
        // list handed to the connector is not reused.
        while (pending.drainTo(batch, batchSize) > 0) {
            connector.sendEvents(batch);
            batch = new ArrayList<>();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> toIngestEvent(Object event) {
        // Jackson converts the event to a map, so it must serialize as a JSON object. Nested
        // objects become maps and lists.
        Map<String, Object> data = MAPPER.convertValue(event, Map.class);
        Object headers = data.get("headers");
        // Only top-level "headers" held as a map are cleaned. The match ignores case, so
        // "Authorization" in the list also removes "authorization".
        if (headers instanceof Map && headersBlacklist != null) {
            ((Map<String, Object>) headers).keySet()
                    .removeIf(header -> headersBlacklist.stream().anyMatch(header::equalsIgnoreCase));
        }
        Map<String, Object> ingestEvent = new LinkedHashMap<>();
        ingestEvent.put("project", project);
        ingestEvent.put("environment", environment);
        ingestEvent.put("type", type);
        // This is the conversion time, not when the request happened.
        ingestEvent.put("timestamp", System.currentTimeMillis());
        ingestEvent.put("data", mask(data));
        return ingestEvent;
    }

    @SuppressWarnings("unchecked")
    private Object mask(Object value) {
        // The patterns run in order, each on the output of the previous one.
        if (value instanceof String) {
            String masked = (String) value;
            for (Pattern pattern : maskPatterns) {
                masked = pattern.matcher(masked).replaceAll(LogMaskingHelper.HIDDEN);
            }
            return masked;
        }
        // Maps and lists are rebuilt recursively; numbers, booleans and null are returned
        // unchanged.
        if (value instanceof Map) {
            Map<String, Object> masked = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((key, item) -> masked.put(key, mask(item)));
            return masked;
        }
        if (value instanceof List) {
            List<Object> masked = new ArrayList<>();
            ((List<Object>) value).forEach(item -> masked.add(mask(item)));
            return masked;
        }
        return value;
    }

    /**
     * All metric callbacks do nothing here; this reporter handles events only.
     */
    @Override
    public void count(String aspect, long delta, String... subKeys) {
    }

    @Override
    public void count(String aspect, long delta, double sampleRate, String... subKeys) {
    }

    @Override
    public void incrementCounter(String aspect, String... subKeys) {
    }

    @Override
    public void incrementCounter(String aspect, double sampleRate, String... subKeys) {
    }

    @Override
    public void decrementCounter(String aspect, String... subKeys) {
    }

    @Override
    public void decrementCounter(String aspect, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordGaugeValue(String aspect, double value, String... subKeys) {
    }

    @Override
    public void recordGaugeValue(String aspect, double value, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordGaugeValue(String aspect, long value, String... subKeys) {
    }

    @Override
    public void recordGaugeValue(String aspect, long value, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordExecutionTime(String aspect, long timeInMs, String... subKeys) {
    }

    @Override
    public void recordExecutionTime(String aspect, long timeInMs, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordHistogramValue(String aspect, double value, String... subKeys) {
    }

    @Override
    public void recordHistogramValue(String aspect, double value, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordHistogramValue(String aspect, long value, String... subKeys) {
    }

    @Override
    public void recordHistogramValue(String aspect, long value, double sampleRate, String... subKeys) {
    }

    @Override
    public void recordSetValue(String aspect, String value, String... subKeys) {
    }
}
