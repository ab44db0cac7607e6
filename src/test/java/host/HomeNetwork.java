package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lordalin.snlibcommons.Util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.GeoIpServer;
import standin.NetboxApiServer;
import standin.RouterStandIn;
import standin.SmartNotifServer;

/**
 * The host's part of a run: the stand-ins on this machine, the settings that point the app's fixed
 * addresses at them, and a device whose Wi-Fi is joined to the stand-in router's network.
 */
public final class HomeNetwork {

    public static final String ROUTER_PASSWORD = "routerpass1";
    /** The phone's own host number on the router's network. */
    private static final int OWN_HOST = 33;
    /** The phone's Wi-Fi MAC address, as the router lists it. */
    private static final String PHONE_MAC = "02:00:00:00:00:33";
    /** Addresses kept for documentation (TEST-NET-3, -2 and -1); a machine's own network may use one. */
    private static final String[] DOCUMENTATION_ADDRESSES = {"203.0.113.1", "198.51.100.1", "192.0.2.1"};
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    public final RouterStandIn router = new RouterStandIn(ROUTER_PASSWORD);
    public final NetboxApiServer netbox;
    public final GeoIpServer geoIp;
    public final SmartNotifServer notifications;
    /** The router's address on its network, the phone's gateway: the stand-in's own address unless the router is behind the Wi-Fi. */
    private String gateway;

    /** Starts the stand-ins and sets the addresses; call it before the app starts. */
    public HomeNetwork() throws Exception {
        router.start();
        gateway = router.getAddress();
        netbox = new NetboxApiServer();
        geoIp = new GeoIpServer();
        notifications = new SmartNotifServer();
        System.setProperty("engine.host.api.netscan.example", netbox.address());
        System.setProperty("engine.host.geoip.example", geoIp.address());
        // No host answers the internet check's ping (a name in the reserved .invalid domain), so
        // the check reads the page that the router stand-in serves while its internet is up.
        System.setProperty("miwifi.internet.host", "internet.invalid");
        System.setProperty("miwifi.internet.url", "http://" + router.getAddress() + "/internet");
        System.setProperty("miwifi.security.url", "http://" + router.getAddress() + "/ids.js");
        System.setProperty("miwifi.logtrust.url", notifications.eventsUrl());
    }

    /**
     * Puts the router where a phone reaches it, behind its Wi-Fi: at a documentation address that
     * nothing on this machine's networks answers, whose HTTP is carried to the stand-in only while
     * the phone's radio (the test's WifiRadio) is on one of the router's networks as the router
     * names them now. Call it before joinDevice.
     */
    public void reachRouterOverWifi() throws IOException {
        for (String candidate : DOCUMENTATION_ADDRESSES) {
            if (!InetAddress.getByName(candidate).isReachable(500)) {
                gateway = candidate;
                break;
            }
        }
        String behindWifi = gateway;
        String network = prefix();
        List<Proxy> toRouter = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(router.getAddress(), 80)));
        // Off that network its HTTP goes nowhere: to a port that nothing listens on, so that no
        // machine on the way (such as an intercepting proxy) answers for it. So does the HTTP to
        // the network's other addresses, where no host answers here: refused at once, as a phone
        // soon gives up on a host that isn't on its network, rather than after a connect timeout.
        int closedPort;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(router.getAddress()))) {
            closedPort = free.getLocalPort();
        }
        List<Proxy> toNothing = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(router.getAddress(), closedPort)));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!String.valueOf(uri.getHost()).startsWith(network)) {
                    return DIRECT.select(uri);
                }
                return behindWifi.equals(uri.getHost()) && WifiRadio.of(RuntimeEnvironment.getApplication()).onRouterNetwork() ? toRouter : toNothing;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
    }

    /** The router's network prefix, such as "127.0.0.2" gives "127.0.0.". */
    public String prefix() {
        return gateway.substring(0, gateway.lastIndexOf('.') + 1);
    }

    /**
     * The device: an id, the permissions the user grants when asked, the notification library's
     * servers, and Wi-Fi on, joined to the router's main network with the router as gateway: the
     * network saved among its Wi-Fi entries, as a phone keeps the one it is on, and the phone among
     * the router's Wi-Fi clients.
     */
    public void joinDevice(Application app) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Util.getLibSharedPreferences(app).edit()
                .putString("url_pending_notifications", notifications.notificationsUrl())
                .putString("url_models", notifications.modelsUrl())
                .putString("url_store", notifications.storeUrl())
                .apply();

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        byte[] gateway = InetAddress.getByName(this.gateway).getAddress();
        byte[] own = gateway.clone();
        own[3] = OWN_HOST;
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + router.getWifiSsid() + "\"";
        saved.preSharedKey = "\"" + router.getWifiPassword() + "\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(router.getWifiSsid());
        shadowOf(info).setBSSID(router.getWifiBssid());
        shadowOf(info).setNetworkId(wifi.addNetwork(saved));
        shadowOf(info).setInetAddress(InetAddress.getByAddress(own));
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = littleEndian(gateway);
        dhcp.ipAddress = littleEndian(own);
        shadowOf(wifi).setDhcpInfo(dhcp);
        ScanResult visible = new ScanResult();
        visible.SSID = router.getWifiSsid();
        visible.BSSID = router.getWifiBssid();
        visible.frequency = 2437;
        visible.level = -50;
        visible.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(visible));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        router.connectWifiClient(PHONE_MAC, prefix() + OWN_HOST, "phone");
        if (!this.gateway.equals(router.getAddress())) {
            WifiRadio.of(app).followRouter(router);
        }
    }

    /**
     * The device in reach of the router's Wi-Fi but on no network: as joinDevice, then its radio
     * (the test's WifiRadio) keeps the router's network among those it sees, with the router's Wi-Fi
     * password, and leaves it.
     */
    public void nearDevice(Application app) throws Exception {
        joinDevice(app);
        router.disconnectClient(PHONE_MAC);
        WifiRadio.of(app).keepInReachAndLeave(router.getWifiPassword());
    }

    public void stop() {
        ProxySelector.setDefault(DIRECT);
        router.stop();
        netbox.close();
        geoIp.close();
        notifications.stop();
    }

    private static int littleEndian(byte[] address) {
        return (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
    }
}
