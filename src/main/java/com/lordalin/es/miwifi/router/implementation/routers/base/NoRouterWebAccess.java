/*
 * Answers for a network whose router the app cannot control. Every call is answered from
 * RouterIntegration or a fixed value, and no request is sent to the gateway. Reads return the
 * app's saved Wi-Fi data, the Android Wi-Fi channel, the app's service checks and the devices the
 * app discovers. Calls that would change the router throw UnsupportedOperationException, and the
 * capability flags return false to match. Login and logout do nothing, so no call needs a session
 * first.
 */
package com.lordalin.es.miwifi.router.implementation.routers.base;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home network without a compatible router, where only base ports are managed. It answers
 * from the app's side: the saved Wi-Fi data, the devices that reply on the network and the app's
 * own service checks. Nothing can be changed on the router itself.
 */
public class NoRouterWebAccess extends AbstractRouterWebAccess {

    public NoRouterWebAccess(RouterIntegration uxIntegration) {
        super(uxIntegration.getCurrentGatewayIp(), "", uxIntegration);
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean hasWifiPlus() {
        // All three capability flags are false, in line with the block and guest setters below,
        // which throw.
        return false;
    }

    @Override
    public boolean canBlockMac() {
        return false;
    }

    @Override
    public boolean canManageWifiGuest() {
        return false;
    }

    @Override
    public void set5GWifiGuestEnabled(boolean enable, String newSSID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestSsid(String newSSID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestPassword(String newPass) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getBlockedMacs() {
        // Returns a new empty set on each call, so a caller that adds to it changes nothing else.
        return new HashSet<>();
    }

    @Override
    public boolean blockDeviceByMac(String macAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean unblockDeviceByMac(String macAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations() {
        return new ArrayList<>();
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations5G() {
        return new ArrayList<>();
    }

    @Override
    public String getFirmwareVersion() {
        // Returns an empty string, not null, when there is no firmware to report.
        return "";
    }

    @Override
    public boolean[] isCableOn() {
        // Four flags, all false: no port is known to be in use.
        return new boolean[4];
    }

    @Override
    public boolean isVoiceProvisioned() {
        return false;
    }

    @Override
    public boolean isTVProvisioned() {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public FiberStatus isFiberOn() {
        // The fibre state follows the app's internet check: true gives GREAT, false gives
        // DISCONNECTED.
        return uxIntegration.checkInternetStatus() ? FiberStatus.GREAT : FiberStatus.DISCONNECTED;
    }

    @Override
    public int getNormalWifiChannel() {
        // The channel of the current Wi-Fi as Android reports it; the Wi-Fi Plus channel below is
        // always 0.
        return uxIntegration.getChannelFromAndroidApi();
    }

    @Override
    public int getWifiPlusChannel() {
        return 0;
    }

    @Override
    public void changeWifiChannel(int channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getModel() {
        return null;
    }

    /** The Wi-Fi data saved in the app for the current network. */
    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() {
        BaseWifi baseWifi = new BaseWifi();
        baseWifi.setWifiSsid(uxIntegration.getNormalWifiSsid());
        baseWifi.setWifiPassword(uxIntegration.getNormalWifiPassword());
        baseWifi.setWifiGuestSsid(uxIntegration.getNormalWifiGuestSsid());
        baseWifi.setWifiGuestPassword(uxIntegration.getNormalWifiGuestPassword());
        BaseWifi baseWifi5G = new BaseWifi();
        // The check below calls isEmpty on this value, so it expects a non-null BSSID.
        baseWifi5G.setBssid(uxIntegration.getWifiPlusBssid());
        // A network first met without a router has no saved Wi-Fi Plus (the BSSID is then empty).
        if (!baseWifi5G.getBssid().isEmpty()) {
            baseWifi5G.setWifiSsid(uxIntegration.getWifiPlusSsid());
            baseWifi5G.setWifiPassword(uxIntegration.getWifiPlusPassword());
        }
        // With an empty BSSID, the 5 GHz part carries only that empty BSSID and no name or
        // password.
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        bothBaseWifi.setBaseWifi(baseWifi);
        bothBaseWifi.setBaseWifi5G(baseWifi5G);
        return bothBaseWifi;
    }

    @Override
    public void setNormalWifiGuestEnabled(boolean enable, String ssid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNormalWifiGuestSsid(String ssid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNormalWifiGuestPassword(String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNormalWifiSsid(String ssid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNormalWifiPassword(String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiSsid(String ssid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiPasword(String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void restartRouter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getBrasilWanMac() {
        return null;
    }

    @Override
    public boolean isTvOn() {
        return uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isTelephoneOn() {
        // There is no phone line to ask, so the telephone is reported off.
        return false;
    }

    @Override
    public boolean isInternetOn() {
        return uxIntegration.checkInternetStatus();
    }

    /** The devices that answer on the network; how each is connected is not known. */
    @Override
    public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {
        List<MapDevice> devices = new ArrayList<>();
        // discoverOnlineDevices maps each MAC to its IP. Each pair becomes an online device of
        // UNKNOWN type, in the map's iteration order.
        for (Map.Entry<String, String> device : uxIntegration.discoverOnlineDevices().entrySet()) {
            devices.add(MapDeviceBuilder.newBuilder().setMac(device.getKey()).setIp(device.getValue())
                    .setConnectionType(ConnectionType.UNKNOWN).setIsOnline(true).createMapDevice());
        }
        return devices;
    }
}
