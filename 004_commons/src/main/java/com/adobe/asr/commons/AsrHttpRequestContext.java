package com.adobe.asr.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread context of the HTTP request being served, such as its request id and headers.
 */
public final class AsrHttpRequestContext {

    /**
     * Each thread has its own map, so a value set on one thread is never seen on another. A pooled
     * thread keeps its map until remove is called.
     */
    private static final ThreadLocal<Map<String, Object>> CONTEXT = new ThreadLocal<>();

    private AsrHttpRequestContext() {
    }

    public static void set(String key, Object value) {
        Map<String, Object> context = CONTEXT.get();
        // The map is created on the first put, so get returns null until something is set.
        if (context == null) {
            context = new HashMap<>();
            CONTEXT.set(context);
        }
        context.put(key, value);
    }

    /**
     * Replaces the whole context with a copy of the given map; null clears it.
     */
    public static void set(Map<String, Object> context) {
        if (context == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(new HashMap<>(context));
        }
    }

    public static Object get(String key) {
        Map<String, Object> context = CONTEXT.get();
        return context == null ? null : context.get(key);
    }

    /**
     * @return a copy of the current context, or null when there is none
     */
    public static Map<String, Object> get() {
        Map<String, Object> context = CONTEXT.get();
        // A copy, so changing the returned map leaves the thread's context as it was.
        return context == null ? null : new HashMap<>(context);
    }

    public static void remove() {
        CONTEXT.remove();
    }
}
