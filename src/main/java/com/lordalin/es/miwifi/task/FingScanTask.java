/*
 * Runs a Fing network scan and turns its results into a de-duplicated device list, which is pushed
 * to the Devices singleton as devices arrive. startScan resets the working list, loads the stored
 * devices for the current profile, clears the loading flag, installs a callback and then starts
 * the scan. The callback converts each Fing result into a MapDevice, reusing a stored instance
 * when one is equal to it. At 100 percent it sends one analytics event and sets loadingComplete. A
 * scan failure also sets the flag and relaunches the app into a splash screen that clears the task
 * stack.
 */
package com.lordalin.es.miwifi.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.activities.PinkRouterUnsupportedSplashScreen;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.Logtrust;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FingScanTask {

    private final String LOG_TAG = "FingScanTask";

    /**
     * Created eagerly; every caller shares the device lists and the flags held by this one
     * instance.
     */
    private static final FingScanTask INSTANCE = new FingScanTask();

    private FingService fingService;
    private ArrayList<MapDevice> devices;
    private ArrayList<MapDevice> previousDevices;
    /**
     * Read through isLoadingComplete to learn when the scan has reached 100 percent or has failed.
     */
    private boolean loadingComplete = false;
    /**
     * When true, the finishing event is logged as a network-map update and the flag is cleared;
     * otherwise it is logged as main-menu access.
     */
    private boolean refreshEvent = false;


    private FingScanTask() {

    }

    public static FingScanTask getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any callback arrives, because addDevice needs devices and previousDevices to
     * be non-null. Each call discards the previous result list.
     */
    public void startScan() {
        fingService = FingService.getInstance();
        devices = new ArrayList<>();
        // Copied into a new list, so the equals-based lookups in addDevice work on a snapshot of
        // the stored devices.
        previousDevices = new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile());

        if (isLoadingComplete()) {
            setLoadingComplete(false);
        }
        // The callback is installed before the scan starts, and each call of startScan builds a
        // fresh callback with its own sendEvents flag.
        registerFingListener();

        // Search on Fing Network
        fingService.startFingScan();
    }

    private void registerFingListener() {
        fingService.setListener(new FingService.Callback() {

            // Guards the finishing steps so they run once per scan, even if several callbacks
            // report 100 percent.
            boolean sendEvents = true;

            @Override
            public void onDevicesFound(List<FingDevice> fingDevices, int percentCompleted) {
                // ------------------------------------------------------------------------------
                // Callback on every Fing Scan iteration
                // ------------------------------------------------------------------------------


                for (FingDevice fingDevice : fingDevices) {

                    // A device with no IP is skipped, and only its first IP is used for matching.
                    if (fingDevice.getIpAddresses().size() > 0) {
                        // This phone is rebuilt from its own Wi-Fi IP and MAC rather than from the
                        // scan's values.
                        if (fingDevice.getIpAddresses().get(0).equals(NetworkServicesAccess.getCurrentWifiIpAddress())) {

                            addDevice(createMapDevice(NetworkServicesAccess.getCurrentWifiIpAddress(), NetworkServicesAccess.getThisDeviceMac()));

                        } else if (fingDevice.getIpAddresses().get(0).equals(NetworkServicesAccess.getCurrentGatewayIp())) {

                            MapDevice fingRouterGateway = createMapDevice(NetworkServicesAccess.getCurrentGatewayIp(), NetworkServicesAccess.getCurrentGatewayMac());
                            // The gateway is built as online by createMapDevice and then marked
                            // offline before it is added.
                            fingRouterGateway.setOnline(false);
                            addDevice(fingRouterGateway);

                        } else {

                            MapDevice device = createMapDevice(fingDevice.getIpAddresses().get(0), fingDevice.getMacAddress());
                            addDevice(device);
                        }
                    }
                }
                
                // Finished
                if (percentCompleted == 100 && sendEvents) {
                    sendLogtrustEvents();
                    sendEvents = false;
                    setLoadingComplete(true); // Callback works asynchronously
                }
            }

            @Override
            public void onScanFail(Exception e) {
                Log.e(LOG_TAG, "onScanFail " + e);
                setLoadingComplete(true); // Callback works asynchronously

                Context context = MyWifiApplication.getAppContext();
                Intent intent = new Intent(context, PinkRouterUnsupportedSplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyWifiApplication.getAppContext().startActivity(intent);
            }
        });
    }

    // insert the device, reusing the stored one if known, and publish the list
    private void addDevice(MapDevice mapDevice) {
        // Relies on MapDevice.equals. A device already in the list is not added again, but the
        // list is republished anyway.
        if (!devices.contains(mapDevice)) {

            /* take the corresponding stored mapDevice if there is one */
            MapDevice element;
            int index;
            // On a match, the stored object is kept instead of the fresh one, so saved data for a
            // known device carries over.
            if ((index = previousDevices.indexOf(mapDevice)) > -1) {
                element = previousDevices.get(index);
            } else {
                // it is a new device
                element = mapDevice;
            }
            devices.add(element);
        }
        Devices.getInstance().setAllDevices(devices);
    }

    /**
     * Looks up Fing's info by MAC first and falls back to a lookup by IP when that returns null.
     */
    private MapDevice createMapDevice(String ip, String mac) {

        MapDevice mapDevice = MapDeviceBuilder.newBuilder().createMapDevice();
        FingDevice fingDevice = fingService.getFingInfoForDevice(mac);

        if (fingDevice == null) {
            fingDevice = fingService.getFingIpInfoForDevice(ip);
        }

        mapDevice.setIp(ip);
        mapDevice.setMac(mac);
        mapDevice.setOnline(true);
        mapDevice.setConnectionType(ConnectionType.UNKNOWN);

        // Identifies this phone by comparing IPs without regard to case, and replaces the MAC with
        // the phone's own.
        if (ip.equalsIgnoreCase(NetworkServicesAccess.getCurrentWifiIpAddress())) {
            mapDevice.setDeviceType(DeviceType.SMARTPHONE);
            mapDevice.setMac(NetworkServicesAccess.getThisDeviceMac());
        }

        // A missing or empty best type maps to OTHER; otherwise DeviceUtils chooses the type from
        // Fing's string.
        if (fingDevice.getBestType() != null && fingDevice.getBestType().length() > 0) {
            DeviceType matchDeviceType = DeviceUtils.matchFingDeviceType(fingDevice.getBestType());
            mapDevice.setDeviceType(matchDeviceType);
        } else {
            mapDevice.setDeviceType(DeviceType.OTHER);
        }

        // Without a best name, the hostname falls back to the IP, or to the MAC if the IP were
        // null.
        if (fingDevice.getBestName() != null) {
            mapDevice.setHostname(fingDevice.getBestName());
        } else {
            if (mapDevice.getIp() == null) {
                mapDevice.setHostname(mac);
            } else {
                mapDevice.setHostname(ip);
            }
        }

        // The vendor string is stored in the ssid field of the MapDevice.
        if(fingDevice.getVendor() != null)
        {
            mapDevice.setSsid(fingDevice.getVendor());
        }

        Log.d(LOG_TAG, "New Fing Device" + ": \n" + mapDevice.toString());

        return mapDevice;
    }

    /**
     * Reads the connected-device tags from Devices and logs them under one of two actions,
     * depending on refreshEvent.
     */
    private void sendLogtrustEvents() {
        Map<String, String> deviceInfo = Devices.getInstance().getConnectedDevicesTags();
        Devices.getInstance().getHundredConnectedDevicesTags();

        if (refreshEvent) {
            Logtrust.log(Logtrust.Action.UPDATE_NETWORK_MAP, deviceInfo);
            refreshEvent = false;
        } else {
            Logtrust.log(Logtrust.Action.MAIN_MENU_ACCESS, deviceInfo);
        }
    }

    public boolean isLoadingComplete() {
        return loadingComplete;
    }

    public void setLoadingComplete(boolean loadingComplete) {
        this.loadingComplete = loadingComplete;
    }
}
