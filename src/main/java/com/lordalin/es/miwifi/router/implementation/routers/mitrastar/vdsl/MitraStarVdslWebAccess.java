/*
 * Drives the MitraStar router over its web pages. login() first gets a session cookie, then reads
 * the optional session id and the lock marker, and posts a Base64 token; every later read and post
 * goes through readPage and postPage with that cookie. The Wi-Fi settings come from three form
 * pages, and each setter posts a single field back to the page it was read from. The device list
 * comes from the LAN status table, and both station lists filter that same table. The internet,
 * fibre and TV states come from uxIntegration, not the router, and the telephone and voice checks
 * return true without asking it.
 */
package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.crypt.Base64Util;
import com.lordalin.es.miwifi.router.crypt.Cipher;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebParser;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstractRouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives the MitraStar router through its web pages. The login token is the Base64 of
 * "user:md5(password)", or of "user:md5(sid:password)" on firmware whose login page carries a
 * session id; the Wi-Fi settings are forms that are posted back changed.
 */
public class MitraStarVdslWebAccess extends AbstractRouterWebAccess {

    /**
     * The login token is sent as the query string of this URL.
     */
    private static final String LOGIN_URL = "cgi-bin/index.asp";
    /**
     * Each login reads this page twice: once for the cookie and once for the session id and the
     * lock marker.
     */
    private static final String LOGIN_PAGE_URL = "cgi-bin/login.html";
    private static final String LOGOUT_URL = "cgi-bin/logout.html";
    private static final String WIFI_URL = "cgi-bin/pages/network/wireless/general.html?SSID_INDEX=0";
    private static final String WIFI_5G_URL = "cgi-bin/pages/network/wireless5G/general.html?SSID_INDEX=0";
    /**
     * The guest network is the edit page of SSID index 1, not part of the 2.4 GHz form.
     */
    private static final String WIFI_GUEST_URL = "cgi-bin/pages/network/wireless/wlan_moreap_edit.html?EditSSIDIdx=1";
    private static final String MAC_FILTER_URL = "cgi-bin/pages/network/wireless/macfilter.html";
    private static final String LAN_STATUS_URL = "cgi-bin/pages/connectionStatus/lanStatus.html";
    private static final String INFO_URL = "cgi-bin/pages/connectionStatus/info.html";
    private static final String ETHERNET_URL = "cgi-bin/pages/maintenance/diagnostic/ethernet.html";
    private static final String REBOOT_URL = "cgi-bin/pages/maintenance/reboot.html";
    /**
     * Text found on the login page while the router refuses logins; it becomes
     * TooManyFailsException.
     */
    private static final String LOCKED_MARKER = "var Time2 = 300";

    /** True when the last login page carried no session id. */
    private boolean sidNotFound;

