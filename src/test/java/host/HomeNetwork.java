package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lordalin.snlibcommons.Util;

import java.net.InetAddress;
import java.util.Collections;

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

    public final RouterStandIn router = new RouterStandIn(ROUTER_PASSWORD);
    public final NetboxApiServer netbox;
    public final GeoIpServer geoIp;
    public final SmartNotifServer notifications;

    /** Starts the stand-ins and sets the addresses; call it before the app starts. */
    public HomeNetwork() throws Exception {
        router.start();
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

    /** The router's network prefix, such as "127.0.0.2" gives "127.0.0.". */
    public String prefix() {
        return router.getAddress().substring(0, router.getAddress().lastIndexOf('.') + 1);
    }

    /**
     * The device: an id, the permissions the user grants when asked, the notification library's
     * servers, and Wi-Fi on, joined to the router's main network with the router as gateway.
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
        byte[] gateway = InetAddress.getByName(router.getAddress()).getAddress();
        byte[] own = gateway.clone();
        own[3] = OWN_HOST;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(router.getWifiSsid());
        shadowOf(info).setBSSID(router.getWifiBssid());
        shadowOf(info).setNetworkId(1);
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
    }

    /**
     * The device in reach of the router's Wi-Fi but on no network: as joinDevice, then its radio
     * (the test's WifiRadio) keeps the router's network among those it sees, with the router's Wi-Fi
     * password, and leaves it.
     */
    public void nearDevice(Application app) throws Exception {
        joinDevice(app);
        WifiRadio.of(app).keepInReachAndLeave(router.getWifiPassword());
    }

    public void stop() {
        router.stop();
        netbox.close();
        geoIp.close();
        notifications.stop();
    }

    private static int littleEndian(byte[] address) {
        return (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
    }
}
