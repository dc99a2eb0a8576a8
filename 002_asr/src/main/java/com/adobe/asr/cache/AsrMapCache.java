package com.adobe.asr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generic Map.
 */
public class AsrMapCache implements AsrGenericCache<String, Object> {

    /**
     * Public and static: all instances, and any outside code, share and can change this map
     * directly.
     */
    public static final Map<String, Object> map = new ConcurrentHashMap<>();

    /**
     * Return a value from the cache.
     */
    @Override
    public Object get(String key) {
        return map.get(key);
    }

    /**
     * Add a key-value pair to the cache.
     */
    @Override
    public void put(String key, Object value) {
        // Null keys or values throw, since the map is a ConcurrentHashMap.
        map.put(key, value);
    }

    /**
     * The amount of key-value pairs in the cache.
     */
    public Integer size() {
        return map.size();
    }
}
