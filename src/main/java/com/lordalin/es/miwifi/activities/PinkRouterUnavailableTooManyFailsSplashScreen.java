/*
 * Router error screen with its own layout rather than PinkSplashScreen's. retryLogin works in the
 * background: it waits for a network, takes the Wi-Fi DHCP gateway, asks UnknownRouterWebAccess to
 * guess the manufacturer, maps the outcome to a PairingRouter.PairingMode and stores the
 * manufacturer and the mode in PreferencesStorage. Back on the UI thread it opens PairingRouter
 * with CALLER_ACTIVITY set to SPLASH.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;

public class PinkRouterUnavailableTooManyFailsSplashScreen extends BaseActivity {

    private static String LOG_TAG = "PinkSplashTooManyFails";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_router_unavailable_too_many_fails);

        // BR: Analytics
        AnalyticsManager.sendScreenViewEvent("ErrorRouterManyPwd", this.getClass().getSimpleName());
        AnalyticsManager.sendPopUpEvent("ErrorRouterManyPwd","WiFiNotActive");

        // Status bar
        Window window = getWindow();
        // Translucent status is cleared, and from API 21 system bar backgrounds are drawn;
        // setStatusBarColor needs both to take effect.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.friendly_red));
        }
    }

    /**
     * Public with a single View argument, which is the signature an android:onClick layout
     * attribute needs.
     */
    public void retryLogin(View view) {

        // BR: Analytics
        AnalyticsManager.sendSimpleClickEvent("ErrorRouterManyPwd", "OkTryLoginAgain");

        new AsyncTask<Void, Void, PairingRouter.PairingMode>() {

            protected PairingRouter.PairingMode doInBackground(Void... finalVars) {

                try {
                    // A WifiNotFoundException is only logged here. Execution continues and still
                    // reads the current Wi-Fi gateway below.
                    NetworkServicesAccess.waitUntilConnectedAnywhere();
                } catch (WifiNotFoundException e){
                    Log.e(LOG_TAG, "Not connected to wifi");
                    Crashlytics.log("Not connected to wifi");
                }

                // The DHCP gateway is an int, and intToIp turns it into the address string that is
                // passed to UnknownRouterWebAccess.
                String gateway = NetworkServicesAccess.intToIp(NetworkServicesAccess.getCurrentWifiInformation().getDhcpInfo().gateway);

                RouterManufacturer manufacturer;
                try {

                    UnknownRouterWebAccess routerWebAccess = new UnknownRouterWebAccess(gateway, "", MyWifiApplication.routerIntegration);
                    manufacturer = routerWebAccess.guessManufacturer();

                    PreferencesStorage.setSplashManufacturer(manufacturer);

                    // Calling equals on the constant keeps a null manufacturer from throwing; a
                    // null falls into the else branch and yields HGU.
                    if(RouterManufacturer.NO_ROUTER.equals(manufacturer)){
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                        return PairingRouter.PairingMode.NONE;
                    }
                    else {
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.HGU);
                        return PairingRouter.PairingMode.HGU;
                    }

                } catch (TooManyFailsException e){

                    // Each branch of the try writes its mode to PreferencesStorage and then
                    // returns that same value. For example, a TooManyFailsException stores
                    // TOO_MANY_FAILS and returns TOO_MANY_FAILS.
                    PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.TOO_MANY_FAILS);
                    return PairingRouter.PairingMode.TOO_MANY_FAILS;

                } catch (Exception e) {

                    // Any other exception, including a runtime error while guessing, is logged and
                    // falls back to NONE.
                    Log.e(LOG_TAG, "Error guess manufacturer", e);
                    PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                    return PairingRouter.PairingMode.NONE;
                }
            }

            @Override
            protected void onPostExecute(PairingRouter.PairingMode result){

                // PairingRouter opens the same way for every mode. Below API 23, setFlags also
                // sets FLAG_ACTIVITY_CLEAR_TOP, replacing any flags the intent had.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    startActivity(new Intent(PinkRouterUnavailableTooManyFailsSplashScreen.this, PairingRouter.class).putExtra("CALLER_ACTIVITY", "SPLASH"));
                }
                else {
                    startActivity(new Intent(PinkRouterUnavailableTooManyFailsSplashScreen.this, PairingRouter.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("CALLER_ACTIVITY", "SPLASH"));
                }
            }

        }.execute();
    }
}
