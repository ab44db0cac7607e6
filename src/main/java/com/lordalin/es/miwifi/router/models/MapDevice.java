/*
 * Holds one network device in a router-independent form and carries it two ways. As an Android
 * Parcel, writeToParcel and the Parcel constructor must handle fields in the same order. As JSON,
 * toJson writes it and fromJson rebuilds it through MapDeviceBuilder. The MAC is normalized by
 * trimMac in both constructors and in setMac, and equality and hashing are keyed on it, with the
 * IP as fallback when it is null on API levels above P. Neither form carries rssi or router, and
 * basePortId survives only parcelling.
 */
package com.lordalin.es.miwifi.router.models;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lordalin.es.miwifi.router.implementation.RouterWebAccess;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to unify the way we manage devices coming from different routers
 */

@SuppressWarnings("unused")
@SuppressLint("ParcelCreator")
public class MapDevice implements Parcelable {
    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single devices and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<MapDevice> CREATOR = new Parcelable.Creator<MapDevice>() {
        @Override
        public MapDevice createFromParcel(Parcel source) {
            return new MapDevice(source);
        }

        @Override
        public MapDevice[] newArray(int size) {
            return new MapDevice[size];
        }
    };
    private boolean isNew = false;
    private boolean isBlocked = false;
    private boolean isOnline = false;
    /**
     * Nullable. It stays null until setRssi is called and is written to neither a Parcel nor JSON.
     */
    private Integer rssi;
    /**
     * -1 until set. It is kept through parcelling but not through JSON.
     */
    private int basePortId = -1;
    /**
     * Assigned only through trimMac, so it holds only uppercase letters, digits and colons, or
     * null.
     */
    private String mac;
    private String hostname;
    private String ip;
    private String expirationTime;
    private String photo;
    private boolean associated;
    private boolean authorized;
    private String ssid;
    /**
     * 2.4 or 5g
     */
    private String ifc;
    private DeviceType deviceType;
    /**
     * Transient, so Java serialization skips it. It is also left out of the Parcel and JSON forms,
     * so a rebuilt device has a null router.
     */
    private transient RouterWebAccess router;
    private long lastSeenTimeStamp;
    private ConnectionType connectionType;
    private boolean isBasePort;

    public MapDevice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both. The enum names are resolved with valueOf, which throws
     * IllegalArgumentException on an unknown name. The MAC is normalized again on the way in.
     */
    protected MapDevice(Parcel in) {
        this.mac = trimMac(in.readString());
        this.hostname = in.readString();
        this.ip = in.readString();
        this.expirationTime = in.readString();
        this.ssid = in.readString();
        this.ifc = in.readString();
        this.deviceType = DeviceType.valueOf(in.readString());
        this.connectionType = ConnectionType.valueOf(in.readString());
        this.photo = in.readString();
        this.lastSeenTimeStamp = in.readLong();
        this.basePortId = in.readInt();
        // The six flags travel as one boolean array. Its length must match the six written, and
        // indices run from 0 for associated to 5 for isBasePort, mirroring writeToParcel.
        boolean[] data = new boolean[6];
        in.readBooleanArray(data);
        this.associated = data[0];
        this.authorized = data[1];
        this.isNew = data[2];
        this.isBlocked = data[3];
        this.isOnline = data[4];
        this.isBasePort = data[5];
    }

    /**
     * Only the MAC is transformed. rssi and router stay null, and basePortId stays -1.
     */
    public MapDevice(String mac,
                     String hostname,
                     String ip,
                     String expirationTime,
                     boolean associated,
                     boolean authorized,
                     String ssid,
                     String ifc,
                     DeviceType deviceType,
                     ConnectionType connectionType,
                     boolean isNew,
                     boolean isBlocked,
                     String photo,
                     long lastSeenTimeStamp,
                     boolean isOnline,
                     boolean isBasePort
    ) {
        this.mac = trimMac(mac);
        this.hostname = hostname;
        this.ip = ip;
        this.expirationTime = expirationTime;
        this.associated = associated;
        this.authorized = authorized;
        this.ssid = ssid;
        this.ifc = ifc;
        this.deviceType = deviceType;
        this.connectionType = connectionType;
        this.isBlocked = isBlocked;
        this.isNew = isNew;
        this.photo = photo;
        this.lastSeenTimeStamp = lastSeenTimeStamp;
        this.isOnline = isOnline;
        this.isBasePort = isBasePort;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = trimMac(mac);
    }

    public String getPhoto() {
        return photo;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostName) {
        hostname = hostName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public boolean isNew() {
        return isNew;
    }

    @SuppressWarnings("unused")
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public long getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    public void setLastSeenTimeStamp(long lastSeenTimeStamp) {
        this.lastSeenTimeStamp = lastSeenTimeStamp;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getBasePortId() {
        return basePortId;
    }

    public void setBasePortId(int basePortId) {
        this.basePortId = basePortId;
    }

    public boolean isBasePort() {
        return isBasePort;
    }

    public void setBasePort(boolean basePort) {
        isBasePort = basePort;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    /******************************OVERRIDDEN***************************************************/

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        MapDevice mapDevice = (MapDevice) obj;
        // On API levels above P, a device with a null MAC is compared by IP instead. On older
        // levels the MAC is always compared directly.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            if (mac == null){
                Log.d("Android_Q", "MAC was null. Check IP equals");
                return this.ip.equals(mapDevice.getIp());
            }
        }
        // Equality rests only on the normalized MAC. Hostname, IP and flags are ignored, so two
        // records with the same MAC are equal.
        return mac.equals(mapDevice.mac);

    }

