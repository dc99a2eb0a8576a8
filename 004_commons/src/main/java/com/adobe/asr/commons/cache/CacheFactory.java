package com.adobe.asr.commons.cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for cache
 *
 */
public class CacheFactory {

    private static final Logger logger = LoggerFactory.getLogger(CacheFactory.class);

    // types of cache
    public enum CacheType {
        /**
         * NO_CACHE makes the factory return null, so callers must handle a missing cache.
         */
        MEMORY_CACHE, NO_CACHE;
    }
    /**
     * Build a cache.
     *
     * @param cacheType The type of cache
     * @param config An instance of CacheConfig. Pass MemoryCacheConfig in if cacheType is MEMORY_CACHE
     */
    public static AsrCache build(CacheType cacheType, AsrCache.CacheConfig config) {

        AsrCache cache = null;
        // A null type is treated like NO_CACHE and yields null rather than an error.
        if (cacheType == null) {
            // no builder required
        }
        else { switch (cacheType) {
            case MEMORY_CACHE:
                // MemoryCache rejects any config that is not a MemoryCacheConfig.
                cache = new MemoryCache(config);
                break;
            case NO_CACHE:
                // no builder required
                break;
            // Reached only if a new enum constant is added without a case here.
            default:
                logger.error("Unknown cache type {}", cacheType);
                throw new IllegalArgumentException("Unknown cache type: " + cacheType);
        }}
        return cache;
    }
}
