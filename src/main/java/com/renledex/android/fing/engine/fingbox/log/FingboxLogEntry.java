/*
 * Abstract base for these log entries, forwarding the timestamp to TimedEntry.
 */
package com.renledex.android.fing.engine.fingbox.log;

import com.renledex.android.fing.engine.log.TimedEntry;

public abstract class FingboxLogEntry extends TimedEntry {
    public FingboxLogEntry(long timestamp) {
        super(timestamp);
    }
}
