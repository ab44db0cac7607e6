/*
 * Helpers for network devices: a check for whether a device must not be blocked, a reader for the
 * phone's Android ID, and a mapping from free-form device type labels to DeviceType values. The
 * block check first refreshes the device from the Devices registry by MAC. It then applies fixed
 * exclusions and, only in the profile mode without HGU, base port conditions.
 */
package com.lordalin.es.miwifi.util;

import android.provider.Settings;
import android.util.Log;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;

public class DeviceUtils {

    /**
     * Returns true when the device must not be blocked and false when blocking is allowed. The
     * refresh by MAC makes the later IP-based check use the current address. If that lookup
     * throws, the device passed in is used unchanged.
     */
    public static boolean isThisDeviceNotBlockable(MapDevice deviceBlocking) {
        Log.d("miau", deviceBlocking.getIp());
        // Se refresca el dispositivo por si su IP ha cambiado
        try {
            deviceBlocking = Devices.getInstance().getDeviceByMac(deviceBlocking.getMac());
        } catch (Exception e) {
        }
        // No se puede bloquear el dispositivo actual, el desco ni un amplificador
        if (NetworkServicesAccess.isThisDevice(deviceBlocking.getMac()) || NetworkServicesAccess.guessIsDesco(deviceBlocking.getMac(), deviceBlocking.getIp()) || deviceBlocking.isBasePort()) {
            return true;
        }

        // Sin HGU, sólo podremos bloquear según ciertas condiciones
        if (MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
            // A base port id of -1 means the device hangs from no base port, so in this mode it
            // cannot be blocked.
            if (deviceBlocking.getBasePortId() == -1) {
                // Si no está conectado a un amplificador no podremos bloquearlo
                return true;
            }

            // The base port id is used directly as the index into the profile's base port list, so
            // it must be a valid position in that list.
            BasePort basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(deviceBlocking.getBasePortId());
            if (!basePort.isEthernetConnected()) {
                // Si el amplificador no tiene cable conectado tampoco podremos bloquear dispositivos
                return true;
            }

            // Even with a wired base port, the router the device sits on must report MAC blocking
            // support.
            if (!deviceBlocking.getRouter().canBlockMac()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the application context's content resolver.
     */
    public static String getUuid() {
        return Settings.Secure.getString(MyWifiApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Normalizes the label by upper-casing it and removing spaces and underscores before matching,
     * so "Smart Plug" and "smart_plug" both become SMARTPLUG and map to DOMOTIC. Several labels
     * share one result, and any label not listed falls to OTHER. A null label throws before the
     * switch is reached.
     */
    public static DeviceType matchFingDeviceType(String deviceTypeString) {
        switch (deviceTypeString.toUpperCase().replace(" ", "").replace("_", "")) {
            case "COMPUTER":
                return DeviceType.DESKTOP;
            case "ROUTER":
                return DeviceType.OTHER;
            case "TABLET":
                return DeviceType.TABLET;
            case "SMARTPLUG":
                return DeviceType.DOMOTIC;
            case "PHONE":
                return DeviceType.PHONE;
            case "NASSTORAGE":
                return DeviceType.NAS;
            case "LAPTOP":
                return DeviceType.LAPTOP;
            case "SMARTCONTROLLER":
                return DeviceType.DOMOTIC;
            case "VOICECONTROL":
                return DeviceType.DOMOTIC;
            case "MEDIAPLAYER":
                return DeviceType.SMART_TV;
            case "STREAMINGDONGLE":
                return DeviceType.SMART_TV;
            case "SURVEILLANCECAMERA":
                return DeviceType.SECURITY_CAMERA;
            case "MOBILE":
                return DeviceType.SMARTPHONE;
            case "TELEVISION":
                return DeviceType.SMART_TV;
            case "WATCH":
                return DeviceType.SMARTWATCH;
            case "DISCPLAYER":
                return DeviceType.SPEAKER;
            case "STB":
                return DeviceType.DECODER;
            case "LOUDSPEAKER":
                return DeviceType.SPEAKER;
            case "LIGHT":
                return DeviceType.LIGHTS;
            case "DESKTOP":
                return DeviceType.DESKTOP;
            case "SOUNDSYSTEM":
                return DeviceType.SPEAKER;
            case "PRINTER":
                return DeviceType.PRINTER;
            case "WIFI":
                return DeviceType.OTHER;
            case "GAMECONSOLE":
                return DeviceType.CONSOLE;
            default:
                return DeviceType.OTHER;
        }
    }
}
