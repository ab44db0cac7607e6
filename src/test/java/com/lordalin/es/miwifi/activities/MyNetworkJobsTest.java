/*
 * Three flows on the My network screen and the offline share screen, run under Robolectric against
 * one HomeNetwork that is built once for the class and stopped after it. openMyNetwork walks from
 * the landing through the options menu to My network. The tests assert on the router's settings,
 * on the screen the walker shows, and on the intents recorded in walker.outside.
 */
package com.lordalin.es.miwifi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lordalin.es.miwifi.R;

import host.HomeNetwork;
import host.Paired;
import host.Walker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My network from the landing's options menu, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class MyNetworkJobsTest {

    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    private static Walker openMyNetwork() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("ConnectedMapMainLanding");
        walker.tap("landingMenuButton");
        walker.tap("my_network");
        walker.until("MyNewNetwork");
        return walker;
    }

    @Test
    public void guestOnChangePasswordShareAndOff() throws Exception {
        Walker walker = openMyNetwork();

        walker.tap("guestWifiSwitch");
        walker.until("Home_INV");
        assertTrue(network.router.isGuestEnabled());
        // getGuestWifi gives the guest network's name first and its password second; with the main
        // network called Home, the guest one is Home_INV.
        assertEquals("Home_INV", network.router.getGuestWifi()[0]);
        walker.tap("ibWifiGuestTitle");
        assertTrue(walker.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.guest_wifi_faq_title)));
        walker.back();

        walker.tap("rlGuestWifiPwd");
        walker.type("editText", "contraseña1");
        walker.tap("btnAccept");
        // This password is refused: the validation-fail screen shows, and the router keeps the
        // guest password it already had.
        assertEquals("PinkSSIDorPasswordValidationFail", walker.current().getClass().getSimpleName());
        assertEquals("guestpassword", network.router.getGuestWifi()[1]);
        walker.back();

        // After back, the password dialog is still open, so the same field takes the next try.
        walker.type("editText", "visitas2024");
        walker.tap("btnAccept");
        walker.until("GuestWifiPasswordChangedGreenSplashScreen");
        assertEquals("visitas2024", network.router.getGuestWifi()[1]);
        walker.tap(RuntimeEnvironment.getApplication().getString(R.string.btn_ok_share));
        // This build's flavor shares through the system chooser.
        Intent shared = walker.outside.get(walker.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The last recorded intent is the chooser, and its EXTRA_INTENT holds the send intent
        // whose text carries the guest name and the new password.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Home_INV"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("visitas2024"));

        walker.tap("guestWifiSwitch");
        // The router's guest network is checked right after the second tap, with no wait.
        assertFalse(network.router.isGuestEnabled());
    }

    @Test
    public void mainNetworkNameAndPasswordRulesAndShare() throws Exception {
        Walker walker = openMyNetwork();

        walker.tap("Home");
        walker.type("editTextName", "");
        // The test expects tap to throw IllegalStateException while the name is empty; if the tap
        // goes through, fail ends the test.
        try {
            walker.tap("btnAccept");
            fail("Accept shows for an empty name");
        } catch (IllegalStateException hidden) {
            // No name, no accept.
        }
        // This name is 35 ASCII characters, so 35 bytes, three more than the 32 the text itself
        // mentions; it reaches the validation-fail screen.
        walker.type("editTextName", "A name longer than thirty-two bytes");
        walker.tap("btnAccept");
        assertEquals("PinkSSIDorPasswordValidationFail", walker.current().getClass().getSimpleName());
        walker.back();
        walker.tap("btnCancel");

        walker.tap("homepassword");
        walker.type("editTextPassword", "contraseña1");
        walker.tap("btnAccept");
        assertEquals("PinkSSIDorPasswordValidationFail", walker.current().getClass().getSimpleName());
        walker.back();
        walker.tap("btnCancel");
        // The router still has Home, so no refused or cancelled edit in this test reached it.
        assertEquals("Home", network.router.getWifiSsid());

        // The share control is found by its text; the shared text holds the main network's name
        // and password.
        walker.tap("Compartir");
        String shared = ((Intent) walker.outside.get(walker.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Home") && shared.contains("homepassword"));
    }


    @Test
    public void offlineShareOfTheSavedNetworkWithWifiOff() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("ConnectedMapMainLanding");
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        walker.tap("landingMenuButton");
        walker.tap("my_account");
        // With Wi-Fi off, my_account leads to the Wi-Fi-disabled screen, and its share button
        // opens the offline share screen, which lists Home.
        walker.until("PinkWIfiDisabledSplashScreen");
        walker.tap("btnShareData");
        walker.until("ShareRouterDataScreen");
        assertTrue(walker.texts().contains("Home"));

        walker.tap("Compartir");
        String shared = ((Intent) walker.outside.get(walker.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Even with Wi-Fi off, the shared text holds the main network's name and password.
        assertTrue(shared.contains("Home") && shared.contains("homepassword"));
    }
}
