/*
 * Wraps a router's web interface for the app. Each instance builds a dynamic proxy over
 * RouterWebAccess backed by a RouterWebAccessInvocationHandler, so every router call goes through
 * that handler. Public methods forward to the proxy and then do one of three things on failure:
 * wrap the exception in RouterException, rethrow ConnectionAbortException as is, or return a fixed
 * fallback value, logging to Logcat and Crashlytics along the way. The RouterIntegration and the
 * last instance built by the four-argument constructor sit in static fields shared by all
 * instances. Base ports are reached through each BasePort's getAccess().getInnerAccess() proxy.
 */
package com.lordalin.es.miwifi;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.RouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.RouterWebAccessInvocationHandler;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterAccess {

    private static final String LOG_TAG = "RouterAccess";

    /**
     * Proxy implementing RouterWebAccess; every call on it is dispatched to routerHandler, which
     * is built with the same manufacturer, IP and password.
     */
    private RouterWebAccess router;

    /**
     * Handler behind the proxy, queried directly for the concrete router class and its name
     * instead of going through the proxy.
     */
    private RouterWebAccessInvocationHandler routerHandler;

    /**
     * Static, so setting it from one instance changes it for all of them; only the four-argument
     * constructor sets it, and this.uxIntegration there still refers to this static field.
     */
    private static RouterIntegration uxIntegration;

    /**
     * Points to the instance most recently built by the four-argument constructor; null until that
     * constructor has run once.
     */
    private static RouterAccess defaultRouterAccess;

    /**
     * Only the four-argument constructor sets it, so instances built with a BasePort keep null
     * here and pass null to sendAutoLoginEvent in refreshMapDevices.
     */
    private String routerIp;

    /**
     * Besides building the handler and proxy, it stores the shared integration and makes this
     * instance the default returned by getInstance.
     */
    public RouterAccess(RouterManufacturer router, String routerIp, String pass, RouterIntegration uxIntegration)
            throws LoginFailedException, LoginFailedPasswordErrorException, TooManyFailsException {
        routerHandler = new RouterWebAccessInvocationHandler(router, routerIp, pass, uxIntegration);
        // The proxy is created with this class's loader and implements only RouterWebAccess, so
        // every method called on router reaches routerHandler.
        this.router = (RouterWebAccess) Proxy.newProxyInstance(RouterAccess.class.getClassLoader(),
                new Class[]{RouterWebAccess.class}, routerHandler);
        this.routerIp = routerIp;
        this.uxIntegration = uxIntegration;
        defaultRouterAccess = this;
    }

    /**
     * Variant for base-port connections: it hands basePort to the handler but leaves routerIp, the
     * static integration and the default instance untouched.
     */
    public RouterAccess(RouterManufacturer router, String routerIp, String pass, BasePort basePort, RouterIntegration uxIntegration) {
        routerHandler = new RouterWebAccessInvocationHandler(router, routerIp, pass, basePort, uxIntegration);
        this.router = (RouterWebAccess) Proxy.newProxyInstance(RouterAccess.class.getClassLoader(),
                new Class[]{RouterWebAccess.class}, routerHandler);
    }

    /**
     * Returns the instance last built by the four-argument constructor, or null if none has been
     * built.
     */
    public static RouterAccess getInstance() {
        return defaultRouterAccess;
    }


    /**
     * Hands out the raw proxy, which bypasses the logging and exception wrapping in this class;
     * refreshMapDevices uses it on each base port.
     */
    public RouterWebAccess getInnerAccess() {
        return router;
    }

    public String getRouterIp() {
        return routerIp;
    }

    public String getRouterUrl() {
        return router.getRouterUrl();
    }

    public RouterWebAccess getRouterClass() {
        return routerHandler.getRouterClass();
    }

    public String getRouterClassName() {
        return routerHandler.getRouterClassName();
    }


    /**
     * Builds the device list from the router's devices keyed by MAC, then overrides them with the
     * stations each online base port reports. Example: the router lists MAC A with hostname tv,
     * and an online base port reports A in its 5 GHz list. The result holds one entry for A with
     * hostname tv, type AMPLIFIER_WIFI_PLUS, and that port's id and proxy.
     */
    public List<MapDevice> refreshMapDevices() throws RouterException {
        try {

            // Login is skipped for CLI routers, and any login or analytics failure is only logged,
            // so the device fetch below still runs.
            if (!router.isCliRouter()) {
                router.login();
            }
            // The autologin event is sent for CLI routers too; with RouterLibraryIntegration, a
            // null routerIp here is reported as an amplifier login.
            uxIntegration.sendAutoLoginEvent(getRouterIp());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception login", e);
        }

        try {

            // Keyed by MAC, so a later put replaces the earlier entry; this is how base-port
            // results override router results and how duplicates collapse into one device.
            Map<String, MapDevice> map = new HashMap<String, MapDevice>();
            for (MapDevice d : router.getNetworkDevicesFromMap()) {
                map.put(d.getMac(), d);
                // Tags each router device with this proxy so later actions on that device go to
                // the main router.
                d.setRouter(router);
            }
            // Takes every configured base port, not only the online ones; online status is
            // recomputed just below.
            List<BasePort> basePortList = uxIntegration.getBasePortList();

            /*
             * Let's check the online base ports
             */
            for (BasePort basePort : basePortList) {
                // Stores the probe result on the BasePort itself, so anyone reading isOnline
                // afterwards sees the result of this refresh.
                basePort.setOnline(uxIntegration.isMachineAlive(basePort.getIp()));
                if (basePort.isOnline()) {
                    List<WirelessStation> connectedDevices = basePort.getAccess().getInnerAccess().getAuthenticatedWirelessStations();
                    Set<String> ampliWifiDevices = new HashSet<>();
                    for (WirelessStation wifiDevice : connectedDevices) {
                        // Normalised with trimMac so it matches the keys taken from the router
                        // map; otherwise the same device could appear twice.
                        String mac = MapDevice.trimMac(wifiDevice.getMac());
                        ampliWifiDevices.add(mac);
                        MapDevice ampliDevice = MapDeviceBuilder.newBuilder().createMapDevice();
                        ampliDevice.setIp(wifiDevice.getIp());
                        ampliDevice.setMac(mac);
                        // Station lists carry only IP and MAC, so the hostname is copied from any
                        // existing entry, or left empty when there is none.
                        MapDevice mapDevice = map.get(mac);
                        if (mapDevice != null) {
                            ampliDevice.setHostname(mapDevice.getHostname());
                        } else {
                            ampliDevice.setHostname("");
                        }
                        ampliDevice.setOnline(true);
                        ampliDevice.setConnectionType(ConnectionType.AMPLIFIER_WIFI);
                        ampliDevice.setBasePortId(basePort.getId());
                        // Points the device at the base port's proxy so actions on it go to that
                        // port rather than the main router.
                        ampliDevice.setRouter(basePort.getAccess().getInnerAccess());
                        map.put(mac, ampliDevice);
                    }
                    // Saves on the BasePort the set of MACs seen in its first station list during
                    // this refresh.
                    basePort.setAmpliWifiDevices(ampliWifiDevices);
                    /*
                     * Devices connected at 5 GHz
                     */
                    List<WirelessStation> connectedDevices5G = basePort.getAccess().getInnerAccess().getAuthenticatedWirelessStations5G();
                    Set<String> ampliWifiPlusDevices = new HashSet<>();
                    // This loop runs after the first one, so a MAC reported in both lists ends up
                    // as AMPLIFIER_WIFI_PLUS.
                    for (WirelessStation wifiDevice : connectedDevices5G) {
                        String mac = MapDevice.trimMac(wifiDevice.getMac());
                        ampliWifiPlusDevices.add(mac);
                        MapDevice ampliDevice = MapDeviceBuilder.newBuilder().createMapDevice();
                        ampliDevice.setIp(wifiDevice.getIp());
                        ampliDevice.setMac(mac);
                        MapDevice mapDevice = map.get(mac);
                        if (mapDevice != null) {
                            ampliDevice.setHostname(mapDevice.getHostname());
                        } else {
                            ampliDevice.setHostname("");
                        }
                        ampliDevice.setOnline(true);
                        ampliDevice.setConnectionType(ConnectionType.AMPLIFIER_WIFI_PLUS);
                        ampliDevice.setBasePortId(basePort.getId());
                        ampliDevice.setRouter(basePort.getAccess().getInnerAccess());
                        map.put(mac, ampliDevice);
                    }
                    basePort.setAmpliWifiPlusDevices(ampliWifiPlusDevices);
                }

            }

            // A new list of the map's values, in HashMap iteration order rather than discovery
            // order.
            return new ArrayList<MapDevice>(map.values());
        } catch (Exception e) {
            // A Crashlytics failure is ignored so that the original error is still logged and
            // wrapped.
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            Log.e(LOG_TAG, "Exception", e);
            throw new RouterException(e);
        }
    }

    /**
     * Unlike refreshMapDevices, this always attempts login and reports the outcome as a boolean
     * instead of throwing; the analytics event is sent only after login returns.
     */
    public boolean doLogin() {
        try {

            router.login();
            uxIntegration.sendAutoLoginEvent(getRouterIp());
            Crashlytics.log("Login OK");
            return true;
        } catch (Exception e) {
            Log.e("LOGIN", "ERROR", e);
            try {
                Crashlytics.log("Login ERROR: " + e.getMessage());
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * No catch here, so whatever the proxy throws reaches the caller unwrapped.
     */
    public void doLogout() {
        router.logout();
    }

    /**
     * Crashlytics reporting is skipped when a wrong-password or too-many-failures exception
     * appears anywhere in the cause chain; the caller gets a RouterException either way.
     */
    public BothBaseWifi getBothBaseWifiConfiguration() throws RouterException {
        try {
            return router.getBothBaseWifiConfiguration();
        } catch (Exception e) {
            Log.e(LOG_TAG, "getBothBaseWifiConfiguration", e);
            if (!checkStackException(LoginFailedPasswordErrorException.class, e) && !checkStackException(
                    TooManyFailsException.class, e)) {
                try {
                    Crashlytics.logException(e);
                } catch (Exception e1) {
                }
            }
            throw new RouterException(e);
        }
    }

    /**
     * ConnectionAbortException is rethrown unwrapped so callers can tell it apart from other
     * failures, which are wrapped in RouterException. The SSID value goes to the debug log.
     */
    public void setNormalWifiGuestSsid(String newGuestSsid) throws RouterException, ConnectionAbortException {
        Log.d(LOG_TAG, "New guest SSID " + newGuestSsid);
        try {
            router.setNormalWifiGuestSsid(newGuestSsid);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, "setNormalWifiGuestSsid", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    public void setNormalWifiGuestPassword(String newGuestPassword) throws RouterException, ConnectionAbortException {
        String methodName = "setNormalWifiGuestPassword";
        // Trimmed before the try block, so a null password throws NullPointerException directly
        // instead of RouterException; the value itself is never logged.
        newGuestPassword = newGuestPassword.trim();
        Log.d(LOG_TAG, "New guest Password set");
        try {
            router.setNormalWifiGuestPassword(newGuestPassword);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }


    public void setNormalWifiPassword(String pass) throws RouterException, ConnectionAbortException {
        // Same trimming and exception handling as the guest password setter.
        pass = pass.trim();
        String methodName = "setNormalWifiPassword";
        Log.d(LOG_TAG, "New password set");
        try {
            router.setNormalWifiPassword(pass);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * SSIDs are passed through untrimmed, unlike passwords.
     */
    public void setNormalWifiSsid(String newSsid) throws RouterException, ConnectionAbortException {
        String methodName = "setNormalWifiSsid";
        Log.d(LOG_TAG, "New ssid " + newSsid);
        try {
            router.setNormalWifiSsid(newSsid);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * The password is forwarded untrimmed and is not logged.
     */
    public void setNormalWifiGuestEnabled(boolean enabled, String pass) throws RouterException, ConnectionAbortException {
        String methodName = "setNormalWifiGuestEnabled";
        try {
            router.setNormalWifiGuestEnabled(enabled, pass);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    public void set5GWifiPassword(String pass) throws RouterException, ConnectionAbortException {
        pass = pass.trim();
        String methodName = "set5GWifiPassword";
        Log.d(LOG_TAG, "New password set");
        try {
            // Forwards to set5GWifiPasword, spelled as the interface method is.
            router.set5GWifiPasword(pass);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    public void set5GWifiSsid(String newSsid) throws RouterException, ConnectionAbortException {
        String methodName = "set5GWifiSsid";
        Log.d(LOG_TAG, "New ssid " + newSsid);
        try {
            router.set5GWifiSsid(newSsid);
        } catch (ConnectionAbortException e) {
            Log.e(LOG_TAG, "Connection abort", e);
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, methodName, e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }


    /**
     * Any failure is reported as no internet.
     */
    public boolean isInternetOn() {
        try {
            return router.isInternetOn();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isInternetOn", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * Any failure is reported as TV on, the opposite default to isInternetOn, so an error never
     * shows the TV as down.
     */
    public boolean isTvOn() {
        try {
            return router.isTvOn();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isTvOn", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return true;
        }
    }

    /**
     * Any failure is reported as telephone on, the same default as isTvOn.
     */
    public boolean isTelephoneOn() {
        try {
            return router.isTelephoneOn();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isTelephoneOn", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return true;
        }
    }


    /**
     * A router value of 0 and any failure both fall back to the Android API channel. Example: if
     * the router returns 0 and the device is on channel 6, the result is 6; if the router returns
     * 11, the result is 11.
     */
    public int getWifiChannel() {
        try {
            int invokedMethod = router.getNormalWifiChannel();
            return invokedMethod == 0 ? uxIntegration.getChannelFromAndroidApi() : invokedMethod;
        } catch (Exception e) {
            Log.e(LOG_TAG, "getWifiChannel", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return uxIntegration.getChannelFromAndroidApi();
        }
    }

    /**
     * There is no Android fallback for this band; any failure gives 0.
     */
    public int getWifiChannel5G() {
        try {
            return router.getWifiPlusChannel();
        } catch (Exception e) {
            Log.e(LOG_TAG, "getWifiChannel5G", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return 0;
        }
    }

    /**
     * Any failure is reported as DISCONNECTED.
     */
    public FiberStatus isFiberOn() {
        try {
            return router.isFiberOn();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isFiberOn", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return FiberStatus.DISCONNECTED;
        }
    }

    /**
     * Any failure gives a four-element array of false values.
     */
    public boolean[] isCableOn() {
        try {
            return router.isCableOn();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isCableOn", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return new boolean[4];
        }
    }

    /**
     * Without an HGU, the MAC is blocked on every online base port and true is returned whatever
     * each port reports; otherwise the router's own result is returned. A failure on one port
     * stops the loop with the earlier ports already changed, and that failure is wrapped in
     * RouterException.
     */
    public boolean blockDeviceByMac(String mac) throws RouterException {
        try {
            if (uxIntegration.isModeWithoutHgu()) {
                List<BasePort> basePortList = uxIntegration.getOnlineBasePortList();
                for (BasePort basePort : basePortList) {
                    basePort.getAccess().getInnerAccess().blockDeviceByMac(mac);
                }
                return true;
            } else {
                return router.blockDeviceByMac(mac);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "blockDeviceByMac", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * Mirrors blockDeviceByMac, with the same per-port loop, return value and behaviour on partial
     * failure.
     */
    public boolean unblockDeviceByMac(String mac) throws RouterException {
        try {
            if (uxIntegration.isModeWithoutHgu()) {
                List<BasePort> basePortList = uxIntegration.getOnlineBasePortList();
                for (BasePort basePort : basePortList) {
                    basePort.getAccess().getInnerAccess().unblockDeviceByMac(mac);
                }
                return true;
            } else {
                return router.unblockDeviceByMac(mac);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "unblockDeviceByMac", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * Any failure gives an empty string.
     */
    public String getFirmwareVersion() {
        try {
            return router.getFirmwareVersion();
        } catch (Exception e) {
            Log.e(LOG_TAG, "getFirmwareVersion", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return "";
        }
    }

    /**
     * Forwards to restartRouter and wraps any failure in RouterException.
     */
    public void rebootRooter() throws RouterException {
        try {
            router.restartRouter();
        } catch (Exception e) {
            Log.e(LOG_TAG, "rebootRooter", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * Returns the union of blocked MACs across online base ports, or the router's own list; on
     * failure it returns the MACs gathered so far, which can be a partial set.
     */
    public Set<String> getBlockedDevices() {
        Set<String> blockedDevices = new HashSet<>();
        try {
            if (uxIntegration.isModeWithoutHgu()) {
                List<BasePort> basePortList = uxIntegration.getOnlineBasePortList();
                for (BasePort basePort : basePortList) {
                    blockedDevices.addAll(basePort.getAccess().getInnerAccess().getBlockedMacs());
                }
            } else {
                blockedDevices.addAll(router.getBlockedMacs());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getBlockedDevices", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
        }
        return blockedDevices;
    }

    /**
     * Any failure is reported as not provisioned.
     */
    public boolean isVoiceProvisioned() {
        try {
            return router.isVoiceProvisioned();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isVoiceProvisioned", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * Any failure is reported as not provisioned, the same as for voice.
     */
    public boolean isTVProvisioned() {
        try {
            return router.isTVProvisioned();
        } catch (Exception e) {
            Log.e(LOG_TAG, "isTVProvisioned", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * The selection is forwarded unchanged, with no range check in this method.
     */
    public void changeWifiChannel(int selection) throws RouterException {
        try {
            router.changeWifiChannel(selection);
        } catch (Exception e) {
            Log.e(LOG_TAG, "changeWifiChannel", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            throw new RouterException(e);
        }
    }

    /**
     * No catch, so proxy exceptions reach the caller unwrapped; hasWifiPlus and getBrasilWanMac
     * behave the same way.
     */
    public String getModel() {
        return router.getModel();
    }

    public boolean hasWifiPlus() {
        return router.hasWifiPlus();
    }

    /**
     * Walks the cause chain recursively and returns true at the first throwable that is an
     * instance of c. Example: a RouterException caused by LoginFailedPasswordErrorException fails
     * the test at the top and passes one level down. A chain with no match ends with false once
     * getCause returns null.
     */
    private boolean checkStackException(Class<? extends Exception> c, Throwable t) {
        boolean result;
        result = c.isInstance(t) || t.getCause() != null && checkStackException(c, t.getCause());
        return result;
    }

    /**
     * Any failure gives the literal string UNDEFINED; the log tag used here is getPhoneNumber.
     */
    public String registeredPhoneNumber() {
        try {
            return router.registeredPhoneNumber();
        } catch (Exception e) {
            Log.e(LOG_TAG, "getPhoneNumber", e);
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            return "UNDEFINED";
        }
    }

    /**
     * Not reported to Crashlytics, and the log line leaves out the exception; only the wrapped
     * RouterException carries it.
     */
    public void openSshSession() throws RouterException {
        try {
            router.openSshSession();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Open SSH session");
            throw new RouterException(e);
        }
    }

    /**
     * Same handling as openSshSession: no Crashlytics report, and the exception travels only
     * inside the RouterException.
     */
    public void closeSshSession() throws RouterException {
        try {
            router.closeSshSession();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Close SSH session");
            throw new RouterException(e);
        }
    }

    public String getBrasilWanMac() {
        return router.getBrasilWanMac();
    }
}
