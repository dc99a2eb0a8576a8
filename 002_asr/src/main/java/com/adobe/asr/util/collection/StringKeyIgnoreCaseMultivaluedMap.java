/*
 * Multivalued map with String keys that are matched ignoring case, so "Accept" and "accept" reach
 * the same value list.
 */
package com.adobe.asr.util.collection;

import java.util.List;

import javax.ws.rs.core.AbstractMultivaluedMap;

import org.glassfish.jersey.internal.util.collection.KeyComparatorLinkedHashMap;
import org.glassfish.jersey.internal.util.collection.StringIgnoreCaseKeyComparator;

public class StringKeyIgnoreCaseMultivaluedMap<V> extends AbstractMultivaluedMap<String, V> {

    public StringKeyIgnoreCaseMultivaluedMap() {
        // The backing store is Jersey's comparator-driven linked hash map with the ignore-case
        // String comparator. AbstractMultivaluedMap keeps one List of values per key in it.
        super(new KeyComparatorLinkedHashMap<String, List<V>>(StringIgnoreCaseKeyComparator.SINGLETON));
    }
}
