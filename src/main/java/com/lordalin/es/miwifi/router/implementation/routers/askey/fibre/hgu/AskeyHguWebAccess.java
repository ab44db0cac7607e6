/*
 * Drives the Askey fibre router through its web pages, on top of the parent's sendGet, sendPost,
 * readPage and postPage. login clears the parent's request headers and puts the session cookie
 * into them. Per-radio pages are read after a GET of the radio switch page, so the radio the
 * router has selected decides what a page shows. changeWifi, changeMacFilter and restartRouter
 * first fetch a page to lift its session key and then submit with it. getBothBaseWifiConfiguration
 * stores the 5 GHz BSSID in wifiPlusMac, which getNetworkDevicesFromMap then leaves out of the
 * device list.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.HttpClient;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstractRouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.ArpEntry;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BasicNetworkDevice;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives the Askey fibre router (HGU) through its web pages. Wi-Fi settings are read per radio
 * after selecting it (interface 0 is 2.4 GHz, 1 is 5 GHz) and written with the session key of the
 * security page; the guest network is SSID index 1 of the 2.4 GHz radio.
 */
public class AskeyHguWebAccess extends AbstractRouterWebAccess {

    /**
     * Fixed user name posted with every login; only the password comes from the caller.
     */
    private static final String USER_NAME = "support";
    private static final String LOGIN_URL = "te_acceso_router.cgi";
    private static final String LOGIN_CHECK_URL = "dhcpinfo.html";
    private static final String LOGOUT_URL = "logout.html";
    /**
     * readRadioPage appends the radio number and ".wl", so radio 1 gives wlswitchinterface1.wl.
     */
    private static final String WIFI_SWITCH_URL = "wlswitchinterface";
    private static final String WIFI_BASIC_URL = "wlcfgrefresh.wl";
    /**
     * The SSID index is appended, so index 1 gives wlsecrefresh.wl?wlSsidIdx=1, the guest
     * network's security page.
     */
    private static final String WIFI_SECURITY_URL = "wlsecrefresh.wl?wlSsidIdx=";
    private static final String WIFI_CONFIGURE_URL = "wlcfg.wl";
    private static final String SECOND_BSSID_URL = "wlmultissid.html";
    private static final String NETWORK_MAP_URL = "networkmap.html";
    private static final String MAC_FILTER_URL = "wlmacflt.html";
    /**
     * Followed by the action with its arguments and then the session key, as built in
     * changeMacFilter.
     */
    private static final String MAC_FILTER_CHANGE_URL = "wlmacflt.cmd?action=";
    private static final String INFO_URL = "info.html";
    private static final String DIAGNOSTIC_URL = "webClient/index.html";
    private static final String LAN_URL = "ethinfo.html";
    private static final String REBOOT_PAGE_URL = "resetrouter.html";
    /**
     * The session key read from the reboot page is appended.
     */
    private static final String REBOOT_URL = "rebootinfo.cgi?sessionKey=";

    /** BSSID of the router's second 5 GHz network, found by checkIsCliFw. */
    public static String second5gBssid;

    /** BSSID of this router's second 5 GHz network, found by checkIsCliFw on this instance. */
    private String ownSecond5gBssid;

