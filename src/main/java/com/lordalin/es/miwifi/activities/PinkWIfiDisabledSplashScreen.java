/*
 * Screen for Wi-Fi being off, with its own layout. It reports an analytics error and tints the
 * status bar only for Brasil. Outside Brasil, it reveals share-data controls when the caller says
 * a profile was saved. It finishes itself on any resume where Wi-Fi is enabled. Its View handlers
 * either start SplashActivity or enter share-data or offline mode.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.Constants;

import java.util.ArrayList;

public class PinkWIfiDisabledSplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pink_wifi_disabled_screen);

        // BR: Analytics
        AnalyticsManager.sendErrorEvent("ErrorNotConnectedToWiFi", this.getClass().getSimpleName());

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Only Brasil sets a colour; other flavors change the flags but leave the status bar
            // colour as it is.
            if (Flavor.isBrasil()) {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
            }
        }

        if (!Flavor.isBrasil()) {
            // If profile exists (has been registered once before)
            if (getIntent().getBooleanExtra("HAS_SAVED_PROFILE", false)) {

                // DITCOM: Analytics
                AnalyticsManager.setProperty("SW_MODE", "OFFLINE");
                AnalyticsManager.sendScreenViewEvent("OfflineWiFiNotActive", this.getClass().getSimpleName());

                findViewById(R.id.tvShareDesc).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShareData).setVisibility(View.VISIBLE);
                // Under Chile, the description is hidden in favour of the share text and button.
                if (Flavor.isChile()) {
                    findViewById(R.id.tvErrorDesc).setVisibility(View.GONE);
                }
            }
        }
    }

    public void openShareRouterData(View view) {

        // This is the same choice as in PinkRouterUnsupportedSplashScreen: either
        // ShareRouterDataScreen, or an offline switch to the last updated profile followed by
        // ConnectedMapMainLanding.
        if (!Constants.OFFLINE_MODE_ACTIVATE) {

            // DITCOM: Analytics
            AnalyticsManager.sendSimpleClickEvent("OfflineWiFiNotActive", "MyNetworkOffline");
            startActivity(new Intent(PinkWIfiDisabledSplashScreen.this, ShareRouterDataScreen.class));
        } else {

            // The profile is switched before the devices for the current profile are read.
            MyWifiApplication.changeCurrentProfile(PreferencesStorage.getLastUpdatedProfile());
            Devices.getInstance().setOfflineMode(true);
            Devices.getInstance().setAllDevices(new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile()));

            Intent intent = new Intent(PinkWIfiDisabledSplashScreen.this, ConnectedMapMainLanding.class);
            intent.putExtra("arg_offline_mode", true);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                // Below API 23, activities above an existing ConnectedMapMainLanding in the task
                // are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    }

    public void openSplash(View view) {

        // BR: Analytics
        AnalyticsManager.sendSimpleClickEvent("OfflineWiFiNotActive","ActiveWiFiOffline");

        // This screen is not finished here; onResume finishes it if Wi-Fi is on when it returns to
        // the foreground.
        startActivity(new Intent(this, SplashActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so a screen opened while Wi-Fi is already on
        // closes at once. Otherwise it closes when the user comes back with Wi-Fi enabled.
        if (NetworkServicesAccess.isWifiEnabled()) {

            finish();
        }
    }
}
