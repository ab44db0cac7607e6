/*
 * Drives a cable router's web interface by posting form fields to goform endpoints and scraping
 * its .asp pages through AskeyHfcWebParser. Each read fetches one page and maps it, and almost
 * every failure is turned into LoginExpiredException. Writes go through changeWifiParameter, which
 * posts the form and then waits. Blocking and unblocking MACs rewrites the router's whole
 * parental-control rule list from a fresh read. Only one band is handled: the 5G setters throw
 * UnsupportedOperationException and the 5G configuration is filled with fixed values. The TV and
 * internet answers come from uxIntegration, not from the router.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.hfc;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstractRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AskeyHfcWebAccess extends AbstractRouterWebAccess {

    /**
     * Fixed user name sent on every login; the paths that follow are appended to routerUrl as they
     * stand.
     */
    private static String USER = "expert";
    private static String LOGIN_URL = "goform/AskLogin";
    private static String OVERVIEW_WIFI_ETH_PHONE = "overview.asp";
    private static String MAC_FILTER_PARENTAL_CONTROL_MODIFY_URL = "goform/AskParentalControl";
    private static String MAC_FILTER_PARENTAL_CONTROL_READ_URL = "ParentalControl.asp";
    private static String WIFI_READ_GENERAL_URL = "WifiGeneral.asp#sub=1";
    private static String WIFI_MODIFY_ANYTHING_URL = "goform/AskWifiGeneral";
    private static String GUEST_WIFI_MODIFY_ANYTHING_URL = "goform/AskWifiGuest";
    private static String GUEST_WIFI_READ_ANYTHING_URL = "WifiGuest.asp#sub=15";
    private static String GENERAL_STATUS_INFO = "Status.asp#sub=1";
    private static String VOIP_OVERVIEW_URL = "VoiceStatus.asp#sub=1&subSub=3";

    public AskeyHfcWebAccess(String apiUrl, String loginPassword, RouterIntegration uxIntegration) {
        super(apiUrl, loginPassword, uxIntegration);
    }

    @Override
    public void login() throws LoginFailedException {
        try {
            String loginPasswordEncoded = loginPassword;
            // A 12-character password without a leading '#' is rearranged into the router's login format.
            if (!loginPasswordEncoded.startsWith("#") && loginPasswordEncoded.length() == 12) {
                // Pairs are reordered and markers added: "abcdefghijkl" becomes "#" + "cd" + "ab"
                // + "gh" + "@" + "ef" + "kl" + "ij" + "*" = "#cdabgh@efklij*"; any other length,
                // or a leading '#', is sent unchanged.
                loginPasswordEncoded = "#"
                        + loginPasswordEncoded.substring(2, 4) + loginPasswordEncoded.substring(0, 2)
                        + loginPasswordEncoded.substring(6, 8) + "@" + loginPasswordEncoded.substring(4, 6)
                        + loginPasswordEncoded.substring(10, 12) + loginPasswordEncoded.substring(8, 10) + "*";
            }
            // The response is only logged, with neither status nor body checked, so a rejected
            // password raises nothing here; only a failed post or encoding gives
            // LoginFailedException.
            Response loginResponse = sendPost(routerUrl + LOGIN_URL, "AskUsername=" + USER + "&AskPassword=" + URLEncoder.encode(loginPasswordEncoded, "UTF-8"));
            Log.d("HFCAskeyLogin", loginResponse.toString());
        } catch (Exception e) {
            Log.e("HFCAskey", "Login", e);
            throw new LoginFailedException(e);
        }
    }

    @Override
    public void logout() {
        Log.d("Logout", "Does nothing");
    }

    @Override
    public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {
        // Keyed by MAC, so a Wi-Fi entry put after an ethernet entry with the same MAC replaces
        // it; HashMap leaves the order of the returned list unspecified.
        Map<String, MapDevice> devices = new HashMap<>();
        List<MapDevice> ethernetDevices;
        List<MapDevice> wifiDevices;
        try {
            // One overview page feeds both the ethernet and the Wi-Fi client lists.
            String overview = sendGet(routerUrl + OVERVIEW_WIFI_ETH_PHONE).body();
            ethernetDevices = AskeyHfcWebParser.mapEthernetDhcpClientList(overview);
            wifiDevices = AskeyHfcWebParser.mapWifiDhcpClientList(overview);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
        try {
            for (MapDevice device : ethernetDevices) {
                devices.put(device.getMac(), device);
            }
            for (MapDevice device : wifiDevices) {
                devices.put(device.getMac(), device);
            }
        } catch (Exception e) {
            Log.e("Error", "Refreshing devices", e);
            // A failure while merging, for example from getMac, escapes as an unchecked
            // RuntimeException rather than LoginExpiredException.
            throw new RuntimeException(e);
        }
        return new ArrayList<>(devices.values());
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations() throws LoginExpiredException {
        // Always an empty list; stations are not read from this router.
        return new ArrayList<WirelessStation>();
    }

    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException {
            BaseWifi baseWifi = new BaseWifi();
       	    try {
       	    	// The status page is fetched twice, once for the BSSID, which goes through
       	    	// trimMac, and once for the SSID; the guest page is fetched once and shared by
       	    	// three fields.
       	    	String wifiBSSID =  MapDevice.trimMac(AskeyHfcWebParser.mapWifiBssid(sendGet(routerUrl + GENERAL_STATUS_INFO).body()));
       	    	String wifiSsid = AskeyHfcWebParser.mapWifiSsid(sendGet(routerUrl + GENERAL_STATUS_INFO).body());
       	    	String wifiPass = AskeyHfcWebParser.mapWifiPassword(sendGet(routerUrl + WIFI_READ_GENERAL_URL).body());
       	    	String guestWifiInfo = sendGet(routerUrl + GUEST_WIFI_READ_ANYTHING_URL).body();
       	    	String guestWifiSsid = AskeyHfcWebParser.mapGuestWifiSsid(guestWifiInfo);
       	    	String guestWifiPass = AskeyHfcWebParser.mapGuestWifiPassword(guestWifiInfo);
       	    	boolean isGuestWifiActive = AskeyHfcWebParser.mapGuestWifiEnabled(guestWifiInfo);
           	    baseWifi.setBssid(wifiBSSID);
	            baseWifi.setWifiSsid(wifiSsid);
	            baseWifi.setWifiPassword(wifiPass);
	            baseWifi.setWifiGuestSsid(guestWifiSsid);
	            baseWifi.setWifiGuestPassword(guestWifiPass);
	            baseWifi.setWifiGuestOn(isGuestWifiActive);
            } catch (Exception e) {
                Log.e("HFCAskey", "Error", e);
                throw new LoginExpiredException(e);
            }
        // The 5G half is always built from fixed literal values, never read from the router.
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        BaseWifi baseWifi5G = new BaseWifi();
        baseWifi5G.setWifiGuestPassword("*");
        baseWifi5G.setWifiGuestSsid("**NOGUESTSHEIT**");
        baseWifi5G.setBssid("FF:FF:FF:FF:FF:FF");
        baseWifi5G.setWifiSsid("**NOSHEIT**");
        baseWifi5G.setWifiPassword("CHANGEME");
        bothBaseWifi.setBaseWifi5G(baseWifi5G);
        bothBaseWifi.setBaseWifi(baseWifi);
        return bothBaseWifi;
    }

    /**
     * Posts the form to the given path, then blocks the calling thread for 2000 ms after a
     * successful post. A SocketException counts as success and skips the wait, and any other error
     * becomes LoginExpiredException. The log tags mention the guest network, but the main-network
     * and channel changes use this method too.
     */
    private void changeWifiParameter(String wifiWebString, String url) throws Exception {
        try {
            Response modifyGuestWifiResponse = sendPost(routerUrl + url , wifiWebString);
            Log.d("GuestWiFi param changed", modifyGuestWifiResponse.toString());
            Thread.sleep(2000);
        } catch (SocketException e) {
            /* A connection abort here is treated as a successful change. */
            Log.w("SocketException", "connection abort. Pero OK");
        } catch (Exception e1) {
            Log.e("GuestWiFi param changed", "Change", e1);
            throw new LoginExpiredException(e1);
        }
    }

    @Override
    public void setNormalWifiGuestEnabled(boolean enable, String randomSSID) throws LoginExpiredException {
        try {
            // enable true sends 1 and false sends 0; the SSID goes in the same post, URL-encoded,
            // so "My Net" becomes "My+Net".
            String wifiWebString = "AskWifiGuestOnOffValue=" + (enable ? 1 : 0) + "&AskWifiGuestSsid=" + URLEncoder.encode(randomSSID, "UTF-8");
            changeWifiParameter(wifiWebString, GUEST_WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void setNormalWifiGuestSsid(String randomSSID) throws LoginExpiredException {
        try {
            String wifiWebString = "AskWifiGuestSsid=" + URLEncoder.encode(randomSSID, "UTF-8");
            changeWifiParameter(wifiWebString, GUEST_WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void setNormalWifiGuestPassword(String newGuestPassword) throws LoginExpiredException {
        try {
            // Protection is always wpa-tkip-aes, which URLEncoder leaves unchanged because it
            // holds only letters and '-'.
            String wifiWebString = "AskWifiGuestPassword=" + URLEncoder.encode(newGuestPassword, "UTF-8") +
                    "&AskWifiGuestProtection=" + URLEncoder.encode("wpa-tkip-aes", "UTF-8");
            changeWifiParameter(wifiWebString, GUEST_WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }


    @Override
    public void setNormalWifiPassword(String newUserPassword) throws LoginExpiredException {
        try {
            // The main network uses the field name wifiPassword, while the guest network uses
            // AskWifiGuestPassword.
            String wifiWebString = "wifiPassword=" + URLEncoder.encode(newUserPassword, "UTF-8") + "&AskWifiWPASelect=" + URLEncoder.encode("wpa-tkip-aes", "UTF-8");
            changeWifiParameter(wifiWebString, WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void setNormalWifiSsid(String newUserSsid) throws LoginExpiredException {
        try {
            String wifiWebString = "AskWifiSsid=" + URLEncoder.encode(newUserSsid, "UTF-8");
            changeWifiParameter(wifiWebString, WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void set5GWifiGuestEnabled(boolean enable, String randomSSID) throws LoginExpiredException {
        // All 5G setters throw this unchecked exception instead of LoginExpiredException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestSsid(String randomSSID) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestPassword(String newGuestPassword) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }


    @Override
    public void set5GWifiPasword(String newUserPassword) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiSsid(String newUserSsid) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasWifiPlus() {
        return false;
    }

    @Override
    public int getWifiPlusChannel() throws LoginExpiredException {
        // No Wi-Fi Plus, so the channel is always 0.
        return 0;
    }

    @Override
    public boolean isInternetOn() throws LoginExpiredException {
        // Answered by uxIntegration without any request to the router.
        return uxIntegration.checkInternetStatus();
    }

    @Override
    public boolean isTelephoneOn() throws LoginExpiredException {
        try {
            return AskeyHfcWebParser.mapTelephoneStatus(sendGet(routerUrl + OVERVIEW_WIFI_ETH_PHONE).body());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public int getNormalWifiChannel() throws LoginExpiredException {
         try {
             // A value that is not a number makes parseInt throw NumberFormatException, which the
             // catch turns into LoginExpiredException.
             return Integer.parseInt(AskeyHfcWebParser.mapWifiChannel(sendGet(routerUrl + WIFI_READ_GENERAL_URL).body()));
         } catch (Exception e) {
           e.printStackTrace();
           throw new LoginExpiredException(e);
         }
    }

    @Override
    public FiberStatus isFiberOn() throws LoginExpiredException {
        try {
            // Only two outcomes: true gives GREAT and false gives DISCONNECTED.
            if (AskeyHfcWebParser.mapInternetStatus(sendGet(routerUrl + GENERAL_STATUS_INFO).body())) {
                return FiberStatus.GREAT;
            } else {
                return FiberStatus.DISCONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public boolean isTvOn() throws LoginExpiredException {
        // isTvOn and isTVProvisioned both call the same uxIntegration check, so for the same state
        // they give the same answer.
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isVoiceProvisioned() throws LoginExpiredException {
        try {
            return AskeyHfcWebParser.mapVoiceProvisioned(sendGet(routerUrl + VOIP_OVERVIEW_URL).body());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public boolean isTVProvisioned() throws LoginExpiredException {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean[] isCableOn() throws LoginExpiredException {
        try {
            return AskeyHfcWebParser.mapLanPortInUse(sendGet(routerUrl +  GENERAL_STATUS_INFO).body());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public boolean blockDeviceByMac(String mac) throws LoginExpiredException {
        // The post replaces the router's whole rule list, so the current list is read first and
        // the new MAC appended when it is not already listed.
        List<String> blockedMacs = getMacFilteredDevices();
        // The contains check stops a duplicate rule being added; the MACs are compared as exact
        // strings, so letter case matters.
        if (!blockedMacs.contains(mac)) {
            blockedMacs.add(mac);
        }
        try {
            String data = blockedToUrl(blockedMacs);
            // Unlike changeWifiParameter, a SocketException gets no special handling here; the
            // method returns true after any post that completes and never returns false.
            Response modifyGuestWifiResponse = sendPost(routerUrl + MAC_FILTER_PARENTAL_CONTROL_MODIFY_URL, data);
            Log.d("Device blocked", modifyGuestWifiResponse.toString());
            Thread.sleep(2000);
            return true;
        } catch (Exception e) {
            Log.e("Unable to block device", "Change", e);
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public boolean unblockDeviceByMac(String mac) throws LoginExpiredException {
        List<String> blockedMacs = getMacFilteredDevices();
        // Removing a MAC that is not listed leaves the list as it is, and the whole list is still
        // posted again.
        blockedMacs.remove(mac);
        try {
            String data = blockedToUrl(blockedMacs);
            Response modifyGuestWifiResponse = sendPost(routerUrl + MAC_FILTER_PARENTAL_CONTROL_MODIFY_URL, data);
            Log.d("Device unblocked", modifyGuestWifiResponse.toString());
            Thread.sleep(2000);
            return true;
        } catch (Exception e) {
            Log.e("Unable to unblock dev", "Change", e);
            throw new LoginExpiredException(e);
        }
    }

    /**
     * Copies the parser's Set into a mutable ArrayList so callers can add or remove entries; the
     * order comes from the set, so rule indices can differ between calls.
     */
    private List<String> getMacFilteredDevices() throws LoginExpiredException {
        Set<String> macs = new HashSet<>();
        try {
            macs = AskeyHfcWebParser.mapMacFilteredDevices(sendGet(routerUrl + MAC_FILTER_PARENTAL_CONTROL_READ_URL).body());
            return new ArrayList<>(macs);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    public String blockedToUrl(List<String> macsToBlock) {
        // Builds one numbered rule per MAC, starting at 0. For ["aa:bb:cc:dd:ee:ff"] it gives
        // "AskAccessControlValue=1&ruleName0=aa:bb:cc:dd:ee:ff&mac0Addr0=aa&...&mac5Addr0=ff&daysOfWeek0=Every
        // Day&timeFrom0=00:00&timeTo0=23:59". Values are not URL-encoded. An empty list leaves
        // just the first field.
        String retUrl = "AskAccessControlValue=1";
        //Return a string for each mac blocked.
        for (int i = 1; i < macsToBlock.size() + 1; i++) {
            // i runs from 1 to size, so indexMac is the 0-based position in the list.
            int indexMac = i - 1;
            String newRuleString = "ruleName" + indexMac + "=" + macsToBlock.get(indexMac);
            String[] newMac = macsToBlock.get(indexMac).split(":");
            // Each octet goes in its own field; a MAC with fewer than six colon-separated parts
            // throws ArrayIndexOutOfBoundsException.
            for (int j = 0; j < 6; j++) {
                newRuleString += "&mac" + j + "Addr" + indexMac + "=" + newMac[j];
            }
            // Every rule applies all day, every day.
            newRuleString += "&daysOfWeek" + indexMac + "=Every Day&timeFrom" + indexMac + "=00:00&timeTo" + indexMac + "=23:59";
            retUrl += "&" + newRuleString;
        }
        return retUrl;
    }

    @Override
    public String getFirmwareVersion() throws LoginExpiredException {
        try {
            return AskeyHfcWebParser.mapFirmwareVersion(sendGet(routerUrl +  GENERAL_STATUS_INFO).body());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void restartRouter() throws LoginExpiredException {

    }

    public void changeNormalWifiSsidPasswordAtOnce(String ssid, String password) throws LoginExpiredException {
        try {
            // Sets the SSID and password in one post, so there is a single 2000 ms wait instead of
            // two.
            String wifiWebString = "wifiPassword=" + URLEncoder.encode(password, "UTF-8") + "&AskWifiSsid=" + URLEncoder.encode(ssid, "UTF-8") + "&AskWifiWPASelect=" + URLEncoder.encode("wpa-tkip-aes", "UTF-8");
            changeWifiParameter(wifiWebString, WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    public void change5GWifiSsidPasswordAtOnce(String ssid, String password) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getBlockedMacs() throws LoginExpiredException {
        try {
            // Returns the parser's set directly, unlike getMacFilteredDevices, which copies it
            // into a list.
            return AskeyHfcWebParser.mapMacFilteredDevices(sendGet(routerUrl + MAC_FILTER_PARENTAL_CONTROL_READ_URL).body());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public void changeWifiChannel(int channel) throws LoginExpiredException {
        try {
            // The channel number is sent as given, with no range check here.
            String wifiWebString = "AskWifiChannelSelect=" + URLEncoder.encode(String.valueOf(channel), "UTF-8");
            changeWifiParameter(wifiWebString, WIFI_MODIFY_ANYTHING_URL);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public String getModel() {
        String model = null;
        try {
            // A fixed prefix is joined to the parsed model name; on any failure the method returns
            // null.
            model = "HFC Askey "+AskeyHfcWebParser.mapModelName(sendGet(routerUrl +  GENERAL_STATUS_INFO).body());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations5G() throws LoginExpiredException {
        // Returns null, unlike getAuthenticatedWirelessStations, which returns an empty list.
        return null;
    }

    @Override
    public String getBrasilWanMac() {
        // Always null for this router.
        return null;
    }
}
