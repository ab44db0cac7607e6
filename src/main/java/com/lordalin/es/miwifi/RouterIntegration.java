package com.lordalin.es.miwifi;

import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the router layer asks of the app: the current network and profile data, the app-side
 * service checks, and where to keep the router cookie and the last requests.
 */
public interface RouterIntegration {

    /** @return The current network prefix, such as "192.168.1."; the router is prefix + "1". */
    String getNetworkStringPrefix();

    String getNormalWifiSsid();

    String getNormalWifiPassword();

    String getNormalWifiGuestSsid();

    String getNormalWifiGuestPassword();

    String getWifiPlusSsid();

    String getWifiPlusPassword();

    String getWifiPlusBssid();

    void setLastReadedFiberPow(double fiberPow);

    void persistCurrentProfile();

    String getRouterCookie();

    void storeRouterCookie(String cookie);

    boolean checkInternetStatus();

    boolean checkTvStatus();

    String getCurrentGatewayMac();

    String getCurrentGatewayIp();

    boolean isMachineAlive(String ip);

    /** @return The devices that answer on the network, MAC to IP. */
    Map<String, String> discoverOnlineDevices();

    String getGuestAcronym();

    List<BasePort> getBasePortList();

    List<BasePort> getOnlineBasePortList();

    int getChannelFromAndroidApi();

    boolean isModeWithoutHgu();

    void sendAutoLoginEvent(String routerIp);

    HashMap<Request.RequestType, Request> getRequests();

    /** @return The product flavor of the app, such as "country_ar". */
    String flavorProvider();
}
