package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.lordalin.es.miwifi.R;

import host.HomeNetwork;
import host.Walker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start on a network whose gateway is no router the app can use, and from there the network
 * scan. In a class of its own: the scan goes on in the background after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class NoHomeGatewayJobsTest {

    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    @Test
    public void noRouterAtTheGatewayThenTheNetworkScan() throws Exception {
        network.joinDevice(RuntimeEnvironment.getApplication());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        dhcp.gateway = 127 | 254 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        Walker walker = new Walker(w -> { });
        walker.launch();
        walker.until("PinkRouterUnsupportedSplashScreen");

        // Its repeater tutorial, taken for a repeater, ends at the landing, which reads the devices
        // on the network again.
        walker.tap("Tutorial del amplificador");
        walker.until("OnboardingBasePort");
        walker.tap("btnTutorialGetStarted");
        walker.tap("btnRepeater");
        for (int step = 0; step < 12 && !walker.current().findViewById(R.id.btnFinished).isShown(); step++) {
            walker.tap("btnConfirmed");
        }
        walker.tap("btnFinished");
        walker.until("ConnectedMapMainLanding");

        // Without a home gateway a device type opens the network scan (Fing mode), and a scanned
        // device its details.
        String phones = RuntimeEnvironment.getApplication().getResources()
                .getQuantityString(R.plurals.connected_devices_type_phone_plural_uncolored, 1, 1);
        walker.until(phones);
        walker.tap(phones);
        walker.until("FingModeActivity");
        walker.until("127.0.0.254");
        walker.tap("127.0.0.254");
        walker.until("FingDeviceDetails");
        assertTrue(walker.texts().contains("127.0.0.254"));
    }
}
