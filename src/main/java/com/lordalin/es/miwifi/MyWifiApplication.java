package com.lordalin.es.miwifi;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.snlib.SmartNotifLib;
import com.swrve.sdk.SwrveSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's process-wide state: the application context, the current router profile, the
 * analytics and remote-config instances and the background pools. onCreate sets the SDKs up.
 */
public class MyWifiApplication extends Application {

    /** Demo mode for showrooms; read in static initialisers, so it is fixed here. */
    public static boolean developMode = false;

    public static RouterIntegration routerIntegration;

    /** IP of a repeater found in a refresh and not paired yet, for the pairing screen; or null. */
    public static String newAmpliFound;

    /** Runs the per-host probes of the network scans. */
    public static ExecutorService pingExecutor;

    public static ExecutorService executor;

    private static Context appContext;
    private static volatile Profile currentProfile;
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseRemoteConfig firebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        routerIntegration = new RouterLibraryIntegration();
        executor = Executors.newCachedThreadPool();
        pingExecutor = Executors.newFixedThreadPool(32);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults());
        SwrveSDK.createInstance(this);

        Logtrust.initialize();
        SmartNotifLib.start(this);
    }

    /** The remote-config values in force until a fetch brings others. */
    private static Map<String, Object> remoteConfigDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(Constants.TERMS_CONDITIONS_KEY, "https://help.example/terms-and-conditions");
        defaults.put("frequently_asked_questions", "https://help.example/faq");
        defaults.put("download_mi_movistar", "https://offers.example/app");
        defaults.put("base_port_upsell", "https://offers.example/base-port");
        defaults.put("security_tell_me_more", "https://help.example/security");
        defaults.put("security_keep_me_updated", "https://offers.example/security");
        return defaults;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The profile of the router in use, or null before one is chosen. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void changeCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }
}
