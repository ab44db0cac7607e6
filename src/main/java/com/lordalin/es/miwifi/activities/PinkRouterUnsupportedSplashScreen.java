/*
 * Router-unsupported screen with its own layout. On creation it reports the error to analytics and
 * Logtrust, colours the status bar by flavor and renders an HTML router list. Outside the Brasil
 * flavor, when the caller says a profile is saved, it also reveals share-data controls. Its View
 * handlers open external links, move on to base-port onboarding, or enter either a share-data
 * screen or an offline device map, depending on Constants.OFFLINE_MODE_ACTIVATE.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.Logtrust;

import customViews.TextViewTelefonicaLight;

import java.util.ArrayList;

public class PinkRouterUnsupportedSplashScreen extends BaseActivity {

    TextViewTelefonicaLight tvRouterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_router_unsupported_pink_splash_screen);

        // AsyncTask.execute(Runnable) runs on the shared serial executor. This 5000 ms sleep
        // therefore holds that executor, and later work queued on it waits about five seconds.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // BR: Analytics
        AnalyticsManager.sendErrorEvent("ErrorRouterNotCompatible", this.getClass().getSimpleName());
        // DITCOM: Property
        AnalyticsManager.setProperty("routerLogin","Not-Compatible");
        Logtrust.log(Logtrust.Action.ROUTER_UNSUPPORTED,null);

        // Status bar
        Window window = getWindow();
        // Same status-bar setup as in PinkSplashScreen, but the colour is colorPrimaryDark for
        // Brasil and white for other flavors.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Flavor.isBrasil()) {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
            }
            else{
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.white));
            }
        }

        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form. Either way the string resource is parsed as HTML.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            ((TextView)findViewById(R.id.tvRouterList)).setText(Html.fromHtml(getString(R.string.not_supported_router_list), Html.FROM_HTML_MODE_COMPACT));
        } else {

            ((TextView)findViewById(R.id.tvRouterList)).setText(Html.fromHtml(getString(R.string.not_supported_router_list)));
        }

        // If profile exists (has been registered once before)
        if (!Flavor.isBrasil() && getIntent().getBooleanExtra("HAS_SAVED_PROFILE", false)) {

            // DITCOM: Analytics
            AnalyticsManager.setProperty("SW_MODE", "OFFLINE");
            AnalyticsManager.sendScreenViewEvent("OfflineNotCompatible", this.getClass().getSimpleName());

            // Share controls appear only for a saved profile outside Brasil. A missing
            // HAS_SAVED_PROFILE extra defaults to false and takes the else branch.
            findViewById(R.id.tvShareDesc).setVisibility(View.VISIBLE);
            findViewById(R.id.btnShareData).setVisibility(View.VISIBLE);
        } else {

            // BR: Analytics
            AnalyticsManager.sendScreenViewEvent("ErrorRouterNotCompatible", this.getClass().getSimpleName());
        }

        if (Flavor.isChile() || Flavor.isPeru()) {
            // Only Chile and Peru set btnOK visible; other flavors keep the visibility the layout
            // sets.
            findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
        }
    }

    public void getHgu(View view) {

        // BR: Analytics
        AnalyticsManager.sendSimpleClickEvent("ErrorRouterNotCompatible", "TellMeMoreRouter");

        // After the link is launched, finishAffinity closes this activity and those below it in
        // the task that share its affinity.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_hgu_url))));

        finishAffinity();
    }


    public void goToBasePortOnboarding(View view) {

        startActivity(new Intent(this, OnboardingBasePort.class));
        // Finishing after the start removes this screen from the back stack, so Back from
        // onboarding does not return here.
        finish();
    }

    public void sendRouterListEvent(View view) {

        // BR: Analytics
        AnalyticsManager.sendSimpleClickEvent("ErrorRouterNotCompatible", "CompatibleRouterList");
        // Unlike getHgu, this handler keeps the screen open after launching the router list link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.router_list_url))));
    }

    public void openShareRouterData(View view) {

        // When OFFLINE_MODE_ACTIVATE is false, the user goes to ShareRouterDataScreen. When it is
        // true, the app switches to the last updated profile in offline mode and opens
        // ConnectedMapMainLanding.
        if (!Constants.OFFLINE_MODE_ACTIVATE) {

            // DITCOM: Analytics
            AnalyticsManager.sendSimpleClickEvent("OfflineNotCompatible", "MyNetworkOffline");
            startActivity(new Intent(PinkRouterUnsupportedSplashScreen.this, ShareRouterDataScreen.class));
        } else {

            // The profile is switched first, so the stored-device lookup below reads the profile
            // just selected.
            MyWifiApplication.changeCurrentProfile(PreferencesStorage.getLastUpdatedProfile());
            Devices.getInstance().setOfflineMode(true);
            Devices.getInstance().setAllDevices(new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile()));

            Intent intent = new Intent(PinkRouterUnsupportedSplashScreen.this, ConnectedMapMainLanding.class);
            intent.putExtra("arg_offline_mode", true);
            // Below API 23, the intent also clears any activities above an existing
            // ConnectedMapMainLanding in the task.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    }
}
