package com.renledex.android.fing.engine.util.table;

/**
 * Makes a table entry from one record.
 */
public interface EntryReader<K, V> {

    TableEntry<K, V> readEntry(RecordReader reader);
}
