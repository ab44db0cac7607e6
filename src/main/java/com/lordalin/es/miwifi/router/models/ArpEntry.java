package com.lordalin.es.miwifi.router.models;

/**
 * A row of the router's ARP table: a device that answered on the LAN.
 */
public class ArpEntry {

    private String ipAddress;
    private String hwAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public void setHwAddress(String hwAddress) {
        this.hwAddress = hwAddress;
    }

    @Override
    public String toString() {
        return "ArpEntry{ip='" + ipAddress + "', mac='" + hwAddress + "'}";
    }
}
