package com.renledex.android.fing.engine;

import com.renledex.android.fing.engine.net.HardwareAddress;
import com.renledex.android.fing.engine.net.Ip4Address;

/**
 * A host found on the network: its addresses, its state and what the engine made of it (the best
 * name, type, make and model it found, and the vendor of its hardware address).
 */
public class Node {

    private final Ip4Address ipAddress;
    private HardwareAddress hardwareAddress;
    private NodeState state = NodeState.UP;
    private String bestName;
    private String bestType;
    private String bestMake;
    private String bestModel;
    private String vendor;

    public Node(Ip4Address ipAddress, HardwareAddress hardwareAddress) {
        this.ipAddress = ipAddress;
        this.hardwareAddress = hardwareAddress;
    }

    public Node(Node other) {
        this(other.ipAddress, other.hardwareAddress);
        state = other.state;
        bestName = other.bestName;
        bestType = other.bestType;
        bestMake = other.bestMake;
        bestModel = other.bestModel;
        vendor = other.vendor;
    }

    public Ip4Address getIpAddress() {
        return ipAddress;
    }

    /** Null when the address is not known. */
    public HardwareAddress getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(HardwareAddress hardwareAddress) {
        this.hardwareAddress = hardwareAddress;
    }

    public NodeState getState() {
        return state;
    }

    public String getBestName() {
        return bestName;
    }

    public void setBestName(String bestName) {
        this.bestName = bestName;
    }

    public String getBestType() {
        return bestType;
    }

    public void setBestType(String bestType) {
        this.bestType = bestType;
    }

    public String getBestMake() {
        return bestMake;
    }

    public void setBestMake(String bestMake) {
        this.bestMake = bestMake;
    }

    public String getBestModel() {
        return bestModel;
    }

    public void setBestModel(String bestModel) {
        this.bestModel = bestModel;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /** Whether a host answers. */
    public enum NodeState {
        UP,
        DOWN
    }

    /** Whether a TCP service of a host accepts connections. */
    public enum TcpServiceState {
        OPEN,
        CLOSED
    }

    /** Whether a device of a fingbox's network is on it. */
    public enum DeviceStatus {
        ONLINE,
        OFFLINE
    }

    /** A device that a fingbox event is about, known by its hardware address. */
    public static class DeviceInfo {
        private final HardwareAddress address;

        public DeviceInfo(HardwareAddress address) {
            this.address = address;
        }

        public HardwareAddress getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "DeviceInfo(" + address + ")";
        }
    }
}
