/*
 * Supplies custom equality and hashing for keys of type K, and is serializable so implementations
 * can be serialized.
 */
package com.adobe.asr.util.collection;

import java.io.Serializable;

public interface KeyComparator<K> extends Serializable {
    boolean equals(K key1, K key2);

    int hash(K key);
}
