package com.lordalin.es.miwifi.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Asks the system's Wi-Fi service for a scan. Where there is no Wi-Fi service, nothing is asked.
 */
public class WifiManagerNew {

    private final WifiManager wifiManager;

    public WifiManagerNew(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** @return whether the scan was started; its results come later through WifiManager. */
    public boolean startScan() {
        return wifiManager != null && wifiManager.startScan();
    }
}
