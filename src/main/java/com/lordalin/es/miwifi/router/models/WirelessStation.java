/*
 * Describes one Wi-Fi client. Every field except rssi is fixed at construction. rssi can be filled
 * in later through setRssi, so a station can be built before its signal strength is known.
 */
package com.lordalin.es.miwifi.router.models;

/**
 * A client associated to one Wi-Fi interface of a router or base port.
 */
public class WirelessStation {

    private final String mac;
    private final boolean associated;
    private final boolean authorized;
    private final String ssid;
    private final String ifc;
    private final String ip;
    /**
     * Boxed, so it stays null, and prints as null in toString, until setRssi is called.
     */
    private Integer rssi;

    public WirelessStation(String mac, boolean associated, boolean authorized, String ssid, String ifc, String ip) {
        this.mac = mac;
        this.associated = associated;
        this.authorized = authorized;
        this.ssid = ssid;
        this.ifc = ifc;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public String getIfc() {
        return ifc;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "WirelessStation{mac='" + mac + "', ip='" + ip + "', ssid='" + ssid + "', ifc='" + ifc
                + "', associated=" + associated + ", authorized=" + authorized + ", rssi=" + rssi + "}";
    }
}
