/*
 * Collects a diagnosis snapshot of router, Wi-Fi and phone state in one shared instance and
 * renders it as a slash-separated report string. initialize fills router brand, model and
 * firmware, base port presence, channels, device counts and current signal strength. It reads
 * these from RouterAccess, Devices, NetworkServicesAccess and the current profile, and can be
 * called again to refresh. Callers set the public result fields, such as type, fibraOk, fiberPow,
 * internetOk, voipOk and tvOk, before calling toString.
 */
package com.lordalin.es.miwifi.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.opimization.Utils;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;

import java.text.DecimalFormat;
import java.util.List;

public class LastDiagnosisResultHolder {


    /**
     * TIPO
     */
    public enum Type {
        VOIP, INTERNET, TV, CONECTIVIDAD, WIFI, CABLE, UNKNOWN
    }


    /**
     * Datos
     */

    private static LastDiagnosisResultHolder _this;

    public Type type;
    public String phone;
    public boolean fibraOk;
    public double fiberPow;
    public boolean internetOk;
    /**
     * voipOk and tvOk are Boolean so that null can print as "No tiene" in the report, apart from
     * OK and KO.
     */
    public Boolean voipOk;
    public Boolean tvOk;
    private String brand;
    private String model;
    private String firmware;
    private boolean modified;
    public boolean reset;
    private boolean hasAmpli;
    private boolean descoOn;
    public int channel;
    private int wifiChannel; // <- 2.4
    private int wifiChannel5G; // <- 5.0
    private String deviceModel;
    private boolean deviceCompat5G;
    private int nDevices;
    /**
     * Null when the phone is not on the matching HGU band, which prints as NULL; otherwise it
     * holds Utils.getCurrentRssi.
     */
    private Integer wifiPower; // <- 2.4
    private Integer wifiPlusPower; // <- 5.0
    private boolean connectedToBasePort = false;

    /**
     * Two fixed decimals with an optional integer digit: -18.5 prints as -18.50, and 0.5 prints as
     * .50.
     */
    private static final DecimalFormat df = new DecimalFormat("#.00");


    /**
     * Methods
     */

    private LastDiagnosisResultHolder() {
        initialize();
    }

    /**
     * Creates the single instance on the first call, which runs initialize. Later calls return the
     * same instance without refreshing it.
     */
    public static LastDiagnosisResultHolder getInstance() {
        if (_this == null) {
            _this = new LastDiagnosisResultHolder();
        }
        return _this;
    }

    /**
     * Not reset here: tvOk, fiberPow and reset. They keep earlier values
     * unless set again.
     */
    public void initialize() {
        type = Type.UNKNOWN;
        fibraOk = false;
        internetOk = false;
        voipOk = false;
        phone = "";

        Profile currentProfile = MyWifiApplication.getCurrentProfile();

        // Only the two HGU manufacturers get a brand label; any other leaves the brand empty in
        // the report.
        switch (currentProfile.getRouterManufacturer()) {
            case HGU_ASKEY:
                brand = "HGU Askey";
                break;
            case HGU_MITRASTAR:
                brand = "HGU Mitrastar";
                break;
            default:
                brand = "";
                break;
        }

        model = RouterAccess.getInstance().getModel();
        firmware = RouterAccess.getInstance().getFirmwareVersion();

        // A Wi-Fi password of any length other than 20 marks the router as modified from factory.
        if (currentProfile.getNormalWifi().getWifiPassword().length() != 20) modified = true;
        else modified = false;

        // Base port presence needs both a non-empty list and at least one base port connected.
        if (currentProfile.getBasePortList().size() != 0 && currentProfile.isAnyAmpliConnected()) {
            hasAmpli = true;
        } else {
            hasAmpli = false;
        }

        descoOn = isDescoOn();

        // deviceCompat5G is true when NetworkServicesAccess reports the profile's 5G SSID as
        // visible through the WifiManager.
        deviceCompat5G = NetworkServicesAccess.isSsidVisible((WifiManager)MyWifiApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE), MyWifiApplication.getCurrentProfile().getWifi5G().getWifiSsid());

        deviceModel = getDeviceName();

        nDevices = Devices.getInstance().getConnectedDevicesCount();

