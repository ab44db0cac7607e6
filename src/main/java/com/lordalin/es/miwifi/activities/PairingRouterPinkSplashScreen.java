/*
 * Shows an error screen after router pairing fails: it fills in the currently connected SSID and
 * two HTML-formatted tips, reports the error to analytics and tints the status bar red. When the
 * user confirms, finishAndRestartPairingProcess runs a background task that waits for a
 * connection, reads the gateway address from the Wi-Fi DHCP info and asks UnknownRouterWebAccess
 * to guess the router manufacturer. Both the manufacturer and a PairingRouter.PairingMode are
 * saved to PreferencesStorage rather than passed in the intent. The task then reopens
 * PairingRouter with the "SPLASH" caller marker.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

import customViews.TextViewMovistarBold;
import customViews.TextViewMovistarRegular;

public class PairingRouterPinkSplashScreen extends BaseActivity {

    private final String LOG_TAG = "PairingPinkSplash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pairing_pink_splash_screen);

        TextViewMovistarRegular pairingFailedDescTip1 = findViewById(R.id.tvErrorDescTip1);
        TextViewMovistarRegular pairingFailedDescTip2 = findViewById(R.id.tvErrorDescTip2);

        TextViewMovistarBold tvErrorConnectedWifi = findViewById(R.id.tvErrorConnectedWifi);
        // getRealConnectedSsid is compared with equals, so it must not return null. An empty
        // string means no network name is known, and then the whole "connected to" row is hidden
        // rather than showing a blank name.
        String connectedSSID = NetworkServicesAccess.getRealConnectedSsid();
        if (!connectedSSID.equals("")) {
            tvErrorConnectedWifi.setText(connectedSSID);
        } else {
            findViewById(R.id.connectedTo).setVisibility(View.GONE);
        }

        // SENDING GA EVENT OF PAIRING ERROR
        AnalyticsManager.sendErrorEvent("ErrorRouterNotAvailable", getClass().getSimpleName());
        AnalyticsManager.sendPopUpEvent("ErrorRouterNotAvailable", "WiFiNotActive");
        AnalyticsManager.setProperty("routerLogin","LoginError");

        Window w = getWindow();

        // From API 19 the translucent status flag is cleared so that the colour set below is not
        // drawn over a translucent bar.
        if (Build.VERSION.SDK_INT >= 19) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // From API 21 the window has to draw its own system bar background for setStatusBarColor
        // to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.friendly_red));
        }

        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N), so older
        // devices fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pairingFailedDescTip1.setText(Html.fromHtml(getString(R.string.pairing_failed_desc_tip_1), Html.FROM_HTML_MODE_COMPACT));
            pairingFailedDescTip2.setText(Html.fromHtml(getString(R.string.pairing_failed_desc_tip_2), Html.FROM_HTML_MODE_COMPACT));
        } else {
            pairingFailedDescTip1.setText(Html.fromHtml(getString(R.string.pairing_failed_desc_tip_1)));
            pairingFailedDescTip2.setText(Html.fromHtml(getString(R.string.pairing_failed_desc_tip_2)));
        }
    }

    /**
     * The View parameter matches the signature of a layout click handler and is not read.
     */
    public void finishAndRestartPairingProcess(View view) {
        AnalyticsManager.sendSimpleClickEvent("ErrorRouterNotAvailable", "OkErrorLoginPwd");
        new AsyncTask<Void, Void, PairingRouter.PairingMode>() {

            @Override
            protected PairingRouter.PairingMode doInBackground(Void... voids) {
                try {
                    // If no connection is reached, the failure is only logged and the code still
                    // goes on to read the gateway.
                    NetworkServicesAccess.waitUntilConnectedAnywhere();
                } catch (WifiNotFoundException e) {
                    Log.e(LOG_TAG, "Not connected to wifi");
                    Crashlytics.log("Not connected to wifi");
                }

                // DhcpInfo.gateway is a packed int; intToIp turns it into the dotted address used
                // to reach the router's web interface.
                String ip = NetworkServicesAccess.intToIp(NetworkServicesAccess.getCurrentWifiInformation().getDhcpInfo().gateway);

                try {
                    UnknownRouterWebAccess unknownRouterWebAccess = new UnknownRouterWebAccess(ip, "",
                            MyWifiApplication.routerIntegration);
                    RouterManufacturer manufacturer = unknownRouterWebAccess.guessManufacturer();
                    PreferencesStorage.setSplashManufacturer(manufacturer);

                    // Result mapping: NO_ROUTER gives NONE, TooManyFailsException gives
                    // TOO_MANY_FAILS, any other exception gives NONE and any other manufacturer
                    // gives HGU. Every path writes the mode to preferences before it returns, so
                    // the stored mode always matches the returned one.
                    if (RouterManufacturer.NO_ROUTER.equals(manufacturer)) {
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                        return PairingRouter.PairingMode.NONE;
                    }
                } catch (TooManyFailsException e) {
                    PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.TOO_MANY_FAILS);
                    return PairingRouter.PairingMode.TOO_MANY_FAILS;
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error guess manufacturer", e);
                    PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                    return PairingRouter.PairingMode.NONE;
                }
                PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.HGU);
                return PairingRouter.PairingMode.HGU;
            }

            // The computed pairingMode is not read here; PairingRouter is opened the same way in
            // every case.
            @Override
            protected void onPostExecute(PairingRouter.PairingMode pairingMode) {

                // From API 23 the intent carries no flags. Below that, FLAG_ACTIVITY_CLEAR_TOP
                // removes any activities above an existing PairingRouter in the task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(PairingRouterPinkSplashScreen.this, PairingRouter.class).putExtra("CALLER_ACTIVITY", "SPLASH"));
                }else{
                    startActivity(new Intent(PairingRouterPinkSplashScreen.this, PairingRouter.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("CALLER_ACTIVITY", "SPLASH"));
                }
            }
        }.execute();
    }
}
