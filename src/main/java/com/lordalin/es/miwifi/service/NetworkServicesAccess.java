/*
 * Static helpers that let the app inspect and steer the device's Wi-Fi link and probe hosts on the
 * local network, with per-flavor ranges and numbers chosen through Flavor.currentFlavor(). Most
 * Wi-Fi reads go through getCurrentWifiInformation, which, via getCurrentWifiNetworkInfo, first
 * binds the whole process to a Wi-Fi network so later sockets use it. Connection helpers add or
 * update a WifiConfiguration, enable it and then poll on the calling thread with sleeps, so they
 * block for seconds to minutes and must run on a thread that may block. Reachability checks fall
 * back from InetAddress.isReachable to an HTTP GET and then to a shell ping. Subnet scans fan out
 * one task per host on MyWifiApplication.pingExecutor and gather results in synchronized
 * collections, while MACs read from the ARP table are kept in the shared ipMacCache as a fallback.
 */
package com.lordalin.es.miwifi.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.druk.rxdnssd.BonjourService;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.opimization.Utils;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.clients.HttpClientImpl;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.NetworkService;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.util.Wifi;
import com.lordalin.es.miwifi.util.WifiManagerNew;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Future;

/**
 * Has only static members; the one piece of mutable shared state is ipMacCache.
 */
public class NetworkServicesAccess {

    private static final String LOG_TAG = "NetworkServices";
    /**
     * Default for the miwifi.internet.url system property read by checkInternetStatus.
     */
    private static final String DIAGNOSTIC_INTERNET_DOWNLOAD_URL = "http://www.google.es";
    /**
     * Maps IP to MAC. getMacFromArpCache fills it on each successful ARP read and reads it back
     * when a later lookup fails or the IP is null, and getCurrentGatewayIp uses it as a last
     * resort. Nothing in the class removes entries, so they outlive network changes.
     */
    private static final Map<String, String> ipMacCache = Collections.synchronizedMap(new HashMap<String, String>());
    // @formatter:off
    private static final String[] expectedDecoMacs = {
            "18:9C:27", "2C:58:4F", "2C:95:69", "4C:D0:8A",
            "70:4F:B8", "8C:44:4F", "8C:61:A3", "94:8F:CF",
            "A8:9F:EC", "BC:2E:48", "C8:52:61", "CC:75:E2",
            "D4:AB:82", "E8:B2:FE", "F0:FC:C8", "F4:0E:83",
            "F8:2D:C0", "F8:8B:37", "F8:F5:32", "FC:AE:34"};
    // @formatter:on


    public static int getMinDescoHost() {
        // Inclusive lower bound of the last address part accepted by guessIsDescoByIp. Flavors
        // without a case get 200, so with the default range of 200 to 223 a last part of 210
        // matches.
        switch (Flavor.currentFlavor()) {
            case COLOMBIA:
                return 102;
            case CHILE:
                return 237;
            case BRASIL:
                return 230;
        }
        return 200;
    }

    /**
     * Inclusive upper bound paired with getMinDescoHost. CHILE and BRASIL share 251, so Chile's
     * range is 237 to 251 and Brasil's is 230 to 251.
     */
    public static int getMaxDescoHost() {
        switch (Flavor.currentFlavor()) {
            case COLOMBIA:
                return 116;
            case CHILE:
            case BRASIL:
                return 251;
        }
        return 223;
    }

    /**
     * Inclusive lower bound for guessIsAmpliByIp. Flavors not listed get 0 here and also 0 from
     * getMaxAmpliHost, so only a last part of 0 would match for them; guessIsAmpli returns false
     * for Chile before it gets this far.
     */
    private static int getMinAmpliHost() {
        switch (Flavor.currentFlavor()) {
            case BRASIL:
                return 190;
            case COLOMBIA:
                return 1;
            case SPAIN:
                return 90;
            case ARGENTINA:
            case PERU:
                return 60;
        }
        return 0;
    }

    /**
     * Inclusive upper bound paired with getMinAmpliHost. For SPAIN the range is 90 to 99, so a
     * last part of 95 matches and 100 does not.
     */
    private static int getMaxAmpliHost() {
        switch (Flavor.currentFlavor()) {
            case BRASIL:
                return 199;
            case COLOMBIA:
                return 254;
            case SPAIN:
                return 99;
            case ARGENTINA:
            case PERU:
                return 69;
        }
        return 0;
    }

    public static String getIpForCurrentNetworkAndHost(int i) {
        // Appends the host number to the prefix of the current Wi-Fi network. The number is not
        // range-checked.
        return getNetworkStringPrefix() + i;
    }

    public static String getNetworkStringPrefix() {
        // Keeps the first three dot-separated parts of the Wi-Fi IP plus a trailing dot. Any
        // exception leaves the fixed default in place. For example, when getCurrentWifiIpAddress
        // returns an empty string, split gives a single token, hostIpTokens[1] throws, and the
        // default prefix is returned.
        String networkPrefix = "192.168.1.";
        try {
            String hostIp = getCurrentWifiIpAddress();
            String[] hostIpTokens = hostIp.split("\\.");

            networkPrefix = hostIpTokens[0] + "." + hostIpTokens[1] + "." + hostIpTokens[2] + ".";

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting current ip address. Fallback to 192.168.1");
        }
        return networkPrefix;
    }

    /**
     * Returns the first NetworkService constant, in declaration order, whose lower-cased name
     * occurs inside the lower-cased registration type, or null with an error log. Because this is
     * a substring test, an earlier constant whose name is contained in the type wins over a later,
     * longer one that would also fit.
     */
    private static NetworkService getNetworkService(BonjourService bs) {
        // Retrieve from bonjourservice
        for (NetworkService service : NetworkService.values()) {
            if (bs.getRegType().toLowerCase().contains(service.name().toLowerCase())) return service;
        }
        Log.e(LOG_TAG, bs.toString() + " NOT FOUND");
        return null;
    }

    /**
     * Per-flavor number. SPAIN, ARGENTINA and every flavor without its own case share the default
     * branch.
     */
    public static String getSATNumber() {
        switch (Flavor.currentFlavor()) {
            case SPAIN:
            case ARGENTINA:
            default:
                return "5551";
            case COLOMBIA:
                return "018005550100";
            case PERU:
                return "5553";
            case CHILE:
                return "5552";
        }
    }

    /**
     * Only CHILE has its own number; all other flavors fall to the default.
     */
    public static String getNonMovistarPhoneSATNumber() {
        switch (Flavor.currentFlavor()) {
            case CHILE:
                return "6005550100";
            case SPAIN:
            case ARGENTINA:
            default:
                return "5551";
        }
    }

    /**
     * Wi-Fi counts as connected when the radio is on and the current connection has a network id
     * other than -1, the id WifiManager reports when no network is associated.
     */
    public static boolean isWifiConnected(Context context) {
        WifiManager wManager = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wManager != null && wManager.isWifiEnabled()
                &&
                wManager.getConnectionInfo().getNetworkId() != -1;

    }

