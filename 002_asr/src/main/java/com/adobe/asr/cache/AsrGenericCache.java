package com.adobe.asr.cache;

/**
 * Generic cache.
 */
public interface AsrGenericCache<K, V> {

    /**
     * Return a value from the cache.
     */
    public V get(K key);

    /**
     * Add a key-value pair to the cache.
     */
    public void put(K key, V value);
}