    /**
     * Hash of the MAC address, or of the IP when the MAC is null.
     */
    @Override
    public int hashCode() {
        // Keyed on the MAC, like equals, falling back to the IP when the MAC is null.
        return this.mac != null ? this.mac.hashCode() : (this.ip != null ? this.ip.hashCode() : 0);
    }

    /**
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. deviceType and connectionType are written
        // with name(), so both must be non-null here.
        dest.writeString(this.mac);
        dest.writeString(this.hostname);
        dest.writeString(this.ip);
        dest.writeString(this.expirationTime);
        dest.writeString(this.ssid);
        dest.writeString(this.ifc);
        dest.writeString(deviceType.name());
        dest.writeString(connectionType.name());
        dest.writeString(this.photo);
        dest.writeLong(this.lastSeenTimeStamp);
        dest.writeInt(this.basePortId);
        boolean[] data = new boolean[6];
        data[0] = this.associated;
        data[1] = this.authorized;
        data[2] = this.isNew;
        data[3] = this.isBlocked;
        data[4] = this.isOnline;
        data[5] = this.isBasePort;
        dest.writeBooleanArray(data);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String trimMac(String macDirty) {
        // Removes every character other than ASCII letters, digits and colons, then uppercases;
        // null passes through unchanged. For example, " aa-bb:cc " becomes "AABB:CC", so hyphen
        // separators are dropped rather than turned into colons.
        return macDirty == null ? macDirty : macDirty.replaceAll("[^A-Za-z0-9:]", "").toUpperCase();
    }

    @Override
    public String toString() {
        return "MapDevice{" +
                "mac='" + mac + '\'' +
                ", hostname='" + hostname + '\'' +
                ", ip='" + ip + '\'' +
                ", expirationTime='" + expirationTime + '\'' +
                ", photo='" + photo + '\'' +
                ", associated=" + associated +
                ", authorized=" + authorized +
                ", ssid='" + ssid + '\'' +
                ", ifc='" + ifc + '\'' +
                ", deviceType=" + deviceType +
                ", connectionType=" + connectionType +
                ", isNew=" + isNew +
                ", isBlocked=" + isBlocked +
                ", isOnline=" + isOnline +
                ", lastSeenTimeStamp=" + lastSeenTimeStamp +
                ", basePortId=" + basePortId +
                ", router=" + router +
                ", isBasePort=" + isBasePort +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Router associated with the device
     *
     * @return the router associated with the device
     */
    public RouterWebAccess getRouter() {
        return router;
    }

    public void setRouter(RouterWebAccess router) {
        this.router = router;
    }

    /**
     * mac, associated, authorized, deviceType, connectionType, isNew, isBlocked, isOnline and
     * lastSeenTimeStamp are read with get methods, so a missing or mistyped key throws. The rest
     * use opt methods and fall back to defaults. Any failure, including an unknown enum name, is
     * rethrown wrapped in a RuntimeException.
     */
    public static MapDevice fromJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mac = trimMac(jsonObject.getString("mac"));
            // optString returns an empty string, not null, for an absent key, so a missing
            // hostname comes back empty. optBoolean likewise gives false for a missing isBasePort.
            final String hostname = jsonObject.optString("hostname");
            final String ip = jsonObject.optString("ip", "");
            final String expirationTime = jsonObject.optString("expirationTime");
            final String photo = jsonObject.optString("photo");
            final boolean associated = jsonObject.getBoolean("associated");
            final boolean authorized = jsonObject.getBoolean("authorized");
            final String ssid = jsonObject.optString("ssid");
            final String ifc = jsonObject.optString("ifc");
            final String deviceType = jsonObject.getString("deviceType");
            final String connectionType = jsonObject.getString("connectionType");
            final boolean isNew = jsonObject.getBoolean("isNew");
            final boolean isBlocked = jsonObject.getBoolean("isBlocked");
            final boolean isOnline = jsonObject.getBoolean("isOnline");
            final boolean isBasePort = jsonObject.optBoolean("isBasePort");
            final long lastSeenTimeStamp = jsonObject.getLong("lastSeenTimeStamp");

            return MapDeviceBuilder.newBuilder()
                    .setMac(mac)
                    .setHostname(hostname)
                    .setIp(ip)
                    .setExpirationTime(expirationTime)
                    .setPhoto(photo)
                    .setAssociated(associated)
                    .setAuthorized(authorized)
                    .setSsid(ssid)
                    .setIfc(ifc)
                    .setDeviceType(DeviceType.valueOf(deviceType))
                    .setConnectionType(ConnectionType.valueOf(connectionType))
                    .setIsNew(isNew)
                    .setIsBlocked(isBlocked)
                    .setLastSeenTs(lastSeenTimeStamp)
                    .setIsOnline(isOnline)
                    .setIsBasePort(isBasePort)
                    .createMapDevice();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the keys that fromJson reads. org.json drops a key whose value is null, so null
     * optional strings are omitted and read back by fromJson as empty strings. deviceType and
     * connectionType must be non-null. rssi, basePortId and router are not included.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("mac", mac);
            json.put("hostname", hostname);
            json.put("ip", ip);
            json.put("expirationTime", expirationTime);
            json.put("photo", photo);
            json.put("associated", associated);
            json.put("authorized", authorized);
            json.put("ssid", ssid);
            json.put("ifc", ifc);
            json.put("deviceType", deviceType.name());
            json.put("connectionType", connectionType.name());
            json.put("isNew", isNew);
            json.put("isBlocked", isBlocked);
            json.put("isOnline", isOnline);
            json.put("isBasePort", isBasePort);
            json.put("lastSeenTimeStamp", lastSeenTimeStamp);
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
