/*
 * Drives the launch screen. Once location permission, location services and Wi‑Fi are in place, it
 * identifies the router behind the current connection and sends the user to the main map, an
 * offline map, a pairing flow or an error screen. onPostResume gates the flow and starts
 * initializeApp once per instance. initializeApp matches the connected BSSID to a saved Profile,
 * or in the background guesses the gateway's manufacturer and tries saved passwords, then passes
 * the result to initializeApp2. initializeApp2 either chooses a pairing screen for an unknown
 * router or runs a background check of a known profile (manufacturer, login, base ports, Wi‑Fi
 * settings, devices) that yields a SplashResult. The result is kept in finishedCode, and the flags
 * webviewShowed, isInBackGround and gpsGrantInProgress decide whether to navigate now, replay it
 * in onActivityResult, or finish in onStop.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.swrve.sdk.SwrveSDK;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.logic.DeepLinkEngine;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.task.FingScanTask;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.GetInstalledApps;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;
import com.lordalin.es.miwifi.util.WifiManagerNew;
import com.lordalin.snlib.SmartNotifLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Application splash Activity
 * It tries to detect quickly the router the user is connected
 * If it finds a known router it continues to the regular application entry point
 * If no router is known then starts the router searching in different ways, asks for login if needed...
 */
public class SplashActivity extends BasicActivity {

    /**
     * Tag for several of the class's log lines; many other calls pass their own literal tags
     * instead.
     */
    private static final String LOG = "SplashActivity";

    /**
     * Request code 0 has two uses: the CHANGE_WIFI_STATE permission request and the
     * PinkRouterUnavailableSplashScreen launched for a result. onActivityResult sends any result
     * under code 0 to the main map screen.
     */
    private static final int REQUEST_CHANGE_WIFI_PERMISSION = 0;
    /**
     * A result under this code makes onActivityResult clear initialized and recreate the activity,
     * so the whole splash flow runs again.
     */
    private static final int TOO_MANY_FAILS_REQUEST_CODE = 1;
    /**
     * Location permission request code. Its value 3 equals the literal 3 that onActivityResult
     * handles in the branch that clears webviewShowed and replays finishedCode.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 3;


    /**
     * Obtained in onPostResume only to set the Firebase user id to the device UUID.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView splashTipsTextView;
    /**
     * Set when a push notification is handled at once in initializeApp. While it is true, onStop
     * keeps the activity, and the OK, TOO_MANY_FAILS and ROUTER_UNAVAILABLE results do not
     * navigate. onActivityResult (codes 2 and 3) then acts on finishedCode later.
     */
    private boolean webviewShowed = false;
    /**
     * True from the tap on the button that opens location settings until the next onResume, so
     * onStop does not finish the splash while settings is in front.
     */
    private boolean gpsGrantInProgress = false;
    /**
     * Static, so all instances share the reference taken from MyWifiApplication in onCreate.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Outcome of checking a known profile. It is produced by checkRouterManufacturer and the
     * background task in initializeApp2, and read by that task's onPostExecute and by
     * onActivityResult.
     */
    enum SplashResult {
        OK,
        TOO_MANY_FAILS,
        LOGIN_FAIL,
        ROUTER_UNAVAILABLE,
        NEW_MANUFACTURER
    }

