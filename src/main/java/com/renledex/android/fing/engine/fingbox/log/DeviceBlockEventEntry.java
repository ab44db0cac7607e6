/*
 * Log entry recording that a device was blocked or unblocked: the time goes to the base entry, and
 * the device details and the action are kept here.
 */
package com.renledex.android.fing.engine.fingbox.log;

import com.renledex.android.fing.engine.Node;

public class DeviceBlockEventEntry extends FingboxLogEntry {

    private Node.DeviceInfo deviceInfo;
    private DeviceBlockEventEntry.DeviceBlockType blockType;

    public DeviceBlockEventEntry(long timestamp, Node.DeviceInfo deviceInfo, Node.DeviceStatus deviceStatus, DeviceBlockEventEntry.DeviceBlockType blockType) {
        super(timestamp);
        this.deviceInfo = deviceInfo;
        this.blockType = blockType;
    }

    @Override
    public String toString() {
        // Reads the address from deviceInfo and the constant name from blockType, so a null in
        // either makes toString throw NullPointerException.
        return "DeviceBlockEventEntry(address=" + deviceInfo.getAddress() + ",type=" + blockType.name() + ")";
    }

    public enum DeviceBlockType {
        BLOCK,
        UNBLOCK
    }

}