    /**
     * The user is always "user"; it goes into both the hashed token and the posted form.
     */
    public MitraStarVdslWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
        loginUser = "user";
    }

    public MitraStarVdslWebAccess(String ip, String loginPassword, int port, boolean useHttps, RouterIntegration uxIntegration) {
        super(ip, loginPassword, port, useHttps, uxIntegration);
        loginUser = "user";
    }

    /**
     * All log calls of this class use this tag, so subclasses can change the tag by overriding it.
     */
    protected String getLogTag() {
        return LOG_TAG;
    }

    /** Reports the router's information page with the login result. */
    protected void getHguBrasilInfo(String page, boolean loginOk) throws Exception {
        // sidNotFound comes from the most recent login page read, including the one after a failed
        // post.
        HguWebParser.mapHguInfoForFabric(page, loginOk, sidNotFound, uxIntegration);
    }

    /**
     * Reads the login page under the current cookie.
     * @return The session id the firmware asks the password to be hashed with, or null.
     * @throws TooManyFailsException When the page shows the login locked.
     */
    protected String getSidForChileFwIfExistsAndCheckRouterLockStatus() throws Exception {
        // Sent with the cookie that login() has just stored in requestHeader.
        String page = sendGet(routerUrl + LOGIN_PAGE_URL).body();
        // The lock check runs before the session id is parsed, so a locked page never yields a
        // session id.
        if (page.contains(LOCKED_MARKER)) {
            throw new TooManyFailsException();
        }
        String sid = MitraStarVdslWebParser.mapSidFromLogin(page);
        // Reset on every call, so the flag always follows the latest login page.
        sidNotFound = sid == null;
        return sid;
    }

    @Override
    public void login() throws LoginFailedException, LoginFailedPasswordErrorException, TooManyFailsException {
        int code;
        try {
            // Dropping the old headers keeps a stale cookie from being sent while a new session is
            // fetched.
            requestHeader.clear();
            String cookie = sendGet(routerUrl + LOGIN_PAGE_URL).header("Set-Cookie");
            if (cookie != null) {
                // Only the name=value pair before the first ';' is kept; attributes such as Path
                // are dropped.
                requestHeader.put("Cookie", cookie.split(";")[0]);
            }
            String sid = getSidForChileFwIfExistsAndCheckRouterLockStatus();
            // With sid "abc" and password "p" the hash is md5("abc:p"); with no session id it is
            // md5("p").
            String hash = Cipher.md5Hash(sid == null ? loginPassword : sid + ":" + loginPassword);
            // The token is the Base64 of "user:" followed by the hash.
            String token = Base64Util.encode(loginUser + ":" + hash);
            // Without the line feed that ends the Base64 text.
            token = token.substring(0, token.length() - 1);
            // The credentials travel only in the query token; the form field LoginPassword stays
            // empty.
            code = sendPost(routerUrl + LOGIN_URL + "?" + token, "Loginuser=" + loginUser + "&LoginPassword=").code();
            if (code != 200) {
                // A router that has locked its login shows it on the login page.
                getSidForChileFwIfExistsAndCheckRouterLockStatus();
            }
        } catch (TooManyFailsException e) {
            // Caught before the general Exception case, so a lock is not wrapped into
            // LoginFailedException.
            throw e;
        } catch (Exception e) {
            Log.e(getLogTag(), "Login", e);
            throw new LoginFailedException(e);
        }
        // A rejected post whose login page shows no lock marker ends as a password error.
        if (code != 200) {
            throw new LoginFailedPasswordErrorException();
        }
    }

    @Override
    public void logout() {
        // Failures are only logged, so logout never throws.
        try {
            sendGet(routerUrl + LOGOUT_URL);
        } catch (Exception e) {
            Log.e(getLogTag(), "Logout", e);
        }
    }

    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException {
        // A page without the ESSID field, such as a login page served after the session ended,
        // gives a null name.
        BaseWifi baseWifi = MitraStarVdslWebParser.mapWifiInfo(readPage(WIFI_URL));
        if (baseWifi.getWifiSsid() == null) {
            throw new LoginExpiredException("Not the Wi-Fi settings page");
        }
        MitraStarVdslWebParser.fillGuestInfo(baseWifi, readPage(WIFI_GUEST_URL));
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        bothBaseWifi.setBaseWifi(baseWifi);
        BaseWifi baseWifi5G = MitraStarVdslWebParser.mapWifiPlusInfo(readPage(WIFI_5G_URL));
        // Keeps the 5 GHz BSSID in wifiPlusMac as a side effect of reading the settings.
        wifiPlusMac = baseWifi5G.getBssid();
        bothBaseWifi.setBaseWifi5G(baseWifi5G);
        return bothBaseWifi;
    }

    @Override
    public boolean hasWifiPlus() {
        // Always true, and getBothBaseWifiConfiguration always reads the 5 GHz page.
        return true;
    }

    @Override
    public void setNormalWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        // Each setter posts one URL-encoded field to the form page it belongs to.
        postPage(WIFI_URL, "ESSID=" + encode(ssid));
    }

    @Override
    public void setNormalWifiPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        postPage(WIFI_URL, "PreSharedKey=" + encode(password));
    }

    @Override
    public void set5GWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        postPage(WIFI_5G_URL, "ESSID=" + encode(ssid));
    }

    @Override
    public void set5GWifiPasword(String password) throws LoginExpiredException, ConnectionAbortException {
        postPage(WIFI_5G_URL, "PreSharedKey=" + encode(password));
    }

    /** The second argument is the guest network's name; an empty one keeps the current name. */
    @Override
    public void setNormalWifiGuestEnabled(boolean enable, String ssid) throws LoginExpiredException, ConnectionAbortException {
        // The switch is sent as 1 or 0.
        String form = "WlEnable=" + (enable ? 1 : 0);
        // A null or empty name leaves ESSID out of the form.
        if (ssid != null && !ssid.isEmpty()) {
            form += "&ESSID=" + encode(ssid);
        }
        postPage(WIFI_GUEST_URL, form);
    }

    @Override
    public void setNormalWifiGuestSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        postPage(WIFI_GUEST_URL, "ESSID=" + encode(ssid));
    }

    @Override
    public void setNormalWifiGuestPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        postPage(WIFI_GUEST_URL, "PreSharedKey=" + encode(password));
    }

    @Override
    public int getNormalWifiChannel() throws LoginExpiredException {
        return HguWebParser.mapChannelNumber(readPage(WIFI_URL));
    }

    @Override
    public int getWifiPlusChannel() throws LoginExpiredException {
        return HguWebParser.mapChannelNumber(readPage(WIFI_5G_URL));
    }

    @Override
    public void changeWifiChannel(int channel) throws LoginExpiredException, ConnectionAbortException {
        // Only the 2.4 GHz form is posted; the 5 GHz channel is not touched here.
        postPage(WIFI_URL, "Channel=" + channel);
    }

    @Override
    public Set<String> getBlockedMacs() throws LoginExpiredException {
        // Copied into a HashSet, so repeated MACs collapse into one.
        return new HashSet<>(HguWebParser.mapBlockedDevices(readPage(MAC_FILTER_URL)));
    }

    @Override
    public boolean blockDeviceByMac(String macAddress) throws LoginExpiredException {
        try {
            // The interface method declares only LoginExpiredException, so an aborted connection
            // is rethrown as that.
            postPage(MAC_FILTER_URL, "Action=Add&MacAddr=" + encode(macAddress));
        } catch (ConnectionAbortException e) {
            throw new LoginExpiredException(e);
        }
        // True whenever the post does not throw.
        return true;
    }

    @Override
    public boolean unblockDeviceByMac(String macAddress) throws LoginExpiredException {
        try {
            postPage(MAC_FILTER_URL, "Action=Del&MacAddr=" + encode(macAddress));
        } catch (ConnectionAbortException e) {
            throw new LoginExpiredException(e);
        }
        return true;
    }

    /** The LAN status table: one row per client with its name, address, MAC and interface. */
    @Override
    public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {
        List<MapDevice> devices = new ArrayList<>();
        for (List<String> row : HguWebParser.mapTableRows(readPage(LAN_STATUS_URL))) {
            // Rows with fewer than four cells, such as header or empty rows, are skipped.
            if (row.size() < 4) {
                continue;
            }
            String ifc = row.get(3);
            // "5G" is tested before "WLAN", so an interface named "WLAN-5G" counts as WIFI_PLUS,
            // "WLAN" as WIFI and "LAN1" as ETHERNET.
            ConnectionType type = ifc.contains("5G") ? ConnectionType.WIFI_PLUS
                    : ifc.contains("WLAN") ? ConnectionType.WIFI : ConnectionType.ETHERNET;
            // Every listed device is marked online.
            devices.add(MapDeviceBuilder.newBuilder().setHostname(row.get(0)).setIp(row.get(1)).setMac(row.get(2))
                    .setConnectionType(type).setIsOnline(true).createMapDevice());
        }
        return devices;
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations() throws LoginExpiredException {
        return stations(ConnectionType.WIFI);
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations5G() throws LoginExpiredException {
        return stations(ConnectionType.WIFI_PLUS);
    }

    /**
     * Reads the LAN status page again on each call, so asking for both bands reads it twice.
     */
    private List<WirelessStation> stations(ConnectionType type) throws LoginExpiredException {
        List<WirelessStation> stations = new ArrayList<>();
        for (MapDevice device : getNetworkDevicesFromMap()) {
            if (device.getConnectionType() == type) {
                // type.name() gives "WIFI" or "WIFI_PLUS".
                stations.add(new WirelessStation(device.getMac(), true, true, "", type.name(), device.getIp()));
            }
        }
        return stations;
    }

    @Override
    public String getFirmwareVersion() throws LoginExpiredException {
        return HguWebParser.mapFirmwareVersion(readPage(INFO_URL));
    }

    @Override
    public String getModel() {
        return "MitraStar";
    }

    @Override
    public boolean[] isCableOn() throws LoginExpiredException {
        // The MitraStar Ethernet page is parsed by a method of the Askey HGU parser.
        return AskeyHguWebParser.mapMitrastarConnectedEthernet(readPage(ETHERNET_URL));
    }

    /** A VDSL line has no fibre: its state is that of the internet link. */
    @Override
    public FiberStatus isFiberOn() throws LoginExpiredException {
        // When uxIntegration reports the internet as up the result is GREAT; otherwise it is
        // DISCONNECTED.
        return uxIntegration.checkInternetStatus() ? FiberStatus.GREAT : FiberStatus.DISCONNECTED;
    }

    @Override
    public boolean isInternetOn() throws LoginExpiredException {
        return uxIntegration.checkInternetStatus();
    }

    @Override
    public boolean isTvOn() throws LoginExpiredException {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isTVProvisioned() throws LoginExpiredException {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isTelephoneOn() throws LoginExpiredException {
        // True without asking the router; the voice check below does the same.
        return true;
    }

    @Override
    public boolean isVoiceProvisioned() throws LoginExpiredException {
        return true;
    }

    /** The router drops the connection while it restarts, so a lost connection counts as done. */
    @Override
    public void restartRouter() throws LoginExpiredException, ConnectionAbortException {
        try {
            // LoginExpiredException from the post is not caught and still reaches the caller.
            postPage(REBOOT_URL, "Reboot=1");
        } catch (ConnectionAbortException e) {
            Log.w(getLogTag(), "Connection closed by the restart");
        }
    }

    @Override
    public String getBrasilWanMac() {
        // This router gives no WAN MAC.
        return null;
    }
}