    public AskeyHguWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }

    /**
     * Same as the first constructor, with an explicit port and scheme passed to the parent.
     */
    public AskeyHguWebAccess(String ip, String loginPassword, int port, boolean useHttps, RouterIntegration uxIntegration) {
        super(ip, loginPassword, port, useHttps, uxIntegration);
    }

    /**
     * Passes the given HTTP client on to the parent.
     */
    public AskeyHguWebAccess(String ip, String loginPassword, HttpClient httpClient, RouterIntegration uxIntegration) {
        super(ip, loginPassword, httpClient, uxIntegration);
    }

    /**
     * Takes a fresh session cookie from the entry page, posts the credentials, and reads a
     * protected page: one that sends the browser back to the login means a wrong password.
     */
    @Override
    public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
        String check;
        try {
            // Clearing first drops the cookie of an earlier session from the headers kept by the
            // parent.
            requestHeader.clear();
            String cookie = sendGet(routerUrl).header("Set-Cookie");
            // When the entry page sets no cookie, the login goes on without a Cookie header and
            // nothing is stored.
            if (cookie != null) {
                // Only the name=value pair before the first semicolon is kept; for example
                // "SESSION=ab12; path=/" becomes "SESSION=ab12", and that pair is also handed to
                // the integration to store.
                requestHeader.put("Cookie", cookie.split(";")[0]);
                uxIntegration.storeRouterCookie(requestHeader.get("Cookie"));
            }
            // The password is URL-encoded as UTF-8, so characters such as & or = cannot split the
            // form body.
            sendPost(routerUrl + LOGIN_URL, "loginUsername=" + USER_NAME + "&loginPassword="
                    + URLEncoder.encode(loginPassword, "UTF-8"));
            // Reading a protected page right after the post is what shows whether the login took.
            check = sendGet(routerUrl + LOGIN_CHECK_URL).body();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Login", e);
            throw new LoginFailedException(e);
        }
        // Checked outside the try, so a wrong password is never wrapped into a
        // LoginFailedException, which the proxy would retry.
        if (check.contains("window.top.location.reload();")) {
            throw new LoginFailedPasswordErrorException();
        }
    }

    @Override
    public void logout() {
        // Failures are only logged, so a failed logout request does not reach the caller.
        try {
            sendGet(routerUrl + LOGOUT_URL);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Logout", e);
        }
    }

    /**
     * Logs in and looks for the second 5 GHz network that the command-line firmware adds.
     * @return True when the router runs that firmware; its BSSID is then given by getSecond5gBssid.
     */
    public boolean checkIsCliFw() throws LoginFailedException, LoginFailedPasswordErrorException {
        // Login errors pass through as they are; a failed read of the multi-SSID page is then
        // reported as a LoginFailedException too.
        login();
        String bssid;
        try {
            bssid = HguWebParser.mapSecond5gBssid(sendGet(routerUrl + SECOND_BSSID_URL).body());
        } catch (Exception e) {
            Log.e(LOG_TAG, "checkIsCliFw", e);
            throw new LoginFailedException(e);
        }
        // Null means the page showed no second 5 GHz network; only a found BSSID is trimmed.
        if (bssid != null) {
            bssid = MapDevice.trimMac(bssid);
        }
        // Both fields are overwritten, with null as well when nothing was found; the static one is
        // shared by every instance and is also set by AskeyHguBrasilCliAccess.
        ownSecond5gBssid = bssid;
        second5gBssid = bssid;
        return bssid != null;
    }

    public String getSecond5gBssid() {
        return ownSecond5gBssid;
    }

    /**
     * Types a device by the interface that lists it: a Wi-Fi station is online on that radio, a
     * device in the ARP table only is online by cable, and any other is offline.
     */
    public void setConnectionType(MapDevice device, List<WirelessStation> stations, List<WirelessStation> stations5G,
                                  List<ArpEntry> arpEntries) {
        // Each MAC is passed through trimMac on both sides before comparing, so any difference
        // trimMac removes does not stop a match.
        String mac = MapDevice.trimMac(device.getMac());
        // The order sets priority: the 2.4 GHz list wins over the 5 GHz list, and both win over
        // the ARP table, so a MAC in both the 5 GHz list and ARP is typed WIFI_PLUS.
        for (WirelessStation station : stations) {
            if (mac.equals(MapDevice.trimMac(station.getMac()))) {
                device.setConnectionType(ConnectionType.WIFI);
                device.setOnline(true);
                return;
            }
        }
        for (WirelessStation station : stations5G) {
            if (mac.equals(MapDevice.trimMac(station.getMac()))) {
                device.setConnectionType(ConnectionType.WIFI_PLUS);
                device.setOnline(true);
                return;
            }
        }
        for (ArpEntry arpEntry : arpEntries) {
            if (mac.equals(MapDevice.trimMac(arpEntry.getHwAddress()))) {
                device.setConnectionType(ConnectionType.ETHERNET);
                device.setOnline(true);
                return;
            }
        }
        // Reached only when no list holds the MAC, which includes the case of all three lists
        // being empty.
        device.setConnectionType(ConnectionType.UNKNOWN);
        device.setOnline(false);
    }

    /**
     * The switch page is fetched only to select the radio, and its body is discarded; the page
     * read next then shows that radio.
     */
    private String readRadioPage(int radio, String page) throws LoginExpiredException {
        readPage(WIFI_SWITCH_URL + radio + ".wl");
        return readPage(page);
    }

    /**
     * Posts Wi-Fi settings for one SSID of one radio, with the session key of its security page.
     */
    private void changeWifi(int radio, int ssidIndex, String settings) throws LoginExpiredException, ConnectionAbortException {
        // The target SSID's security page is read on the target radio first because its session
        // key must go with the post.
        String securityPage = readRadioPage(radio, WIFI_SECURITY_URL + ssidIndex);
        String sessionKey = HguWebParser.mapSessionKeyFromAdvancedWebSecurity(securityPage);
        // wlSyncNvram=1 goes with every change, and settings is appended last; callers pass it
        // already encoded.
        postPage(WIFI_CONFIGURE_URL, "wlSsidIdx=" + ssidIndex + "&sessionKey=" + sessionKey + "&wlSyncNvram=1&" + settings);
    }

    private BaseWifi readWifi(int radio) throws LoginExpiredException {
        // The basic page is read on the given radio, and the password comes from the SSID 0
        // security page read without switching again, so it belongs to the same radio.
        BaseWifi baseWifi = AskeyHguWebParser.mapWifiBasicConfiguration(readRadioPage(radio, WIFI_BASIC_URL));
        baseWifi.setWifiPassword(AskeyHguWebParser.mapWifiSecurityPassword(readPage(WIFI_SECURITY_URL + 0)));
        baseWifi.setBssid(MapDevice.trimMac(baseWifi.getBssid()));
        return baseWifi;
    }

    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException {
        BaseWifi baseWifi = readWifi(0);
        // Right after readWifi(0) the 2.4 GHz radio is still selected, so SSID 1 here gives the
        // guest password; done after readWifi(1) it would read the 5 GHz radio instead.
        baseWifi.setWifiGuestPassword(AskeyHguWebParser.mapWifiSecurityPassword(readPage(WIFI_SECURITY_URL + 1)));
        // Both radios carry the BSSID found by checkIsCliFw on this instance, which stays null
        // until it has run and found one.
        baseWifi.setBandSteeringBssid(ownSecond5gBssid);
        BaseWifi baseWifi5G = readWifi(1);
        baseWifi5G.setBandSteeringBssid(ownSecond5gBssid);
        // Kept so getNetworkDevicesFromMap can leave the router's own 5 GHz network out.
        wifiPlusMac = baseWifi5G.getBssid();
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        bothBaseWifi.setBaseWifi(baseWifi);
        bothBaseWifi.setBaseWifi5G(baseWifi5G);
        return bothBaseWifi;
    }

    @Override
    public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {
        List<MapDevice> devices = new ArrayList<>();
        for (BasicNetworkDevice device : AskeyHguWebParser.mapDevicesNetworkMap(readPage(NETWORK_MAP_URL))) {
            // Drops the entry whose MAC equals the trimmed 5 GHz BSSID; every other entry is kept
            // in the parser's order.
            if (!device.getMac().equals(MapDevice.trimMac(wifiPlusMac))) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public boolean hasWifiPlus() {
        // Always true, as this model's 5 GHz radio is read as radio 1.
        return true;
    }

    /** The second argument is the guest network's name; an empty one keeps the current name. */
    @Override
    public void setNormalWifiGuestEnabled(boolean enable, String ssid) throws LoginExpiredException, ConnectionAbortException {
        // Enabling becomes 1 and disabling 0; for example, enabling with the name Guest posts
        // wlEnbl=1&wlSsid=Guest for SSID 1 of radio 0.
        String settings = "wlEnbl=" + (enable ? 1 : 0);
        if (ssid != null && !ssid.isEmpty()) {
            settings += "&wlSsid=" + encode(ssid);
        }
        changeWifi(0, 1, settings);
    }

    @Override
    public void setNormalWifiGuestSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        changeWifi(0, 1, "wlSsid=" + encode(ssid));
    }

    @Override
    public void setNormalWifiGuestPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        // Every password change also posts wlAuthMode=psk2 and wlWpa=aes, so the security mode is
        // set again along with the key.
        changeWifi(0, 1, "wlWpaPsk=" + encode(password) + "&wlAuthMode=psk2&wlWpa=aes");
    }

    @Override
    public void setNormalWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        changeWifi(0, 0, "wlSsid=" + encode(ssid));
    }

    @Override
    public void setNormalWifiPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        changeWifi(0, 0, "wlWpaPsk=" + encode(password) + "&wlAuthMode=psk2&wlWpa=aes");
    }

    @Override
    public void set5GWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        // Radio 1, SSID 0 is the main 5 GHz network.
        changeWifi(1, 0, "wlSsid=" + encode(ssid));
    }

    @Override
    public void set5GWifiPasword(String password) throws LoginExpiredException, ConnectionAbortException {
        changeWifi(1, 0, "wlWpaPsk=" + encode(password) + "&wlAuthMode=psk2&wlWpa=aes");
    }

    @Override
    public int getNormalWifiChannel() throws LoginExpiredException {
        return HguWebParser.mapChannelNumber(readRadioPage(0, WIFI_BASIC_URL));
    }

    @Override
    public int getWifiPlusChannel() throws LoginExpiredException {
        return HguWebParser.mapChannelNumber(readRadioPage(1, WIFI_BASIC_URL));
    }

    @Override
    public void changeWifiChannel(int channel) throws LoginExpiredException, ConnectionAbortException {
        // Only the 2.4 GHz radio's channel is written; no 5 GHz channel change exists in this
        // class.
        changeWifi(0, 0, "wlChannel=" + channel);
    }

    @Override
    public Set<String> getBlockedMacs() throws LoginExpiredException {
        // Copied into a set, so a MAC listed twice on the filter page appears once.
        return new HashSet<>(HguWebParser.mapBlockedDevices(readRadioPage(0, MAC_FILTER_URL)));
    }

    private boolean changeMacFilter(String action) throws LoginExpiredException {
        // The first session key the parser returns from the filter page is used, and the change is
        // sent as a GET with action, MAC and key in the query.
        String sessionKey = HguWebParser.mapSessionKeyFromAdvancedWeb(readRadioPage(0, MAC_FILTER_URL))[0];
        readPage(MAC_FILTER_CHANGE_URL + action + "&sessionKey=" + sessionKey);
        // True whenever the request throws nothing; the router's answer page is not checked.
        return true;
    }

    @Override
    public boolean blockDeviceByMac(String macAddress) throws LoginExpiredException {
        return changeMacFilter("add&wlFltMacAddr=" + encode(macAddress));
    }

    @Override
    public boolean unblockDeviceByMac(String macAddress) throws LoginExpiredException {
        return changeMacFilter("remove&rmLst=" + encode(macAddress));
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations() throws LoginExpiredException {
        // Station lists are not read from this router's pages, so setConnectionType fed these
        // empty lists can match devices only through the ARP table.
        return new ArrayList<>();
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations5G() throws LoginExpiredException {
        return new ArrayList<>();
    }

    @Override
    public String getFirmwareVersion() throws LoginExpiredException {
        // The same info page also gives the model name in getModel.
        return HguWebParser.mapFirmwareVersion(readPage(INFO_URL));
    }

    @Override
    public String getModel() {
        // Unlike the other getters, any failure here, session expiry included, is logged and
        // turned into null.
        try {
            return "HGU Askey " + AskeyHguWebParser.mapModel(readPage(INFO_URL));
        } catch (Exception e) {
            Log.e(LOG_TAG, "getModel", e);
            return null;
        }
    }

    @Override
    public FiberStatus isFiberOn() throws LoginExpiredException {
        return AskeyHguWebParser.mapFiberStatus(readPage(DIAGNOSTIC_URL), uxIntegration);
    }

    @Override
    public boolean[] isCableOn() throws LoginExpiredException {
        return AskeyHguWebParser.mapAskeyHpnaConnectedEthernet(readPage(LAN_URL));
    }

    @Override
    public boolean isTelephoneOn() throws LoginExpiredException {
        return AskeyHguWebParser.mapTelephoneStatus(readPage(DIAGNOSTIC_URL));
    }

    /**
     * Reads the same diagnostic page with the same parser as isTelephoneOn, so both return the
     * same value.
     */
    @Override
    public boolean isVoiceProvisioned() throws LoginExpiredException {
        return AskeyHguWebParser.mapTelephoneStatus(readPage(DIAGNOSTIC_URL));
    }

    /**
     * TV and internet status come from the integration, not from the router's pages.
     */
    @Override
    public boolean isTvOn() throws LoginExpiredException {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isTVProvisioned() throws LoginExpiredException {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isInternetOn() throws LoginExpiredException {
        return uxIntegration.checkInternetStatus();
    }

    /** The router drops the connection while it restarts, so a lost connection counts as done. */
    @Override
    public void restartRouter() throws LoginExpiredException, ConnectionAbortException {
        // The key is taken from the reboot page just before the request that needs it.
        String sessionKey = HguWebParser.mapSessionKeyFromAdvancedWebSecurity(readPage(REBOOT_PAGE_URL));
        try {
            sendGet(routerUrl + REBOOT_URL + sessionKey);
        } catch (SocketException | SocketTimeoutException e) {
            Log.w(LOG_TAG, "Connection closed by the restart");
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public String getBrasilWanMac() {
        return null;
    }
}