    /**
     * Stops repeated onPostResume calls on the same instance from starting initializeApp twice.
     * Only the TOO_MANY_FAILS_REQUEST_CODE result clears it; a new instance starts with it false.
     */
    private boolean initialized = false;
    /**
     * Kept by onResume and onPause. When it is true at the end of validation, the result screens
     * are not opened.
     */
    private boolean isInBackGround=false;
    /**
     * Snapshot of the saved-profile count taken on each onPostResume. The background tasks read
     * this field instead of querying storage again.
     */
    private int numberOfProfiles;
    /**
     * Assigned only in the offline branch of initializeApp. initializeApp2 has a parameter with
     * the same name, which hides this field inside that method and its tasks.
     */
    private Profile currentProfile;
    /**
     * Last result delivered to the validation task's onPostExecute; null until then.
     * onActivityResult uses the null case to choose between replaying a result and restarting the
     * splash.
     */
    private SplashResult finishedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_activity);

        // Keeps the screen on while the splash waits on network probes that can block for several
        // seconds each.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsManager.sendScreenViewEvent("Splash",getClass().getSimpleName());

        AnalyticsManager.setProperty("INSTALLED_APP",GetInstalledApps.getInstalledApps ( this ));

        // Firebase remote config init
        mFirebaseRemoteConfig = MyWifiApplication.getFirebaseRemoteConfig();

        // Be sure fing service is running
        try {
            // Any Throwable, errors included, is only logged, so a failing Fing service does not
            // stop the splash.
            FingService.getInstance();
        }
        catch (Throwable e) {
            Log.e("FingException","Error", e);
        }

        // Tips are updated during the loading process
        splashTipsTextView = (TextView) findViewById(R.id.splashTips);

        // Get Remote Config params.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Nothing in this class waits for the fetch; both listeners only log. The
                        // Boolean result of the task is not read, only whether it succeeded.
                        if (task.isSuccessful()) {
                            Log.d(LOG,"Config params fetched and activated");

                        } else {
                            Log.d(LOG,"Config params not activated");

                        }

                    }
                }).addOnFailureListener(new OnFailureListener()  {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Log.d(LOG,"Config params fetch failed");
                                            }
                                        });



    }

    @Override
    protected void onPostResume() {
        // Runs after onResume every time the activity comes back. The checks below therefore
        // repeat after the permission dialog, the location settings screen or any other return.
        super.onPostResume();

        boolean hasCoarseLocationPermission = PermissionsUtil.isPermissionGranted( this, permission.ACCESS_COARSE_LOCATION );
        boolean hasFineLocationPermission = PermissionsUtil.isPermissionGranted(this, permission.ACCESS_FINE_LOCATION);

        AnalyticsManager.setProperty("UserType",PreferencesStorage.addAnalyticsUserTypeEvent());

        // Read after addAnalyticsUserTypeEvent above, so the counter reflects that call. When it
        // is zero, the guest Wi‑Fi and blocked-device properties reset to UNDEFINED and storage
        // starts a new month.
        if(PreferencesStorage.getAnalyticsUserTypeCounter()==0){

            AnalyticsManager.setProperty( "GUEST_WIFI", "UNDEFINED");
            AnalyticsManager.setProperty( "BLOCKED_DEVICE", "UNDEFINED");

            PreferencesStorage.setNewMonth();
        }

        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String CarrierName = "UNDEFINED";
        // Falls back to UNDEFINED when there is no TelephonyManager or the operator name is empty.
        if( telephonyManager !=null && !telephonyManager.getNetworkOperatorName().equals("") ) CarrierName= telephonyManager.getNetworkOperatorName();

        Log.d("CARRIER_NAME",CarrierName);

        AnalyticsManager.setProperty("EpochTime", CarrierName);

        // The stored start time is reported before it is overwritten with the current time, so the
        // property carries the previous launch's value.
        AnalyticsManager.setProperty  ("last_last_active", PreferencesStorage.getAppStart());
        PreferencesStorage.storeAppStart(System.currentTimeMillis());





        this.numberOfProfiles = PreferencesStorage.getNumberOfProfiles();
        // Zero saved profiles is reported as UNDEFINED rather than 0.
        AnalyticsManager.setProperty( "routerCount", this.numberOfProfiles !=0 ? this.numberOfProfiles+"" : "UNDEFINED" );

        String uuid = DeviceUtils.getUuid();
        if( DeviceUtils.getUuid().equals("") ){
            Log.d("UUID",uuid);
            PreferencesStorage.storeUuid( uuid );
            AnalyticsManager.setProperty("UUID", uuid);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setUserId(uuid);
            AppsFlyerLib.getInstance().setCustomerUserId(uuid);
        }else{
            Log.d("UUID",uuid);
            AnalyticsManager.setProperty("UUID", uuid );
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setUserId(uuid);
            AppsFlyerLib.getInstance().setCustomerUserId(uuid);
        }

        // The Swrve user id also serves as the notification library's user id and is reported as
        // notificationID.
        SmartNotifLib.setUserId(getApplicationContext(),SwrveSDK.getUserId());
        AnalyticsManager.setProperty("notificationID",SwrveSDK.getUserId());
        SmartNotifLib.setShowNotificationsOnlyOnWifi(getApplicationContext(), PreferencesStorage.getSsidsFromProfile());

        // The flow is gated in order: both location permissions, then a location provider, then
        // Wi‑Fi on, and only then initializeApp. A failed step shows its own UI and stops here,
        // and the next onPostResume starts again from the first check.
        if (!hasCoarseLocationPermission || !hasFineLocationPermission) {

            // Not cancelable, so the user has to answer. The answer arrives in
            // onRequestPermissionsResult under REQUEST_LOCATION_PERMISSIONS.
            DialogUtils.showPermissionDialog(this, REQUEST_LOCATION_PERMISSIONS,
                    getString(R.string.permission_location_name),
                    getString(R.string.permission_location_why),
                    permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)
                    .setCancelable(false);

        } else {

            // When gpsStatusCheck returns false it has already shown its dialog, so nothing else
            // happens in this call.
            if( gpsStatusCheck() ) {
                // Ask for change wifi state  permission
                if (!NetworkServicesAccess.isWifiEnabled()) {
                    // A true result means the permission is already held, and Wi‑Fi is switched on
                    // in the background. EnableWifiAndWait then calls initializeApp itself without
                    // setting initialized.
                    if (PermissionsUtil.requestPermission(this, permission.CHANGE_WIFI_STATE, REQUEST_CHANGE_WIFI_PERMISSION)) {
                        Log.d("Permission", "already granted");
                        EnableWifiAndWait enableTask= new EnableWifiAndWait();
                        enableTask.execute();
                    } else {
                        Log.d("Permission", "Not granted... waiting for callback");
                    }
                } else {
                    // Logged here without network details; initializeApp logs APP_START again with
                    // the BSSID map and ISP name.
                    Logtrust.log(Logtrust.Action.APP_START, null);
                    if (!initialized) {
                        initialized = true;
                        initializeApp();
                    }
                }
            }

        }

    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so on return from location settings a later onStop
        // finishes the splash as usual.
        gpsGrantInProgress = false;
        super.onResume();
        isInBackGround = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isInBackGround = true;
    }

    /**
     * The splash is finished whenever it stops, except while a push-launched web view is open or
     * the location settings screen was opened from the GPS dialog. Any other way of leaving ends
     * it, and the next launch starts over.
     */
    @Override
    protected void onStop() {
        // If we have open a Webview and user press home, the app will be closed. This manages this special case.
        if( !webviewShowed && !gpsGrantInProgress ) {
            finish();
        }
        super.onStop();
    }


    /**method to check if gps is enabled
     */
    public boolean gpsStatusCheck() {
        // Location counts as on when either the network or the GPS provider is enabled. Only when
        // both are off is the dialog shown and false returned.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
            return false;
        }
        return true;
    }
    /**
     * Builds the non-cancelable dialog shown when both providers are off. Its single button sets
     * gpsGrantInProgress, so onStop keeps the activity, and opens the system location settings.
     */
    private void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.permission_gps_request))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.permission_gps_action), new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        gpsGrantInProgress = true;
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    public void initializeApp() {

        Log.d("INITIALIZE","Initialize app");

        // The returned map is extended in place with the ISP name before it is logged.
        Map<String, String> info = NetworkServicesAccess.getCurrentBssidOrMobileNetwork();

        info.put("ISP_NAME", PreferencesStorage.getIspName());
        Logtrust.log(Logtrust.Action.APP_START, info);
        AnalyticsManager.setProperty("ISP_NAME",PreferencesStorage.getIspName());

        Intent intent = getIntent();
        // A push that has to be handled right now skips router detection entirely. Only the
        // deep-link handler runs, and this instance does not continue initialization.
        if (DeepLinkEngine.isPushNotification(intent) && DeepLinkEngine.hasToBeHandledRightNow(intent)) {

            DeepLinkEngine.HandledRightNow(this,
                    intent.getExtras().getString("action"),
                    intent.getExtras().getString("contentUrl"),
                    intent.getExtras().getString("contentID", ""));

            webviewShowed = true; // to avoid run initialize app when webview shown and closed by user

        } else {

            // A fresh Wi‑Fi scan is requested here; the rest of the method continues without
            // waiting for its results.
            new WifiManagerNew(this).startScan();

            // Three paths follow. A saved profile matches the connected BSSID; no profile matches
            // and the gateway is probed; or the device is not on Wi‑Fi and goes to the offline map
            // or to pairing.
            if (NetworkServicesAccess.getCurrentWifiNetworkInfo()!=null && NetworkServicesAccess.isWifiConnected(this)) {

                WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
                String filteredBssid = null;
                if (wifiManager != null) {
                    String bssid = wifiManager.getConnectionInfo().getBSSID();
                    filteredBssid = bssid;
                }

                Profile profile=null;

                if(filteredBssid != null) {
                    // The BSSID is upper-cased before the lookup. A null BSSID leaves profile null
                    // and takes the probing path.
                    profile = PreferencesStorage.getProfileForBssid(filteredBssid.toUpperCase());
                }

                if (profile == null) {
                    // No profile found for this BSSID!!

                    AnalyticsManager.setProperty("routerLogin","UNDEFINED");
                    AnalyticsManager.setProperty("SW_MODE","UNDEFINED");

                    // Filter all router Ip that are not our router
                    new AsyncTask<Void, Void, Profile>() {
                        // Runs on a background thread because probing the gateway and logging in
                        // can block for seconds. The Profile it returns, possibly null, is routed
                        // in onPostExecute.
                        @Override
                        protected Profile doInBackground(Void... methodParams) {

                            // Starts as NO_ROUTER, so a probe that throws counts as no router and
                            // is retried.
                            RouterManufacturer manufacturer=RouterManufacturer.NO_ROUTER;
                            int tries=0;
                            boolean tryAgain = false;
                            // Up to three gateway probes. After each one that still reports
                            // NO_ROUTER or throws, the finally block sleeps 3.5 s, including after
                            // the third, so a silent gateway costs about 10.5 s.
                            // TooManyFailsException returns null at once, but the finally block
                            // still sleeps before the return.
                            do {
                                try {
                                    // The gateway comes from the DHCP info as an int, converted by
                                    // intToIp. The probe uses an empty password.
                                    String gatewayIp = NetworkServicesAccess.intToIp(NetworkServicesAccess.getCurrentWifiInformation().getDhcpInfo().gateway);
                                    UnknownRouterWebAccess router = new UnknownRouterWebAccess(gatewayIp, "", MyWifiApplication.routerIntegration);

                                    // Guess the manufacturer
                                    manufacturer = router.guessManufacturer();
                                    tryAgain = false;

                                } catch (TooManyFailsException e) {
                                    return null;
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                } finally {
                                    // To wait a while to try again!
                                    tries++;
                                    if( RouterManufacturer.NO_ROUTER.equals(manufacturer) )  {
                                        SystemClock.sleep(3500);
                                        tryAgain = true;
                                    }
                                }
                            } while( tryAgain == true && tries < 3 );

                            // Runs only when profiles are saved. Each saved profile for the
                            // guessed manufacturer is tried with its stored IP and password, and
                            // the first that logs in is returned. Example: with two saved HGU
                            // profiles where only the second password works, the second is
                            // returned.
                            if (numberOfProfiles >= 1) {
                                // Iterates over a copy of the stored list.
                                List<Profile> matchingProfiles = new ArrayList<>(PreferencesStorage.getProfilesForManufacturer(manufacturer));
                                for (Profile matchinfProfile : matchingProfiles) {
                                    // Each of the three login exceptions only marks this profile
                                    // as not matching, and the loop moves on to the next one.
                                    boolean loginOk;
                                    try {
                                        RouterAccess routerAccess = new RouterAccess(manufacturer, matchinfProfile.getIp(), matchinfProfile.getRouterPassword(), MyWifiApplication.routerIntegration);
                                        Log.d("Android_Q","Trying login");
                                        loginOk = routerAccess.doLogin();
                                    } catch (LoginFailedException e) {
                                        Log.e("Android_Q","Login failed, this is not the profile \n" + e);
                                        loginOk = false;
                                    } catch (LoginFailedPasswordErrorException e) {
                                        Log.d("Android_Q","Wrong password, this is not the profile \n" + e );
                                        loginOk = false;
                                    } catch (TooManyFailsException e) {
                                        Log.d("Android_Q","Router blocked, this is not the profile \n" + e);
                                        loginOk = false;
                                    }
                                    if (loginOk) {
                                        Log.d("Android_Q","Logged!! This is the profile: \n" + matchinfProfile.toString());
                                        return matchinfProfile;
                                    }
                                }
                            }

                            // caso sin parear, añadimos el ssid y el gateway
                            if( RouterManufacturer.NO_ROUTER.equals(manufacturer) ) {
                                // When no router answered, a new unsaved profile is built from the
                                // current Wi‑Fi with NO_ROUTER and an empty password. When a
                                // router answered but no saved password worked, null is returned
                                // and initializeApp2 runs the pairing flow.
                                Log.d("Android_Q","No Router, build new profile");
                                return buildNewProfile("", manufacturer);
                            } else {
                                // Caso Con HGU pero no se puede loguear con items de la lista
                                return null;
                            }

                        }

                        @Override
                        protected void onPostExecute(Profile profile) {
                            super.onPostExecute(profile);
                            // Offline mode applies only when all hold: the result is a NO_ROUTER
                            // profile, at least one profile is saved, and OFFLINE_MODE_ACTIVATE is
                            // on. The last updated saved profile then becomes current and its
                            // stored devices are shown. Every other result, null included, goes to
                            // initializeApp2.
                            if ( profile != null && numberOfProfiles >= 1 && RouterManufacturer.NO_ROUTER.equals(profile.getRouterManufacturer()) && Constants.OFFLINE_MODE_ACTIVATE ) {
                                AnalyticsManager.setProperty("routerType","Not-Compatible");
                                AnalyticsManager.setProperty("routerLogin","Not-Compatible");
                                MyWifiApplication.changeCurrentProfile(PreferencesStorage.getLastUpdatedProfile());
                                Devices.getInstance().setOfflineMode(true);
                                Devices.getInstance().setAllDevices(new ArrayList<>( PreferencesStorage.getStoredDevicesForCurrentProfile() ));
                                Intent i = new Intent(SplashActivity.this, ConnectedMapMainLanding.class );
                                i.putExtra("arg_offline_mode",true);
                                // CLEAR_TOP is added only below API 23; the other launches in this
                                // class follow the same version split.
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                startActivity(i);
                            }else{
                                initializeApp2(profile);
                            }
                        }
                    }.execute();
                } else {

                    // A profile matched by BSSID goes straight to validation.
                    initializeApp2(profile);
                }

            } else {

                Intent i = new Intent( SplashActivity.this, ConnectedMapMainLanding.class );
                i.putExtra("arg_offline_mode",true);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                if (Constants.OFFLINE_MODE_ACTIVATE && numberOfProfiles >= 1) { // Nos conetamos a una wifi que no es la nuestra, pero si tenemos un profile
                    this.currentProfile = PreferencesStorage.getLastUpdatedProfile();
                    MyWifiApplication.changeCurrentProfile( this.currentProfile );
                    Devices.getInstance().setOfflineMode(true);
                    Devices.getInstance().setAllDevices(new ArrayList<>( PreferencesStorage.getStoredDevicesForCurrentProfile() ));
                    startActivity(i);
                } else { // Nos conetamos a una wifi que no es la nuestra y no tenemos un profile
                    AnalyticsManager.setProperty("routerLogin","UNDEFINED");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AnalyticsManager.setProperty("SW_MODE","UNDEFINED");
                        startActivity(new Intent(this, PairingRouterWifi.class));
                    } else {
                        AnalyticsManager.setProperty("SW_MODE","UNDEFINED");
                        startActivity(new Intent(this, PairingRouterWifi.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                }
            }

        }

    }

    /**
     * A null profile leads to the pairing decision. A non-null one is checked against the live
     * router, and the SplashResult drives navigation.
     */
    private void initializeApp2(Profile currentProfile) {
        if (currentProfile == null) {

            // The background step probes the gateway and stores the manufacturer and a pairing
            // mode. The main-thread step opens the next screen.
            new AsyncTask<Void, Void, PairingRouter.PairingMode>() {

                NetworkServicesAccess.WifiConnectedTo connectedTo;

                @Override
                protected PairingRouter.PairingMode doInBackground(Void... voids) {

                    try {
                        // A failure to connect is only logged. The code carries on and reads the
                        // gateway from whatever DHCP info is present.
                        NetworkServicesAccess.waitUntilConnectedAnywhere();
                    } catch (WifiNotFoundException e) {
                        Log.e(LOG,"Not connected to wifi");
                        Crashlytics.log("Not connected to wifi");
                    }

                    String gatewayIp = NetworkServicesAccess.intToIp( NetworkServicesAccess.getCurrentWifiInformation().getDhcpInfo().gateway );
                    try {

                        UnknownRouterWebAccess router = new UnknownRouterWebAccess( gatewayIp, "", MyWifiApplication.routerIntegration);

                        // Guess the manufacturer
                        RouterManufacturer manufacturer = router.guessManufacturer();


                        // The guessed manufacturer and the resulting pairing mode are written to
                        // PreferencesStorage. onPostExecute does not read its argument, so storage
                        // is where the mode is kept.
                        PreferencesStorage.setSplashManufacturer( manufacturer );

                        // Mapping: NO_ROUTER, or any exception other than TooManyFailsException,
                        // gives NONE; TooManyFailsException gives TOO_MANY_FAILS; any other
                        // manufacturer gives HGU.
                        if( RouterManufacturer.NO_ROUTER.equals( manufacturer ) ) {
                            PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                            return PairingRouter.PairingMode.NONE;
                        }

                    } catch( TooManyFailsException e ) {
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.TOO_MANY_FAILS);
                        return PairingRouter.PairingMode.TOO_MANY_FAILS;
                    } catch( Exception e ) {
                        Log.e( LOG, "Error guess manufacturer", e);
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                        return PairingRouter.PairingMode.NONE;
                    }

                    PreferencesStorage.setSplashPairingMode( PairingRouter.PairingMode.HGU );
                    return PairingRouter.PairingMode.HGU;
                }

                private PairingRouter.PairingMode checkThereIsAnyBasePort() {
                    List<String> result = NetworkServicesAccess.discoverBasePorts();

                    Log.d("BasePortFound", result.toString());

                    if( result.size() == 0 ) {
                        PreferencesStorage.setSplashPairingMode(PairingRouter.PairingMode.NONE);
                        return PairingRouter.PairingMode.NONE;
                    } else {
                        // Save baseports for latter
                        MyWifiApplication.newAmpliFound = result.get(0);
                        PreferencesStorage.setSplashPairingMode( PairingRouter.PairingMode.BASEPORT_FOUND );
                        return PairingRouter.PairingMode.BASEPORT_FOUND;
                    }
                }

                @Override
                protected void onPostExecute(PairingRouter.PairingMode newManufacturerExists) {

                    AnalyticsManager.setProperty("routerLogin","UNDEFINED");

                    // The next screen depends only on flavor, the slider flag and the
                    // saved-profile count. The welcome carousel (outside Brasil, when the slider
                    // should show) and the multiple-router screen both finish the task affinity;
                    // otherwise PairingRouter opens with CALLER_ACTIVITY set to SPLASH.
                    if (!Flavor.isBrasil() && PreferencesStorage.shouldShowSlider()) {

                        Intent intent = new Intent(SplashActivity.this, WelcomeCarousel.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finishAffinity();

                    } else if (numberOfProfiles >= 1) {
                        Intent i = new Intent(SplashActivity.this, MultipleRouterPairingScreen.class);
                        startActivity(i);
                        finishAffinity();

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, PairingRouter.class).putExtra("CALLER_ACTIVITY", "SPLASH"));
                        } else {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, PairingRouter.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("CALLER_ACTIVITY", "SPLASH"));
                        }
                    }
                }

            }.execute();

        } else {

            // Maps the profile's manufacturer to an analytics router type. Values outside the
            // listed groups, NO_ROUTER among them, stay UNDEFINED.
            RouterManufacturer routerManufacturer = currentProfile.getRouterManufacturer();


            String routerName = "UNDEFINED";
            /*HGU*/
            if (  routerManufacturer.equals(RouterManufacturer.HGU_ASKEY) ||
                    routerManufacturer.equals(RouterManufacturer.HGU_MITRASTAR) ||
                    routerManufacturer.equals(RouterManufacturer.HGU_MITRA_ECONET) ||
                    routerManufacturer.equals(RouterManufacturer.MITRASTAR_HPNA)||
                    routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_N23) ||
                    routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_ECONET) ) {

                routerName = "HGU";
                /*VDSL*/
            } else if ( routerManufacturer.equals(RouterManufacturer.VDSL_MITRASTAR) ||
                    routerManufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_NEW) ||
                    routerManufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_NEW_PLUS) ||
                    routerManufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_E1C) ) {
                routerName = "VDSL-Mitrastar";

            } else if( routerManufacturer.equals(RouterManufacturer.VDSL_ASKEY)){
                routerName = "VDSL-Askey";
                /*HFC*/
            }else if( routerManufacturer.equals((RouterManufacturer.HFC_HITRON))){
                routerName = "HFC-Hitron";
            } else if ( routerManufacturer.equals(RouterManufacturer.HFC_ASKEY) ||
                    routerManufacturer.equals(RouterManufacturer.HFC_ASKEY_NEW) ||
                    routerManufacturer.equals(RouterManufacturer.HFC_ASKEY_NEW_PLUS)) {
                routerName = "HFC-Askey";
            }


            AnalyticsManager.setProperty("routerType",routerName);
            // The task below reads MyWifiApplication.getCurrentProfile(), so the profile is made
            // current before it starts.
            MyWifiApplication.changeCurrentProfile(currentProfile);

            // The band is reported as 5Ghz when the connection type is one of the three WIFIPLUS
            // values, and as 24Ghz for anything else.
            boolean is5G = NetworkServicesAccess.getConnectedTo() == NetworkServicesAccess.WifiConnectedTo.HGU_WIFI_PLUS ||
                    NetworkServicesAccess.getConnectedTo() == NetworkServicesAccess.WifiConnectedTo.BASEPORT_V2_WIFIPLUS ||
                    NetworkServicesAccess.getConnectedTo() == NetworkServicesAccess.WifiConnectedTo.OLD_BASEPORT_WIFIPLUS;

            AnalyticsManager.setProperty("band",is5G ? "5Ghz" : "24Ghz");



            AnalyticsManager.setProperty("networkType",AnalyticsManager.getAvailableMemorySize());

            // Start routerloged map
            Intent i = new Intent(this,ConnectedMapMainLanding.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The landing intent carries over a deep link as action and data, or the push extras.
            // Push extras are skipped when the splash was relaunched from recents, so an old
            // notification is not replayed.
            Intent splashIntent = getIntent();
            if (DeepLinkEngine.isDeepLink(splashIntent)) {

                i.setAction(splashIntent.getAction());
                i.setData(splashIntent.getData());

            } else if (DeepLinkEngine.isPushNotification(splashIntent)) {

                if ((splashIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {

                    i.putExtra("action", splashIntent.getExtras().getString("action"));
                    i.putExtra("deeplink", splashIntent.getExtras().getString("deeplink"));
                    i.putExtra("contentUrl", splashIntent.getExtras().getString("contentUrl"));

                }

            }

            // Validation pipeline; each step can stop it with its own SplashResult. The steps are:
            // build a RouterAccess, check the manufacturer, log in, probe base ports, reload Wi‑Fi
            // settings, reload devices, check security status, then persist the profile.
            new AsyncTask<Void, String, SplashResult>() {
                @Override
                protected SplashResult doInBackground(Void... voids) {

                    try {

                        publishProgress( getString( R.string.splash_tip_check_manufacturer ) );

                        RouterAccess routerAccess = null;
                        int tries=0;
                        // Up to three attempts 5 s apart. The sleep also follows the third
                        // failure, so three failures cost about 15 s before LOGIN_FAIL is
                        // returned.
                        do {
                            tries++;
                            try {
                                routerAccess = new RouterAccess(
                                        currentProfile.getRouterManufacturer(),
                                        currentProfile.getIp(),
                                        currentProfile.getRouterPassword(),
                                        MyWifiApplication.routerIntegration);
                            } catch (Exception e) {
                                NetworkServicesAccess.getCurrentWifiNetworkInfo();
                                // Wait 5 segundes for retry this check
                                Thread.sleep(5000);
                            }
                        } while( tries < 3 && routerAccess == null );

                        if( routerAccess == null ) {
                            return SplashResult.LOGIN_FAIL;
                        }

                        // checkRouterManufacturer can itself take three probes 5 s apart, and it
                        // may rewrite and persist the profile's manufacturer.
                        SplashResult result = checkRouterManufacturer( currentProfile );

                        Log.d("CheckRouterManufacturer", result.name() );

                        if( ! SplashResult.OK.equals( result ) )
                            return result;

                        publishProgress( getString( R.string.splash_tip_login ) );
                        // For Brasil, the router's WAN MAC is read and stored only while storage
                        // still holds UNDEFINED, so it is fetched once.
                        if (Flavor.isBrasil()) {
                            if(PreferencesStorage.getBrWanMac().equals("UNDEFINED")) {
                                PreferencesStorage.setBrasilWanMac(routerAccess.getBrasilWanMac());
                            }
                        }

                        // checkRouterLogin logs in through RouterAccess.getInstance(), not through
                        // the local routerAccess built above.
                        result = checkRouterLogin();

                        Crashlytics.log("Check router login");

                        Log.d("CheckRouterLoginResult", result.name() );


                        if( ! SplashResult.OK.equals( result ) )
                            return result;

                        // Failures between here and the security check are sent to Crashlytics and
                        // reported as ROUTER_UNAVAILABLE. A failed login above returns LOGIN_FAIL
                        // instead.
                        try {

                            Crashlytics.log("Check base ports");

                            checkbasePorts();
                            publishProgress( getString( R.string.splash_tip_wifi ) );

                            Crashlytics.log("Reload wifi info");

                            reloadWifiConfiguration();

                            // With an HGU, devices are reloaded from the router. Without one, only
                            // Brasil with no saved profiles runs a Fing scan; other cases load no
                            // devices here.
                            if( ! MyWifiApplication.getCurrentProfile().isModeWithoutHgu() ) {
                                publishProgress( getString( R.string.splash_tip_devices ) );
                                reloadDevices();
                            } else {
                                if(Flavor.isBrasil()) {
                                    if(numberOfProfiles==0) {
                                        publishProgress(getString(R.string.splash_tip_devices));
                                        reloadFingDevices();
                                    }
                                }
                            }

                            Crashlytics.log("Reload devices");

                            NetworkServicesAccess.checkSecurityStatus();

                        } catch( Exception e ) {
                            Log.e("ReloadWifi", "Error", e );
                            Crashlytics.logException(e);
                            return SplashResult.ROUTER_UNAVAILABLE;
                        }


                        // The profile is good so we store it if we have any changes
                        PreferencesStorage.persistCurrentProfile();

                    } catch( Exception e ) {

                        // Any other exception, including an interrupted sleep during the retries,
                        // ends as ROUTER_UNAVAILABLE.
                        Crashlytics.logException(e);

                        return SplashResult.ROUTER_UNAVAILABLE;
                    }

                    return SplashResult.OK;
                }

                @Override
                protected void onPostExecute(SplashResult result) {
                    super.onPostExecute(result);

                    // Stored before navigating, so onActivityResult can replay this outcome after
                    // a web view returns.
                    finishedCode = result;

                    switch( result ) {
                        case OK:
                            // Navigates only while the activity is in front and no web view is
                            // open; otherwise the result waits in finishedCode.
                            if( !webviewShowed && !isInBackGround) {

                                // For a profile without an HGU, the condition below reduces to
                                // Argentina or numberOfProfiles != 0, and then the router counts
                                // as not compatible. Example: outside Argentina with zero saved
                                // profiles, the Fing flow opens: FingModeActivity, or the landing
                                // screen in Brasil.
                                if( MyWifiApplication.getCurrentProfile().isModeWithoutHgu() ) {

                                   if (Flavor.isArgentina() || (!Flavor.isArgentina() && numberOfProfiles != 0)) {
                                        //Marca en Analitica la pantalla no soportada
                                        AnalyticsManager.setProperty("routerType", "Not-Compatible");
                                        AnalyticsManager.setProperty("routerLogin", "Not-Compatible");
                                        // With offline mode on, the prepared landing intent is
                                        // reused with the offline flag. Otherwise the unsupported
                                        // screen replaces the task and is told whether a profile
                                        // is saved.
                                        if (Constants.OFFLINE_MODE_ACTIVATE) {
                                            i.putExtra("arg_offline_mode", true);
                                            startActivity(i);
                                        } else {
                                            Intent intent = new Intent(SplashActivity.this, PinkRouterUnsupportedSplashScreen.class);
                                            if (numberOfProfiles >= 1) {
                                                intent.putExtra("HAS_SAVED_PROFILE", true);
                                            }
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                   } else {
                                        Class nextAct = FingModeActivity.class;
                                        if(Flavor.isBrasil())
                                            nextAct = ConnectedMapMainLanding.class;

                                        AnalyticsManager.setProperty("SW4U_MODE","ON");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            startActivity( new Intent( SplashActivity.this, nextAct ) );
                                        } else {
                                            startActivity( new Intent( SplashActivity.this, nextAct ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) );
                                        }

                                    }

                                } else {
                                    AnalyticsManager.setProperty("SW4U_MODE","UNDEFINED");
                                    startActivity(i);
                                }

                            }
                            break;
                        case NEW_MANUFACTURER:
                        case LOGIN_FAIL:
                            // Argentina keeps the profile and relaunches the splash after 5 s,
                            // unless the user left it meanwhile. Elsewhere the current profile is
                            // removed before the activity is recreated.
                            if(Flavor.isArgentina()){
                                Log.d(LOG,"Login fail: relaunch in 5 seconds");
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        // The same intent is reused, so deep-link or push extras
                                        // survive the relaunch.
                                        Intent intentToReboot = getIntent();
                                        finish();
                                        startActivity(intentToReboot);
                                    }
                                }, 5000);
                            }else {
                                // Remove current profile
                                PreferencesStorage.removeCurrentProfile();
                                // recreate builds a new instance with initialized false. Its
                                // onPostResume runs the flow again without the removed profile.
                                recreate();
                            }

                            break;
                        case TOO_MANY_FAILS:
                            if( !webviewShowed && !isInBackGround) {
                                startActivity( new Intent( SplashActivity.this, PinkRouterUnavailableTooManyFailsSplashScreen.class ) );
                            }
                            break;
                        case ROUTER_UNAVAILABLE:
                            if( !webviewShowed && !isInBackGround) {
                                // Started with code 0, so whatever this screen returns makes
                                // onActivityResult open the main map.
                                startActivityForResult(new Intent(SplashActivity.this, PinkRouterUnavailableSplashScreen.class), REQUEST_CHANGE_WIFI_PERMISSION);
                            }
                            break;
                    }
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    // Each publishProgress call passes a single string, so the loop just shows it;
                    // with several values, the last would stay on screen.
                    for( String text : values ) {
                        splashTipsTextView.setText(text);
                    }
                }

                // Makes two refresh attempts. It returns true early when no devices are counted
                // and the profile has no HGU; otherwise it enters the wait loop below. The value
                // returned is the outcome of the last refresh.
                private boolean reloadDevices() {
                    boolean loadingSuccess = Devices.getInstance().refresh();
                    if( ! loadingSuccess )
                        loadingSuccess = Devices.getInstance().refresh();

                    if( Devices.getInstance().getConnectedDevicesCount() == 0 && MyWifiApplication.getCurrentProfile().isModeWithoutHgu() )
                        return true;

                    // The task stays here, refreshing once per second, until at least one
                    // connected device is counted, for ten more refreshes at most.
                    int retries = 0;
                    while( Devices.getInstance().getConnectedDevicesCount() == 0 && retries++ < 10 ) {
                        Log.e("ReloadDevices", "0 Devices. Retrying");
                        // An interrupted sleep is swallowed and the loop carries on with the next
                        // refresh.
                        try {Thread.sleep(1000);} catch (InterruptedException ex) {}
                        loadingSuccess = Devices.getInstance().refresh();
                    }

                    return loadingSuccess;
                }

                // Starts a Fing scan and polls once per second, with no upper bound, until the
                // scan reports completion, so it only returns true. An interrupted sleep skips
                // that poll and the loop checks again at once.
                private boolean reloadFingDevices() {
                    FingScanTask.getInstance().startScan();
                    boolean finished = FingScanTask.getInstance().isLoadingComplete();

                    while(!finished) {
                        Log.d("LoadFingDevices","Not finished, wait a sec...");
                        try {Thread.sleep(1000);
                            finished = FingScanTask.getInstance().isLoadingComplete();} catch (InterruptedException ex) {}

                    }

                    return finished;
                }

                // Both bands are read from the router and overwrite the profile's values. A
                // RouterException propagates to the caller's catch and ends as ROUTER_UNAVAILABLE.
                private void reloadWifiConfiguration() throws RouterException {
                    BothBaseWifi both = RouterAccess.getInstance().getBothBaseWifiConfiguration();
                    currentProfile.setWifi(both.getBaseWifi());
                    currentProfile.setWifi5G(both.getBaseWifi5G());

                    // The guest state is read through MyWifiApplication.getCurrentProfile(), which
                    // was given this profile before the task began.
                    AnalyticsManager.setProperty ("GUEST_WIFI",
                            MyWifiApplication.getCurrentProfile().getNormalWifi().isWifiGuestOn() ? "ACTIVE" : "DESACTIVATED"
                    );

                }

                // Two passes over the saved base ports. The first tries their stored IPs. The
                // second tries any still offline at the IP the network scan reports for their MAC.
                // An empty base port list makes both sizes 0, so the method returns before any
                // scan.
                private void checkbasePorts() throws Exception {
                    NetworkServicesAccess.getCurrentWifiNetworkInfo();

                    for(BasePort basePort: currentProfile.getBasePortList()){
                        publishProgress( getString( R.string.splash_tip_baseport_search ) );
                        Log.d("AmpliCheck",basePort.toString());

                        // Only the third isMachineAlive result decides; the first two calls are
                        // made and their results dropped.
                        NetworkServicesAccess.isMachineAlive(basePort.getIp(), 800);
                        NetworkServicesAccess.isMachineAlive(basePort.getIp(), 400);

                        if( NetworkServicesAccess.isMachineAlive(basePort.getIp(), 400) ) {
                            RouterAccess access = new RouterAccess( basePort.getRouterManufacturer(), basePort.getIp(), basePort.getPassword(), basePort, MyWifiApplication.routerIntegration );
                            // On a good login the access object is attached, the port is marked
                            // online, and both Wi‑Fi configs read from the base port are stored on
                            // it. A failed login is only logged, and the port stays offline for
                            // the second pass.
                            if(access.doLogin()) {
                                basePort.setAccess(access);

                                basePort.setMacSeenByRouter(basePort.getMacSeenByRouter());
                                basePort.setOnline( true );
                                publishProgress( getString( R.string.splash_tip_baseport_wifi ) );

                                BothBaseWifi both = access.getBothBaseWifiConfiguration();
                                basePort.setWifiPlus( both.getBaseWifi5G() );
                                basePort.setNormalWifi(both.getBaseWifi());

                            } else {
                                Log.w("ErrorLogin", basePort.toString());
                            }
                        }

                    }

                    if( currentProfile.getOnlineBasePortList().size() == currentProfile.getBasePortList().size() ) {
                        // Devices find all baseport. Do not continue
                        return;
                    }

                    //we lets check the devices connected to our networks in search for our devices
                    Map<String, String> devices = NetworkServicesAccess.discoverOnlineDevices();

                    // Ports already online from the first pass are skipped. A port whose MAC is
                    // missing from the scan stays offline. The scan map is keyed by MAC with IP
                    // values, as used below.
                    for( BasePort ltBasePort : currentProfile.getBasePortList() ) {
                        publishProgress( getString( R.string.splash_tip_baseport_search ) );

                        if( ! ltBasePort.isOnline() && devices.containsKey( ltBasePort.getMacSeenByRouter() ) ) {
                            // Take the IP the router reports for this baseport's MAC, in case it changed
                            ltBasePort.setIp(devices.get(ltBasePort.getMacSeenByRouter()));
                            RouterAccess access =  new RouterAccess( ltBasePort.getRouterManufacturer(), ltBasePort.getIp(), ltBasePort.getPassword(), ltBasePort, MyWifiApplication.routerIntegration );
                            if(access.doLogin()) {
                                ltBasePort.setAccess(access);
                                //update Mac
                                ltBasePort.setMacSeenByRouter(ltBasePort.getMacSeenByRouter());
                                //update flag: LogedIn

                                ltBasePort.setOnline( true );
                                publishProgress( getString( R.string.splash_tip_baseport_wifi ) );

                                BothBaseWifi both = access.getBothBaseWifiConfiguration();
                                ltBasePort.setWifiPlus( both.getBaseWifi5G() );
                                ltBasePort.setNormalWifi(both.getBaseWifi());

                            } else {
                                Log.w("ErrorLogin", ltBasePort.toString());
                            }
                        }
                    }
                }

                // Returns LOGIN_FAIL when doLogin gives false. Any exception from doLogin
                // propagates to doInBackground's outer catch and becomes ROUTER_UNAVAILABLE.
                private SplashResult checkRouterLogin() {

                    RouterAccess routerAccess = RouterAccess.getInstance();
                    boolean loginOk = routerAccess.doLogin();
                    return loginOk ? SplashResult.OK : SplashResult.LOGIN_FAIL;
                }

            }.execute();
        }
    }

    /**
     * Compares the manufacturer the router currently answers as with the one stored in the
     * profile, probing with the profile's IP and password. Runs on the validation task's
     * background thread, since it sleeps between attempts.
     */
    private SplashResult checkRouterManufacturer( Profile profile ) {

        try {

            NetworkServicesAccess.getCurrentWifiNetworkInfo();
            RouterManufacturer currentRouterManufacturer = null;

            int tries=0;
            // Up to three probes 5 s apart. The first two exceptions of any type,
            // TooManyFailsException included, are swallowed and retried; only the third is
            // rethrown to the catches below. A non-null guess ends the loop early.
            do {
                tries ++;
                try {

                    UnknownRouterWebAccess router = new UnknownRouterWebAccess( profile.getIp(), profile.getRouterPassword(), MyWifiApplication.routerIntegration);
                    currentRouterManufacturer = router.guessManufacturer();
                } catch( Exception e ) {
                    if( tries == 3 )
                        throw e;

                    // Wait 5 seconds to retry
                    NetworkServicesAccess.getCurrentWifiNetworkInfo();
                    Thread.sleep(5000);
                }

            } while( tries < 3 && currentRouterManufacturer == null );

            // If we request a no router exists then this is the only possible way
            if( profile.isModeWithoutHgu() ) {
                if( RouterManufacturer.NO_ROUTER.equals(currentRouterManufacturer) )
                    return SplashResult.OK;

                // Example: a no-HGU profile whose gateway now answers as an HGU gives
                // NEW_MANUFACTURER. Outside Argentina, onPostExecute then removes the profile.
                return SplashResult.NEW_MANUFACTURER;
            }

            // Example: the profile says HGU_ASKEY and the router answers VDSL_MITRASTAR, so the
            // profile is switched, persisted, and OK is returned. If it answers NO_ROUTER, the
            // result is ROUTER_UNAVAILABLE and the profile is left unchanged.
            if( ! profile.getRouterManufacturer().equals( currentRouterManufacturer ) ){
                Log.d(LOG, "Profile manufacturer is: " + profile.getRouterManufacturer() );
                Log.d(LOG,"Current manufacturer is: " + currentRouterManufacturer);

                /*
                 * If no router answers the router is reported as unavailable, otherwise the
                 * profile is updated to the new manufacturer
                 */
                if( currentRouterManufacturer.equals( RouterManufacturer.NO_ROUTER ) ) {
                    return SplashResult.ROUTER_UNAVAILABLE;
                } else {
                    profile.changeManufacturer( currentRouterManufacturer );
                    PreferencesStorage.persistCurrentProfile();
                    Log.d(LOG, "Profile manufacturer changed: " + profile.getRouterManufacturer() );
                    return SplashResult.OK;
                }

            }

            return SplashResult.OK;

        } catch( TooManyFailsException e ) {
            // Reached only when the third attempt threw it, because earlier attempts are retried.
            Log.e("CheckRouterManufacturer", "Error", e );
            return SplashResult.TOO_MANY_FAILS;
        } catch( Exception e ) {
            Log.w("CheckRouterManufacturer", "Error", e );
            Crashlytics.logException(e);
            // For a profile without an HGU, any other failure still gives OK, so validation goes
            // on; for other profiles it gives ROUTER_UNAVAILABLE.
            if( profile.isModeWithoutHgu() )
                return SplashResult.OK;

            return SplashResult.ROUTER_UNAVAILABLE;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult","onActivityResult");

        switch (requestCode) {
            // Any result under code 0, including one from PinkRouterUnavailableSplashScreen, opens
            // the main map.
            case REQUEST_CHANGE_WIFI_PERMISSION:
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, ConnectedMapMainLanding.class));
                }else{
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, ConnectedMapMainLanding.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
            case TOO_MANY_FAILS_REQUEST_CODE:
                initialized=false;
                recreate();
                break;
            case 2:
            case 3:
                // Codes 2 and 3 both clear webviewShowed. The result saved in finishedCode is
                // replayed, or the splash restarts when no result was delivered, as after a push
                // handled at once. LOGIN_FAIL and NEW_MANUFACTURER have no case here and do
                // nothing.
                webviewShowed = false;
                if (finishedCode != null) {

                    switch (finishedCode) {
                        case OK:

                            Intent intent = new Intent(SplashActivity.this, ConnectedMapMainLanding.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (data != null && data.getExtras() != null) {
                                intent.putExtra("action", data.getExtras().getString("action"));
                                intent.putExtra("deeplink", data.getExtras().getString("deeplink"));
                            }

                            startActivity(intent);
                            break;

                        case TOO_MANY_FAILS:
                            startActivity(new Intent(SplashActivity.this, PinkRouterUnavailableTooManyFailsSplashScreen.class));
                            break;

                        case ROUTER_UNAVAILABLE:
                            // Launched again under code 0, so its result goes on to the main map.
                            startActivityForResult(new Intent(SplashActivity.this, PinkRouterUnavailableSplashScreen.class), 0);
                            break;
                    }

                }else{
                    // Restart the splash keeping the deep link extras
                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                    if (data != null && data.getExtras() != null) {
                        intent.putExtra("action", data.getExtras().getString("action"));
                        intent.putExtra("deeplink", data.getExtras().getString("deeplink"));
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermissionResult","onRequestPermissionsResult");
        // An empty result array, which Android delivers when the request is cancelled, restarts
        // the splash with the same intent.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_LOCATION_PERMISSIONS: {
                    // Indexes 0 and 1 are read as the coarse and fine permissions, in the order
                    // passed to showPermissionDialog. Fewer than two results is logged and
                    // ignored.
                    if (grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        return;
                    }

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // Recreate the activity to continue with the flow
                        finish();
                        // The splash is finished and relaunched with its own intent, so the new
                        // instance passes the permission gate in onPostResume.
                        startActivity(getIntent());
                        AnalyticsManager.sendPermissionEvent("Splash", "Localizacion", "Concedido");
                    } else {
                        AnalyticsManager.sendPermissionEvent("Splash", "Localizacion", "Denegado");
                        // Requires user to award permission manually
                        Intent intent = new Intent(this, PinkPermissionSplashScreen.class);
                        intent.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_location_not_granted));
                        intent.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_location_name));
                        startActivity(intent);
                    }
                    break;
                }
            }

        } else {
            Log.e("PERMISSION", "LENGTH 0!!");
            // One more try to start.
            finish();
            startActivity(getIntent());
        }

    }

    /**
     * Builds an unsaved profile for the current Wi‑Fi from its gateway IP, SSID, BSSID, the given
     * manufacturer and password, and the current time. Returns null when no Wi‑Fi information is
     * available.
     */
    private Profile buildNewProfile( String password, RouterManufacturer manufacturer ) {
        WifiManager currentWifi = NetworkServicesAccess.getCurrentWifiInformation();
        if( currentWifi != null) {
            String ip = NetworkServicesAccess.intToIp( currentWifi.getDhcpInfo().gateway  );
            String ssid = currentWifi.getConnectionInfo().getSSID();
            // WifiInfo.getSSID wraps a UTF-8 name in double quotes, and the first and last
            // characters are cut off here. A value shorter than two characters would make
            // substring throw.
            ssid = ssid.substring( 1, ssid.length()-1);
            String bssid = currentWifi.getConnectionInfo().getBSSID();

            Log.d("Manufacturer",manufacturer.name());

            return new Profile(
                    bssid,
                    ssid,
                    ip,
                    null,
                    manufacturer,
                    password,
                    System.currentTimeMillis());
        }
        return null;
    }

    /**
     * Turns Wi‑Fi on and waits in three bounded phases: up to 10 s for the radio, about 5 s for
     * scan results, and about 5 s for a connection. initializeApp runs afterwards whatever state
     * has been reached.
     */
    private class EnableWifiAndWait extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... methodParams) {

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiManagerNew wifiManagerNew = new WifiManagerNew(getApplicationContext());

            wifiManager.setWifiEnabled(true);

            boolean wifiEnabled = wifiManager.isWifiEnabled();

            // Polls every 200 ms until Wi-Fi reports enabled, for ten seconds at most.
            for( int polls = 0; !wifiEnabled && polls < 50; polls++ ) {
                Log.d("WifiEnable", "Wait for WifiEnabled");
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wifiEnabled = wifiManager.isWifiEnabled();
            }

            // A scan is requested once the radio reports enabled, or after the wait gives up, so
            // the loop below has results to look for.
            wifiManagerNew.startScan();

            int tries = 0;
            // Up to five checks, one second apart; stops early at the first non-empty scan list.
            while( tries < 5 ) {

                if (!wifiManager.getScanResults().isEmpty() ) {
                    Log.d("WifiEnabled", "Not empty");
                    break;
                }
                else{

                    Log.d("WifiEnabled", "No wifi founds. Wait for next scan");
                    try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}

                }

                tries++;

            }

            tries = 0;

            // Up to five connection checks, one second apart. It stops early once connected;
            // otherwise it gives up after about 5 s.
            while( tries < 5) {

                    if (NetworkServicesAccess.getCurrentWifiNetworkInfo()!=null && NetworkServicesAccess.isWifiConnected(SplashActivity.this)) {
                        Log.d("WifiEnabled", "Im connected");
                        break;

                    } else {

                        Log.d("WifiEnabled", "Not connected.");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                tries++;

            }

            return null;
        }
        @Override
        protected void onPostExecute (Void aVoid){
            super.onPostExecute(aVoid);

            NetworkServicesAccess.getCurrentWifiNetworkInfo();
            // Runs on the main thread after all the waits. If Wi‑Fi is still not connected,
            // initializeApp takes its offline or pairing path.
            initializeApp();
        }
    }

}
