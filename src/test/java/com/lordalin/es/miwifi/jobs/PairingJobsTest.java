/*
 * Drives the app through its first-start screens under Robolectric with a Walker. It covers
 * pairing by router password, the empty and wrong password cases, the terms page, the choice
 * offered when a saved profile belongs to a different router, and joining the router's Wi-Fi by
 * password or by scanned QR code. One HomeNetwork is started before all tests and stopped after
 * them, so its router state is shared across tests. Each test builds its own Walker through
 * start() or toWifiList(), then waits for named screens with until before tapping or asserting.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.CaptureActivity;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import host.HomeNetwork;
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
 * Pairing with the router from the first start, joining its Wi-Fi from a start off Wi-Fi, and the
 * start with another router's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class PairingJobsTest {

    /**
     * Built once in startStandIns and stopped in stopStandIns, so any change a test makes to its
     * router carries into the tests that run after it.
     */
    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        // One Wi-Fi client at the network's prefix plus "40"; the password pairing test expects
        // its name on the landing map.
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    private static Walker start() throws Exception {
        // Joining before launch decides the first screen: toWifiList calls nearDevice instead and
        // lands on PairingRouterWifi rather than the carousel.
        network.joinDevice(RuntimeEnvironment.getApplication());
        Walker walker = new Walker(w -> { });
        walker.launch();
        return walker;
    }

    /** The first start: the welcome carousel, skipped, leads to the router's password. */
    private static Walker toPairing() throws Exception {
        Walker walker = start();
        // until waits for the carousel, and tapping Saltar skips it straight to the router
        // password screen.
        walker.until("WelcomeCarousel");
        walker.tap("Saltar");
        walker.until("PairingRouter");
        return walker;
    }

    @Test
    public void pairsWithTheRouterPasswordThroughOnboarding() throws Exception {
        Walker walker = toPairing();
        walker.type("editTextPairingRouter", HomeNetwork.ROUTER_PASSWORD);
        walker.tap("btnPairingRouterLogin");
        walker.until("Onboarding");
        // The loop assumes exactly five Siguiente pages before Terminar appears.
        for (int step = 0; step < 5; step++) {
            walker.tap("Siguiente");
        }
        walker.tap("Terminar");
        walker.until("ConnectedMapMainLanding");
        assertTrue(walker.texts().contains("phone-anna"));
        // One stored profile shows the pairing saved its result; the wrong password test below
        // expects zero.
        assertEquals(1, PreferencesStorage.getNumberOfProfiles());
    }

    @Test
    public void anEmptyOrWrongRouterPassword() throws Exception {
        Walker walker = toPairing();
        // With the field left empty, the login tap must leave the app on PairingRouter; the class
        // name is read at once rather than waited for, so this asserts that no screen change
        // happened.
        walker.tap("btnPairingRouterLogin");
        assertEquals("PairingRouter", walker.current().getClass().getSimpleName());
        walker.type("editTextPairingRouter", "wrongpass123");
        walker.tap("btnPairingRouterLogin");
        // A wrong password ends on the pink splash screen, and no profile is stored.
        walker.until("PairingRouterPinkSplashScreen");
        assertEquals(0, PreferencesStorage.getNumberOfProfiles());
    }

    @Test
    public void theTermsPage() throws Exception {
        Walker walker = toPairing();
        // The link is tapped by its shown text, which the terms web view must also contain.
        walker.tap("Términos y condiciones");
        walker.until("TermsAndConditionsPairingWebView");
        assertTrue(walker.texts().contains("Términos y condiciones"));
    }

    @Test
    public void anotherRoutersProfileOffersPairingOrItsSavedData() throws Exception {
        // Paired elsewhere: a router of the same model, with its own networks, at an address not here.
        BothBaseWifi cottage = new RouterAccess(RouterManufacturer.HFC_ASKEY, network.router.getAddress(),
                HomeNetwork.ROUTER_PASSWORD, MyWifiApplication.routerIntegration).getBothBaseWifiConfiguration();
        // The real configuration is read from this network's router, then its SSID is renamed and
        // both BSSIDs are replaced, so the saved profile no longer matches the router here.
        cottage.getBaseWifi().setWifiSsid("Cottage");
        cottage.getBaseWifi().setBssid("00:AA:BB:CC:DD:EE");
        cottage.getBaseWifi5G().setBssid("00:AA:BB:CC:DD:EF");
        PreferencesStorage.storeNewProfile(new Profile("00:AA:BB:CC:DD:EE", cottage.getBaseWifi(), cottage.getBaseWifi5G(),
                "127.0.0.254", RouterManufacturer.HFC_ASKEY, "cottagerouter", System.currentTimeMillis()));
        // Marking the first launch as done skips the welcome carousel that toPairing waits for.
        PreferencesStorage.saveFirstTimeLaunch(false);
        Walker walker = start();
        walker.until("MultipleRouterPairingScreen");
        // btnShareData shows the saved router's data, including the renamed SSID; back returns to
        // the choice, where Vincular router starts a new pairing.
        walker.tap("btnShareData");
        walker.until("ShareRouterDataScreen");
        assertTrue(walker.texts().contains("Cottage"));
        walker.back();
        walker.tap("Vincular router");
        walker.until("PairingRouter");
    }

    /** The first start off Wi-Fi, in reach of the router's: the app lists the Wi-Fi networks it sees. */
    private static Walker toWifiList() throws Exception {
        // nearDevice, unlike joinDevice, leaves the device off the network with the router's Wi-Fi
        // in reach, so the first screen is the Wi-Fi list.
        network.nearDevice(RuntimeEnvironment.getApplication());
        Walker walker = new Walker(w -> { });
        walker.launch();
        walker.until("PairingRouterWifi");
        return walker;
    }

    /** Joined, the app starts again on the router's Wi-Fi and finds the router. */
    private static void assertJoined(Walker walker) throws Exception {
        // Gives the app time to join and restart before the wait for the carousel.
        walker.waitFor(10);
        walker.until("WelcomeCarousel");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Android reports the SSID wrapped in double quotes, so the expected value adds them
        // around the router's SSID.
        assertEquals("\"" + network.router.getWifiSsid() + "\"", wifi.getConnectionInfo().getSSID());
    }

    @Test
    public void joinsAVisibleWifiByItsPassword() throws Exception {
        Walker walker = toWifiList();
        // The list entry is tapped by its SSID text.
        walker.tap(network.router.getWifiSsid());
        walker.type("editTextPairingWifi", network.router.getWifiPassword());
        walker.tap("btnAccept");
        assertJoined(walker);
    }

    @Test
    public void joinsAVisibleWifiByItsScannedQr() throws Exception {
        Walker walker = toWifiList();
        walker.tap("FabPairingQR");
        walker.until("CaptureActivity");
        // returns hands a result back as if CaptureActivity had finished; the text uses the WIFI:
        // QR format, with S for the SSID, T for the security type, P for the password, and ;; at
        // the end.
        walker.returns(new Intent().putExtra(CaptureActivity.PUBLIC_STATIC_STRING_IDENTIFIER,
                "WIFI:S:" + network.router.getWifiSsid() + ";T:WPA;P:" + network.router.getWifiPassword() + ";;"));
        assertJoined(walker);
    }

    @Test
    public void aWrongWifiPasswordThenTheRightOne() throws Exception {
        Walker walker = toWifiList();
        walker.tap(network.router.getWifiSsid());
        walker.type("editTextPairingWifi", "wrongpass123");
        walker.tap("btnAccept");
        walker.until("PinkCouldNotConnectToWifi");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A network id of -1 means the WifiManager reports no connected network after the failed
        // attempt.
        assertEquals(-1, wifi.getConnectionInfo().getNetworkId());

        // The second try updates the saved network, as a phone does, and joins it.
        walker.back();
        walker.tap(network.router.getWifiSsid());
        walker.type("editTextPairingWifi", network.router.getWifiPassword());
        walker.tap("btnAccept");
        assertJoined(walker);
    }
}
