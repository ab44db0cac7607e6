package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The first start as a user makes it: the device on the router's Wi-Fi, pairing with the router password, the onboarding, the landing. */
public final class Paired {

    private Paired() {
    }

    /** Joins the device (with the saved Wi-Fi entry a phone keeps for the network it is on), pairs and walks through the onboarding. */
    public static Walker toLanding(HomeNetwork network, Application app, Walker.ScreenListener listener) throws Exception {
        network.joinDevice(app);
        // The router lists the phone among its Wi-Fi clients.
        network.router.connectWifiClient("02:00:00:00:00:33", network.prefix() + "33", "phone");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + network.router.getWifiSsid() + "\"";
        saved.preSharedKey = "\"homepassword\"";
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setNetworkId(wifi.addNetwork(saved));
        shadowOf(wifi).setConnectionInfo(info);

        Walker walker = new Walker(listener);
        walker.launch();
        walker.tap("Saltar");
        walker.type("editTextPairingRouter", HomeNetwork.ROUTER_PASSWORD);
        walker.tap("btnPairingRouterLogin");
        walker.until("Siguiente");
        for (int step = 0; step < 20 && walker.current().getClass().getSimpleName().equals("Onboarding"); step++) {
            try {
                walker.tap("btnTutorialFinal");
            } catch (IllegalStateException notYet) {
                walker.tap("Siguiente");
            }
        }
        return walker;
    }
}