        // toString prints the channel of each band. channel is the one in use: the 5G channel when
        // connected to the 5G SSID, otherwise 2.4.
        wifiChannel = RouterAccess.getInstance().getWifiChannel();
        wifiChannel5G = RouterAccess.getInstance().getWifiChannel5G();
        channel = NetworkServicesAccess.isConnectedToSsid(MyWifiApplication.getCurrentProfile().getWifi5G().getWifiSsid())
                ? wifiChannel5G : wifiChannel;

        // Both powers are cleared first so that a value from an earlier initialize does not
        // survive, and only the band the phone is on gets an RSSI. Base port connections record no
        // power and set connectedToBasePort, which adds a trailing marker to the report.
        wifiPower = null;
        wifiPlusPower = null;
        switch (NetworkServicesAccess.getConnectedTo()) {
            case HGU_WIFI:
                wifiPower = Utils.getCurrentRssi();
                connectedToBasePort = false;
                break;
            case HGU_WIFI_PLUS:
                wifiPlusPower = Utils.getCurrentRssi();
                connectedToBasePort = false;
                break;
            case BASEPORT_V2_WIFI:
            case BASEPORT_V2_WIFIPLUS:
            case OLD_BASEPORT_WIFI:
            case OLD_BASEPORT_WIFIPLUS:
                connectedToBasePort = true;
                break;
            default: connectedToBasePort = false;
        }

    }

    /**
     * Returns true on the first device with a non-empty IP and MAC that guessIsDesco accepts. Null
     * entries and devices with missing addresses are skipped, and an empty list gives false.
     */
    private boolean isDescoOn() {
        List<MapDevice> allDevices = Devices.getInstance().getAllDevices();
        for (MapDevice device : allDevices) {
            if (device != null && device.getIp() != null && !device.getIp().isEmpty() && device.getMac() != null && !device.getMac().isEmpty()) {
                if (NetworkServicesAccess.guessIsDesco(device.getMac(), device.getIp())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MYHOME/").append(type.name()).append("/")
                .append(phone).append("/")
                .append("EQUIPO BASE-").append(brand).append(" ").append(model).append("/")
                .append("FW ").append(firmware).append("/")
                .append("MOD RESPECTO FABRICA ").append(modified ? "SI" : "NO").append("/")
                .append("RESET ").append(reset ? "SI" : "NO").append("/")
                .append("VB ").append(hasAmpli ? "SI" : "NO").append("/")
                .append("FIBRA ").append(fibraOk ? "OK" : "KO").append(":").append(df.format(fiberPow)).append("dBm").append("/")
                .append("INTERNET ").append(!internetOk ? "KO" : "OK").append(":VLAN NULL,ICMP NULL").append("/")
                .append("VOIP ").append(noTieneFromNullableBoolean(voipOk)).append(":VLAN NULL,SIP NULL").append("/")
                .append("TV ").append(noTieneFromNullableBoolean(tvOk)).append(" ")
                .append("DESCO ").append("NULL").append(",VLAN NULL,MULTICAST NULL").append("/")
                .append("WIFI 2.4GHZ ").append(nullFromNullableBoolean(null)).append(":CH ").append(wifiChannel).append(":potencia ").append(nullFromNullableNumber(wifiPower)).append(":DISPS ").append(Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI)).append("/")
                .append("WIFI 5GHZ ").append(nullFromNullableBoolean(null)).append(":CH ").append(wifiChannel5G).append(":potencia ").append(nullFromNullableNumber(wifiPlusPower)).append(":DISPS ").append(Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI_PLUS)).append("/")
                .append("ETHERNET OK:DISPS: ").append(Devices.getInstance().getConnectedDevicesCount(ConnectionType.ETHERNET)).append("/")
                .append(deviceModel).append(" COMPAT 5GH ").append(!deviceCompat5G ? "NO" : "SI");
        if(connectedToBasePort) sb.append("/CONECTADO A VB");
        String ret = sb.toString();
        Log.d("SMS", ret);
        return ret;
    }

    public String noTieneFromNullableBoolean(Boolean b) {
        if (b == null) {
            return "No tiene";
        }
        return b ? "OK" : "KO";
    }

    public String nullFromNullableBoolean(Boolean b) {
        if (b == null) {
            return "NULL";
        }
        return b ? "ON" : "OFF";
    }

    public String nullFromNullableNumber(Number n) {
        if (n == null) {
            return "NULL";
        }

        return n.toString();
    }


    // Returns the device manufacturer and model name
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start or after any whitespace and leaves every other
     * character as is, so "acme phone 2" becomes "Acme Phone 2" and "2x" becomes "2X". Null or
     * empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

}
