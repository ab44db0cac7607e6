/*
 * Keeps one in-memory list of the devices seen on the current router, and rebuilds it in refresh.
 * refresh merges the router's device table with stored per-profile preferences, blocked MACs,
 * parallel ping checks, optional Fing classification and base-port data, then persists the result
 * and sends analytics tags. Every query and filter method reads that shared list, so answers
 * reflect the last successful refresh or, after a failed first refresh, the stored devices.
 * Offline mode widens several online checks so a device last seen within LAST_SEEN_MARGIN of the
 * profile's last update still counts. The tag builders derive their counts by calling the query
 * methods on the same singleton.
 */
package com.lordalin.es.miwifi.logic;

import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.router.models.types.NetworkService;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.Logtrust;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * Group of devices detected on the current SSID's router
 */
public class Devices {
    private static final String LOG_TAG = "Devices";
    /**
     * Created eagerly with the class, so every caller of getInstance shares one device list and
     * one offline flag.
     */
    private static final Devices INSTANCE = new Devices();

    /**
     * Shared device list; refresh clears and refills this same object rather than replacing it, so
     * a reference taken from getAllDevices sees the new contents unless setAllDevices has swapped
     * in another list.
     */
    private List<MapDevice> cachedList = new ArrayList<>();
    /**
     * When true, devices not marked online still count as present in
     * getConnectedDevicesCount(ConnectionType) and in filterDevicesByWhatYouWant if they were seen
     * close to the last refresh.
     */
    private boolean offlineMode = false;
    /**
     * Tolerance in milliseconds, 20 seconds: with a last update at 100000, a device seen at 85000
     * passes because 85000 + 20000 >= 100000, while one seen at 79000 does not.
     */
    private long LAST_SEEN_MARGIN = 20000;

    private Devices() {
    }

    public static Devices getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect every other query.
     */
    public List<MapDevice> getAllDevices() {
        return cachedList;
    }

