/*
 * Implements RouterIntegration by forwarding to app-wide state. The current Profile from
 * MyWifiApplication supplies Wi-Fi credentials, the cookie and the base ports;
 * NetworkServicesAccess handles network probes; PreferencesStorage handles persistence; and
 * AnalyticsManager handles login events. It holds no state of its own, so each call reads
 * whichever profile is current at that moment. Most profile getters dereference the current
 * profile directly; only the BSSID and cookie methods cope with a missing one.
 */
package com.lordalin.es.miwifi;

import android.util.Log;

import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.Request;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterLibraryIntegration implements RouterIntegration {


    @Override
    public String getNetworkStringPrefix() {
        return NetworkServicesAccess.getNetworkStringPrefix();
    }

    @Override
    public String getNormalWifiSsid() {
        // Expects a current profile that has a normal Wi-Fi entry; if either is null, a
        // NullPointerException is thrown.
        return MyWifiApplication.getCurrentProfile().getNormalWifi().getWifiSsid();
    }

    @Override
    public String getNormalWifiPassword() {
        return MyWifiApplication.getCurrentProfile().getNormalWifi().getWifiPassword();
    }

    @Override
    public String getNormalWifiGuestSsid() {
        return MyWifiApplication.getCurrentProfile().getNormalWifi().getWifiGuestSsid();
    }

    @Override
    public String getNormalWifiGuestPassword() {
        return MyWifiApplication.getCurrentProfile().getNormalWifi().getWifiGuestPassword();
    }

    @Override
    public String getWifiPlusSsid() {
        // Expects a current profile that has a 5G Wi-Fi entry; if either is null, a
        // NullPointerException is thrown.
        return MyWifiApplication.getCurrentProfile().getWifi5G().getWifiSsid();
    }

    @Override
    public String getWifiPlusPassword() {
        return MyWifiApplication.getCurrentProfile().getWifi5G().getWifiPassword();
    }

    @Override
    public String getWifiPlusBssid() {
        // Returns an empty string when there is no profile or no 5G entry; a null BSSID from the
        // entry is passed on as is.
        Profile profile = MyWifiApplication.getCurrentProfile();
        String bssid = "";
        if (profile != null) {
            BaseWifi plusWifi = profile.getWifi5G();
            if (plusWifi != null) {
                bssid = plusWifi.getBssid();
            }
        }
        return bssid;
    }

    @Override
    public void setLastReadedFiberPow(double fiberPow) {
        // Stored on the shared diagnosis holder singleton, where later reads pick it up.
        LastDiagnosisResultHolder.getInstance().fiberPow = fiberPow;
    }

    @Override
    public void persistCurrentProfile() {
        PreferencesStorage.persistCurrentProfile();
    }

    @Override
    public String getRouterCookie() {
        // A missing profile surfaces as a caught NullPointerException and yields null; an NPE
        // thrown inside getRouterCookie gives the same result.
        String cookie = null;
        try {
            Profile profile = MyWifiApplication.getCurrentProfile();
            cookie = profile.getRouterCookie();
        } catch (NullPointerException e) {
            cookie = null;
            Log.d("RouterLibrary", e.getMessage()!=null?e.getMessage():"Getting router cookie failed");
        }
        return cookie;
    }

    @Override
    public void storeRouterCookie(String newCookie) {
        try {
            Profile profile = MyWifiApplication.getCurrentProfile();
            // With no current profile, the new cookie is dropped after a debug log line.
            profile.setRouterCookie(newCookie);
        } catch (NullPointerException e) {
            Log.d("RouterLibrary", e.getMessage()!=null?e.getMessage():"Storing router cookie failed");
        }
    }

    @Override
    public boolean checkInternetStatus() {
        return NetworkServicesAccess.checkInternetStatus();
    }

    @Override
    public boolean checkTvStatus() {
        // Probes each host from min to max inclusive and returns true at the first one that
        // answers, so at worst it makes one probe per host in the range.
        int minHost = NetworkServicesAccess.getMinDescoHost();
        String currentIp;
        for (int host = minHost; host <= NetworkServicesAccess.getMaxDescoHost(); host++) {
            currentIp = NetworkServicesAccess.getIpForCurrentNetworkAndHost(host);
            if (NetworkServicesAccess.isMachineAlive(currentIp, 200)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCurrentGatewayMac() {
        return NetworkServicesAccess.getCurrentGatewayMac();
    }

    @Override
    public String getCurrentGatewayIp() {
        return NetworkServicesAccess.getCurrentGatewayIp();
    }

    @Override
    public boolean isMachineAlive(String ip) {
        // Uses the same limit of 200 as the probes in checkTvStatus.
        return NetworkServicesAccess.isMachineAlive(ip, 200);
    }

    @Override
    public Map<String, String> discoverOnlineDevices() {
        return NetworkServicesAccess.discoverOnlineDevices();
    }

    @Override
    public String getGuestAcronym() {
        return MyWifiApplication.getAppContext().getString(R.string.guest_acronym);
    }

    @Override
    public List<BasePort> getBasePortList() {
        return MyWifiApplication.getCurrentProfile().getBasePortList();
    }

    @Override
    public List<BasePort> getOnlineBasePortList() {
        return MyWifiApplication.getCurrentProfile().getOnlineBasePortList();
    }

    @Override
    public int getChannelFromAndroidApi() {
        return NetworkServicesAccess.getChannelFromAndroidApi();
    }

    @Override
    public boolean isModeWithoutHgu() {
        return MyWifiApplication.getCurrentProfile().isModeWithoutHgu();
    }

    @Override
    public void sendAutoLoginEvent(String routerIp) {
        // A null IP, as sent by RouterAccess instances built with a BasePort, is reported as an
        // amplifier login, and any other IP as a router login; both events attach the current
        // gateway MAC.
        if (routerIp != null) {
            AnalyticsManager.sendMultiClickEvent("autoLogin", new String[][]{
                    {"ROUTER_AMPLI", "ROUTER"},
                    {"ROUTER_MAC", NetworkServicesAccess.getCurrentGatewayMac()}
            });
        } else {
            AnalyticsManager.sendMultiClickEvent("autoLogin", new String[][]{
                    {"ROUTER_AMPLI", "AMPLI"},
                    {"ROUTER_MAC", NetworkServicesAccess.getCurrentGatewayMac()}
            });
        }
    }

    @Override
    public HashMap<Request.RequestType, Request> getRequests() {
        // Returns a new empty map on every call, so no requests are ever supplied.
        return new HashMap<Request.RequestType, Request>();
    }

    /**
     * Returns the product flavor of the app
     */
    @Override
    public String flavorProvider() {
        // Returns a fixed string rather than a value read from build settings.
        return "country_ar";
    }


}
