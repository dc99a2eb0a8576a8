/*
 * Tests the exponential backoff and the memory cache. The backoff test asserts each delay one
 * execution hands out in turn. The cache tests build every cache through CacheFactory, using the
 * config helper at the end, an anonymous MemoryCacheConfig that returns fixed numbers.
 */
package com.adobe.asr.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adobe.asr.commons.backoff.AsrExponentialBackoff;
import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.commons.cache.CacheFactory;
import com.adobe.asr.commons.cache.MemoryCache;
import org.junit.Test;

public class CommonsTest {

    @Test
    public void exponentialBackoffGrowsByItsMultiplierUpToTheCap() {
        // The asserts show the delays start at the 10000 given and double once to 20000. After
        // that they hold at 30000 instead of reaching 40000, so the execution caps its delays at
        // 30000.
        AsrExponentialBackoff.AsrBackOffExecution execution = new AsrExponentialBackoff(10000, 2).start();
        assertEquals(10000, execution.nextBackOff());
        assertEquals(20000, execution.nextBackOff());
        assertEquals(30000, execution.nextBackOff());
        assertEquals(30000, execution.nextBackOff());
    }

    @Test
    public void memoryCacheKeepsExpiresAndBoundsItsEntries() throws Exception {
        // Entries expire after 1 second, and at most 2 are kept.
        AsrCache cache = CacheFactory.build(CacheFactory.CacheType.MEMORY_CACHE, config(1, 2));
        cache.put("a", "1");
        assertEquals("1", cache.get("a"));
        cache.remove("a");
        assertNull(cache.get("a"));

        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        // Three puts into a cache that holds two leave exactly one key out. The test does not fix
        // which key, so it counts the keys that remain.
        int kept = 0;
        for (String key : new String[] {"a", "b", "c"}) {
            kept += cache.get(key) == null ? 0 : 1;
        }
        assertEquals(2, kept);

        // Sleeping 1100 ms passes the 1-second expiry, so "c" is gone whether or not it survived
        // the size limit.
        Thread.sleep(1100);
        assertNull(cache.get("c"));
    }

    @Test
    public void noCacheTypeGivesNoCache() {
        // A null type is treated like NO_CACHE: build returns null, and callers must be ready for
        // a null cache.
        assertNull(CacheFactory.build(null, config(1, 1)));
        assertNull(CacheFactory.build(CacheFactory.CacheType.NO_CACHE, config(1, 1)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void memoryCacheRefusesANonPositiveLimit() {
        CacheFactory.build(CacheFactory.CacheType.MEMORY_CACHE, config(0, 1));
    }

    private static MemoryCache.MemoryCacheConfig config(int expirationSeconds, int maxItems) {
        return new MemoryCache.MemoryCacheConfig() {
            public int getCacheExpiration() {
                return expirationSeconds;
            }

            public int getCacheMaxItems() {
                return maxItems;
            }
        };
    }
}
