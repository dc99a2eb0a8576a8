/*
 * Receives telemetry from TelemetryRegistry, which forwards its calls to the method of the same
 * shape on every registered listener. Events arrive singly or as lists. Counters, gauges, timings,
 * histograms and sets are named by an aspect plus optional subKeys, and most kinds have an
 * overload that adds a sampleRate.
 */
package com.adobe.asr.telemetry;

import java.util.List;

public interface TelemetryListener {
    void onNewEvent(Object event);
    void onNewEvent(Object event, String... subKeys);
    void onNewEvents(List<Object> events);
    void onNewEvents(List<Object> events, String... subKeys);
    void count(String aspect, long delta, String... subKeys);
    void count(String aspect, long delta, double sampleRate, String... subKeys);
    /**
     * When a call comes through the registry's single-argument helpers, subKeys arrives as a
     * one-element array holding null, so its entries may be null.
     */
    void incrementCounter(String aspect, String... subKeys);
    void incrementCounter(String aspect, double sampleRate, String... subKeys);
    void decrementCounter(String aspect, String... subKeys);
    void decrementCounter(String aspect, double sampleRate, String... subKeys);
    void recordGaugeValue(String aspect, double value, String... subKeys);
    void recordGaugeValue(String aspect, double value, double sampleRate, String... subKeys);
    void recordGaugeValue(String aspect, long value, String... subKeys);
    void recordGaugeValue(String aspect, long value, double sampleRate, String... subKeys);
    void recordExecutionTime(String aspect, long timeInMs, String... subKeys);
    void recordExecutionTime(String aspect, long timeInMs, double sampleRate, String... subKeys);
    void recordHistogramValue(String aspect, double value, String... subKeys);
    void recordHistogramValue(String aspect, double value, double sampleRate, String... subKeys);
    void recordHistogramValue(String aspect, long value, String... subKeys);
    void recordHistogramValue(String aspect, long value, double sampleRate, String... subKeys);
    void recordSetValue(String aspect, String value, String... subKeys);
}
