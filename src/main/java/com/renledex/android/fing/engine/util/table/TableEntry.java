/*
 * Immutable key-value pair made only through of; DiskTable's cache is a HashMap keyed by getKey,
 * so the key type's equals and hashCode decide which lookups hit.
 */
package com.renledex.android.fing.engine.util.table;

/**
 * A key and its value in a DiskTable.
 */
public final class TableEntry<K, V> {

    private final K key;
    private final V value;

    private TableEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> TableEntry<K, V> of(K key, V value) {
        return new TableEntry<K, V>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
