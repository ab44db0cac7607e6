/*
 * Drives the app's My network screens with a Walker against a fresh HomeNetwork whose router has
 * setMitraStarVdsl on, then reads the router's Wi-Fi Plus name and password to check each change.
 * Both tests reach the landing through Paired.toLanding, open My network from the landing menu,
 * rename the Plus network and then change its password. The first test also tries a refused
 * password and shares the result. The second first moves the phone's radio onto the Plus network,
 * then checks that its SSID follows the rename.
 */
package com.lordalin.es.miwifi.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lordalin.es.miwifi.R;

import host.HomeNetwork;
import host.Paired;
import host.Walker;
import host.WifiRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * My network's Wi-Fi Plus, against the stand-in router running as a MitraStar VDSL model, which
 * has a 5 GHz network, behind the phone's Wi-Fi. A change doesn't drop a phone on the main network;
 * a phone on Wi-Fi Plus is dropped, and the app joins it again as changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class WifiPlusJobsTest {

    /**
     * Built in startStandIns and stopped in stopStandIns for each test, so one test's router
     * changes never reach the next.
     */
    private HomeNetwork network;

    @Before
    public void startStandIns() throws Exception {
        network = new HomeNetwork();
        // Set before the phone reaches the router, so the app finds the model with a second
        // network, "Home-Plus".
        network.router.setMitraStarVdsl(true);
        network.reachRouterOverWifi();
    }

    @After
    public void stopStandIns() {
        network.stop();
    }

    @Test
    public void renameWifiPlusAndChangeItsPasswordThenShareIt() throws Exception {
        // Pairs the app with the router and starts it; the empty callback adds nothing to the
        // walk.
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("ConnectedMapMainLanding");
        walker.tap("landingMenuButton");
        walker.tap("my_network");
        walker.until("MyNewNetwork");

        // The Plus network's row is found by its starting name.
        walker.tap("Home-Plus");
        walker.type("editTextName", "Casa-Plus");
        walker.tap("btnAccept");
        // Waiting for the new name on screen means the router is read only after the app has sent
        // the change.
        walker.until("Casa-Plus");
        // getPlusWifi gives the name at index 0 and the password at index 1.
        assertEquals("Casa-Plus", network.router.getPlusWifi()[0]);

        // PasswordUtil's rules refuse a non-ASCII password, and the router keeps the old one.
        // Both networks start with the same password; the tap takes the lower one, Wi-Fi Plus's.
        walker.tap("homepassword");
        walker.type("editTextPassword", "contraseña1");
        walker.tap("btnAccept");
        // The failure screen is checked by its class name at once, with no wait.
        assertEquals("PinkSSIDorPasswordValidationFail", walker.current().getClass().getSimpleName());
        assertEquals("homepassword", network.router.getPlusWifi()[1]);
        // Leaves the failure screen so another password can be typed.
        walker.back();

        walker.type("editTextPassword", "plusclave2024");
        walker.tap("btnAccept");
        walker.until("WifiPasswordChangedGreenSplashScreen");
        assertArrayEquals(new String[]{"Casa-Plus", "plusclave2024"}, network.router.getPlusWifi());
        // The share button is found by its string resource, so the label follows the app's locale.
        walker.tap(RuntimeEnvironment.getApplication().getString(R.string.btn_ok_share));
        // outside records the intents the app sent out of itself; the last one carries the share
        // intent under EXTRA_INTENT.
        Intent shared = walker.outside.get(walker.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Casa-Plus"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("plusclave2024"));
    }

    @Test
    public void fromAPhoneOnWifiPlusRenameItAndChangeItsPasswordThenRejoinIt() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("ConnectedMapMainLanding");
        // Moved before My network opens, so the app sees the phone as a Plus client during both
        // changes.
        WifiRadio.of(RuntimeEnvironment.getApplication()).moveToRouterPlus();
        walker.tap("landingMenuButton");
        walker.tap("my_network");
        walker.until("MyNewNetwork");
        // The WifiManager that WifiRadio shadows, as the class's @Config sets.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

        walker.tap("Home-Plus");
        walker.type("editTextName", "Casa-Plus");
        walker.tap("btnAccept");
        walker.until("Casa-Plus");
        assertEquals("Casa-Plus", network.router.getPlusWifi()[0]);
        // getSSID gives the name in double quotes, so the phone is already on the renamed network.
        assertEquals("\"Casa-Plus\"", wifi.getConnectionInfo().getSSID());

        walker.tap("homepassword");
        walker.type("editTextPassword", "plusclave2024");
        walker.tap("btnAccept");
        walker.until("WifiPasswordChangedGreenSplashScreen");
        assertArrayEquals(new String[]{"Casa-Plus", "plusclave2024"}, network.router.getPlusWifi());
        // The phone is still on "Casa-Plus" after the password change, joined to it again.
        assertEquals("\"Casa-Plus\"", wifi.getConnectionInfo().getSSID());
    }
}
