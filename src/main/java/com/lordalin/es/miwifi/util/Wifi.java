package com.lordalin.es.miwifi.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Checks of Wi-Fi names and keys, and changes to the phone's saved Wi-Fi networks.
 */
public class Wifi {

    private static final String RANDOM_CHARACTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom random = new SecureRandom();

    /** An SSID has 1 to 32 bytes (UTF-8 here). */
    public static boolean isValidSsid(String ssid) {
        if (ssid == null) {
            return false;
        }
        int length = ssid.getBytes(StandardCharsets.UTF_8).length;
        return length >= 1 && length <= 32;
    }

    /** A WPA key is 8 to 63 printable ASCII characters, or 64 hexadecimal digits. */
    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        if (password.length() == 64) {
            return password.matches("[0-9a-fA-F]{64}");
        }
        return password.length() >= 8 && password.length() <= 63 && password.matches("[\\x20-\\x7E]+");
    }

    /** Letters and digits, leaving out the ones easily mistaken for others (l, o, I, O, 0, 1). */
    public static String randomString(int len) {
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /** Forgets the saved network; false when the system refused. */
    public static boolean removeNetwork(int netId, WifiManager wifiManager) {
        return wifiManager.removeNetwork(netId);
    }

    /**
     * Saves the new key in the network's configuration and connects to it.
     *
     * @return the network id, or -1 when the configuration could not be changed or enabled.
     */
    public static int changePasswordAndConnect(WifiManager wifiManager, WifiConfiguration config, String newKey) {
        config.preSharedKey = newKey.matches("[0-9a-fA-F]{64}") ? newKey : "\"" + newKey + "\"";
        int netId = wifiManager.updateNetwork(config);
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            return -1;
        }
        wifiManager.reconnect();
        return netId;
    }
}
