/*
 * Covers the screen the app opens on start. With a saved profile, it reaches the landing map when
 * the router answers, and a pink splash screen for a wrong saved password, a powered-off router or
 * a router locked by failed logins. With no Wi-Fi connection reported, it opens the Wi-Fi list.
 * The class shares one HomeNetwork with two clients added up front. Tests that change the router
 * restore it in finally blocks, and endLock runs after each test so a lock does not affect the
 * next.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import host.HomeNetwork;
import host.PairedHome;
import host.Walker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The start: the splash with a saved profile, or on a network whose router it can't use. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
        // A wired client next to the Wi-Fi one; the landing test counts both plus the device
        // running the app.
        network.router.connectWiredClient("AA:BB:CC:00:00:02", network.prefix() + "41", "desktop-pc");
    }

    /** The router's login lock, where a test set it, times out before the next test. */
    @After
    public void endLock() {
        network.router.endLock();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    private static Walker start() throws Exception {
        network.joinDevice(RuntimeEnvironment.getApplication());
        Walker walker = new Walker(w -> { });
        walker.launch();
        return walker;
    }

    @Test
    public void savedProfileLandsWithTheRoutersDevices() throws Exception {
        // Saving a profile first makes the start skip pairing and go to the landing.
        PairedHome.save(network, HomeNetwork.ROUTER_PASSWORD);
        Walker walker = start();
        walker.until("ConnectedMapMainLanding");
        // The router's two clients and the phone.
        assertTrue(walker.texts().contains("3 conectados"));
        assertTrue(walker.texts().contains("desktop-pc"));
    }

    @Test
    public void savedProfileWithAWrongPassword() throws Exception {
        PairedHome.save(network, "wrongpass123");
        // The saved wrong password makes the login fail, which the app shows as router
        // unavailable.
        start().until("PinkRouterUnavailableSplashScreen");
    }

    @Test
    public void savedRouterOffStaysItsModelAndShowsItUnavailable() throws Exception {
        PairedHome.save(network, HomeNetwork.ROUTER_PASSWORD);
        network.router.setPowered(false);
        // finally powers the router back on even when the wait fails, since later tests share it.
        try {
            start().until("PinkRouterUnavailableSplashScreen");
        } finally {
            network.router.setPowered(true);
        }
        // The current profile keeps its HFC_ASKEY model even though the router could not be
        // reached.
        assertEquals(RouterManufacturer.HFC_ASKEY, MyWifiApplication.getCurrentProfile().getRouterManufacturer());
    }

    @Test
    public void aRouterListingNoDevicesStillLands() throws Exception {
        PairedHome.save(network, HomeNetwork.ROUTER_PASSWORD);
        network.joinDevice(RuntimeEnvironment.getApplication());
        String[] macs = {"AA:BB:CC:00:00:01", "AA:BB:CC:00:00:02", "02:00:00:00:00:33"};
        // Every listed MAC is removed, so the router lists no devices when the app starts.
        for (String mac : macs) {
            network.router.disconnectClient(mac);
        }
        try {
            Walker walker = new Walker(w -> { });
            walker.launch();
            walker.until("ConnectedMapMainLanding");
        } finally {
            // Only the two clients added in startStandIns are restored.
            network.router.connectWifiClient(macs[0], network.prefix() + "40", "phone-anna");
            network.router.connectWiredClient(macs[1], network.prefix() + "41", "desktop-pc");
        }
    }

    @Test
    public void lockedRouter() throws Exception {
        PairedHome.save(network, HomeNetwork.ROUTER_PASSWORD);
        // Three wrong logins through RouterAccess, made before the app starts, leave the router
        // locked; endLock clears the lock after the test.
        for (int i = 0; i < 3; i++) {
            new RouterAccess(RouterManufacturer.HFC_ASKEY, network.router.getAddress(), "wrongpass123",
                    MyWifiApplication.routerIntegration).doLogin();
        }
        start().until("PinkRouterUnavailableTooManyFailsSplashScreen");
    }

    @Test
    public void notOnWifi() throws Exception {
        network.joinDevice(RuntimeEnvironment.getApplication());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A WifiInfo with network id -1 makes the WifiManager report no Wi-Fi connection, even
        // though the device joined the network, so the app opens the Wi-Fi list, which must
        // include the router's SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(-1);
        shadowOf(wifi).setConnectionInfo(info);
        Walker walker = new Walker(w -> { });
        walker.launch();
        walker.until("PairingRouterWifi");
        assertTrue(walker.texts().contains(network.router.getWifiSsid()));
    }
}
