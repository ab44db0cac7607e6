package com.lordalin.es.miwifi.router.models;

import org.json.JSONObject;

/**
 * One Wi-Fi band of a router or base port: its network, its guest network and, where the router
 * steers clients between two 5 GHz networks, the BSSID of the second one.
 */
public class BaseWifi {

    private String wifiSsid;
    private String wifiPassword;
    private String bssid;
    private String wifiGuestSsid;
    private String wifiGuestPassword;
    private boolean wifiGuestOn;
    private String bandSteeringBssid;

    public BaseWifi() {
    }

    /**
     * Reads a band saved by the older profile format, with the key names that format used.
     */
    public static BaseWifi fromJson(JSONObject json) {
        BaseWifi baseWifi = new BaseWifi();
        baseWifi.setWifiSsid(json.optString("ssid", null));
        baseWifi.setWifiPassword(json.optString("wifiPassword", null));
        baseWifi.setBssid(json.optString("bssid", null));
        baseWifi.setWifiGuestSsid(json.optString("wifiGuestSsid", null));
        baseWifi.setWifiGuestPassword(json.optString("wifiGuestPassword", null));
        baseWifi.setWifiGuestOn(json.optBoolean("wifiGuestOn", false));
        return baseWifi;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getWifiGuestSsid() {
        return wifiGuestSsid;
    }

    public void setWifiGuestSsid(String wifiGuestSsid) {
        this.wifiGuestSsid = wifiGuestSsid;
    }

    public String getWifiGuestPassword() {
        return wifiGuestPassword;
    }

    public void setWifiGuestPassword(String wifiGuestPassword) {
        this.wifiGuestPassword = wifiGuestPassword;
    }

    public boolean isWifiGuestOn() {
        return wifiGuestOn;
    }

    /** A null value, from a page that lacks the flag, counts as off. */
    public void setWifiGuestOn(Boolean wifiGuestOn) {
        this.wifiGuestOn = wifiGuestOn != null && wifiGuestOn;
    }

    public String getBandSteeringBssid() {
        return bandSteeringBssid;
    }

    public void setBandSteeringBssid(String bandSteeringBssid) {
        this.bandSteeringBssid = bandSteeringBssid;
    }

    @Override
    public String toString() {
        return "BaseWifi{ssid='" + wifiSsid + "', bssid='" + bssid + "', guestSsid='" + wifiGuestSsid
                + "', guestOn=" + wifiGuestOn + ", bandSteeringBssid='" + bandSteeringBssid + "'}";
    }
}
