package com.adobe.asr.commons.cache;

/**
 * Base type for string-to-string caches built by CacheFactory.
 */
public abstract class AsrCache {

    ///////////////////////////////////////////////////////////////////////////
    // public methods - implementations MUST override these
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get value of an item from a cache.
     *
     * @param key - the key of the item
     * @throws NullPointerException if key is null
     * @return the object value, or null if invalid
     */
    public abstract String get(String key);

    /**
     * Put a key-value into the cache.
     *
     * @param key - the key
     * @param value - the value
     * @throws NullPointerException if key/value are null
     */
    public abstract void put(String key, String value);

    /**
     * Remove a key from the cache (invalidate the entry).
     *
     * @param key - the key
     * @throws NullPointerException if key is null
     */
    public abstract void remove(String key);

    ///////////////////////////////////////////////////////////////////////////
    // CacheConfig interface, implementations extend this
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Marker interface for cache configuration - each AsrCache implementation defines its own
     * sub-interface with the settings it needs.
     */

    public interface CacheConfig {
    }
}
