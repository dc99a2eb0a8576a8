package com.adobe.asr.cache;

/**
 * Json schema cache.
 */
public interface AsrJsonSchemaCache<K, V> {

    /**
     * Return a value from the cache.
     */
    public V get(K key);

    /**
     * Add a key-value pair to the cache.
     */
    public void put(K key, V value);

    /**
     * Returns true if the cache hold a given key.
     */
    public boolean containsKey(K key);
}
