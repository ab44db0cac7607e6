/*
 * Log entry for a node state change that keeps its own timestamp field, separate from the one
 * handed to the base class.
 */
package com.renledex.android.fing.engine.log;

import com.renledex.android.fing.engine.Node;

public class StateChangeLogEntry extends LogEntry {

    private Node.NodeState state;
    /**
     * getTimestamp returns this field, not the base-class value.
     */
    private long timestamp;

    public StateChangeLogEntry(long timestamp, Node.NodeState state) {
        super(timestamp);
        this.state = state;
        this.timestamp = timestamp;
    }

    /**
     * Lets the base timestamp and the reported timestamp differ: (100, s, 250) passes 100 to super
     * but makes getTimestamp return 250.
     */
    public StateChangeLogEntry(long timestamp, Node.NodeState state, long realTimestamp) {
        super(timestamp);
        this.state = state;
        this.timestamp = realTimestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Node.NodeState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "StateChangeLogEntry(state=" + state.name() + ")";
    }
}
