/*
 * Log entry that records a TCP service state change on a port, with value equality over base time,
 * state and port.
 */
package com.renledex.android.fing.engine.log;

import com.renledex.android.fing.engine.Node;

public class TcpServiceStateChangeLogEntry extends LogEntry {

    private Node.TcpServiceState state;
    private long port;

    public TcpServiceStateChangeLogEntry(long timestamp, Node.TcpServiceState state, long port) {
        super(timestamp);
        this.state = state;
        this.port = port;
    }

    public long getPort() {
        return port;
    }

    public Node.TcpServiceState getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclass instances as equal candidates.
        if (!(o instanceof TcpServiceStateChangeLogEntry))
            return false;

        TcpServiceStateChangeLogEntry other = (TcpServiceStateChangeLogEntry)o;
        return (this.getTime() == other.getTime() &&
                this.getState() == other.getState() &&
                this.getPort() == other.getPort());
    }

    @Override
    public int hashCode() {
        long time = getTime();
        // Addition binds tighter than XOR, so this is (portHash + ordinal) ^ timeHash. For port
        // 80, ordinal 1 and time 0, the result is 81. It hashes the same three fields that equals
        // compares.
        return (int)(port ^ (port >>> 32)) + state.ordinal() ^ (int)(time ^ (time >>> 32));
    }

    @Override
    public String toString() {
        return "TcpServiceStateChangeLogEntry(state=" + state.name() + ",port=" + port + ")";
    }
}
