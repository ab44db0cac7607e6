/*
 * Holds a fixed list of demo network devices and hands them out as a map keyed by MAC address. The
 * list is built once when the class loads, and only in develop mode. newDevice() derives each
 * device's MAC and IP from a two-digit suffix. getDemoDevices() builds a fresh map over the same
 * shared device objects on every call.
 */
package com.lordalin.es.miwifi.util;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowRoomHelper {

    /**
     * Stays empty when develop mode is off at class load, so getDemoDevices() then returns an
     * empty map.
     */
    private static List<MapDevice> demoDevices = new ArrayList<MapDevice>();

    static {
        // Checked only once, so changing developMode after the class has loaded does not rebuild
        // the list.
        if (MyWifiApplication.developMode) {
            demoDevices.add(ShowRoomHelper.newDevice("00", "Samsung Galaxy S6", ConnectionType.WIFI_PLUS, DeviceType.SMARTPHONE, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("01", "Leagoo Alfa 5", ConnectionType.WIFI_PLUS, DeviceType.SMARTPHONE, true, false));
            demoDevices.add(ShowRoomHelper.newDevice("02", "Samsung Galaxy Tab", ConnectionType.WIFI, DeviceType.TABLET, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("03", "iPad Pro Marta", ConnectionType.WIFI, DeviceType.SMARTPHONE, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("04", "Equipo domotica Huawei", ConnectionType.WIFI, DeviceType.WASHING_MACHINE, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("05", "Iphone 5 Mama", ConnectionType.WIFI, DeviceType.SMARTPHONE, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("07", "iPhone 6S Papa", ConnectionType.WIFI, DeviceType.SMARTPHONE, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("08", "Apple TV Salón", ConnectionType.WIFI, DeviceType.APPLE_TV, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("09", "Samsung Smart TV", ConnectionType.WIFI, DeviceType.SMART_TV, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("10", "Sony Vaio", ConnectionType.WIFI, DeviceType.LAPTOP, false, true));
            MapDevice descodificador = ShowRoomHelper.newDevice("17", "Descodificador Rebueno", ConnectionType.WIFI, DeviceType.DECODER, false, true);
            descodificador.setIp("192.168.1.203");
            demoDevices.add(descodificador);
            demoDevices.add(ShowRoomHelper.newDevice("14", "MCFly Tablet", ConnectionType.WIFI, DeviceType.TABLET, false, false));
            demoDevices.add(ShowRoomHelper.newDevice("15", "iPhone Veraniego", ConnectionType.WIFI, DeviceType.SMARTPHONE, false, false));
            demoDevices.add(ShowRoomHelper.newDevice("16", "Cámara frontal", ConnectionType.WIFI, DeviceType.ALARM, false, true));

            demoDevices.add(ShowRoomHelper.newDevice("11", "Portátil Toshiba M50", ConnectionType.ETHERNET, DeviceType.LAPTOP, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("12", "PC Gamer Tomas", ConnectionType.ETHERNET, DeviceType.DESKTOP, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("13", "PC Oficina", ConnectionType.ETHERNET, DeviceType.DESKTOP, false, false));

            // Suffixes 10, 11 and 12 repeat earlier ones and so produce the same MACs. In
            // getDemoDevices() each later device replaces the earlier one under that key.
            demoDevices.add(ShowRoomHelper.newDevice("10", "Portátil Toshiba M50", ConnectionType.ETHERNET, DeviceType.LAPTOP, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("11", "PC Gamer Tomas", ConnectionType.ETHERNET, DeviceType.DESKTOP, false, true));
            demoDevices.add(ShowRoomHelper.newDevice("12", "Ojetelock", ConnectionType.ETHERNET, DeviceType.DESKTOP, false, true));
        }
    }

    private static MapDevice newDevice(String mac, String hostname, ConnectionType type, DeviceType deviceType, boolean isBlocked, boolean isOnline) {
        return MapDeviceBuilder.newBuilder().setMac("00:00:00:00:00:" + mac).setDeviceType(deviceType).setHostname(hostname).setConnectionType(type)
                .setIp("192.168.0." + (Integer.valueOf(mac) + 78)).setLastSeenTs(System.currentTimeMillis()).setIsBlocked(isBlocked).setIsNew(true).setIsOnline(isOnline).createMapDevice();
    }

    public static Map<String, MapDevice> getDemoDevices() {
        Map<String, MapDevice> devices = new HashMap<String, MapDevice>();
        // A HashMap keeps one device per key, so when MACs repeat, the device added last wins.
        for (MapDevice mapDevice : demoDevices) {
            // The devices are shared rather than copied, so changes made through one returned map
            // show up in later calls.
            devices.put(mapDevice.getMac(), mapDevice);
        }
        return devices;
    }
}
