package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.PermissionsUtil;

/**
 * Base of the screens that need the phone on the current profile's Wi-Fi. On every resume it checks
 * the location permissions, the location providers, Wi-Fi and the profile network, and leaves for
 * the splash or Wi-Fi-disabled screen, or switches to offline mode where that is allowed.
 */
public class WifiRequiredAppCompatActivity extends BaseActivity {

    private static final String LOG_TAG = "WifiRequired";

    /**
     * Permissions the app cannot work without; the splash screen asks for them.
     */
    public static final String[] permissionList = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * From the launching intent's "arg_offline_mode" extra. checkWifiAndProfile can switch it on
     * later, never off.
     */
    protected boolean offlineMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offlineMode = getIntent().getBooleanExtra("arg_offline_mode", false);
        if (offlineMode) {
            showGreyStatusBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In develop mode all checks are skipped.
        if (MyWifiApplication.developMode) {
            return;
        }

        if (!checkAllPermissions()) {
            finish();
            return;
        }

        gpsStatusCheck();
        checkWifiAndProfile();
    }

    /**
     * Every intent started from this activity carries the current offline flag, so the next screen
     * starts in the same mode.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("arg_offline_mode", offlineMode);
        super.startActivity(intent);
    }

    // grey lighter status bar
    private void showGreyStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.even_lighter_gray2));
        }
    }

    /**
     * Returns true when the screen may stay: the phone is on a profile network, or offline mode
     * gets turned on. Returns false after starting the Wi-Fi-disabled or splash screen.
     */
    public boolean checkWifiAndProfile() {
        if (!NetworkServicesAccess.isWifiEnabled()) {
            if (!Constants.OFFLINE_MODE_ACTIVATE) {
                Intent intent = new Intent(this, PinkWIfiDisabledSplashScreen.class);
                // Tells the next screen whether at least one profile is saved.
                intent.putExtra("HAS_SAVED_PROFILE", PreferencesStorage.getNumberOfProfiles() >= 1);
                startActivity(intent);
                return false;
            }
            offlineMode = true;
            showGreyStatusBar();
            return true;
        }

        Profile cProfile = MyWifiApplication.getCurrentProfile();
        WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
        String currentSSID = "";
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            currentSSID = wifiManager.getConnectionInfo().getSSID();
        }

        // A missing profile always goes back to the splash screen. Missing Wi-Fi info does so only
        // when offline mode is disabled.
        if ((!Constants.OFFLINE_MODE_ACTIVATE && (wifiManager == null || wifiManager.getConnectionInfo() == null)) || cProfile == null) {
            Log.d(LOG_TAG, "Could not get current wifi or profile. Back to splash");
            startSplash();
            return false;
        } else if (Constants.OFFLINE_MODE_ACTIVATE && (wifiManager == null || wifiManager.getConnectionInfo() == null || !isConnectedToCurrentProfile(cProfile, currentSSID))) {
            offlineMode = true;
            showGreyStatusBar();
            return true;
        }

        if (isConnectedToCurrentProfile(cProfile, currentSSID)) {
            return true;
        }
        Log.d(LOG_TAG, "Profile mismatch. Back to splash");
        startSplash();
        return false;
    }

    private void startSplash() {
        Intent intent = new Intent(MyWifiApplication.getAppContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * currentSSID is in the quoted form WifiInfo.getSSID returns. The comparison ignores case and
     * covers the main, Wi-Fi Plus and every base port's SSIDs.
     */
    private boolean isConnectedToCurrentProfile(Profile profile, String currentSSID) {
        if (currentSSID.length() > 2 && profile.getNormalWifi().getWifiSsid() != null) {
            String stripSsid = currentSSID.substring(1, currentSSID.length() - 1);
            if (stripSsid.equalsIgnoreCase(profile.getNormalWifi().getWifiSsid()) ||
                    stripSsid.equalsIgnoreCase(profile.getWifi5G().getWifiSsid())) {
                return true;
            }
            for (BasePort bp : profile.getBasePortList()) {
                if (stripSsid.equalsIgnoreCase(bp.getNormalWifi().getWifiSsid()) ||
                        stripSsid.equalsIgnoreCase(bp.getWifiPlus().getWifiSsid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first missing permission opens the splash screen, which asks for it, and returns false.
     */
    private boolean checkAllPermissions() {
        for (String permission : permissionList) {
            if (!PermissionsUtil.isPermissionGranted(this, permission)) {
                Log.i("NotPermission", permission);
                Intent intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    /**
     * Prompts only when both the network and GPS location providers are off.
     */
    public void gpsStatusCheck() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.permission_gps_request))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.permission_gps_action), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .create()
                    .show();
        }
    }
}
