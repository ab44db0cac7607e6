package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import standin.RouterStandIn;

/**
 * Stands in for the phone's Wi-Fi radio (a shadow of WifiManager, for a test's {@code @Config}):
 * it keeps the networks in reach with their passwords, and when the app connects to a saved
 * network it joins only one in reach whose password the saved key matches (or an open one), takes
 * that network's address and gateway and announces the change as the system does; otherwise the
 * phone stays off Wi-Fi. Robolectric's own WifiManager joins whatever it is asked to.
 */
@Implements(WifiManager.class)
public class WifiRadio extends ShadowWifiManager {

    /** A network in reach: the connection and DHCP answer it gives, and its password. */
    private static final class InReach {
        final WifiInfo info;
        final DhcpInfo dhcp;
        final String password;

        InReach(WifiInfo info, DhcpInfo dhcp, String password) {
            this.info = info;
            this.dhcp = dhcp;
            this.password = password;
        }
    }

    private final Map<String, InReach> inReach = new HashMap<>();
    /** The router whose networks are in reach under the names and passwords they have at each moment, and the answers the phone gets on them. */
    private RouterStandIn router;
    private InReach routerNetwork;

    public static WifiRadio of(Context context) {
        return (WifiRadio) Shadow.extract(context.getSystemService(Context.WIFI_SERVICE));
    }

    /** The network the phone is on stays in reach, joined again only with the given password; the phone forgets and leaves it. */
    public void keepInReachAndLeave(String password) {
        WifiInfo joined = getConnectionInfo();
        inReach.put(unquoted(joined.getSSID()), new InReach(joined, getDhcpInfo(), password));
        removeNetwork(joined.getNetworkId());
        disconnect();
    }

    /**
     * The phone is on the router's main network. The router's networks in reach stay so as the
     * router renames them or changes their passwords.
     */
    public void followRouter(RouterStandIn router) {
        this.router = router;
        routerNetwork = new InReach(getConnectionInfo(), getDhcpInfo(), null);
    }

    /** The phone moves to the router's Wi-Fi Plus network, now in reach, as a user does in the phone's settings. */
    public void moveToRouterPlus() {
        ScanResult plus = new ScanResult();
        plus.BSSID = router.getPlusBssid();
        plus.frequency = 5180;
        plus.level = -50;
        plus.capabilities = "[WPA2-PSK-CCMP][ESS]";
        List<ScanResult> results = new ArrayList<>(super.getScanResults());
        results.add(plus);
        setScanResults(results);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + router.getPlusWifi()[0] + "\"";
        config.preSharedKey = "\"" + router.getPlusWifi()[1] + "\"";
        config.networkId = addNetwork(config);
        connect(config, null);
    }

    /** Whether the phone is on one of the router's networks, under the name the router gives it now. */
    public boolean onRouterNetwork() {
        return routerPassword(unquoted(getConnectionInfo().getSSID())) != null;
    }

    /** The password of the followed router's network with this name now, or null when it has none so named. */
    private String routerPassword(String ssid) {
        if (router == null) {
            return null;
        }
        if (router.getWifiSsid().equals(ssid)) {
            return router.getWifiPassword();
        }
        String[] plus = router.getPlusWifi();
        return plus[0].equals(ssid) ? plus[1] : null;
    }

    /** A scan shows the followed router's networks under their current names. */
    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = super.getScanResults();
        for (ScanResult result : results) {
            if (router != null && router.getWifiBssid().equals(result.BSSID)) {
                result.SSID = router.getWifiSsid();
            } else if (router != null && router.getPlusBssid().equals(result.BSSID)) {
                result.SSID = router.getPlusWifi()[0];
            }
        }
        return results;
    }

    /**
     * As a phone does, a network saved already under the same name and security is updated with
     * the new entry and keeps its id; Robolectric's own always adds another.
     */
    @Implementation
    @Override
    protected int addNetwork(WifiConfiguration config) {
        for (WifiConfiguration saved : getConfiguredNetworks()) {
            if (config.SSID.equals(saved.SSID) && (saved.preSharedKey == null) == (config.preSharedKey == null)) {
                config.networkId = saved.networkId;
                return updateNetwork(config);
            }
        }
        return super.addNetwork(config);
    }

    @Implementation
    protected boolean disconnect() {
        WifiInfo none = ShadowWifiInfo.newInstance();
        shadowOf(none).setNetworkId(-1);
        setConnectionInfo(none);
        setDhcpInfo(new DhcpInfo());
        announce(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        return true;
    }

    @Implementation
    @Override
    protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
        String ssid = unquoted(config.SSID);
        String routerPassword = routerPassword(ssid);
        InReach network = routerPassword != null ? new InReach(routerNetwork.info, routerNetwork.dhcp, routerPassword) : inReach.get(ssid);
        if (network == null || !(isOpen(ssid) || network.password.equals(unquoted(config.preSharedKey)))) {
            return;
        }
        if (routerPassword != null) {
            boolean main = ssid.equals(router.getWifiSsid());
            shadowOf(network.info).setSSID(ssid);
            shadowOf(network.info).setBSSID(main ? router.getWifiBssid() : router.getPlusBssid());
            shadowOf(network.info).setFrequency(main ? 2437 : 5180);
        }
        shadowOf(network.info).setNetworkId(config.networkId);
        setConnectionInfo(network.info);
        setDhcpInfo(network.dhcp);
        announce(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    /** Whether a scan shows the network without WEP or WPA security. */
    private boolean isOpen(String ssid) {
        for (ScanResult result : getScanResults()) {
            if (ssid.equals(result.SSID)) {
                return !result.capabilities.contains("WEP") && !result.capabilities.contains("WPA");
            }
        }
        return false;
    }

    /** The Wi-Fi state the connectivity service reports, and its broadcast. */
    private static void announce(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? info : null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /**
     * Sends a broadcast as the system does: once for each registration that matches, on the main
     * thread, and not to a receiver unregistered meanwhile (Robolectric's own would still call it).
     */
    private static void broadcast(Intent intent) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Handler main = new Handler(Looper.getMainLooper());
        for (ShadowApplication.Wrapper registration : app.getRegisteredReceivers()) {
            if (registration.intentFilter.matchAction(intent.getAction())) {
                main.post(() -> {
                    if (app.getRegisteredReceivers().contains(registration)) {
                        registration.broadcastReceiver.onReceive(registration.context, intent);
                    }
                });
            }
        }
    }

    private static String unquoted(String text) {
        return text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }
}
