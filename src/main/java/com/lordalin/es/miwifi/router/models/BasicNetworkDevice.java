package com.lordalin.es.miwifi.router.models;

/**
 * A device read from a router's network map page: its name, address, link and MAC.
 */
public class BasicNetworkDevice extends MapDevice {

    public BasicNetworkDevice(String hostname, String ip, String ssid, String mac) {
        setHostname(hostname);
        setIp(ip);
        setSsid(ssid);
        setMac(mac);
    }
}
