/*
 * Turns a CacheControl annotation into the text of a Cache-Control response header by copying each
 * flag and age into a JAX-RS CacheControl and rendering it with toString.
 */
package com.adobe.asr.filter.cache;

import com.adobe.asr.annotations.cache.CacheControl;

import java.util.concurrent.TimeUnit;

public class CacheControlHelper {

    /**
     * 365 days × 86,400 seconds = 31,536,000, the max-age that immutable responses get.
     */
    private static final int ONE_YEAR_IN_SECONDS = (int) TimeUnit.DAYS.toSeconds(365);

    public String buildCacheControlResponseHeaderValue(final CacheControl asrCacheControlAnnotation) {
        final javax.ws.rs.core.CacheControl cacheCtrl = new javax.ws.rs.core.CacheControl();
        cacheCtrl.setPrivate(asrCacheControlAnnotation.isPrivate());
        cacheCtrl.setNoCache(asrCacheControlAnnotation.noCache());
        cacheCtrl.setNoStore(asrCacheControlAnnotation.noStore());
        cacheCtrl.setNoTransform(asrCacheControlAnnotation.noTransform());
        cacheCtrl.setMustRevalidate(asrCacheControlAnnotation.mustRevalidate());
        cacheCtrl.setProxyRevalidate(asrCacheControlAnnotation.proxyRevalidate());
        // Ages are converted to seconds through their own units, so maxAge 2 with unit HOURS
        // becomes 7200.
        cacheCtrl.setMaxAge((int) asrCacheControlAnnotation.maxAgeUnit().toSeconds(asrCacheControlAnnotation.maxAge()));
        cacheCtrl.setSMaxAge((int) asrCacheControlAnnotation.sharedMaxAgeUnit()
            .toSeconds(asrCacheControlAnnotation.sharedMaxAge()));

        // Immutable overrides whatever max-age was computed above; s-maxage keeps its annotated
        // value.
        if (asrCacheControlAnnotation.immutable()) {
            cacheCtrl.setMaxAge(ONE_YEAR_IN_SECONDS);
        }
        return cacheCtrl.toString();
    }
}
