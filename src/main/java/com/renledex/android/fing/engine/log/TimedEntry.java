package com.renledex.android.fing.engine.log;

/**
 * An entry that happened at a time, in milliseconds since the epoch.
 */
public abstract class TimedEntry {

    private final long time;

    protected TimedEntry(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
