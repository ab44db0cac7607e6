package com.renledex.android.fing.engine.util.table;

/**
 * The outcome of a DiskTable lookup: the entry found, or none.
 */
public final class LookupResult<K, V> {

    private final TableEntry<K, V> entry;

    LookupResult(TableEntry<K, V> entry) {
        this.entry = entry;
    }

    public boolean isPresent() {
        return entry != null;
    }

    /** The value found; null when there is none. */
    public V get() {
        return entry != null ? entry.getValue() : null;
    }
}
