/*
 * Log entry for a device event, timestamped through the shared log-entry base class.
 */
package com.renledex.android.fing.engine.fingbox.log;

import app.device.proto.DeviceChange;

import com.renledex.android.fing.engine.Node;

import java.util.Collection;

public class DeviceEventEntry extends FingboxLogEntry {

    public DeviceEventEntry(long timestamp, Node.DeviceInfo deviceInfo, String type, Collection<DeviceChange> changes) {
        super(timestamp);

    }
}
