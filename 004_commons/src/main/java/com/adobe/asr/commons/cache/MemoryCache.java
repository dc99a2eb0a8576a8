package com.adobe.asr.commons.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * A cache implementation backed by memory.
 *
 * Items are expired after a set period of time, and the cache is constrained to a maximum size (by count not length).
 */
public class MemoryCache extends AsrCache {

    /**
     * Guava cache; expiry and size limits are fixed at construction.
     */
    private Cache<String,String> cache;

    /**
     * Construct cache - requires a cache config.  Cache is configured per expiration time (seconds), and maximum number
     * of items in the cache (by count, NOT by length of items, which may be unpredictable).
     *
     * @param cacheConfig - an instance of {@code MemoryCacheConfig}
     * @throws IllegalArgumentException if {@code cacheConfig} is invalid
     */
    public MemoryCache(CacheConfig cacheConfig) {

        // isInstance is false for null, so one check covers both a null config and a wrong type.
        if (!MemoryCacheConfig.class.isInstance(cacheConfig)){
            throw new IllegalArgumentException("config is null, or not an instance of MemoryCache.MemoryCacheConfig");
        }
        MemoryCacheConfig memConfig = MemoryCacheConfig.class.cast(cacheConfig);

        // Both limits must be positive; zero or less is rejected before the cache is built.
        int expiration = memConfig.getCacheExpiration();
        if (expiration <= 0) {
            throw new IllegalArgumentException("expiration is <= 0");
        }
        int maxItems = memConfig.getCacheMaxItems();
        if (maxItems <= 0) {
            throw new IllegalArgumentException("maxItems is <= 0");
        }

        // Entries expire a fixed number of seconds after their last write, and reads do not extend
        // that. Once the item count is exceeded, entries are evicted.
        this.cache = CacheBuilder.newBuilder().expireAfterWrite(expiration, TimeUnit.SECONDS).maximumSize(maxItems)
                .build();
    }

    @Override
    public String get(String key) {
        // Returns null for a missing or expired entry instead of loading a value.
        return cache.getIfPresent(key);
    }

    @Override
    public void put(String key, String value) {
        cache.put(key, value);
    }

    @Override
    public void remove(String key){
        // Removing a key that is not present has no effect.
        cache.invalidate(key);
    }

    ///////////////////////////////////////////////////////////////////////////
    // nested types
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Interface for configuring a memory cache, implementors should provide expiration time and max items.
     *
     */
    public interface MemoryCacheConfig extends AsrCache.CacheConfig {
        /**
         * Get expiration time in seconds.
         *
         * @return expiration
         */
        public int getCacheExpiration();

        /**
         * Get the maximum number of items allowed in the cache.
         *
         * @return max items
         */
        public int getCacheMaxItems();
    }
}
