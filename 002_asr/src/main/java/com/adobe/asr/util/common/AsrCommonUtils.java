/*
 * Static helpers that merge string lists and turn plain maps into JAX-RS MultivaluedMaps.
 */
package com.adobe.asr.util.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

public class AsrCommonUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private AsrCommonUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static List<String> mergeLists(final List<String> list1, final List<String> list2) {
        if (list1 == null || list2 == null) {
            // If either list is null, the other is returned as it stands, so the caller gets its
            // own instance back. If both are null, the result is null.
            return list1 == null ? list2 : list1;
        } else {
            // Builds a new list with list1's elements first and then list2's, keeping duplicates.
            return Stream.concat(list1.stream(), list2.stream())
                    .collect(Collectors.toList());
        }
    }

    public static <K, V> MultivaluedMap<K, V> mapToMultiValuedHashMap(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        MultivaluedMap<K, V> multivaluedMap = new MultivaluedHashMap<>();
        // Each value becomes a one-element immutable list. A null map gives null, not an empty
        // map.
        map.forEach((key, value) -> multivaluedMap.put(key, Collections.singletonList(value)));
        return multivaluedMap;
    }

    public static <K, V> MultivaluedMap<K, V> mapToMultiValuedMap(Map<K, List<V>> map) {
        if (map == null) {
            return null;
        }
        MultivaluedMap<K, V> multivaluedMap = new MultivaluedHashMap<>();
        // Each key's whole list is appended to that key's value list in the new map.
        map.forEach(multivaluedMap::addAll);
        return multivaluedMap;
    }
}
