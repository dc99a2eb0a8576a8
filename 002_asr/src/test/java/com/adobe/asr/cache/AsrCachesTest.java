/*
 * Checks that AsrMapCache and AsrJsonSchemaCacheImpl both return the value stored under a key, and
 * that the schema cache reports that key as present after put.
 */
package com.adobe.asr.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AsrCachesTest {

    @Test
    public void keepAndReturnWhatWasPut() {
        AsrMapCache mapCache = new AsrMapCache();
        mapCache.put("schema-a", "A");
        assertEquals("A", mapCache.get("schema-a"));

        AsrJsonSchemaCacheImpl schemaCache = new AsrJsonSchemaCacheImpl();
        schemaCache.put("schema-b", "B");
        assertTrue(schemaCache.containsKey("schema-b"));
        assertEquals("B", schemaCache.get("schema-b"));
    }
}
