/*
 * Reads details of the current Wi-Fi connection and of the mobile carrier from Android system
 * services, and returns null whenever a needed service, network or value is missing. getWifiSsid
 * and getWifiBssid both go through getWifiInfo, which answers only while Wi-Fi is enabled and
 * connected. getCarrierInfo goes through getTelephonyManager and turns the raw mobile network type
 * into a name and a generation label using two switch tables. A fixed table from Wi-Fi frequency
 * to channel number is built once when the class loads.
 */
package com.renledex.android.fing.engine.netinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.renledex.android.fing.engine.net.CarrierInfo;
import com.renledex.android.fing.engine.net.HardwareAddress;

public class NetworkInfoUtils {

    /**
     * Keys are centre frequencies in MHz and values are channel numbers. The 2.4 GHz channels 1 to
     * 13 sit 5 MHz apart starting at 2412, and channel 14 is at 2484. Each 5 GHz entry follows
     * channel = (frequency - 5000) / 5, so 5180 gives 36. A frequency not listed has no entry, and
     * SparseIntArray.get returns 0 for it by default.
     */
    private static final SparseIntArray frequencyToChannel;

    static {
        frequencyToChannel = new SparseIntArray();
        frequencyToChannel.put(2412, 1);
        frequencyToChannel.put(2417, 2);
        frequencyToChannel.put(2422, 3);
        frequencyToChannel.put(2427, 4);
        frequencyToChannel.put(2432, 5);
        frequencyToChannel.put(2437, 6);
        frequencyToChannel.put(2442, 7);
        frequencyToChannel.put(2447, 8);
        frequencyToChannel.put(2452, 9);
        frequencyToChannel.put(2457, 10);
        frequencyToChannel.put(2462, 11);
        frequencyToChannel.put(2467, 12);
        frequencyToChannel.put(2472, 13);
        frequencyToChannel.put(2484, 14);
        frequencyToChannel.put(5180, 36);
        frequencyToChannel.put(5200, 40);
        frequencyToChannel.put(5220, 44);
        frequencyToChannel.put(5240, 48);
        frequencyToChannel.put(5260, 52);
        frequencyToChannel.put(5280, 56);
        frequencyToChannel.put(5300, 60);
        frequencyToChannel.put(5320, 64);
        frequencyToChannel.put(5500, 100);
        frequencyToChannel.put(5520, 104);
        frequencyToChannel.put(5540, 108);
        frequencyToChannel.put(5560, 112);
        frequencyToChannel.put(5580, 116);
        frequencyToChannel.put(5600, 120);
        frequencyToChannel.put(5620, 124);
        frequencyToChannel.put(5640, 128);
        frequencyToChannel.put(5660, 132);
        frequencyToChannel.put(5680, 136);
        frequencyToChannel.put(5700, 140);
        frequencyToChannel.put(5745, 149);
        frequencyToChannel.put(5765, 153);
        frequencyToChannel.put(5785, 157);
        frequencyToChannel.put(5805, 161);
        frequencyToChannel.put(5825, 165);
    }

    /**
     * Returns null unless a Wi-Fi network exists, it is connected and Wi-Fi is enabled. The
     * WifiManager comes from the application context, not from the context passed in.
     */
    private static WifiInfo getWifiInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return null;
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected())
            return null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null || !wifiManager.isWifiEnabled())
            return null;
        // A full-mode Wi-Fi lock is held only around the getConnectionInfo call and is released
        // right after; the isHeld checks keep acquire and release paired.
        WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "app:connection-manager");
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        return wifiInfo;
    }

    /**
     * With requireConnected false, carrier details are read even when mobile data is not
     * connected, as long as the system reports a mobile network at all.
     */
    public static CarrierInfo getCarrierInfo(Context context, boolean requireConnected) {
        TelephonyManager telephonyManager = getTelephonyManager(context, requireConnected);
        if (telephonyManager == null) {
            return null;
        }
        String simOperator = telephonyManager.getSimOperator();
        String simCountry = telephonyManager.getSimCountryIso();
        String simCarrier = telephonyManager.getSimOperatorName();
        String networkCarrier = telephonyManager.getNetworkOperatorName();
        String networkCountry = telephonyManager.getNetworkCountryIso();
        String networkType = getNetworkTypeName(telephonyManager.getNetworkType());
        String networkGeneration = getNetworkGeneration(telephonyManager.getNetworkType());
        // The SIM operator string is the MCC followed by the MNC. It is split after the
        // three-digit MCC, so 31026 becomes 310/26, and a null value or one shorter than five
        // characters becomes null.
        if (simOperator != null && simOperator.length() >= 5) {
            simOperator = simOperator.substring(0, 3) + '/' + simOperator.substring(3);
        } else {
            simOperator = null;
        }
        // Returns null only when all seven values are empty, so a partial result, such as a
        // network type alone, is still returned.
        if (TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(simCarrier) && TextUtils.isEmpty(simCountry) &&
                TextUtils.isEmpty(networkCarrier) && TextUtils.isEmpty(networkCountry) &&
                TextUtils.isEmpty(networkType) && TextUtils.isEmpty(networkGeneration)) {
            return null;
        }
        return new CarrierInfo(simOperator, simCarrier, simCountry,
                networkCarrier, networkCountry, networkType, networkGeneration);
    }

    /**
     * Groups raw network types into 2G, 3G or 4G, with EHRPD counted as 4G here; any type not
     * listed, including unknown, gives null.
     */
    private static String getNetworkGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "4G";
            default:
                return null;
        }
    }

    /**
     * Returns null when there is no connectivity service, no mobile network entry, or
     * requireConnected is set and mobile data is not connected. Otherwise it returns the telephony
     * service with no further checks.
     */
    private static TelephonyManager getTelephonyManager(Context context, boolean requireConnected) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return null;
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null || (requireConnected && !networkInfo.isConnected()))
            return null;
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static HardwareAddress getWifiBssid(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        // The BSSID is parsed only when non-empty, and the parse result is returned as it comes.
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())
                ? HardwareAddress.parse(wifiInfo.getBSSID()) : null;
    }

    public static String getWifiSsid(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        String ssid = wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()) ? wifiInfo.getSSID() : null;
        if (ssid != null) {
            // The system reports an SSID in double quotes when it is valid text, so '"HomeNet"'
            // becomes 'HomeNet'.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // The system placeholder <unknown ssid>, and a name left empty after stripping the
            // quotes, both map to null.
            if (ssid.equals("<unknown ssid>") || TextUtils.isEmpty(ssid)) {
                ssid = null;
            }
        }
        return ssid;
    }

    /**
     * Gives short labels for the raw network type, with EDGE shown as E; a type not listed gives
     * null, which getCarrierInfo passes on as null.
     */
    private static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "E";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDOA";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDOB";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "IDEN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            default:
                return null;
        }
    }
}
