/*
 * Immutable record of one DHCP lease. Its four strings are fixed by the constructor and are never
 * checked for null.
 */
package com.lordalin.es.miwifi.router.models;

/**
 * A lease from the router's DHCP table.
 */
public class DHCPEntry {

    private final String hostname;
    private final String mac;
    private final String ip;
    /**
     * Has no getter, so the lease is read only through toString.
     */
    private final String lease;

    public DHCPEntry(String hostname, String mac, String ip, String lease) {
        this.hostname = hostname;
        this.mac = mac;
        this.ip = ip;
        this.lease = lease;
    }

    public String getHostname() {
        return hostname;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "DHCPEntry{hostname='" + hostname + "', mac='" + mac + "', ip='" + ip + "', lease='" + lease + "'}";
    }
}
