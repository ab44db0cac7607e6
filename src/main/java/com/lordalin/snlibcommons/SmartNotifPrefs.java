package com.lordalin.snlibcommons;

/**
 * Names of the library's preference files and of the keys that more than one class reads.
 */
public class SmartNotifPrefs {
    public static final String LIB_SHARED_PREFERENCES_NAME = "snlib_preferences";
    /** Prefix of the per-user segmentation file; the client user id follows it. */
    public static final String CLIENT_SEGMENTATION_SHARED_PREFERENCES_NAME = "snlib_client_segmentation_";
    /** The SSIDs of the home networks, where notifications marked home-Wi-Fi-only may be shown. */
    public static final String HOME_WIFI_SSIDS = "home_wifi_ssids";
}