    /**
     * Replaces the list reference outright; later refreshes clear and refill whatever list was
     * passed here.
     */
    public void setAllDevices(List<MapDevice> list) {
        cachedList = list;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * A device qualifies when its IP looks like an amplifier or, only when a hostname is present,
     * when its name does; the null check keeps guessIsAmpliByName from receiving null.
     */
    public List<MapDevice> getBasePorts() {
        List<MapDevice> result = new ArrayList<>();

        for (MapDevice device : cachedList) {
            if (NetworkServicesAccess.guessIsAmpliByIp(device.getIp()) ||
                    (device.getHostname() != null && NetworkServicesAccess.guessIsAmpliByName(device.getHostname()))) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Keeps, in list order, the devices whose MAC and IP pair guessIsDesco recognises as a
     * decoder.
     */
    public List<MapDevice> getDescos() {
        List<MapDevice> result = new ArrayList<>();

        for (MapDevice device : cachedList) {
            if (NetworkServicesAccess.guessIsDesco(device.getMac(), device.getIp())) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Counts only the online flag; unlike the per-connection-type overload it ignores offline mode
     * and the last-seen margin.
     */
    public int getConnectedDevicesCount() {
        int res = 0;
        for (MapDevice d : cachedList) {
            if (d.isOnline()) {
                res++;
            }
        }
        return res;
    }

    public int getAllDevicesCount() {
        return cachedList.size();
    }

    /**
     * Matches case-insensitively, so "aa:bb:…" finds "AA:BB:…"; an absent MAC throws a
     * RuntimeException instead of returning null, so callers must know the device is listed.
     */
    public MapDevice getDeviceByMac(String mac) {
        for (MapDevice device : cachedList) {
            if (mac.toUpperCase().equals(device.getMac().toUpperCase())) {
                return device;
            }
        }
        throw new RuntimeException("Not found by mac");
    }

    /**
     * A device counts if online or, in offline mode, if its last-seen time plus LAST_SEEN_MARGIN
     * reaches the profile's last update time; only then is its connection type compared.
     */
    public int getConnectedDevicesCount(ConnectionType connectionType) {
        int res = 0;
        for (MapDevice d : cachedList) {
            if (d.isOnline() || (offlineMode && d.getLastSeenTimeStamp() + LAST_SEEN_MARGIN >= getLastRefreshTimeStamp())) {
                if (connectionType.equals(d.getConnectionType())) {
                    res++;
                }
            }
        }
        return res;
    }

    /**
     * Returns true when the router reply was handled, including when it stayed empty on both
     * attempts, and false when reading from the router failed; both early exits close the SSH
     * session and leave the cached list as it was, apart from the stored-device fallback.
     */
    public boolean refresh() {
        Log.d(LOG_TAG, "Start refresh");
        NetworkServicesAccess.getCurrentWifiNetworkInfo();
        Profile currentProfile = MyWifiApplication.getCurrentProfile();
        FingService fingService = null;
        try {
            // If getInstance or startFingScan throws, fingService may stay null, and the
            // per-device Fing lookup further down then falls into its catch.
            fingService = FingService.getInstance();
            fingService.startFingScan();
        } catch (Exception e) {
            Log.e("FingException", "Error", e);
        }

        // Filled with one entry per device the router reports offline; this same list object goes
        // to the ping task, which updates its entries in place.
        List<PingResult> pingResultList = new ArrayList<>();
        long t1 = System.currentTimeMillis();
        Future<List<PingResult>> future;
        List<MapDevice> refreshedList;
        Set<String> ssidBlockedMacList;
        RouterAccess routerAccess = null;
        try {
            routerAccess = RouterAccess.getInstance();
            // The session stays open through the firmware, phone number and model reads below and
            // is closed only after them, or by closeSshSessionQuietly on the early exits.
            routerAccess.openSshSession();
            refreshedList = routerAccess.refreshMapDevices();
            if (routerAccess != null) {
                Crashlytics.log(Log.DEBUG, LOG_TAG, routerAccess.toString());
            }
            // An empty device table gets one retry; if it is still empty the refresh ends with
            // true and the cache untouched, so an empty router answer does not wipe the known
            // devices.
            if (refreshedList.size() == 0) {
                refreshedList = routerAccess.refreshMapDevices();
                if (refreshedList.size() == 0) {
                    closeSshSessionQuietly(routerAccess);
                    return true;
                }
            }

            //start ping to devices reported offline
            for (MapDevice md : refreshedList) {
                // Only devices the router reports offline are pinged; a reply later flips them
                // online in the merge loop.
                if (!md.isOnline()) {
                    pingResultList.add(new PingResult(md.getIp(), md.getMac()));
                }
            }

            // Pings start now so they overlap with the channel, firmware and preference work
            // below; the result is collected with a timeout further down.
            future = startPingToDisconnectedDevices(pingResultList);

            ssidBlockedMacList = RouterAccess.getInstance().getBlockedDevices();
        } catch (Exception e) {
            // On any failure the cache is kept, and only when it is still empty is it seeded from
            // the devices stored for the current profile.
            Log.e(LOG_TAG, "Could not refresh connected devices", e);
            closeSshSessionQuietly(routerAccess);
            if (cachedList.isEmpty()) {
                cachedList.addAll(PreferencesStorage.getStoredDevicesForCurrentProfile());
            }
            return false;
        }

        // Stores a channel on the profile only when a usable value is found; see
        // setCurrentConnectedChannel.
        setCurrentConnectedChannel(currentProfile);
        String oldVersion = currentProfile.getFirmwareVersion();
        Crashlytics.setString("OldFirmware", oldVersion);
        String newVersion = RouterAccess.getInstance().getFirmwareVersion();
        Crashlytics.setString("NewFirmware", newVersion);
        String phoneNumber = RouterAccess.getInstance().registeredPhoneNumber();
        // Phone number and model go onto the live profile and to Logtrust; they reach storage
        // through the persistCurrentProfile calls that follow.
        MyWifiApplication.getCurrentProfile().setPhoneNumber(phoneNumber);
        String routerModel = RouterAccess.getInstance().getModel();
        MyWifiApplication.getCurrentProfile().setRouterModel(routerModel);
        Logtrust.reloadRouterInformation(routerModel, newVersion, phoneNumber);
        // The profile is persisted here only when the firmware string changed; TextUtils.equals
        // treats two nulls as equal.
        if (!TextUtils.equals(oldVersion, newVersion)) {
            currentProfile.setFirmwareVersion(newVersion);
            PreferencesStorage.persistCurrentProfile();
        }
        try {
            routerAccess.closeSshSession();
        } catch (RouterException e) {
            Log.e(LOG_TAG, "Error closing SSH session", e);
        }

        // No entries are ever added to this map, so guessDeviceType receives null for every
        // device; it does not read that argument.
        Map<String, List<NetworkService>> networkServiceMap = new HashMap<>();

        Set<MapDevice> registeredDevices = PreferencesStorage.getStoredDevicesForCurrentProfile();

        // Stored devices missing from the router's blocked set get their blocked flag cleared,
        // while those in it are marked offline; these objects are the preferences findMapDevice
        // consults below.
        for (MapDevice device : registeredDevices) {
            if (!ssidBlockedMacList.contains(device.getMac())) {
                device.setBlocked(false);
            } else {
                device.setOnline(false);
            }
        }

        //Wait up to 20 seconds for ping responses
        try {
            // On timeout or failure, pingResultList still points to the list handed to the task,
            // whose entries may already be partly updated by threads still running.
            pingResultList = future.get(20, TimeUnit.SECONDS);
            Log.d(LOG_TAG, "PingResultSize: " + pingResultList.size());
        } catch (Exception e) {
            Log.e(LOG_TAG, "pingResultList timeout", e);
        }


        List<MapDevice> tempDevices = new ArrayList<>();
        // Counts unknown repeaters named in this pass, so their numbers follow on from the
        // profile's known base ports.
        int repeaterCount = 0;

        for (MapDevice device : refreshedList) {
            Log.d(LOG_TAG, "From router: " + device.toString());
            long ti = System.currentTimeMillis();
            // First guess from hostname and connection type; the decoder check, stored preference
            // and Fing result below can each override it.
            device.setDeviceType(guessDeviceType(device, networkServiceMap.get(device.getMac())));
            // Every device in the router table is stamped as seen now, even when the router
            // reports it offline.
            device.setLastSeenTimeStamp(System.currentTimeMillis());

            if (NetworkServicesAccess.guessIsDesco(device.getMac(), device.getIp())) {
                device.setHostname(MyWifiApplication.getAppContext().getString(R.string.device_decoder_hostname));
                device.setDeviceType(DeviceType.DECODER);
            }


            Log.d(LOG_TAG, "From router: " + device.toString());

            //With an HGU, an unknown connection type is treated as ethernet
            if (!currentProfile.isModeWithoutHgu() &&
                    ConnectionType.UNKNOWN.equals(device.getConnectionType())) {
                // With an HGU, UNKNOWN becomes ETHERNET before the preference merge, so the
                // ETHERNET rules that follow also apply to it.
                device.setConnectionType(ConnectionType.ETHERNET);
            }

            // The lookup relies on MapDevice.equals against the stored set; null marks a device
            // never stored for this profile.
            MapDevice preference = findMapDevice(device, registeredDevices);

            // New means no stored preference; the filters put such devices first.
            device.setIsNew(preference == null);

            if (preference != null) {
                // Stored type, photo and blocked flag replace the current values, while the stored
                // hostname wins only when non-empty.
                device.setDeviceType(preference.getDeviceType());
                if (!TextUtils.isEmpty(preference.getHostname())) {
                    device.setHostname(preference.getHostname());
                }
                device.setPhoto(preference.getPhoto());
                device.setBlocked(preference.isBlocked());

                // An ETHERNET report yields to a different stored connection type; for example, a
                // device stored as WIFI that the router lists as ETHERNET stays WIFI.
                if (ConnectionType.ETHERNET.equals(device.getConnectionType()) &&
                        !ConnectionType.ETHERNET.equals(preference.getConnectionType())) {
                    device.setConnectionType(preference.getConnectionType());
                }
            } else {
                // For devices not yet stored, a phone or tablet reported as ETHERNET is assumed to
                // be on Wi-Fi.
                if (ConnectionType.ETHERNET.equals(device.getConnectionType()) &&
                        (DeviceType.SMARTPHONE.equals(device.getDeviceType()) || DeviceType.TABLET.equals(device.getDeviceType()))) {
                    device.setConnectionType(ConnectionType.WIFI);
                }
            }


            // The router's blocked list overrides the stored flag; removing the MAC leaves in the
            // set only blocked MACs absent from the router table, and these get placeholder
            // entries after this loop.
            if (ssidBlockedMacList.contains(device.getMac())) {
                device.setBlocked(true);
                device.setOnline(false);
                ssidBlockedMacList.remove(device.getMac());
            }

            // The phone running the app is always online, and keeps its stored name or gets the
            // localized this-device name.
            if (NetworkServicesAccess.isThisDevice(device.getMac())) {
                device.setOnline(true);
                if (preference == null) {
                    device.setHostname(MyWifiApplication.getAppContext().getString(R.string.this_device));
                } else {
                    device.setHostname(preference.getHostname());
                }
                String connectedBssid = NetworkServicesAccess.getCurrentWifiInformation().getConnectionInfo().getBSSID();
                connectedBssid = connectedBssid.toUpperCase();
                // On CLI routers, a connection to the profile's band-steering BSSID marks this
                // device as WIFI_PLUS; the BSSID was upper-cased above so the comparison holds.
                if (RouterAccess.getInstance().getInnerAccess().isCliRouter() && connectedBssid.equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBandSteeringBssid())) {
                    device.setConnectionType(ConnectionType.WIFI_PLUS);
                } else {
                    String ssid = NetworkServicesAccess.getCurrentWifiInformation().getConnectionInfo().getSSID();
                    // Drops the first and last character, the quotes WifiInfo.getSSID wraps around
                    // the network name.
                    ssid = ssid.substring(1, ssid.length() - 1);
                    // found stays true only when the current SSID matches none of the profile's
                    // SSIDs, and in that case the connection type becomes UNKNOWN.
                    boolean found = true;
                    for (String s : PreferencesStorage.getSsidsFromProfile()) {
                        if (ssid.equals(s)) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        device.setConnectionType(ConnectionType.UNKNOWN);
                    }
                }

                // The phone running the app is shown as a smartphone when its type is in the
                // generic OTHER group or its connection is UNKNOWN or ETHERNET.
                if (DeviceType.GenericDeviceType.OTHER.equals(device.getDeviceType().getGenericDeviceType()) || device.getConnectionType().equals(ConnectionType.UNKNOWN) || device.getConnectionType().equals(ConnectionType.ETHERNET)) {
                    device.setDeviceType(DeviceType.SMARTPHONE);
                }
                Log.d("Android_Q", "This device: " + device.toString());
            }

            try {
                // Any exception here, including a missing Fing record or fingService left null, is
                // swallowed by the catch below, and the current type is kept.
                String fingFullDeviceType = fingService.getFingInfoForDevice(device.getMac()).getBestType();
                if (fingFullDeviceType != null && fingFullDeviceType.length() > 0) {


                    DeviceType deviceType = DeviceUtils.matchFingDeviceType(fingFullDeviceType);
                    Log.d(LOG_TAG, "Fing  type -> " + deviceType);
                    Log.d(LOG_TAG, "Our type -> " + device.getDeviceType());
                    // Fing only refines devices still in the generic OTHER group, and only with a
                    // concrete type other than OTHER; stored or hostname-based types are not
                    // replaced.
                    if (device.getDeviceType().getGenericDeviceType().equals(DeviceType.GenericDeviceType.OTHER) && !deviceType.equals(DeviceType.OTHER)) {
                        device.setDeviceType(deviceType);
                        Log.d(LOG_TAG, "Categorization improved");
                    }

                }
            } catch (Exception e) {
                // Fing information is optional; keep the current type
            }

            // Applies the ping outcome; the entry must match both IP and MAC.
            if (!device.isOnline()) {
                PingResult pingResult = findPingResultByIpAndMac(pingResultList, device.getIp(), device.getMac());
                if (pingResult != null && pingResult.isOnline()) {
                    device.setOnline(true);
                }
            }

            // For the Chile and Peru flavors, when the profile's manufacturer is VDSL_ASKEY, every
            // ETHERNET device is treated as online whatever the router or ping reported.
            if (Flavor.isChile() || Flavor.isPeru()) {
                if (RouterManufacturer.VDSL_ASKEY.equals(MyWifiApplication.getCurrentProfile().getRouterManufacturer())) {
                    if (ConnectionType.ETHERNET.equals(device.getConnectionType())) {
                        device.setOnline(true);
                    }
                }
            }

            // Online devices already flagged as base ports, or guessed to be amplifiers by IP and
            // name, get base-port naming and type OTHER.
            if (device.isOnline() &&
                    (device.isBasePort() || NetworkServicesAccess.guessIsAmpli(device.getIp(), device.getHostname()))) {
                device.setBasePort(true);
                try {
                    setBasePortDeviceName(device, currentProfile.getBasePortList());
                } catch (BasePortUnknownException e) {
                    // Unknown repeaters are numbered after the known base ports: with two in the
                    // profile, the first unknown one gets 3 and the next 4.
                    device.setHostname(MyWifiApplication.getAppContext().getString(R.string.device_repeater_hostname, String.valueOf(currentProfile.getBasePortList().size() + repeaterCount + 1)));
                    repeaterCount++;
                    if (device.isOnline()) {
                        try {
                            RouterManufacturer routerManufacturer;
                            // The Colombia flavor uses the base-port probe and the others the
                            // general manufacturer probe; any result other than NO_ROUTER records
                            // this IP in MyWifiApplication.newAmpliFound, and probe errors are
                            // only logged.
                            if(Flavor.isColombia()){
                                routerManufacturer = new UnknownRouterWebAccess(e.getIp(), "", MyWifiApplication.routerIntegration).guessManufacturerBasePort();
                            }else{
                                routerManufacturer = new UnknownRouterWebAccess(e.getIp(), "", MyWifiApplication.routerIntegration).guessManufacturer();
                            }
                            if (!RouterManufacturer.NO_ROUTER.equals(routerManufacturer)) {
                                MyWifiApplication.newAmpliFound = e.getIp();
                            }
                        } catch (Exception er) {
                            Log.e("TRYPAIR", "Error trying to guess manufacturer of " + e.getIp(), er);
                        }
                    }
                }
                // Base ports end up typed OTHER, whatever earlier steps or preferences chose.
                device.setDeviceType(DeviceType.OTHER);
            }

            // Membership in a base port's client lists overrides the connection type and records
            // the port id; when a MAC appears in several lists, the last match wins, with each
            // port's WIFI_PLUS list checked after its WIFI list.
            for (BasePort bp : currentProfile.getBasePortList()) {
                for (String mac : bp.getAmpliWifiDevices()) {
                    if (device.getMac().equals(mac)) {
                        device.setConnectionType(ConnectionType.AMPLIFIER_WIFI);
                        device.setBasePortId(bp.getId());
                    }
                }
                for (String mac : bp.getAmpliWifiPlusDevices()) {
                    if (device.getMac().equals(mac)) {
                        device.setConnectionType(ConnectionType.AMPLIFIER_WIFI_PLUS);
                        device.setBasePortId(bp.getId());
                    }
                }
            }
            // Guarantees a non-empty display name by falling back to the MAC.
            if (TextUtils.isEmpty(device.getHostname())) {
                device.setHostname(device.getMac());
            }
            tempDevices.add(device);
            Log.d("Performance", "Entry " + (System.currentTimeMillis() - ti));
        }

        // The MACs left here were blocked by the router but absent from its device table; each
        // becomes a placeholder with an empty IP, type OTHER, and WIFI or UNKNOWN depending on HGU
        // mode.
        for (String mac : ssidBlockedMacList) {

            MapDevice blockedDevice = MapDeviceBuilder.newBuilder()
                    .setIp("")
                    .setMac(mac)
                    .setIsBlocked(true)
                    .setConnectionType(currentProfile.isModeWithoutHgu() ? ConnectionType.UNKNOWN : ConnectionType.WIFI)
                    .setDeviceType(DeviceType.OTHER)
                    .createMapDevice();

            // Placeholders take the stored type, photo and non-empty name, but keep their blocked
            // flag set.
            MapDevice preference = findMapDevice(blockedDevice, registeredDevices);
            if (preference != null) {
                blockedDevice.setDeviceType(preference.getDeviceType());
                if (!TextUtils.isEmpty(preference.getHostname())) {
                    blockedDevice.setHostname(preference.getHostname());
                }
                blockedDevice.setPhoto(preference.getPhoto());
            }

            tempDevices.add(blockedDevice);
        }


        // Clearing and refilling keeps the same list object, so anyone holding getAllDevices sees
        // the new devices.
        cachedList.clear();
        cachedList.addAll(tempDevices);
        Log.d(LOG_TAG, "Number Of Devices " + cachedList.size());
        currentProfile.setRouterMac(NetworkServicesAccess.getCurrentGatewayMac());
        // Device preferences are persisted first, then the profile's last-update time is set; that
        // time is what the last-seen margin compares against.
        PreferencesStorage.persistStoredDevicesForFurrentProfile();
        MyWifiApplication.getCurrentProfile().setLastUpdateEpochTime(new DateTime().getMillis());
        PreferencesStorage.persistCurrentProfile();
        // Sends per-device analytics events from the freshly built list.
        getHundredConnectedDevicesTags();
        Log.d("Performance", "FullRefresh" + String.valueOf(System.currentTimeMillis() - t1));
        return true;
    }

    /**
     * Accepts null so the failure path can call it when RouterAccess.getInstance itself threw.
     */
    private static void closeSshSessionQuietly(RouterAccess routerAccess) {
        if (routerAccess == null) {
            return;
        }
        try {
            routerAccess.closeSshSession();
        } catch (RouterException e) {
            Log.e(LOG_TAG, "Error closing SSH session", e);
        }
    }

    /**
     * Matches the phone's BSSID against each base port's normal and Wi-Fi Plus BSSIDs, where a
     * later match overwrites an earlier one and per-port errors are logged and skipped. Without a
     * base-port match, the router's 5 GHz channel is used when connected to the profile's 5 GHz
     * SSID, and otherwise the normal channel. 0 and -1 are never stored.
     */
    private void setCurrentConnectedChannel(final Profile currentProfile) {
        final WifiManager wifiInformation = NetworkServicesAccess.getCurrentWifiInformation();
        final String bssid = wifiInformation.getConnectionInfo().getBSSID().toUpperCase();
        int channel = 0;
        boolean basePort = false;
        for (BasePort basePort1 : MyWifiApplication.getCurrentProfile().getBasePortList()) {
            try {
                if (bssid.equals(basePort1.getNormalWifi().getBssid())) {
                    channel = basePort1.getAccess().getInnerAccess().getNormalWifiChannel();
                    basePort = true;
                } else if (bssid.equals(basePort1.getWifiPlus().getBssid())) {
                    channel = basePort1.getAccess().getInnerAccess().getWifiPlusChannel();
                    basePort = true;
                }
            } catch (Exception e) {
                Log.e("Channel", "Error", e);
                Crashlytics.logException(e);
            }
        }
        if (!basePort) {
            if (NetworkServicesAccess.isConnectedToSsid(MyWifiApplication.getCurrentProfile().getWifi5G().getWifiSsid())) {
                channel = RouterAccess.getInstance().getWifiChannel5G();
            } else {
                channel = RouterAccess.getInstance().getWifiChannel();
            }
        }
        if (channel != 0 && channel != -1) {
            currentProfile.setChannel(channel);
        }
    }

    /**
     * Finds the base port whose router-seen MAC equals the device MAC and names the device by
     * position, so the second port gives "2"; the connection type is ETHERNET or WIFI_PLUS
     * according to the port's flag. No match throws BasePortUnknownException carrying MAC and IP,
     * which refresh uses to name and probe an unknown repeater.
     */
    private void setBasePortDeviceName(MapDevice device, List<BasePort> basePortList) throws BasePortUnknownException {
        for (int i = 0; i < basePortList.size(); i++) {
            if (basePortList.get(i).getMacSeenByRouter().equals(device.getMac())) {
                if (basePortList.get(i).isEthernetConnected()) {
                    device.setConnectionType(ConnectionType.ETHERNET);
                } else {
                    device.setConnectionType(ConnectionType.WIFI_PLUS);
                }
                device.setHostname(MyWifiApplication.getAppContext().getString(R.string.device_repeater_hostname_no_caps, String.valueOf(i + 1)));
                return;
            }
        }
        throw new BasePortUnknownException(device.getMac(), device.getIp());
    }

    /**
     * Both IP and MAC must be equal, so a device whose IP changed since the ping list was built
     * gets null and stays offline.
     */
    private PingResult findPingResultByIpAndMac(List<PingResult> pingResultList, String ip, String mac) {
        for (PingResult pingResult : pingResultList) {
            if (ip.equals(pingResult.getIp()) && mac.equals(pingResult.getMac())) {
                return pingResult;
            }
        }

        return null;
    }


    /**
     * Submits a task to the shared executor that starts one thread per entry, each setting the
     * entry's online flag from isMachineAlive with 200 as the second argument, then joins every
     * thread before returning the same list. An empty list gives an empty thread array and an
     * immediate return.
     */
    private Future<List<PingResult>> startPingToDisconnectedDevices(final List<PingResult> pingResultList) {
        Callable<List<PingResult>> pingDevicesTask = new Callable<List<PingResult>>() {

            @Override
            public List<PingResult> call() throws Exception {
                Thread ta[] = new Thread[pingResultList.size()];
                int k = 0;
                for (final PingResult pr : pingResultList) {
                    try {
                        ta[k] = new Thread() {
                            @Override
                            public void run() {
                                pr.setOnline(NetworkServicesAccess.isMachineAlive(pr.getIp(), 200));
                            }
                        };
                        ta[k].start();
                        k++;
                    } catch (Exception e) {
                        Log.e("Ping", "Failed", e);
                    }
                }

                for (Thread t : ta) {
                    t.join();
                }
                return pingResultList;
            }

        };
        return MyWifiApplication.executor.submit(pingDevicesTask);
    }

    /**
     * Linear search using MapDevice.equals; returns the stored instance so its fields can be
     * copied, or null.
     */
    private static MapDevice findMapDevice(MapDevice md, Set<MapDevice> preferencesList) {
        for (MapDevice preference : preferencesList) {
            if (md.equals(preference)) {
                return preference;
            }
        }

        return null;
    }

    /**
     * Hostname checks run in order and the first hit wins, so "Galaxy-Tab" is a SMARTPHONE because
     * "galaxy" is tested before any tablet rule. Most checks lower-case the name, but "MBP",
     * "-PC", "PC de" and "PCde" are case-sensitive: "HOME-PC" gives LAPTOP while "home-pc" falls
     * through. With no hit, ETHERNET devices are guessed LAPTOP and the rest OTHER.
     */
    private DeviceType guessDeviceType(MapDevice md, List<NetworkService> networkServiceList) {

        if (md.getHostname() != null) {
            if (md.getHostname().toLowerCase().contains("android")) {
                return DeviceType.SMARTPHONE;
            }

            if (md.getHostname().toLowerCase().contains("iphone")) {
                return DeviceType.SMARTPHONE;
            }

            if (md.getHostname().toLowerCase().contains("galaxy")) {
                return DeviceType.SMARTPHONE;
            }

            if (md.getHostname().toLowerCase().contains("windows-phone")) {
                return DeviceType.SMARTPHONE;
            }

            if (md.getHostname().toLowerCase().contains("ipad")) {
                return DeviceType.TABLET;
            }

            if (md.getHostname().toLowerCase().contains("laptop")) {
                return DeviceType.LAPTOP;
            }
            if (md.getHostname().contains("MBP")) {
                return DeviceType.LAPTOP;
            }
            if (md.getHostname().toLowerCase().contains("portatil")) {
                return DeviceType.LAPTOP;
            }
            if (md.getHostname().contains("-PC")) {
                return DeviceType.LAPTOP;
            }

            if (md.getHostname().contains("PC de")) {
                return DeviceType.LAPTOP;
            }

            if (md.getHostname().contains("PCde")) {
                return DeviceType.LAPTOP;
            }
            if (md.getHostname().toLowerCase().contains("ordenador")) {
                return DeviceType.LAPTOP;
            }
        }

        if (ConnectionType.ETHERNET.equals(md.getConnectionType())) {
            return DeviceType.LAPTOP;
        }

        return DeviceType.OTHER;
    }

    public String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    /**
     * Reference time for the last-seen margin; refresh sets it to the current time at the end of
     * each full refresh.
     */
    public long getLastRefreshTimeStamp() {
        return MyWifiApplication.getCurrentProfile().getLastUpdateEpochTime();
    }

    /**
     * Excludes the gateway's IP; new devices are inserted at the front, so new A followed by new B
     * ends up ordered B, A, ahead of all the others.
     */
    public List<MapDevice> getDevicesByGenericConnectionType(DeviceType.GenericDeviceType genericConnectionType) {
        List<MapDevice> filteredList = new ArrayList<>();
        for (MapDevice device : cachedList) {
            if (genericConnectionType.equals(device.getDeviceType().getGenericDeviceType())) {
                if (!device.getIp().equals(NetworkServicesAccess.getCurrentGatewayIp())) {
                    if (device.isNew()) {
                        filteredList.add(0, device);
                    } else {
                        filteredList.add(device);
                    }
                }
            }
        }
        Log.d("FILTER", "TOTAL " + genericConnectionType + " " + filteredList.size());
        return filteredList;
    }

    /**
     * Both connection type and generic device type must match; new devices are prepended in
     * reverse encounter order, and the gateway is not excluded here.
     */
    public List<MapDevice> getDevicesByConnectionTypeAndGenericDeviceType(ConnectionType type, DeviceType.GenericDeviceType genericConnectionType) {
        List<MapDevice> filteredList = new ArrayList<>();
        for (MapDevice device : cachedList) {
            if (type.equals(device.getConnectionType()) && genericConnectionType.equals(device.getDeviceType().getGenericDeviceType())) {
                if (device.isNew()) {
                    filteredList.add(0, device);
                } else {
                    filteredList.add(device);
                }
            }
        }
        return filteredList;
    }

    /**
     * Exact DeviceType match on online devices; offline mode is not considered.
     */
    public int getConnectedDevicesByType(DeviceType deviceType) {
        int res = 0;
        for (MapDevice d : cachedList) {
            if (d.isOnline() && deviceType.equals(d.getDeviceType())) {
                res++;
            }
        }
        return res;
    }

    public int getNumberOfNewDevices() {
        int res = 0;
        for (MapDevice d : cachedList) {
            if (d.isNew()) {
                res++;
            }
        }
        return res;
    }

    /**
     * Offline and not blocked, ignoring offline mode and the last-seen margin.
     */
    public List<MapDevice> filterDevicesByUnlockedOffline() {
        List<MapDevice> devicesList = new ArrayList<>();
        for (MapDevice device : this.getAllDevices()) {
            if (!device.isOnline() && !device.isBlocked()) {
                devicesList.add(device);
            }
        }
        return devicesList;
    }

    /**
     * Each flag removes devices: justBlockeds keeps only blocked ones, notShowOffline and hideAlso
     * drop offline devices unless offline mode holds and they were seen within the margin, and
     * isOnlyOnline drops blocked ones; a null connection or generic type skips that check. Online
     * devices come first, new ones prepended, then offline ones in list order.
     */
    public List<MapDevice> filterDevicesByWhatYouWant(ConnectionType connectionType, DeviceType.GenericDeviceType genericConnectionType, boolean hideAlso, boolean isOnlyOnline, boolean notShowOffline, boolean justBlockeds) {

        List<MapDevice> filteredList = new ArrayList<>();
        List<MapDevice> notFive = new ArrayList<>();
        for (MapDevice device : this.getAllDevices()) {
            if (justBlockeds && !device.isBlocked()) {
                continue;
            }
            if (notShowOffline && (!offlineMode || device.getLastSeenTimeStamp() + LAST_SEEN_MARGIN < getLastRefreshTimeStamp()) && !device.isOnline()) {
                continue;
            }
            if (!device.isOnline() && hideAlso && (!offlineMode || device.getLastSeenTimeStamp() + LAST_SEEN_MARGIN < getLastRefreshTimeStamp())) {
                continue;
            }
            if (device.isBlocked() && isOnlyOnline) {
                continue;
            }
            if (connectionType != null && !connectionType.equals(device.getConnectionType())) {
                continue;
            }
            if (genericConnectionType != null && !genericConnectionType.equals(device.getDeviceType().getGenericDeviceType())) {
                continue;
            }
            // In offline mode, notShowOffline also drops every blocked device, including online
            // ones.
            if (offlineMode && device.isBlocked() && notShowOffline) {
                continue;
            }
            if (!device.isOnline()) {
                notFive.add(device);
            } else {
                if (device.isNew()) {
                    filteredList.add(0, device);
                } else {
                    filteredList.add(device);
                }
            }
        }
        filteredList.addAll(notFive);
        return filteredList;
    }

    /**
     * With showingOffline false only an online device with that IP is returned; otherwise the
     * first device with that IP, online or not. Returns null when none matches.
     */
    public MapDevice getDeviceByIp(String ip, boolean showingOffline) {
        for (MapDevice device : cachedList) {
            if (!showingOffline && device.getIp().equals(ip) && device.isOnline()) {
                return device;
            } else if (showingOffline && device.getIp().equals(ip)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Sends one Logtrust event per device whose IPv4 last octet is 2 to 255, numbered upward from
     * CONNECTED_MAP_DEVICES; placeholders with an empty IP split into one part and are skipped.
     */
    public void getHundredConnectedDevicesTags() {
        Map<String, String> map = new HashMap<>();
        int j = 0;
        for (MapDevice mapDevice : Devices.getInstance().getAllDevices()) {
            String[] splitTemp = mapDevice.getIp().split("\\.");
            if (splitTemp.length >= 4) {
                int minim = Integer.valueOf(splitTemp[3]);
                int from = 2;
                int to = 255;
                if (minim >= from && minim <= to) {
                    WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
                    String status;
                    // Status precedence: new, then blocked, then online, then offline.
                    if (mapDevice.isNew()) {
                        status = "nuevo";
                    } else if (mapDevice.isBlocked()) {
                        status = "bloqueado";
                    } else if (mapDevice.isOnline()) {
                        status = "conectado";
                    } else {
                        status = "desconectado";
                    }
                    long epoch = mapDevice.getLastSeenTimeStamp();
                    Date date = new Date(epoch);
                    // Day/month/year of the last-seen time in the default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String fecha = sdf.format(date);
                    String photo = "NO";
                    // SI only for a non-null, non-empty photo on a device that is not a base port.
                    if (mapDevice.getPhoto() != null && !mapDevice.isBasePort()) {
                        if (!mapDevice.getPhoto().equals("")) {
                            photo = "SI";
                        }
                    }
                    // The same map is reused, so each event carries the aggregate counts plus this
                    // device's keys, which overwrite those of the previous device.
                    Map<String, String> connectedDevicesTags = Devices.getInstance().getConnectedDevicesTags();
                    map.putAll(connectedDevicesTags);
                    map.put("DEVICE_HOST_NAME", mapDevice.getHostname());
                    map.put("DEVICE_NAME", mapDevice.getHostname());
                    map.put("DEVICE_MAC", mapDevice.getMac());
                    map.put("DEVICE_TYPE", mapDevice.getDeviceType().toString());
                    map.put("DEVICE_NET_TYPE", mapDevice.getConnectionType().toString());
                    String routerMac = "";
                    if (wifiManager != null && wifiManager.getConnectionInfo().getBSSID() != null) {
                        routerMac = wifiManager.getConnectionInfo().getBSSID().toUpperCase();
                    }
                    map.put("DEVICE_NET_MAC", routerMac);
                    map.put("DEVICE_STATUS", status);
                    map.put("DEVICE_DATE", fecha);
                    map.put("DEVICE_PHOTO", photo);
                    Log.d("LOGTRUST_100-199", mapDevice.getHostname());
                    // j grows only for logged devices, so event numbers stay consecutive.
                    Logtrust.log(Logtrust.Action.CONNECTED_MAP_DEVICES.getNumber() + j++, map);
                }
            }
        }
    }

    /**
     * Aggregate counts over the cached list, merged over the BSSID or mobile-network entries.
     * Several keys hold counts their names do not suggest: ssid_port1 blocked, ssid_port2 new,
     * ssid_port3 offline unblocked, ssid_24ghz smartphones, ssid_5ghz tablets, ssid_guest others.
     */
    public Map<String, String> getConnectedDevicesTags() {
        Map<String, String> stringMap = NetworkServicesAccess.getCurrentBssidOrMobileNetwork();
        // Per-connection counts use the margin-aware overload, so in offline mode recently seen
        // devices are included, unlike totalConnected.
        int wifi = Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI);
        int wifiPlus = Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI_PLUS);
        int ethernet = Devices.getInstance().getConnectedDevicesCount(ConnectionType.ETHERNET);
        int wifiAmpl = Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS);
        int totalConnected = Devices.getInstance().getConnectedDevicesCount();
        int basePorts = Devices.getInstance().getBasePorts().size();
        int descos = Devices.getInstance().getDescos().size();
        // justBlockeds alone is set, so this counts every blocked device with no other filtering.
        int blockedDevices = Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size();
        int newDevices = Devices.getInstance().getNumberOfNewDevices();
        int offlineUnlockedDevices = Devices.getInstance().filterDevicesByUnlockedOffline().size();
        int smartphones = Devices.getInstance().getConnectedDevicesByType(DeviceType.SMARTPHONE);
        int tablets = Devices.getInstance().getConnectedDevicesByType(DeviceType.TABLET);
        int others = Devices.getInstance().getConnectedDevicesByType(DeviceType.OTHER);

        Map<String, String> map = new HashMap<>();
        map.putAll(stringMap);
        map.put("num_Disp_Wifi24", String.valueOf(wifi));
        map.put("num_Disp_Wifi5", String.valueOf(wifiPlus));
        map.put("num_Disp_Wifi_PORT", String.valueOf(wifiAmpl));
        map.put("num_Disp_Cable", String.valueOf(ethernet));
        map.put("NUM_PORT", String.valueOf(basePorts));
        map.put("NUM_DESCO", String.valueOf(descos));
        map.put("total_disp_menu", String.valueOf(totalConnected));
        map.put("SECURITY", PreferencesStorage.getSecurityStatusForCurrentProfile());
        map.put("ssid_port1", String.valueOf(blockedDevices));
        map.put("ssid_port2", String.valueOf(newDevices));
        map.put("ssid_port3", String.valueOf(offlineUnlockedDevices));
        map.put("ssid_24ghz", String.valueOf(smartphones));
        map.put("ssid_5ghz", String.valueOf(tablets));
        map.put("ssid_guest", String.valueOf(others));

        map.put("BLOCKED_DEVICE", String.valueOf(blockedDevices));
        return map;
    }

    /**
     * Builds the tags for one device outside the refresh loop, with the same status, date and
     * photo rules as getHundredConnectedDevicesTags plus the total blocked count, but without
     * network entries.
     */
    public static Map<String, String> getBlockedDeviceTags(MapDevice device) {
        int blockedDevices = Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size();
        String status;
        if (device.isNew()) {
            status = "nuevo";
        } else if (device.isBlocked()) {
            status = "bloqueado";
        } else if (device.isOnline()) {
            status = "conectado";
        } else {
            status = "desconectado";
        }
        long epoch = device.getLastSeenTimeStamp();
        Date date = new Date(epoch);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String fecha = sdf.format(date);
        String photo = "NO";
        if (device.getPhoto() != null && !device.isBasePort()) {
            if (!device.getPhoto().equals("")) {
                photo = "SI";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("DEVICE_HOST_NAME", device.getHostname());
        map.put("DEVICE_NAME", device.getHostname());
        map.put("DEVICE_MAC", device.getMac());
        map.put("DEVICE_TYPE", device.getDeviceType().toString());
        map.put("DEVICE_NET_TYPE", device.getConnectionType().toString());
        map.put("DEVICE_STATUS", status);
        map.put("DEVICE_DATE", fecha);
        map.put("DEVICE_PHOTO", photo);
        map.put("BLOCKED_DEVICE", String.valueOf(blockedDevices));
        return map;
    }
}
