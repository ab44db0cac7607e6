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

    /** Saves the stand-in router's profile, with the given router password, as PairingRouter does. */
    public static Profile save(HomeNetwork network, String password) throws Exception {
        return save(network, RouterManufacturer.HFC_ASKEY, password);
    }

    /** Saves the profile of the stand-in router running as the given model. */
    public static Profile save(HomeNetwork network, RouterManufacturer model, String password) throws Exception {
        String ip = network.router.getAddress();
        BothBaseWifi both = new RouterAccess(model, ip, HomeNetwork.ROUTER_PASSWORD,
                MyWifiApplication.routerIntegration).getBothBaseWifiConfiguration();
        Profile profile = new Profile(network.router.getWifiBssid(), both.getBaseWifi(), both.getBaseWifi5G(),
                ip, model, password, System.currentTimeMillis());
        PreferencesStorage.storeNewProfile(profile);
        return profile;
    }

    /** Saves the router's profile and makes it current as PairingRouter does, then starts the app to its landing. */
    public static Walker launch(HomeNetwork network, Walker.ScreenListener listener) throws Exception {
        return launch(network, RouterManufacturer.HFC_ASKEY, listener);
    }

    /** The same, with the stand-in router running as the given model. */
    public static Walker launch(HomeNetwork network, RouterManufacturer model, Walker.ScreenListener listener) throws Exception {
        MyWifiApplication.changeCurrentProfile(save(network, model, HomeNetwork.ROUTER_PASSWORD));
        Walker walker = new Walker(listener);
        walker.launch();
        walker.until("ConnectedMapMainLanding");
        return walker;
    }
}
