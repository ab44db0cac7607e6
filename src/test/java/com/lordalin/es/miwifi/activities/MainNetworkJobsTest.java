/*
 * Runs the app under Robolectric, with WifiRadio shadowing the platform's Wi-Fi, through one flow.
 * The flow renames the main network, then changes its password, and each time checks both the
 * router's setting and the SSID the phone reports as connected.
 */
package com.lordalin.es.miwifi.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.WifiManager;

import host.HomeNetwork;
import host.Paired;
import host.Walker;
import host.WifiRadio;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * My network's main network, with the router behind the phone's Wi-Fi: a change of its name or
 * password drops the phone, which the app waits for and then joins the network again as changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class MainNetworkJobsTest {

    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        // Called once, before the test, on the network object the class keeps in a static field;
        // the @AfterClass method stops it.
        network.reachRouterOverWifi();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    @Test
    public void renameTheMainNetworkAndChangeItsPasswordThenRejoinIt() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("ConnectedMapMainLanding");
        walker.tap("landingMenuButton");
        walker.tap("my_network");
        walker.until("MyNewNetwork");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

        walker.tap("Home");
        walker.type("editTextName", "Casa");
        walker.tap("btnAccept");
        walker.until("Casa");
        assertEquals("Casa", network.router.getWifiSsid());
        // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes, hence the escaped quotes around
        // Casa.
        assertEquals("\"Casa\"", wifi.getConnectionInfo().getSSID());

        walker.tap("homepassword");
        walker.type("editTextPassword", "clavenueva24");
        walker.tap("btnAccept");
        walker.until("WifiPasswordChangedGreenSplashScreen");
        assertEquals("clavenueva24", network.router.getWifiPassword());
        // After the password change the phone still reports Casa, so it is connected under the new
        // name, not the old one.
        assertEquals("\"Casa\"", wifi.getConnectionInfo().getSSID());
    }
}
