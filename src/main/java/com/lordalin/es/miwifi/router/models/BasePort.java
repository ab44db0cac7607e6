/*
 * Holds one base port's settings and its last read state: the address, password and manufacturer
 * used to reach it, its online and Ethernet flags, its two Wi-Fi bands, the MAC the router sees
 * for it, and the client MACs seen on each band. Both band checks depend on normalWifi and
 * wifiPlus, so they stay false until a band with a name has been set.
 */
package com.lordalin.es.miwifi.router.models;

import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.util.HashSet;
import java.util.Set;

/**
 * A base port (Wi-Fi amplifier) paired with the router. Profiles save it with Gson; its router
 * access is rebuilt on each start and is not saved.
 */
public class BasePort {

    /**
     * Identifies the base port within a profile.
     */
    private int id;
    private String ip;
    private String password;
    private RouterManufacturer routerManufacturer;
    private boolean online;
    private boolean ethernetConnected;
    private BaseWifi normalWifi;
    private BaseWifi wifiPlus;
    /**
     * The MAC under which the router lists the base port, which can differ from the base port's
     * own.
     */
    private String macSeenByRouter;
    /**
     * Starts empty, so the getter gives a non-null set unless a setter stores null.
     */
    private Set<String> ampliWifiDevices = new HashSet<>();
    private Set<String> ampliWifiPlusDevices = new HashSet<>();
    private transient RouterAccess access;

    /**
     * With a no-argument constructor, Gson keeps the field initializers when a saved profile lacks
     * a key.
     */
    public BasePort() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RouterManufacturer getRouterManufacturer() {
        return routerManufacturer;
    }

    public void setRouterManufacturer(RouterManufacturer routerManufacturer) {
        this.routerManufacturer = routerManufacturer;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isEthernetConnected() {
        return ethernetConnected;
    }

    public void setEthernetConnected(boolean ethernetConnected) {
        this.ethernetConnected = ethernetConnected;
    }

    public BaseWifi getNormalWifi() {
        return normalWifi;
    }

    public void setNormalWifi(BaseWifi normalWifi) {
        this.normalWifi = normalWifi;
    }

    public BaseWifi getWifiPlus() {
        return wifiPlus;
    }

    public void setWifiPlus(BaseWifi wifiPlus) {
        this.wifiPlus = wifiPlus;
    }

    public String getMacSeenByRouter() {
        return macSeenByRouter;
    }

    public void setMacSeenByRouter(String macSeenByRouter) {
        this.macSeenByRouter = macSeenByRouter;
    }

    public RouterAccess getAccess() {
        return access;
    }

    public void setAccess(RouterAccess access) {
        this.access = access;
    }

    public Set<String> getAmpliWifiDevices() {
        return ampliWifiDevices;
    }

    /**
     * Stores the given set itself, so later changes to the caller's set are seen here.
     */
    public void setAmpliWifiDevices(Set<String> ampliWifiDevices) {
        this.ampliWifiDevices = ampliWifiDevices;
    }

    public Set<String> getAmpliWifiPlusDevices() {
        return ampliWifiPlusDevices;
    }

    public void setAmpliWifiPlusDevices(Set<String> ampliWifiPlusDevices) {
        this.ampliWifiPlusDevices = ampliWifiPlusDevices;
    }

    /** @return True when the base port's 2.4 GHz Wi-Fi has been read and has a name. */
    public boolean isNormalWifiEnabled() {
        return normalWifi != null && normalWifi.getWifiSsid() != null;
    }

    /** @return True when the base port's 5 GHz Wi-Fi has been read and has a name. */
    public boolean isWifiPlusEnabled() {
        return wifiPlus != null && wifiPlus.getWifiSsid() != null;
    }

    @Override
    public String toString() {
        // Leaves out the password, the Wi-Fi bands and the device sets.
        return "BasePort{id=" + id + ", ip='" + ip + "', routerManufacturer=" + routerManufacturer + ", online="
                + online + ", ethernetConnected=" + ethernetConnected + ", macSeenByRouter='" + macSeenByRouter + "'}";
    }
}
