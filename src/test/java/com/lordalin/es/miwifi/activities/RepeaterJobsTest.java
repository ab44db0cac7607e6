/*
 * Three flows around a repeater on the router's network: pairing it after one refused password,
 * reaching pairing through the repeater tutorial, and sharing its Wi-Fi by QR code from the
 * offline share screen. The router and the repeater are built once and shared by all tests. The
 * second test takes the repeater off the router's Wi-Fi and puts it back, so the other tests find
 * it connected whichever order JUnit runs them in.
 */
package com.lordalin.es.miwifi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import host.HomeNetwork;
import host.Paired;
import host.Walker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BasePortStandIn;

/** A repeater on the stand-in router's network, found and paired as the app does after the router's pairing. */
@RunWith(RobolectricTestRunner.class)
public class RepeaterJobsTest {

    private static HomeNetwork network;
    private static BasePortStandIn repeater;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        // The constructor argument is the admin password the repeater accepts: it is the one that
        // pairs below, and the first test checks that it never shows on screen.
        repeater = new BasePortStandIn("ampliadmin1");
        // Started against the router's address; the repeater's own address is then registered as a
        // Wi-Fi client of the router under the name it gives itself.
        repeater.start(network.router.getAddress());
        // The repeater is on the router's Wi-Fi, under the name it gives itself.
        network.router.connectWifiClient("02:00:00:00:4D:5F", repeater.getAddress(), "VB Mitrastar 4D5F");
    }

    @AfterClass
    public static void stopStandIns() {
        repeater.stop();
        network.stop();
    }

    @Test
    public void pairFoundRepeaterAfterWrongPasswordAndOpenItsSettings() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        // No tap is needed: with the repeater on the router's Wi-Fi, the walker reaches repeater
        // pairing from the landing.
        walker.until("PairingRepeater");

        submitRepeaterPassword(walker, "wrongpass1");
        walker.until("PairingRepeaterPinkSplashScreen");
        // A refused password leaves the profile with no paired repeater.
        assertTrue(MyWifiApplication.getCurrentProfile().getBasePortList().isEmpty());

        walker.tap(RuntimeEnvironment.getApplication().getString(R.string.layout_reintentar));
        submitRepeaterPassword(walker, "ampliadmin1");
        walker.until("SuccessfulRepeaterPairingGreenSplashScreen");
        // After the right password, the profile's first paired device reports the repeater's
        // manufacturer constant.
        assertEquals(RouterManufacturer.AMPLI_MITRASTAR,
                MyWifiApplication.getCurrentProfile().getBasePortList().get(0).getRouterManufacturer());

        walker.tap("btnCambioDispCompartirOK");
        walker.until("MyRepeater");
        // The header names the repeater's Wi-Fi, and its admin password shows nowhere.
        assertEquals(repeater.getWifiSsid(), ((TextView) walker.current().findViewById(R.id.tvHeaderRepeaterWifiName)).getText().toString());
        assertFalse(walker.texts().contains("ampliadmin1"));
    }

    @Test
    public void repeaterTutorialFromAboutPairsTheRepeaterSetUpMeanwhile() throws Exception {
        // The repeater is not on the network yet.
        network.router.disconnectClient("02:00:00:00:4D:5F");
        // With the repeater off the router's Wi-Fi, the test reaches the tutorial through the
        // account menu.
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });

        walker.tap("landingMenuButton");
        walker.tap("my_account");
        walker.tap("rlBPTutorial");
        walker.until("NewBasePortOnboarding");
        walker.tap("btnTutorialGetStarted");
        // Confirms each tutorial step until the localized finish text shows; the cap of 10 taps
        // ends the loop if that text never appears.
        for (int step = 0; step < 10 && !walker.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.layout_terminar)); step++) {
            walker.tap("btnConfirmed");
        }
        // Set up as the tutorial shows, it joins the router's Wi-Fi.
        network.router.connectWifiClient("02:00:00:00:4D:5F", repeater.getAddress(), "VB Mitrastar 4D5F");
        walker.tap("btnFinished");
        // Because the repeater rejoined the router before Finish was tapped, the app reaches
        // repeater pairing.
        walker.until("PairingRepeater");
    }

    @Test
    public void pairedRepeatersNetworkSharedByQrFromTheOfflineShareScreen() throws Exception {
        Walker walker = Paired.toLanding(network, RuntimeEnvironment.getApplication(), w -> { });
        walker.until("PairingRepeater");
        submitRepeaterPassword(walker, "ampliadmin1");
        walker.until("SuccessfulRepeaterPairingGreenSplashScreen");
        walker.tap("btnCambioDispCompartirOK");
        walker.until("MyRepeater");
        walker.back();

        // Off Wi-Fi, the saved networks, the repeater's among them, are shared from the offline
        // share screen; this flavour shares the router's own networks by chooser alone.
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        walker.tap("landingMenuButton");
        walker.tap("my_account");
        walker.until("PinkWIfiDisabledSplashScreen");
        walker.tap("btnShareData");
        walker.until("ShareRouterDataScreen");
        walker.tap("ivSharePort");
        walker.tap("rbGenerateQr");
        walker.tap("btnOK");
        walker.until("GenerateQrScreen");

        // The QR image is read back from the ImageView's bitmap and decoded with ZXing, so the
        // test checks the encoded content, not the picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) walker.current().findViewById(R.id.imQrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String joined = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text follows the common Wi-Fi QR format, S for the name, T for the security
        // type and P for the password; the password expected here is the repeater's Wi-Fi
        // password, not its admin password.
        assertEquals("WIFI:S:" + repeater.getWifiSsid() + ";T:WPA;P:ampliwifi1;;", joined);
    }

    /**
     * Types the password into the pairing field, taps that field, then taps Done; the first test
     * calls it twice and the third once.
     */
    private static void submitRepeaterPassword(Walker walker, String password) throws Exception {
        walker.type("editTextPairingRepeater", password);
        walker.tap("editTextPairingRepeater");
        walker.tap("btnPairingDone");
    }
}
