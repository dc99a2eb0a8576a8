package com.adobe.asr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Json schema cache.
 */
public class AsrJsonSchemaCacheImpl implements AsrJsonSchemaCache<String, Object> {

    /**
     * Static, so every instance shares one cache; ConcurrentHashMap rejects null keys and values.
     */
    private static final Map<String, Object> map = new ConcurrentHashMap<>();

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
        map.put(key, value);
    }

    /**
     * Returns true if the cache hold a given key.
     */
    @Override
    public boolean containsKey(String key) {
        // Lets callers tell a missing key from a stored value before putting.
        return map.containsKey(key);
    }

    /**
     * The amount of key-value pairs in the cache.
     */
    public Integer size() {
        return map.size();
    }
}
