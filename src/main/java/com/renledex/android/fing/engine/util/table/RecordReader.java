package com.renledex.android.fing.engine.util.table;

/**
 * Reads the fields of one table record in order. A record is a line of the table file, its fields
 * separated by tabs.
 */
public class RecordReader {

    private final String[] fields;
    private int next;

    public RecordReader(String line) {
        this.fields = line.split("\t", -1);
    }

    /** The next field, or null when the record has no more. */
    public String readString() {
        return next < fields.length ? fields[next++] : null;
    }
}
