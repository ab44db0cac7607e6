/*
 * Abstract base for log entries that only forwards the timestamp to TimedEntry.
 */
package com.renledex.android.fing.engine.log;

public abstract class LogEntry extends TimedEntry {

    public LogEntry(long timestamp) {
        super(timestamp);
    }
}
