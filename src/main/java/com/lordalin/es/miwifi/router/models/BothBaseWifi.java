/*
 * Holds the settings of two Wi-Fi bands as separate BaseWifi values with plain getters and
 * setters. Either value stays null until it is set, and toString prints both.
 */
package com.lordalin.es.miwifi.router.models;

/**
 * The 2.4 GHz and the 5 GHz Wi-Fi of a router.
 */
public class BothBaseWifi {

    private BaseWifi baseWifi;
    /**
     * The 5 GHz band, set and read on its own, apart from baseWifi.
     */
    private BaseWifi baseWifi5G;

    public BaseWifi getBaseWifi() {
        return baseWifi;
    }

    public void setBaseWifi(BaseWifi baseWifi) {
        this.baseWifi = baseWifi;
    }

    public BaseWifi getBaseWifi5G() {
        return baseWifi5G;
    }

    public void setBaseWifi5G(BaseWifi baseWifi5G) {
        this.baseWifi5G = baseWifi5G;
    }

    @Override
    public String toString() {
        return "BothBaseWifi{baseWifi=" + baseWifi + ", baseWifi5G=" + baseWifi5G + "}";
    }
}
