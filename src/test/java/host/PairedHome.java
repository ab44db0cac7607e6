package host;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

/** A home whose router the app has paired: its profile saved as pairing saves it. */
public final class PairedHome {

    private PairedHome() {
    }

    /** Saves the stand-in router's profile as PairingRouter does, then starts the app to its landing. */
    public static Walker launch(HomeNetwork network, Walker.ScreenListener listener) throws Exception {
        RouterAccess access = new RouterAccess(RouterManufacturer.HFC_ASKEY, network.router.getAddress(),
                HomeNetwork.ROUTER_PASSWORD, MyWifiApplication.routerIntegration);
        access.doLogin();
        BothBaseWifi both = access.getBothBaseWifiConfiguration();
        Profile profile = new Profile(network.router.getWifiBssid(), both.getBaseWifi(), both.getBaseWifi5G(),
                network.router.getAddress(), RouterManufacturer.HFC_ASKEY, HomeNetwork.ROUTER_PASSWORD,
                System.currentTimeMillis());
        MyWifiApplication.changeCurrentProfile(profile);
        PreferencesStorage.storeNewProfile(profile);
        Walker walker = new Walker(listener);
        walker.launch();
        walker.until("ConnectedMapMainLanding");
        return walker;
    }
}
