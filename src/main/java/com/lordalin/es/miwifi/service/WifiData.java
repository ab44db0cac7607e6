package com.lordalin.es.miwifi.service;

/**
 * One Wi-Fi network seen in a scan: its name, its access point and whether it asks for a key.
 */
public class WifiData {

    private final String ssid;
    private final String bssid;
    private final boolean secured;

    public WifiData(String ssid, String bssid, boolean secured) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.secured = secured;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public boolean isSecured() {
        return secured;
    }
}