    /**
     * Binds the whole process to the first network that ConnectivityManager lists with TYPE_WIFI,
     * so later sockets of the process go over Wi-Fi even if another network is the system default.
     * From M on, bindProcessToNetwork is used; on Lollipop the deprecated static setter is used;
     * below Lollipop nothing happens. If no Wi-Fi network is listed, the previous binding stays.
     */
    private static void setDefaultWifiNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network nx : connectivityManager.getAllNetworks()) {
                NetworkInfo info = connectivityManager.getNetworkInfo(nx);
                // Networks without NetworkInfo are skipped rather than failing the loop.
                if(info == null ) continue;
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(nx);
                    } else {
                        //noinspection deprecation
                        ConnectivityManager.setProcessDefaultNetwork(nx);
                    }
                    // Stops at the first Wi-Fi match, so each call binds at most one network.
                    break;
                }
            }
        }
    }

    /**
     * Returns the WifiManager only when Wi-Fi NetworkInfo exists and isWifiConnected holds;
     * otherwise it returns null. Callers treat a non-null result as the sign that Wi-Fi is up.
     * Each call also rebinds the process through getCurrentWifiNetworkInfo.
     */
    public static WifiManager getCurrentWifiInformation() {

        if (getCurrentWifiNetworkInfo() == null) {
            return null;
        }

        if (isWifiConnected(MyWifiApplication.getAppContext())) {
            return (WifiManager) MyWifiApplication.getAppContext()
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        } else {
            return null;
        }
    }

    /**
     * Rebinds the process to Wi-Fi through setDefaultWifiNetwork before it reads the Wi-Fi
     * NetworkInfo. Several methods call it and discard the result just to get that binding.
     */
    public static NetworkInfo getCurrentWifiNetworkInfo() {
        Context context = MyWifiApplication.getAppContext();
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setDefaultWifiNetwork(context);
        if (connManager != null) {
            return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        return null;
    }

    /**
     * Prefers the Wi-Fi info when Wi-Fi is connected, and otherwise uses the system's active
     * network, which may be mobile. Returns null when the connectivity service is missing.
     */
    private static NetworkInfo getCurrentNetworkInfo() {
        Context context = MyWifiApplication.getAppContext();
        if (isWifiConnected(context)) {
            return getCurrentWifiNetworkInfo();
        } else {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                return connManager.getActiveNetworkInfo();
            }
        }

        return null;
    }

    /**
     * Maps the current link to a short label: mobile subtypes become 2G, 3G or 4G, and Wi-Fi
     * becomes Wifi or WifiPlus. Returns an empty string when there is no info, for other network
     * types, and for mobile subtypes not listed.
     */
    public static String getCurrentConnection() {
        NetworkInfo info = getCurrentNetworkInfo();
        String networkType = "";
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4G";
                            break;

                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wifi = getCurrentWifiInformation();
                    WifiInfo wifiInfo = null;
                    if (wifi != null) {
                        wifiInfo = wifi.getConnectionInfo();
                    }
                    if (wifiInfo != null) {
                        // Frequency is read only from Lollipop on. getFrequency reports MHz, so
                        // 5180 gives WifiPlus and 2437 gives Wifi; earlier versions always get
                        // Wifi.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (wifiInfo.getFrequency() > 2495) {
                                networkType = "WifiPlus";
                            } else {
                                networkType = "Wifi";
                            }
                        } else {
                            networkType = "Wifi";
                        }
                    }
                    break;
            }
        }
        return networkType;
    }

    /**
     * Builds a map with a single NET_BSSID entry. Mobile links give the same generation label as
     * getCurrentConnection, Wi-Fi gives getCurrentGatewayMac, and anything else, including mobile
     * subtypes not listed, leaves UNDEFINED.
     */
    public static Map<String, String> getCurrentBssidOrMobileNetwork() {
        Map<String, String> result = new HashMap<>();
        NetworkInfo info = getCurrentNetworkInfo();
        String bssid = "UNDEFINED";
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            bssid = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            bssid = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            bssid = "4G";
                            break;

                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    bssid = getCurrentGatewayMac();
                    break;
            }
        }
        result.put("NET_BSSID", bssid);

        return result;
    }

    /**
     * The boolean from connectToSsid is not checked; success depends only on ensureConnected's 60
     * s wait. The method therefore returns true or throws WifiNotFoundException, and never returns
     * false.
     */
    public static boolean waitToConnectToSsid(String ssid, String ssidPass) throws WifiNotFoundException {
        connectToSsid(ssid, ssidPass);
        ensureConnected(ssid);
        return true;
    }

    /**
     * Starts a scan, then walks every saved configuration. Each entry whose SSID matches, ignoring
     * quotes and case, is re-enabled with disableOthers set, then paused 2 s, reconnected, paused
     * another 2 s and rebound, so one match blocks about 4 s. Entries that do not match are
     * skipped without pausing.
     */
    public static void tryReconect(Context context, String ssid) {
        Log.w(LOG_TAG, "Trying to reconnect...");
        setDefaultWifiNetwork(context);
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            new WifiManagerNew(context).startScan();
            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                if (ssid.replace("\"", "").equalsIgnoreCase(config.SSID.replace("\"", ""))) {
                    Log.w(LOG_TAG, "Reconnecting...");
                    wifiManager.disconnect();
                    // Passing true disables the other saved networks, which steers the device to
                    // this one.
                    wifiManager.enableNetwork(config.networkId, true);
                    try{Thread.sleep(2000);} catch(InterruptedException ignored) {}
                    wifiManager.reconnect();
                } else {
                    Log.w(LOG_TAG, "Not Reconnecting: " + config.SSID);
                    continue;
                }
                try{Thread.sleep(2000);} catch(InterruptedException ignored) {}
                setDefaultWifiNetwork(context);
            }
        } else {
            Log.w(LOG_TAG, "Trying to reconnect... FAIL");
        }
    }

    /**
     * Polls isGatewayAlive about every 500 ms plus probe time. After 16 consecutive failures
     * (count above 15) it calls tryReconect and restarts the count. The deadline is tested only
     * after each sleep and includes tryReconect's own pauses, so TooManyFailsException can come up
     * to one cycle after timeoutTotal.
     */
    public static void waitGatewayAlive(Context context, String ssid, int timeoutTotal) throws TooManyFailsException{
        long init = System.currentTimeMillis();
        
        int count = 0;
        while (!isGatewayAlive()) {
            count++;
            Log.d(LOG_TAG, "Machine not Alive " + count);
            if (count > 15) {
                tryReconect(context, ssid);
                count = 0;
            }
            SystemClock.sleep(500);
            long now = System.currentTimeMillis();

            if (now > init + timeoutTotal) {
                throw new TooManyFailsException();
            }
        }
        Log.i(LOG_TAG, "Machine is Alive!");
    }

    public static void ensureConnected(String ssid) throws WifiNotFoundException {

        // Fixed 60 s limit for the two-argument overload.
        final long ENSURE_CONNECTED_TIMEOUT = 60 * 1000;
        ensureConnected(ssid, ENSURE_CONNECTED_TIMEOUT);
    }

    /**
     * Each pass sleeps 2 s first, so success is never reported in under 2 s, and the deadline is
     * checked at the top of the next pass, so a throw can come up to one pass late. A pass without
     * Wi-Fi just loops. The SSID loses its first and last characters, the quotes getSSID puts
     * around the name, and is then compared exactly and case-sensitively. On timeout the exception
     * carries getConnectedTo().
     */
    public static void ensureConnected(String ssid, long timeOut) throws WifiNotFoundException {
        long startTime = System.currentTimeMillis();

        boolean connectionOK = false;
        while (!connectionOK) {
            if (System.currentTimeMillis() > startTime + timeOut) {
                Log.w("NetworkSAC", "Not connected after timeout");
                throw new WifiNotFoundException(getConnectedTo());
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            Log.d("EnsureConnected", "Not connected. Retrying...");
            WifiManager wifiM = getCurrentWifiInformation();
            if (wifiM == null) {
                continue;
            }

            String currentSSID = wifiM.getConnectionInfo().getSSID();
            String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);
            connectionOK = ssid.equals(currentSSIDStripped);
        }
    }

    /**
     * Acts only when no Wi-Fi is connected; if any Wi-Fi is up it returns at once without checking
     * which SSID it is. Otherwise it calls connectToSsid, which can itself block up to 30 s. It
     * then runs ensureConnected in 8 s windows until 300000 ms (5 min) have passed since the
     * start. It returns on the first success and throws with NONE after the last failing window.
     */
    public static void ensureConnected(Context context, String ssid, String pass) throws WifiNotFoundException {
        WifiManager wifiM = getCurrentWifiInformation();
        if (wifiM == null) {
            Log.d(LOG_TAG, "Not connected !! Connecting...");
            connectToSsid(ssid, pass);
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() <= startTime + 300000) {
                try {
                    ensureConnected(ssid, 8000);
                    return;
                } catch (WifiNotFoundException w) {
                    Log.d(LOG_TAG, "Not connected, waiting moar");
                }
            }
            throw new WifiNotFoundException(WifiConnectedTo.NONE);

        }
    }

    // Returns the SSID where it is connected (if any).
    public static String waitUntilConnectedAnywhere() throws WifiNotFoundException {
        // Default wait of 70 s.
        return waitUntilConnectedAnywhere(70 * 1000);
    }

    public static void waitUntilRouterAvailable() {
        // Blocks with no deadline. It probes the router address with a 200 ms limit and sleeps 1 s
        // between tries until the router answers; an interrupt is printed and the loop goes on.
        Log.d("WaitConnect", "waitUntilRouterAvailable");
        while (!isMachineAlive(RouterAccess.getInstance().getRouterIp(), 200)) {
            Log.d("RouterAlive", "Not Alive");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("RouterAlive", "Alive!");
    }

    /**
     * If Wi-Fi is already up with a valid SSID, it starts a scan and returns the SSID with its
     * quotes stripped at once. An invalid SSID only triggers another scan. It then polls, each
     * poll after a 1 s sleep, until a valid SSID appears or timeout ms have passed, and in the
     * latter case throws with NONE.
     */
    public static String waitUntilConnectedAnywhere(long timeout) throws WifiNotFoundException {
        Log.d("WaitConnect", "waitUntilConnectedAnywhere");
        WifiManager wifiM = getCurrentWifiInformation();
        WifiManagerNew wifiManager = new WifiManagerNew(MyWifiApplication.getAppContext());

        if (wifiM != null) {
            String currentSSID = wifiM.getConnectionInfo().getSSID();
            wifiManager.startScan();
            Log.d("WaitConnect", "Connected: " + currentSSID);
            if (isValidSsid(currentSSID)) {
                String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);
                return currentSSIDStripped;
            } else {
                Log.d("WaitConnect", "Connected to Invalid SSID");
                wifiManager.startScan();
            }
        }

        String currentSSID;
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() <= startTime + timeout) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            wifiM = getCurrentWifiInformation();
            if (wifiM == null) {
                Log.d("WaitConnect", "Not connected");
                continue;
            }
            currentSSID = wifiM.getConnectionInfo().getSSID();
            if (isValidSsid(currentSSID)) {
                Log.d("WaitConnect", "Connected: " + currentSSID);
                String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);
                return currentSSIDStripped;
            } else {
                Log.d("WaitConnect", "Connected to Invalid SSID");
            }
        }
        Log.w("WaitConnect", "Not connected after timeout");
        throw new WifiNotFoundException(WifiConnectedTo.NONE);
    }

    private static boolean isValidSsid(String ssid) {
        // An SSID that starts with the text 0x is invalid; any other string, including an empty
        // one, counts as valid.
        return !ssid.startsWith("0x");
    }

    public static boolean isConnectedToSsid(String ssid) {
        // Compares the argument exactly and case-sensitively with the connected SSID minus its
        // surrounding quotes. A null argument is logged to Crashlytics and gives false, and no
        // Wi-Fi also gives false.
        Log.d("Connected", "Checking ssid " + ssid);
        if (null == ssid) {
            Crashlytics.log(Log.ERROR, "NetworkServiceAccess", "SSID is null and should not be null");
            return false;
        }
        WifiManager wifiM = getCurrentWifiInformation();
        if (wifiM == null) {
            Log.d("Connected", "Not connected to any wifi");
            return false;
        }

        String currentSSID = wifiM.getConnectionInfo().getSSID();
        String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);

        boolean result = ssid.equals(currentSSIDStripped);
        Log.d("Connected", "current ssid is " + currentSSIDStripped);
        Log.d("Connected", ssid + " " + Boolean.toString(result));
        return result;
    }

    public static boolean connectToSsid(String ssid, String key, Integer networkId) {
        // When the current profile is NO_ROUTER, it skips all Wi-Fi work, sleeps 5 s and reports
        // true. Otherwise it adds the configuration, or updates the saved one when networkId is
        // given. It then takes the first saved entry whose quoted SSID equals the quoted argument,
        // switches to it and polls isConnectedToSsid every 500 ms for up to 30 s. It returns false
        // when there is no WifiManager or no saved entry matches.
        Log.d("Network", "Connecting to ssid " + ssid);
        Profile currentProfile = MyWifiApplication.getCurrentProfile();
        if (currentProfile != null && RouterManufacturer.NO_ROUTER.equals(MyWifiApplication.getCurrentProfile().getRouterManufacturer())) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            return true;
        }
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        // A key of exactly 64 hex digits is stored raw, as WifiConfiguration takes a hex PSK;
        // anything else is wrapped in quotes as a passphrase. A null key takes the quoted branch
        // and becomes the quoted text null.
        wifiConfiguration.preSharedKey = key != null && key.matches("[0-9a-fA-F]{64}") ? key : "\"" + key + "\"";
        if (networkId != null) {
            wifiConfiguration.networkId = networkId;
        }

        List<WifiConfiguration> configuredNetworks = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) MyWifiApplication.getAppContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // A null networkId means a new entry. The id from addNetwork is only logged; the
            // lookup below finds the network by SSID instead.
            if (networkId == null) {
                int netId = wifiManager.addNetwork(wifiConfiguration);
                Log.d("NetworkServices", "Added new configured network with id: " + netId);
            } else {
                wifiManager.updateNetwork(wifiConfiguration);
            }
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }
        for (WifiConfiguration existingConfig : configuredNetworks) {
            // The first saved entry with the same quoted SSID wins, whichever position it holds in
            // the list.
            if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + ssid + "\"")) {
                // disconnect, enableNetwork with disableOthers, then reconnect move the device
                // onto this entry before the wait begins.
                wifiManager.disconnect();
                wifiManager.enableNetwork(existingConfig.networkId, true);
                wifiManager.reconnect();

                String currentSSID = existingConfig.SSID;
                String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);

                // Waiting for Wifi Connection
                boolean connectionOK = isConnectedToSsid(currentSSIDStripped);

                long startTime = System.currentTimeMillis();
                long now = System.currentTimeMillis();
                // The 30 s limit runs from just after the switch. Each pass sleeps 500 ms, so
                // about 60 checks fit.
                while (!connectionOK && now - startTime < 30000) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    connectionOK = isConnectedToSsid(currentSSIDStripped);
                    now = System.currentTimeMillis();
                }

                return connectionOK;
            }
        }

        Log.d("NetworkServices", "Wifi " + ssid + " not found");
        return false;
    }

    public static boolean connectToSsid(String ssid, String key) {
        return connectToSsid(ssid, key, null);
    }

    public static boolean isWifiEnabled() {
        // In developMode this reports true without asking the system; a missing WifiManager gives
        // false.
        if (MyWifiApplication.developMode) {
            return true;
        }
        WifiManager wifiManager = (WifiManager) MyWifiApplication.getAppContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return false;
        return wifiManager.isWifiEnabled();
    }

    public static String intToIp(int i) {
        // The least significant byte becomes the first part: 0x0A0B0C0D prints as 13.12.11.10.
        // Masking each shifted value with 0xFF keeps every part in 0 to 255 even for a negative
        // int.
        return (i & 0xFF) + "."
                + ((i >>>= 8) & 0xFF) + "."
                + ((i >>>= 8) & 0xFF) + "."
                + ((i >>> 8) & 0xFF);
    }

    public static WifiConfiguration getCurrentWifiConfiguration(WifiManager wm) {
        // Finds the saved configuration whose networkId equals the current connection's id.
        // Returns null when none matches, for example when not connected and the id is -1.
        int n = wm.getConnectionInfo().getNetworkId();
        List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
        for (WifiConfiguration config : configuredNetworks) {
            if (n == config.networkId) {
                return config;
            }
        }
        return null;
    }

    public static boolean changeCurrentSSID(String ssid, String key) {
        // Only adds a new saved configuration and reports whether addNetwork returned an id other
        // than -1; it does not enable or switch to the network. A NO_ROUTER profile sleeps 5 s and
        // returns true, as in connectToSsid.
        Log.d("Network", "Connecting to ssid " + ssid);
        Profile currentProfile = MyWifiApplication.getCurrentProfile();
        if (currentProfile != null && RouterManufacturer.NO_ROUTER.equals(MyWifiApplication.getCurrentProfile().getRouterManufacturer())) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            return true;
        }
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        wifiConfiguration.preSharedKey = key != null && key.matches("[0-9a-fA-F]{64}") ? key : "\"" + key + "\"";
        int netId = -1;
        WifiManager wifiManager = (WifiManager) MyWifiApplication.getAppContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            netId = wifiManager.addNetwork(wifiConfiguration);
            Log.d("NetworkServices", "Added new configured network with id: " + netId);
        }

        return netId != -1;
    }

    public static boolean changeCurrentPassword(WifiManager wifiM, WifiConfiguration config, String key) {
        boolean result = false;
        Log.d("Network", "Change wifiConfig: " + config);
        // Delegates to Wifi.changePasswordAndConnect and turns the network id it returns into a
        // boolean: -1 means failure and any other id means success.
        int netId = Wifi.changePasswordAndConnect(wifiM, config, key);

        if (netId == -1) {
            Log.e("Network", "Change password FAIL");
        } else {
            Log.i("Network", "Change password SUCCESS");
            result = true;
        }

        return result;
    }

    public static void waitNetworkVisible(WifiManager wifiManager, String ssid) throws WifiNotFoundException {
        // Default wait of 70 s.
        waitNetworkVisible(wifiManager, ssid, 70000);
    }

    public static void waitNetworkVisible(WifiManager wifiManager, String ssid, long timeout) throws WifiNotFoundException {

        // Starts a scan, waits 500 ms, then loops on isSsidVisible, which starts a scan of its own
        // on each call. Each failed pass sleeps 500 ms, checks the deadline and starts yet another
        // scan, so scans are requested about every half second. On timeout it throws with
        // getConnectedTo().
        long startTime = System.currentTimeMillis();

        WifiManagerNew wifiMgrNew = new WifiManagerNew(MyWifiApplication.getAppContext());
        wifiMgrNew.startScan();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!isSsidVisible(wifiManager, ssid)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            //Check for timeout
            if (System.currentTimeMillis() > startTime + timeout) {
                Log.w("NetworkSAC", "SSID " + ssid + " not found after timeout");
                throw new WifiNotFoundException(getConnectedTo());
            }
            wifiMgrNew.startScan();

        }
    }

    public static boolean waitConnectionLost() {
        // Polls every 500 ms and returns false if the connection is still up after 60 s.
        Log.d(LOG_TAG, "Wait connection lost");
        long startTime = System.currentTimeMillis();

        // The connection counts as lost only when both the gateway and the wifi are gone
        while (isGatewayAlive() || isWifiConnected(MyWifiApplication.getAppContext())) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            if (System.currentTimeMillis() > startTime + 60000) {
                Log.w(LOG_TAG, "Connection not lost after timeout");
                return false;
            }
        }
        Log.d(LOG_TAG, "Connection lost");
        return true;
    }

    public static boolean forceRescan() {
        // Requests nothing and always returns false.
        return false;
    }

    public static boolean isSsidVisible(WifiManager wifiManager, String ssid) {
        // Starts a scan and then reads getScanResults at once, so it sees whatever results the
        // manager holds at that moment, which may come from an earlier scan. The match is exact
        // and case-sensitive against ScanResult.SSID, which has no surrounding quotes.
        Log.d("VISIBLE-COMP", ssid);
        WifiManagerNew wifiMgrNew = new WifiManagerNew(MyWifiApplication.getAppContext());
        wifiMgrNew.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            Log.d("VISIBLE", scanResult.SSID);
            if (ssid.equals(scanResult.SSID)) {
                return true;
            }
        }
        return false;
    }

    public static ScanResult getScanResult(WifiManager wifiManager, String ssid) {
        // Same lookup as isSsidVisible, but returns the first matching ScanResult, or null.
        WifiManagerNew wifiMgrNew = new WifiManagerNew(MyWifiApplication.getAppContext());
        wifiMgrNew.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            Log.d("VISIBLE", scanResult.SSID);
            if (ssid.equals(scanResult.SSID)) {
                return scanResult;
            }
        }
        return null;
    }

    public static boolean isMachineAlive(String ip, int timeout) {
        // Tries up to three probes in order. First InetAddress.isReachable with timeout ms, then
        // an HTTP GET through isMachineAlive2, and, only if resolving or isReachable throws, a
        // shell ping through isMachineAliveOld. A string containing http is parsed as a URL so
        // only its host is resolved, while isMachineAlive2 still gets the full string.
        try {
            InetAddress addr = ip.contains("http") ? InetAddress.getByName(new URL(ip).getHost()) : InetAddress.getByName(ip);
            return addr.isReachable(timeout) || isMachineAlive2(ip, timeout);
        } catch (Exception ex) {
            Log.d("Alive", ip + " InetAddress -> Machine Not Alive");
            return isMachineAliveOld(ip, timeout);
        }
    }

    private static boolean isMachineAlive2(String ip, int timeout) {
        try {
            HttpClientImpl httpClient = new HttpClientImpl();
            // The millisecond timeout becomes whole seconds, at least 1: 200 gives 1 and 2500
            // gives 2.
            httpClient.sendGet(ip, new HashMap<>(), timeout < 1000 ? 1 : (timeout / 1000));
            // No exception thrown. Device is alive!
            Log.i("Alive", ip + " httpClient -> Machine Alive");
            return true;
        } catch (Exception e) {
            Log.w("Alive", ip + " httpClient -> Machine Not Alive");
            return false;
        }
    }

    public static boolean isMachineAliveOld(String ip, int timeout) {
        // Runs the system ping binary with 5 packets 0.2 s apart and a 1 s reply wait; these fixed
        // options, not the timeout argument, bound the run. ping's exit status 0 counts as alive,
        // and output is logged only after the process ends. An interrupt or an I/O error gives
        // false.
        String cmd = "";

        Runtime run = Runtime.getRuntime();
        Process p = null;
        try {
            cmd = String.format("/system/bin/ping -c 5 -i 0.2 -W 1 %s", ip);
            Log.d("PingCommand", cmd);
            p = run.exec(cmd);

            Scanner input = new Scanner(p.getInputStream());
            Scanner error = new Scanner(p.getErrorStream());

            int exitValue = p.waitFor();

            try {
                while (input.hasNextLine()) {
                    Log.d("PingOutput", input.nextLine());
                }
                while (error.hasNextLine()) {
                    Log.e("PingError", error.nextLine());
                }
            } catch (Exception ignored) {
            }

            if (exitValue == 0) {
                Log.d("Alive", ip + " ping -> alive");
                return true;
            } else {
                Log.d("Alive", ip + " ping -> NOT alive");
                return false;
            }

        } catch (InterruptedException e) {
            return false;
        } catch (IOException e) {
            Log.e("IsMachineAlive", "Exception", e);
            return false;
        } finally {
            // In every case, including when waitFor was interrupted.
            destroyProcess(p, "NetworkServicesAccess");
        }
    }

    /** Destroys the process, if any, and closes its three streams; a failure is only logged. */
    private static void destroyProcess(Process p, String logTag) {
        if (p != null) {
            try {
                p.destroy();
                p.getErrorStream().close();
                p.getInputStream().close();
                p.getOutputStream().close();
            } catch (Exception e) {
                Log.e(logTag, "Error destroy", e);
            }
        }
    }

    /**
     * Looks only at the interface named wlan0 and formats its hardware address as upper-case hex
     * pairs joined by colons, so bytes 0x0A and 0xFF give 0A:FF. Returns an empty string when that
     * interface is absent or has no hardware address.
     */
    private static String getMacAddr() throws SocketException {
        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
        for (NetworkInterface nif : all) {
            if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

            byte[] macBytes = nif.getHardwareAddress();
            if (macBytes == null) {
                return "";
            }

            StringBuilder res1 = new StringBuilder();
            for (byte b : macBytes) {
                res1.append(String.format("%02X:", b));
            }

            // Removes the trailing colon the loop leaves after the last pair.
            if (res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }
            return res1.toString();
        }

        return "";
    }




    public static String getThisDeviceMac() {

        // Reads the first line of the wlan0 address file through a cat process and upper-cases it.
        // On any failure it falls back to getMacAddr. Either result, or an empty string when both
        // fail, goes through MapDevice.trimMac, and the process is destroyed in finally on every
        // path.
        String thisDeviceMac = "";
        Runtime run = Runtime.getRuntime();
        Process p = null;

        try {
            p = run.exec("cat /sys/class/net/wlan0/address");
            thisDeviceMac = new Scanner(p.getInputStream()).nextLine().toUpperCase();
        } catch (Exception e) {
            Log.d("IsThisDevice", "Unable to get mac. Maybe Android 7");
            try {
                thisDeviceMac = getMacAddr();
            } catch (Exception ex) {
                Log.e("IsThisDeviceV2", "Unable to get mac again. Giving up", ex);
            }
        } finally {
            destroyProcess(p, "IsThisDevice");
        }

        return MapDevice.trimMac(thisDeviceMac);

    }

    public static boolean isThisDevice(String mac) {
        // TextUtils.equals is null-safe. The match is exact, so the caller's MAC must be in the
        // form getThisDeviceMac returns.
        return android.text.TextUtils.equals(mac, getThisDeviceMac());
    }

    // Returns the SSID where it is connected (if any).
    public static String waitUtilConnectedAnywhere() {
        // Same steps as waitUntilConnectedAnywhere but with no deadline: it never throws and
        // blocks until a Wi-Fi with a valid SSID is seen.
        Log.d("WaitConnect", "waitUntilConnectedAnywhere");
        WifiManager wifiM = getCurrentWifiInformation();
        WifiManagerNew wifiManager = new WifiManagerNew(MyWifiApplication.getAppContext());

        if (wifiM != null) {
            String currentSSID = wifiM.getConnectionInfo().getSSID();
            wifiManager.startScan();
            Log.d("WaitConnect", "Connected: " + currentSSID);
            if (isValidSsid(currentSSID)) {
                String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);
                return currentSSIDStripped;
            } else {
                Log.d("WaitConnect", "Connected to Invalid SSID");
                wifiManager.startScan();
            }
        }

        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            wifiM = getCurrentWifiInformation();
            if (wifiM == null) {
                Log.d("WaitConnect", "Not connected");
                continue;
            }
            String currentSSID = wifiM.getConnectionInfo().getSSID();
            if (isValidSsid(currentSSID)) {
                Log.d("WaitConnect", "Connected: " + currentSSID);
                String currentSSIDStripped = currentSSID.substring(1, currentSSID.length() - 1);
                return currentSSIDStripped;
            } else {
                Log.d("WaitConnect", "Connected to Invalid SSID");
            }
        }
    }

    public static boolean checkIsAmpliByHttp(String ip) {
        // True only when the manufacturer guessed over HTTP is AMPLI_MITRASTAR; a failed guess
        // counts as NO_ROUTER and so gives false.
        RouterManufacturer routerManufacturer = getManufacturerForIp(ip);
        return (RouterManufacturer.AMPLI_MITRASTAR.equals(routerManufacturer));
    }

    private static RouterManufacturer getManufacturerForIp(String ip) {
        // Rebinds the process to Wi-Fi before guessManufacturer runs, so its requests use that
        // network. Any exception maps to NO_ROUTER.
        RouterManufacturer routerManufacturer = RouterManufacturer.NO_ROUTER;
        getCurrentWifiNetworkInfo();
        try {
            UnknownRouterWebAccess unknown = new UnknownRouterWebAccess(ip, "", MyWifiApplication.routerIntegration);
            routerManufacturer = unknown.guessManufacturer();
        } catch (Exception e) {
            routerManufacturer = RouterManufacturer.NO_ROUTER;
        }
        return routerManufacturer;
    }

    public static boolean isMovistarPhone() {
        // develop mode reports true. With no telephony service, or a SIM not in READY state, it
        // reports false. For CHILE, SPAIN and ARGENTINA the network operator string must equal one
        // of the listed codes; every other flavor accepts any ready SIM.
        if (MyWifiApplication.developMode) {
            return true;
        }

        TelephonyManager telephoneManager = (TelephonyManager) MyWifiApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephoneManager == null) {
            return false;
        }
        String networkOperator = telephoneManager.getNetworkOperator();
        int simState = telephoneManager.getSimState();

        // Check if there is SIM card. If not, return no movistar since there is no telephony information
        if (TelephonyManager.SIM_STATE_READY != simState) {
            return false;
        }

        switch (Flavor.currentFlavor()) {
            case CHILE:
                if (!"73002".equals(networkOperator) && !"73007".equals(networkOperator)) {
                    return false;
                }
                break;
            case SPAIN:
                if (!"21407".equals(networkOperator)) {
                    return false;
                }
                break;
            case ARGENTINA:
                if (!"722070".equals(networkOperator)) {
                    return false;
                }
                break;
        }

        return true;
    }

    public static boolean isReachableByHttp(String ip) {
        // Only opens and closes a TCP connection to port 80 with a 5 s connect timeout; no HTTP
        // request is sent. Any IOException, including timeout and refusal, gives false.
        boolean result = false;
        Socket socket;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, 80), 5000);
            socket.close();
            result = true;
        } catch (IOException ioe) {
            result = false;
        }
        return result;
    }

    public static boolean checkInternetStatus() {
        // First probes a host with isMachineAlive and a 2 s limit. Only if that fails does it GET
        // a page and require a non-empty body. The system properties miwifi.internet.host and
        // miwifi.internet.url override both targets, and any exception from the GET counts as
        // offline.
        boolean isPingOk = isMachineAlive(System.getProperty("miwifi.internet.host", "8.8.8.8"), 2000);
        if (isPingOk) {
            return true;
        } else {
            HttpClientImpl httpClient = new HttpClientImpl();
            boolean isHttpOk = false;
            try {
                Response response = httpClient.sendGet(System.getProperty("miwifi.internet.url", DIAGNOSTIC_INTERNET_DOWNLOAD_URL), new HashMap<>());
                isHttpOk = response.body() != null && !response.body().isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                isHttpOk = false;
            }
            return isHttpOk;
        }
    }

    public static void checkSecurityStatus() {

        // Records one of three states in three places: the current profile, the analytics property
        // SECURITY, and an Answers event. ON means the page from miwifi.security.url, or its
        // default, contains router_id. OFF means it does not, or the fetch threw, which logs the
        // event securityError. UNDEFINED means there is no internet or the flavor is neither
        // Argentina nor Chile.
        if (Flavor.isArgentina() || Flavor.isChile()) {
            if (checkInternetStatus()) {
                try {
                    HttpClientImpl httpClient = new HttpClientImpl();
                    Response response = httpClient.sendGet(System.getProperty("miwifi.security.url", "http://shgw.router:8080/ids.js"), new HashMap<>());
                    if (response.body() != null && response.body().contains("router_id")) {
                        PreferencesStorage.persistSecurityStatusForCurrentProfile("ON");
                        AnalyticsManager.setProperty("SECURITY", "ON");
                        Answers.getInstance().logCustom(new CustomEvent("securityOn"));
                        Log.d(LOG_TAG, "Security status: ON");
                    } else {
                        PreferencesStorage.persistSecurityStatusForCurrentProfile("OFF");
                        AnalyticsManager.setProperty("SECURITY", "OFF");
                        Answers.getInstance().logCustom(new CustomEvent("securityOff"));
                        Log.d(LOG_TAG, "Security status: OFF");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PreferencesStorage.persistSecurityStatusForCurrentProfile("OFF");
                    AnalyticsManager.setProperty("SECURITY", "OFF");
                    Answers.getInstance().logCustom(new CustomEvent("securityError"));
                }
            } else {
                PreferencesStorage.persistSecurityStatusForCurrentProfile("UNDEFINED");
                AnalyticsManager.setProperty("SECURITY", "UNDEFINED");
                Answers.getInstance().logCustom(new CustomEvent("securityUndefined"));
            }
        } else {
            PreferencesStorage.persistSecurityStatusForCurrentProfile("UNDEFINED");
            AnalyticsManager.setProperty("SECURITY", "UNDEFINED");
            Answers.getInstance().logCustom(new CustomEvent("securityUndefined"));
        }

    }

    public static String getRealConnectedSsid() {
        // Returns the connected SSID minus its first and last characters, or an empty string when
        // no Wi-Fi is up.
        String realConnectedSsid = "";
        if (getCurrentWifiInformation() != null) {
            String currentSSID = getCurrentWifiInformation().getConnectionInfo().getSSID();
            realConnectedSsid = currentSSID.substring(1, currentSSID.length() - 1);
        }
        return realConnectedSsid;
    }

    // obtain IP address of current network
    public static String getCurrentWifiIpAddress() {
        // Rebinds to Wi-Fi, then turns WifiInfo's int address into text by writing it
        // little-endian into 4 bytes, the same byte order intToIp uses. Returns an empty string
        // when there is no WifiManager.
        String ip = "";
        getCurrentWifiNetworkInfo();
        WifiManager wifiManager = (WifiManager) MyWifiApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int ipInt = wifiManager.getConnectionInfo().getIpAddress();
            try {
                byte[] ipByte = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipInt).array();
                ip = InetAddress.getByAddress(ipByte).getHostAddress();
            } catch (UnknownHostException ignore) {
            }
        }
        return ip;
    }

    public static boolean guessIsAmpli(String routerIp, String currentSsid) {
        // Returns false for CHILE. In the mode without HGU the HTTP check alone decides. Otherwise
        // an SSID name match or a last-part range match is needed first, and the HTTP check must
        // then confirm it; a hint alone never gives true.
        if (Flavor.isChile()) {
            return false;
        }
        if (MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
            return guessIsAmplyByHttp(routerIp);
        }

        boolean isAmplyByHttp;
        boolean isAmpliByName = currentSsid != null && guessIsAmpliByName(currentSsid);
        boolean isAmpliNetwork = isAmpliByName || guessIsAmpliByIp(routerIp);
        if (isAmpliNetwork) {
            isAmplyByHttp = guessIsAmplyByHttp(routerIp);
            return isAmplyByHttp;
        } else {
            return false;
        }
    }

    private static boolean guessIsAmplyByHttp(String routerIp) {
        // True when guessManufacturerBasePort reports a base port. The process is rebound to Wi-Fi
        // first, and any exception is logged and gives false.
        boolean isAmplyByHttp = false;
        try {
            getCurrentWifiNetworkInfo();
            Log.d("NetworkService", "GuessIsAmplyByHttp");
            UnknownRouterWebAccess unknown = new UnknownRouterWebAccess(routerIp, "", MyWifiApplication.routerIntegration);
            isAmplyByHttp = unknown.guessManufacturerBasePort().isBasePort();
        } catch (Exception e) {
            Log.e("NetworkService", "Error", e);
        }

        return isAmplyByHttp;
    }

    public static boolean guessIsAmpliByIp(String routerIp) {
        // Needs exactly four dot-separated parts and tests the last against the flavor's inclusive
        // range; with SPAIN, 95 gives true and 100 gives false. A last part that is not a number
        // makes Integer.valueOf throw NumberFormatException, which is not caught here.
        String[] ipTokens = routerIp.split("\\.");
        if (ipTokens.length != 4) {
            return false;
        }
        Integer lastDigit = Integer.valueOf(ipTokens[3]);

        if ((lastDigit >= getMinAmpliHost()) && (lastDigit <= getMaxAmpliHost())) {
            return true;
        }

        return false;
    }

    public static boolean guessIsAmpliByName(String currentSsid) {
        // Case-sensitive prefix test against three fixed name prefixes.
        return currentSsid.startsWith("VB Mitrastar") ||
                currentSsid.startsWith("BP2 Mitrastar") ||
                currentSsid.startsWith("BP2 Askey");
    }

    public static boolean guessIsDesco(String thisMac, String thisIp) {
        boolean guessByMac = false;

        // In the mode without HGU only the IP range decides. Otherwise the MAC is upper-cased to
        // match the upper-case entries of expectedDecoMacs, and either a prefix match or the IP
        // range gives true.
        if (MyWifiApplication.getCurrentProfile() != null &&
                MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
            return guessIsDescoByIp(thisIp);
        }

        thisMac = thisMac.toUpperCase();

        guessByMac = guessIsDescoByMac(thisMac);
        return guessByMac || guessIsDescoByIp(thisIp);
    }

    public static boolean guessIsDescoByMac(String thisMac) {
        // Prefix match against the twenty entries of expectedDecoMacs. It does not upper-case, so
        // a lower-case MAC passed in directly never matches.
        for (String macPrefix : expectedDecoMacs) {
            if (thisMac.startsWith(macPrefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean guessIsDescoByIp(String thisIp) {
        // Same parsing as guessIsAmpliByIp, but with the desco range: with the default 200 to 223,
        // a last part of 223 matches and 224 does not.
        String[] ipTokens = thisIp.split("\\.");
        if (ipTokens.length != 4) {
            return false;
        }
        Integer lastDigit = Integer.valueOf(ipTokens[3]);

        if ((lastDigit >= getMinDescoHost()) && (lastDigit <= getMaxDescoHost())) {
            return true;
        }

        return false;
    }

    public static List<String> discoverBasePorts() {
        // Takes this device's IP up to and including its last dot and submits one task per host 1
        // to 254 to pingExecutor. Each task probes with a 200 ms limit and, if the host is alive,
        // lets UnknownRouterWebAccess guess the manufacturer, keeping addresses whose manufacturer
        // is a base port. List order follows completion order, not host order.
        final List<String> result = Collections.synchronizedList(new ArrayList<String>());
        String myIp = getCurrentWifiIpAddress();
        // With an empty IP, lastIndexOf gives -1 and the prefix is empty, so the probed strings
        // are bare numbers.
        String network = myIp.substring(0, myIp.lastIndexOf(".") + 1);
        List<Future> futures = new ArrayList<>(254);

        for (int i = 1; i <= 254; i++) {
            final String ip = network + i;
            // The anonymous Thread is never started; the executor only calls its run method as a
            // Runnable.
            Thread ping = new Thread() {
                @Override
                public void run() {
                    if (NetworkServicesAccess.isMachineAlive(ip, 200)) {
                        try {
                            boolean isBasePort = false;
                            UnknownRouterWebAccess unknown = new UnknownRouterWebAccess(ip, "", MyWifiApplication.routerIntegration);
                            RouterManufacturer routerManufacturer = unknown.guessManufacturer();
                            isBasePort = routerManufacturer.isBasePort();
                            if (isBasePort) {
                                result.add(ip);
                            }
                        } catch (Exception e) {
                            Log.w("BasePortDiscover", "Warning", e);
                        }
                    }
                }
            };
            Future future = MyWifiApplication.pingExecutor.submit(ping);
            futures.add(future);
        }

        // Waits on every future so the method returns only after all tasks finish; an exception
        // from get is logged and the wait goes on for the rest.
        for (Future future : futures) {
            try {
                future.get();
            } catch (Exception e) {
                Log.e("Ping", "Exception", e);
            }
        }

        return result;
    }

    public static Map<String, String> discoverOnlineDevices() {
        // Returns a map from MAC to IP, seeded with this device's own MAC and IP plus every host
        // that answers a 200 ms probe and has an ARP entry. The submission order (90 to 95, then
        // 200, then 1 to 89, 96 to 199 and 201 to 254) covers 1 to 254 once each and queues the
        // listed hosts first. A MAC seen twice keeps whichever IP was written last.
        Map<String, String> map = Collections.synchronizedMap(new HashMap<String, String>());

        String myIp = getCurrentWifiIpAddress();
        map.put(getThisDeviceMac(), myIp);

        int lastPointLocation = myIp.lastIndexOf(".");
        String network = myIp.substring(0, lastPointLocation + 1);
        List<Future> futures = new ArrayList<>(254);

        for (int i = 90; i <= 95; i++) {
            addIpToCheck(map, network, futures, i);
        }

        addIpToCheck(map, network, futures, 200);

        for (int i = 1; i <= 89; i++) {
            addIpToCheck(map, network, futures, i);
        }

        for (int i = 96; i <= 199; i++) {
            addIpToCheck(map, network, futures, i);
        }

        for (int i = 201; i <= 254; i++) {
            addIpToCheck(map, network, futures, i);
        }

        // Blocks until every queued probe has finished; failures from get are only logged.
        for (Future future : futures) {
            try {
                future.get();
            } catch (Exception e) {
                Log.e("Ping", "Exception", e);
            }
        }

        return map;
    }

    private static void addIpToCheck(final Map<String, String> result, String network, List<Future> futures, int lastByte) {
        // Queues a probe for prefix plus last byte; on success the MAC from the ARP lookup becomes
        // the key for that IP. Empty or null MACs and lookup exceptions add nothing. The future is
        // appended to futures so the caller can wait for it.
        final String ip = network + lastByte;
        Thread ping = new Thread() {
            @Override
            public void run() {
                if (NetworkServicesAccess.isMachineAlive(ip, 200)) {
                    try {
                        String mac = getMacFromArpCache(ip);
                        if (!TextUtils.isEmpty(mac)) {
                            result.put(mac, ip);
                        }
                    } catch (Exception e) {
                        Log.w("BasePortDiscover", "Warning", e);
                    }
                }
            }
        };
        Future future = MyWifiApplication.pingExecutor.submit(ping);
        futures.add(future);
    }

    public static boolean isAnyBasePort2Online() {
        // True as soon as one base port of the current profile is online and its manufacturer is a
        // V2 base port.
        for (BasePort basePort : MyWifiApplication.getCurrentProfile().getBasePortList()) {
            if (basePort.isOnline()) {
                if (basePort.getRouterManufacturer().isBasePortV2()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static WifiConnectedTo getConnectedTo() {

        // Classifies the current Wi-Fi. Base port BSSIDs are checked first, so a BSSID match wins
        // over an SSID match, and within each base port the normal Wi-Fi is tested before Wi-Fi
        // Plus. Then the connected SSID is compared with the profile's normal and 5G SSIDs. No
        // profile, or an exception while reading the SSID, gives NONE.
        String realConnectedSsid;
        Profile currentProfile;
        try {
            realConnectedSsid = getRealConnectedSsid();

            currentProfile = MyWifiApplication.getCurrentProfile();
            if (currentProfile == null) {
                return WifiConnectedTo.NONE;
            }
        } catch (Exception e) {
            Log.d("ConnectedTo", "Exception", e);
            return WifiConnectedTo.NONE;
        }

        WifiManager wifiManager = getCurrentWifiInformation();
        String bssid = "";
        // Without a live BSSID the empty string is compared, which matches only a base port whose
        // stored BSSID is empty as well.
        if (wifiManager != null && wifiManager.getConnectionInfo().getBSSID() != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            bssid = connectionInfo.getBSSID().toUpperCase();
        }
        // The live BSSID is upper-cased before matching but the stored BSSIDs are compared as they
        // are. A failure on one base port is logged and the loop goes on to the next.
        for (BasePort basePort : MyWifiApplication.getCurrentProfile().getBasePortList()) {
            try {
                if (bssid.equals(basePort.getNormalWifi().getBssid())) {
                    if (basePort.getRouterManufacturer().isBasePortV2()) {
                        return WifiConnectedTo.BASEPORT_V2_WIFI;
                    } else {
                        return WifiConnectedTo.OLD_BASEPORT_WIFI;
                    }
                } else if (bssid.equals(basePort.getWifiPlus().getBssid())) {
                    if (basePort.getRouterManufacturer().isBasePortV2()) {
                        return WifiConnectedTo.BASEPORT_V2_WIFIPLUS;
                    } else {
                        return WifiConnectedTo.OLD_BASEPORT_WIFIPLUS;
                    }
                }
            } catch (Exception e) {
                Log.e("Channel", "Error", e);
                Crashlytics.logException(e);
            }
        }

        if (currentProfile.getNormalWifi() != null && realConnectedSsid.equals(currentProfile.getNormalWifi().getWifiSsid())) {
            return WifiConnectedTo.HGU_WIFI;
        } else if (currentProfile.getWifi5G() != null && realConnectedSsid.equals(currentProfile.getWifi5G().getWifiSsid())) {
            return WifiConnectedTo.HGU_WIFI_PLUS;
        } else {
            return WifiConnectedTo.NONE;
        }
    }

    public static String getCurrentGatewayMac() {
        // Up to API 28 it reads the gateway's MAC from the ARP table. Above 28 it uses the
        // profile's normal Wi-Fi BSSID or, without a profile, the live BSSID. The result is
        // upper-cased, and a null from any path becomes UNDEFINED.
        String gatewayMac = "UNDEFINED";

        if (Build.VERSION.SDK_INT <= 28) {
            gatewayMac = getMacFromArpCache(getCurrentGatewayIp());
        } else {
            if (MyWifiApplication.getCurrentProfile() != null) {
                gatewayMac = MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid();
                Log.d("Android_Q", "Profile not null, mac is \n" + gatewayMac);
            } else {
                WifiManager wifi = getCurrentWifiInformation();
                WifiInfo wifiInfo = null;
                if (wifi != null) {
                    wifiInfo = wifi.getConnectionInfo();
                }
                if (wifiInfo != null) {
                    gatewayMac = wifiInfo.getBSSID();
                } else {
                    gatewayMac = "UNDEFINED";
                }
                Log.d("Android_Q", "Profile IS null, mac is \n" + gatewayMac.toUpperCase());
            }
        }

        if (gatewayMac != null) {
            gatewayMac = gatewayMac.toUpperCase();
        } else {
            gatewayMac = "UNDEFINED";
        }

        return gatewayMac;
    }

    public static String getCurrentGatewayIp() {
        String ip = null;
        int count = 0;
        // Loops until ip is non-null. Because intToIp never returns null, a connected Wi-Fi
        // ends the loop on the first pass. When not connected, it waits up to 10 × 2 s, about 20
        // s, and then takes the first key of ipMacCache, or returns null when it is empty. That
        // key is arbitrary when the HashMap holds several entries.
        while (ip == null) {

            if (NetworkServicesAccess.getCurrentWifiInformation() != null) {
                DhcpInfo dhcpDetails = NetworkServicesAccess.getCurrentWifiInformation().getDhcpInfo();
                // DhcpInfo.gateway holds the address as an int, decoded low byte first by intToIp.
                ip = NetworkServicesAccess.intToIp(dhcpDetails.gateway);
            }

            Log.d(LOG_TAG, "IP is " + ip);

            if (ip == null) {
                try {
                    if (count < 10) {
                        Thread.sleep(2000);
                        count++;
                        Log.d(LOG_TAG, "Null IP, sleep for 2 seconds");
                    } else {
                        // Iterating a view of a synchronizedMap is not atomic, so the map's lock
                        // is held while the first key is taken.
                        synchronized (ipMacCache) {
                            Iterator<Map.Entry<String, String>> it = ipMacCache.entrySet().iterator();
                            if (it.hasNext()) {
                                ip = it.next().getKey();
                            } else {
                                break;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Crashlytics.log("Gateway IP=" + ip);

        return ip;
    }

    public static void backgroundPingGateway() {
        // Fires a 12-packet ping at the router IP on pingExecutor and returns at once. The exit
        // status is not examined, and failures are only logged.
        MyWifiApplication.pingExecutor.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    String cmd = String.format("/system/bin/ping -c 12 %s", RouterAccess.getInstance().getRouterIp());
                    Log.d(LOG_TAG, cmd);
                    Process exec = Runtime.getRuntime().exec(cmd);
                    exec.waitFor();
                    Log.d(LOG_TAG, "Gateway ping end");
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Gateway ping fail", e);
                }
            }
        });
    }

    public static String getMacFromArpCache(String ip) {
        // Above API 28 with a profile, it returns the profile's normal Wi-Fi BSSID for any ip. A
        // null ip returns some cached MAC, or null when the cache is empty. Otherwise it reads
        // /proc/net/arp line by line, with column 0 as the IP and column 3 as the MAC. A MAC of
        // the right shape is trimmed, cached and returned; a malformed one gives null and leaves
        // the cache alone. If no line matches or reading fails, the cached MAC for ip, possibly
        // null, is returned.
        Crashlytics.log("Get mac for ip " + ip);

        if (Build.VERSION.SDK_INT > 28) {
            if (MyWifiApplication.getCurrentProfile() != null) {
                Log.d("Android_Q", "Profile not null, set wifi BSSID");
                return MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase();
            }
        }

        if (ip == null) {
            Log.d(LOG_TAG, "IP was null, return cached MAC");
            synchronized (ipMacCache) {
                // The lock is held because iterating a synchronizedMap view is not atomic.
                Iterator<String> it = ipMacCache.values().iterator();
                return it.hasNext() ? it.next() : null;
            }
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                Crashlytics.log(line);
                // Columns are separated by runs of spaces. The header line never matches because
                // its first column is a title, not an address.
                String[] splitted = line.split(" +");
                if ((splitted.length >= 4) && (ip.equals(splitted[0]))) {
                    // Basic sanity check
                    String mac = splitted[3];
                    // The pattern checks only the shape: six pairs of any characters separated by
                    // colons.
                    if (mac.matches("..:..:..:..:..:..")) {
                        String request = MapDevice.trimMac(mac);
                        ipMacCache.put(ip, request);
                        return request;
                    } else {
                        Crashlytics.log("Weird mac");
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception getting mac from arp", e);
            Crashlytics.logException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        }
        Crashlytics.log("IP not found, serving from cache");
        String mac = ipMacCache.get(ip);
        Crashlytics.log("Cached mac: " + mac);
        return mac;
    }

    public static boolean isGatewayAlive() {
        // Passes the router URL, so isMachineAlive resolves just its host, with a 200 ms limit.
        boolean gatewayAlive = isMachineAlive(RouterAccess.getInstance().getRouterUrl(), 200);

        return gatewayAlive;
    }

    public static int getChannelFromAndroidApi() {
        // Returns 0 when Wi-Fi is not up, below Lollipop, or on any exception. Otherwise it
        // converts the connection frequency with Utils.getChannelFromFrequency.
        int channel = 0;

        try {

            WifiManager wifiManager = getCurrentWifiInformation();
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            if (wifiInfo == null) {
                return channel;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channel = Utils.getChannelFromFrequency(wifiManager.getConnectionInfo().getFrequency());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "channelFromApi", e);
        }
        return channel;
    }

    /**
     * Says where the device's Wi-Fi is attached; every value except NONE has atHome set to true.
     */
    public enum WifiConnectedTo {
        HGU_WIFI(true),
        HGU_WIFI_PLUS(true),
        OLD_BASEPORT_WIFI(true),
        OLD_BASEPORT_WIFIPLUS(true),
        BASEPORT_V2_WIFI(true),
        BASEPORT_V2_WIFIPLUS(true),
        NONE(false);

        private boolean atHome;

        WifiConnectedTo(boolean atHome) {
            this.atHome = atHome;
        }

        public boolean isAtHome() {
            return atHome;
        }
    }
}
