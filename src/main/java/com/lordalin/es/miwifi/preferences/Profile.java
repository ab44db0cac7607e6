/*
 * Holds the saved settings for one router connection: its 2.4 GHz and 5 GHz networks, address,
 * manufacturer, credentials and a list of extender ports. fromJson rebuilds an instance from a
 * JSON string. It renames two older manufacturer names before the enum lookup and reads up to nine
 * numbered extender entries into basePortList. equals and hashCode rest only on the BSSIDs of the
 * two networks, so profiles that differ in passwords, IP or manufacturer still compare equal.
 * Those same BSSIDs also decide the hash that other code uses to build per-profile storage keys.
 * The online flag of each port in basePortList drives getOnlineBasePortList and
 * isAnyAmpliConnected.
 */
package com.lordalin.es.miwifi.preferences;

import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Profile {
    private BaseWifi wifi;
    /**
     * Kept apart from the BSSID inside wifi. The first constructor sets both to the same value,
     * but setConnectedBssid and setWifi change only one of them, so they can drift apart.
     */
    private String connectedBssid;
    /**
     * Stays null after the first constructor until setWifi5G is called. equals and hashCode treat
     * a null network the same as a null BSSID.
     */
    private BaseWifi wifi5G;
    private String ip;
    private RouterManufacturer routerManufacturer;
    private long lastUpdateEpochTime;
    private String routerPassword;

    private String firmwareVersion;
    private boolean isGuestPasswordGenerated = false;
    /**
     * Defaults to 1, and fromJson never reads a channel, so every restored profile starts on
     * channel 1 until setChannel is called.
     */
    private int channel = 1;
    /**
     * Starts empty and is filled here only by fromJson. getBasePortList hands out this same list,
     * so anything a caller adds to or removes from it changes the profile.
     */
    private List<BasePort> basePortList = new ArrayList<>();

    private String ampliPassword;
    private String ampliIp;

    /**
     * Defaults to an empty string rather than null, and fromJson also falls back to "" when the
     * routerMac key is absent.
     */
    private String routerMac = "";
    private String routerModel;
    private String phoneNumber;
    private String routerCookie;


    /**
     * Builds a new BaseWifi from the SSID and password and uses connectedBssid as its BSSID. No 5
     * GHz network is set.
     */
    public Profile(String connectedBssid, String wifiSSID, String ip, String password, RouterManufacturer routerManufacturer, String routerPassword, long lastUpdateEpochTime) {
        this.wifi = new BaseWifi();
        this.connectedBssid = connectedBssid;
        wifi.setBssid(connectedBssid);
        wifi.setWifiSsid(wifiSSID);
        wifi.setWifiPassword(password);
        this.ip = ip;
        this.routerManufacturer = routerManufacturer;
        this.lastUpdateEpochTime = lastUpdateEpochTime;
        this.routerPassword = routerPassword;
    }

    /**
     * Keeps the passed BaseWifi objects as they are, so the caller and the profile refer to the
     * same network objects.
     */
    public Profile(String connectedBssid, BaseWifi wifi, BaseWifi wifi5g, String ip, RouterManufacturer routerManufacturer, String routerPassword, long lastUpdateEpochTime) {
        this.wifi = wifi;
        this.connectedBssid = connectedBssid;
        this.wifi5G = wifi5g;
        this.ip = ip;
        this.routerManufacturer = routerManufacturer;
        this.lastUpdateEpochTime = lastUpdateEpochTime;
        this.routerPassword = routerPassword;
    }

    public BaseWifi getNormalWifi() {
        return wifi;
    }

    public BaseWifi getWifi5G() {
        return wifi5G;
    }

    public void setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public String getIp() {
        return ip;
    }

    public RouterManufacturer getRouterManufacturer() {
        return routerManufacturer;
    }

    public long getLastUpdateEpochTime() {
        return lastUpdateEpochTime;
    }

    public void setLastUpdateEpochTime(long lastUpdateEpochTime) {
        this.lastUpdateEpochTime = lastUpdateEpochTime;
    }

    public void setWifi(BaseWifi wifi) {
        this.wifi = wifi;
    }

    public void setWifi5G(BaseWifi wifi5G) {
        this.wifi5G = wifi5G;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * True only when the manufacturer is NO_ROUTER. A null manufacturer gives false, because
     * equals is called on the enum constant.
     */
    public boolean onlyAMply() {
        return RouterManufacturer.NO_ROUTER.equals(routerManufacturer);
    }

    public String getConnectedBssid() {
        return connectedBssid;
    }

    public void setConnectedBssid(String connectedBssid) {
        this.connectedBssid = connectedBssid;
    }

    public void setGuestPasswordGenerated(boolean guestPasswordGenerated) {
        isGuestPasswordGenerated = guestPasswordGenerated;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isGuestPasswordGenerated() {
        return isGuestPasswordGenerated;
    }

    public List<BasePort> getBasePortList() {
        return basePortList;
    }

    /**
     * Association is decided only by whether ampliPassword is null. Setting it back to null makes
     * this false again, whatever ampliIp holds.
     */
    public boolean isAmpliAssociated() { return ampliPassword != null;}

    public void setAmpliPassword(String ampliPassword) {
        this.ampliPassword = ampliPassword;
    }

    public String getAmpliPassword() {
        return ampliPassword;
    }

    public String getAmpliIp() { return ampliIp; }

    public void setAmpliIp(String ampliIp) {
        this.ampliIp = ampliIp;
    }

    public String getRouterMac() {
        return routerMac;
    }

    public void setRouterMac(String routerMac) {
        this.routerMac = routerMac;
    }

    public void changeManufacturer(RouterManufacturer manufacturer) {
        routerManufacturer = manufacturer;
    }

    /**
     * Returns a new list on each call, keeping the order of basePortList. Changing the result does
     * not touch the profile.
     */
    public List<BasePort> getOnlineBasePortList() {
        List<BasePort> result = new ArrayList<>();
        for(BasePort port : basePortList) {
            if(port.isOnline()) {
                result.add(port);
            }
        }
        return result;
    }

    /**
     * Uses the same online test as getOnlineBasePortList but stops at the first match. An empty
     * port list gives false.
     */
    public boolean isAnyAmpliConnected() {
        for(BasePort port : basePortList) {
            if (port.isOnline()) {
                return true;
            }
        }

        return false;
    }

    public String getRouterModel() {
        return routerModel;
    }

    public void setRouterModel(String routerModel) {
        this.routerModel = routerModel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRouterCookie() {
        return routerCookie;
    }

    public void setRouterCookie(String routerCookie) {
        this.routerCookie = routerCookie;
    }

    /**
     * Gives exactly the same answer as onlyAMply.
     */
    public boolean isModeWithoutHgu() {
        return onlyAMply();
    }

    // Maps legacy manufacturer names to the current enum names

    private static String getStringManufacturerMigrationCare(String manufacturer) {
        // For example, "MITRASTAR" becomes "HGU_MITRASTAR". Any other string passes through
        // unchanged, so a name that is neither legacy nor a current constant makes the later
        // valueOf call throw.
        if ("MITRASTAR".equals(manufacturer)) {
            return RouterManufacturer.HGU_MITRASTAR.name();
        } else if ("ASKEY".equals(manufacturer)) {
            return RouterManufacturer.HGU_ASKEY.name();
        } else {
            return manufacturer;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Profile profile = (Profile) o;

        // A missing network and a network with a null BSSID both count as null here. Two profiles
        // that have no BSSIDs at all are therefore equal.
        String bssid = wifi != null ? wifi.getBssid() : null;
        String otherBssid = profile.wifi != null ? profile.wifi.getBssid() : null;
        if (bssid != null ? !bssid.equals(otherBssid) : otherBssid != null) {
            return false;
        }
        String bssid5G = wifi5G != null ? wifi5G.getBssid() : null;
        String otherBssid5G = profile.wifi5G != null ? profile.wifi5G.getBssid() : null;
        return bssid5G != null ? bssid5G.equals(otherBssid5G) : otherBssid5G == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two BSSIDs as equals, so equal profiles always hash alike. For example,
        // two null BSSIDs give 31 * 0 + 0 = 0.
        int result = wifi != null && wifi.getBssid() != null ? wifi.getBssid().hashCode() : 0;
        result = 31 * result + (wifi5G != null && wifi5G.getBssid() != null ? wifi5G.getBssid().hashCode() : 0);
        return result;
    }

    /**
     * Every key read with getString, getBoolean or getLong is required, and a missing one throws a
     * JSONException. That exception reaches the caller wrapped in a RuntimeException.
     */
    public static Profile fromJson(String jsonProfile) {
        try {
            JSONObject jsonObject = new JSONObject(jsonProfile);

            // Read separately from "bssid", so the stored connectedBssid keeps whatever value it
            // had when saved.
            String connectedBssid = jsonObject.getString("connectedBssid");

            // normal wifi
            String bssid = jsonObject.getString("bssid");
            String wifiSSID = jsonObject.getString("ssid");
            String normalWifiPassword = jsonObject.getString("wifiPassword");
            boolean isGuestOn = jsonObject.getBoolean("wifiGuestOn");
            String wifiGuestSsid = jsonObject.getString("wifiGuestSsid");
            String wifiGuestPassword = jsonObject.getString("wifiGuestPassword");

            BaseWifi baseWifi = new BaseWifi();
            baseWifi.setBssid(bssid);
            baseWifi.setWifiSsid(wifiSSID);
            baseWifi.setWifiPassword(normalWifiPassword);
            baseWifi.setWifiGuestOn(isGuestOn);
            baseWifi.setWifiGuestSsid(wifiGuestSsid);
            baseWifi.setWifiGuestPassword(wifiGuestPassword);

            // wifi5g
            String bssid5G = jsonObject.getString("bssid5G");
            String wifiSSID5G = jsonObject.getString("ssid5G");
            String wifi5GPassword = jsonObject.getString("wifiPassword5G");
            boolean isGuestOn5G = jsonObject.getBoolean("wifiGuestOn5G");
            // Only the 5 GHz guest SSID and password are optional, and they default to "". The 2.4
            // GHz guest keys above are required.
            String wifiGuestSsid5G = jsonObject.optString("wifiGuestSsid5G", "");
            String wifiGuestPassword5G = jsonObject.optString("wifiGuestPassword5G", "");

            BaseWifi baseWifi5G = new BaseWifi();
            baseWifi5G.setBssid(bssid5G);
            baseWifi5G.setWifiSsid(wifiSSID5G);
            baseWifi5G.setWifiPassword(wifi5GPassword);
            baseWifi5G.setWifiGuestOn(isGuestOn5G);
            baseWifi5G.setWifiGuestSsid(wifiGuestSsid5G);
            baseWifi5G.setWifiGuestPassword(wifiGuestPassword5G);

            // general wifi
            String ip = jsonObject.getString("ip");

            // The stored manufacturer name is mapped first, so profiles saved with the older names
            // still resolve to an enum constant.
            RouterManufacturer routerManufacturer = RouterManufacturer.valueOf(getStringManufacturerMigrationCare(jsonObject.getString("routerManufacturer")));

            String routerPassword = jsonObject.getString("routerPassword");

            long lastUpdateEpochTime = jsonObject.getLong("lastUpdateEpochTime");

            // Without a fallback argument, optString returns "" for a missing key, so
            // firmwareVersion is never null after parsing.
            String firmwareVersion = jsonObject.optString("firmwareVersion");

            String macSeenByRouter = jsonObject.optString("routerMac", "");

            // Fields outside the constructor are set afterwards. The guest flag and the cookie are
            // written straight to the fields.
            Profile profile = new Profile(connectedBssid, baseWifi, baseWifi5G, ip, routerManufacturer, routerPassword, lastUpdateEpochTime);
            profile.setFirmwareVersion(firmwareVersion);
            profile.setRouterMac(macSeenByRouter);
            profile.isGuestPasswordGenerated = jsonObject.optBoolean("isGuestPasswordGenerated", false);
            // The null fallback keeps a missing cookie as null rather than "".
            profile.routerCookie = jsonObject.optString("routerCookie", null);

            // Reading stops at the first missing ampliIp index. For example, if ampliIp0 and
            // ampliIp2 exist but ampliIp1 does not, only one port is loaded. Each port gets the
            // loop index as its id.
            for(int i=0; i<9; i++) { // hay espacio para 9 ampli
                String ampliIp = jsonObject.optString("ampliIp" + i, null);
                if(ampliIp == null) {
                    break;
                } else {
                    BasePort basePort = new BasePort();
                    basePort.setIp(ampliIp);
                    // Once an ampliIp key exists, every other numbered key for that index is
                    // required. A single missing key aborts the whole parse.
                    basePort.setPassword(jsonObject.getString("ampliPassword" + i));
                    basePort.setRouterManufacturer(RouterManufacturer.valueOf(jsonObject.getString("ampliManufacturer" + i)));
                    basePort.setOnline(jsonObject.getBoolean("ampliOnline" + i));
                    basePort.setEthernetConnected(jsonObject.getBoolean("ampliEthernetConnected" + i));
                    basePort.setNormalWifi(BaseWifi.fromJson(jsonObject.getJSONObject("ampliNormalWifi"+i)));
                    basePort.setWifiPlus(BaseWifi.fromJson(jsonObject.getJSONObject("ampliWifiPlus"+i)));
                    basePort.setMacSeenByRouter(jsonObject.getString("macSeenByRouter" + i));
                    basePort.setId(i);
                    profile.basePortList.add(basePort);
                }
            }

            return profile;
        }catch (Exception e) {
            // Wraps JSONException, and the IllegalArgumentException from valueOf, into an
            // unchecked exception, so callers do not have to declare any checked exception.
            throw new RuntimeException(e);
        }
    }
}
