/*
 * A fluent builder that collects device fields and passes them to MapDevice's full constructor in
 * createMapDevice; fromJson rebuilds devices through it. Each setter stores its value and returns
 * the same builder. createMapDevice can be called repeatedly, and each call makes a new device
 * from the current values.
 */
package com.lordalin.es.miwifi.router.models;

import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;

public class MapDeviceBuilder {
    private String mac;
    private String photo;
    private String hostname;
    private String ip;
    private String expirationTime;
    private boolean associated;
    private boolean authorized;
    private String ssid;
    private String ifc;
    private DeviceType deviceType;
    private ConnectionType connectionType;
    private boolean isNew;
    private boolean isBlocked;
    /**
     * Passed to MapDevice as lastSeenTimeStamp; it is 0 unless setLastSeenTs is called.
     */
    private long lasRefreshTs;
    private boolean isOnline;
    private boolean isBasePort;

    /**
     * Private, so builders come only from newBuilder. ip starts as an empty string rather than
     * null, while the other strings and both enums start as null.
     */
    private MapDeviceBuilder() {
        this.ip = "";
        this.isNew = false;
        this.isBlocked = false;
        this.isOnline = false;
        this.isBasePort = false;
    }

    public static MapDeviceBuilder newBuilder() {
        return new MapDeviceBuilder();
    }

    /**
     * Stored as given; MapDevice's constructor applies trimMac, so a raw MAC may be passed here.
     */
    public MapDeviceBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public MapDeviceBuilder setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public MapDeviceBuilder setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public MapDeviceBuilder setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
        return this;
    }

    public MapDeviceBuilder setAssociated(boolean associated) {
        this.associated = associated;
        return this;
    }

    public MapDeviceBuilder setAuthorized(boolean authorized) {
        this.authorized = authorized;
        return this;
    }

    public MapDeviceBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public MapDeviceBuilder setIfc(String ifc) {
        this.ifc = ifc;
        return this;
    }

    public MapDeviceBuilder setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public MapDeviceBuilder setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public MapDeviceBuilder setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
        return this;
    }

    public MapDeviceBuilder setIsNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public MapDeviceBuilder setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    public MapDeviceBuilder setLastSeenTs(long lasRefreshTs) {
        this.lasRefreshTs = lasRefreshTs;
        return this;
    }

    public MapDeviceBuilder setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
        return this;
    }

    public MapDeviceBuilder setIsBasePort(boolean isBasePort) {
        this.isBasePort = isBasePort;
        return this;
    }

    /**
     * deviceType and connectionType should be set before this call, because the device's
     * writeToParcel and toJson call name() on both.
     */
    public MapDevice createMapDevice() {
      return new MapDevice(mac,
              hostname,
              ip,
              expirationTime,
              associated,
              authorized,
              ssid,
              ifc,
              deviceType,
              connectionType,
              isNew,
              isBlocked,
              photo,
              lasRefreshTs,
              isOnline,
              isBasePort);
    }

}
