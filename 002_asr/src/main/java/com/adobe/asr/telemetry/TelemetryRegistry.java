/*
 * Fans telemetry calls out to a set of TelemetryListener instances. Listeners can be added and
 * removed at any time. Each dispatch method walks the current list in registration order and makes
 * the same call on each listener, so with no listeners every call does nothing. Convenience
 * methods for counters and gauges pass a single null subKey to the general overloads.
 */
package com.adobe.asr.telemetry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelemetryRegistry {

    /**
     * A copy-on-write list lets each loop iterate a snapshot, so adding or removing listeners
     * during a dispatch neither throws ConcurrentModificationException nor changes who receives
     * the call in progress.
     */
    private final List<TelemetryListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates, judged by equals, are skipped, so a listener registered twice is still called
     * once per event.
     */
    public void addListener(TelemetryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Integer getListenerCount() {
        return listeners.size();
    }

    /**
     * Removes one equal entry if present; an unknown listener is ignored.
     */
    public void removeListener(TelemetryListener listener) {
        listeners.remove(listener);
    }

    /**
     * The cast makes Java build a varargs array holding one null instead of passing a null array,
     * and it selects the String... overload. For example, incrementCounter("hits") reaches each
     * listener as incrementCounter("hits", [null]).
     */
    public void incrementCounter(final String counterName) {
        incrementCounter(counterName, (String) null);
    }

    public void decrementCounter(final String counterName) {
        decrementCounter(counterName, (String) null);
    }

    /**
     * A double value selects the double gauge overload, never the long one, and the String cast
     * keeps the call off the sampleRate variant.
     */
    public void submitGauge(String gaugeName, double value) {
        recordGaugeValue(gaugeName, value, (String) null);
    }

    /**
     * Listeners are called in turn with no exception handling, so an exception from one listener
     * propagates to the caller and the remaining listeners miss that event.
     */
    public void registerEvent(Object event) {
        for(TelemetryListener listener : listeners) {
            listener.onNewEvent(event);
        }
    }

    /**
     * A call with only an event resolves to the single-argument registerEvent above, so this one
     * always receives an explicit subKeys array, which may be empty.
     */
    public void registerEvent(Object event, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.onNewEvent(event, subKeys);
        }
    }

    public void registerEvents(List<Object> events) {
        for(TelemetryListener listener : listeners) {
            listener.onNewEvents(events);
        }
    }

    public void registerEvents(List<Object> events, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.onNewEvents(events, subKeys);
        }
    }

    public void incrementCounter(String aspect, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.incrementCounter(aspect, subKeys);
        }
    }

    /**
     * The sampleRate is handed to listeners untouched; no sampling is applied here.
     */
    public void incrementCounter(String aspect, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.incrementCounter(aspect, sampleRate, subKeys);
        }
    }

    public void decrementCounter(String aspect, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.decrementCounter(aspect, subKeys);
        }
    }

    public void decrementCounter(String aspect, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.decrementCounter(aspect, sampleRate, subKeys);
        }
    }

    public void recordGaugeValue(String aspect, double value, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordGaugeValue(aspect, value, subKeys);
        }
    }

    public void recordGaugeValue(String aspect, double value, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordGaugeValue(aspect, value, sampleRate, subKeys);
        }
    }

    public void recordGaugeValue(String aspect, long value, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordGaugeValue(aspect, value, subKeys);
        }
    }

    public void recordGaugeValue(String aspect, long value, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordGaugeValue(aspect, value, sampleRate, subKeys);
        }
    }

    public void recordExecutionTime(String aspect, long timeInMs, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordExecutionTime(aspect, timeInMs, subKeys);
        }
    }

    public void recordExecutionTime(String aspect, long timeInMs, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordExecutionTime(aspect, timeInMs, sampleRate, subKeys);
        }
    }

    public void recordHistogramValue(String aspect, double value, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordHistogramValue(aspect, value, subKeys);
        }
    }

    public void recordHistogramValue(String aspect, double value, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordHistogramValue(aspect, value, sampleRate, subKeys);
        }
    }

    public void recordHistogramValue(String aspect, long value, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordHistogramValue(aspect, value, subKeys);
        }
    }

    public void recordHistogramValue(String aspect, long value, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordHistogramValue(aspect, value, sampleRate, subKeys);
        }
    }

    public void recordSetValue(String aspect, String value, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.recordSetValue(aspect, value, subKeys);
        }
    }

    public void count(String aspect, long delta, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.count(aspect, delta, subKeys);
        }
    }

    /**
     * Like every dispatcher here, this returns only after all listeners have run on the calling
     * thread.
     */
    public void count(String aspect, long delta, double sampleRate, String... subKeys) {
        for(TelemetryListener listener : listeners) {
            listener.count(aspect, delta, sampleRate, subKeys);
        }
    }
}
