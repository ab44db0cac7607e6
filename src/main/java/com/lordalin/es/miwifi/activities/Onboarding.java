package com.lordalin.es.miwifi.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.task.LoadVisibleWifisAsyncTask;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.snlib.SmartNotifLib;

import java.util.List;

/**
 * First-time activity to guide and inform the user about the functions of the application,
 * offering the connection to the 5Ghz band.
 */
public class Onboarding extends BaseActivity {

    RelativeLayout rlBtn00;
    RelativeLayout rlBtn01;
    RelativeLayout rlBtn02;
    RelativeLayout rlBtn03;
    RelativeLayout rlBtn04;
    RelativeLayout rl01;
    RelativeLayout rl02;
    RelativeLayout rl03;
    RelativeLayout rl04;

    TextView tv02;
    TextView tv03;
    TextView tv03b;
    TextView tv04;
    TextView tv05;
    TextView tv06;
    TextView tv06b;
    TextView tv07;
    TextView tv07b;
    TextView tv08;
    TextView tv09;
    TextView tv10;
    TextView tv11;
    TextView tv12;
    TextView tv13;
    TextView tv14;
    TextView tv15;
    TextView tv16;
    TextView tv17;
    TextView tv18;

    NestedScrollView nsv;

    boolean canConnectToWifiPlus;
    boolean connectedToWifiPlus;

    boolean acceptedConnectionToWifiPlus;

    int currentStep;

    Button btnChoice02;
    Button btnChoiceFinal;

    /**
     * The anonymous tasks below need the activity, and inside them "this" refers to the task.
     */
    Activity thisActivity = this;

    BaseWifi wifi5GConfiguration = null;
    Dialog waitForItDialog;

    /**
     * Initializes the graphical interface and shows a loading dialog while the router
     * information is retrieved for the first time.
     *
     * @param savedInstanceState Previous configuration state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        AnalyticsManager.sendScreenViewEvent("Start", getClass().getSimpleName());
        currentStep = 0;

        nsv = (NestedScrollView) findViewById(R.id.onboardingScroll);

        btnChoice02 = findViewById(R.id.btnTutorial02);
        btnChoiceFinal = findViewById(R.id.btnTutorialFinal);

        tv02 = findViewById(R.id.step02);

        tv03 = findViewById(R.id.option01taken);
        tv03b = findViewById(R.id.option01btaken);

        tv04 = findViewById(R.id.step03);
        tv05 = findViewById(R.id.option02taken);

        tv06 = findViewById(R.id.step04);
        tv06b = findViewById(R.id.step04b);

        tv07 = findViewById(R.id.option04taken);
        tv07b = findViewById(R.id.option04btaken);

        tv08 = findViewById(R.id.step06);

        tv09 = findViewById(R.id.step08);
        tv10 = findViewById(R.id.option05taken);

        tv11 = findViewById(R.id.step09);
        tv12 = findViewById(R.id.step10);

        tv13 = findViewById(R.id.option07taken);

        tv14 = findViewById(R.id.step11);
        tv15 = findViewById(R.id.option09taken);

        tv16 = findViewById(R.id.step12);
        tv17 = findViewById(R.id.step13);
        tv18 = findViewById(R.id.step14);

        rlBtn00 = findViewById(R.id.block00);
        rlBtn01 = findViewById(R.id.block01);
        rlBtn02 = findViewById(R.id.block02);
        rlBtn03 = findViewById(R.id.block03);
        rlBtn04 = findViewById(R.id.block04);

        rl01 = findViewById(R.id.step05);
        rl02 = findViewById(R.id.step05b);
        rl03 = findViewById(R.id.step07);
        rl04 = findViewById(R.id.step13b);

        // A null transformation method shows the button labels exactly as written, without the
        // default all-caps styling.
        btnChoice02.setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial01)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial01b)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial03)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial04)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial04b)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial05)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial06)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial07)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial08)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial09)).setTransformationMethod(null);
        ((Button) findViewById(R.id.btnTutorial10)).setTransformationMethod(null);
        btnChoiceFinal.setTransformationMethod(null);


        // Step 1 reads this flag, and only changeToWifiPlus sets it to true.
        acceptedConnectionToWifiPlus = false;


        // The dialog stays up until the first load's onPostExecute cancels it. The tutorial cannot
        // advance before then.
        waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        waitForItDialog.show();

        firstTimeLogin();
    }

    /**
     * Scans the visible wifis in the background, retrieves the router wifi configuration,
     * updates and persists the current profile, refreshes the connected devices and decides
     * whether the user can connect to (or is already on) the 5Ghz wifi. Progress tips are shown
     * on the loading dialog. On completion the tutorial advances, or the splash screen is
     * relaunched if no connected device was found.
     */
    private void firstTimeLogin() {
        // The loading layout may lack the tips view. onProgressUpdate checks for null before using
        // it.
        TextView tips = waitForItDialog.findViewById(R.id.loadingtips);
        if (tips != null) {
            tips.setVisibility(View.VISIBLE);
        }

        new LoadVisibleWifisAsyncTask() {
            private int tries = 0;
            private boolean noDevicesFound = false;

            @Override
            public void onWifiScanned(List<ScanResult> scanResults) {
                Profile currentProfile = MyWifiApplication.getCurrentProfile();

                BothBaseWifi bothBaseWifiConfiguration = null;

                try {
                    publishProgress(getString(R.string.splash_tip_wifi));
                    bothBaseWifiConfiguration = RouterAccess.getInstance().getBothBaseWifiConfiguration();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AnalyticsManager.sendErrorEvent("genericError", "Start");
                    Intent i = new Intent(thisActivity, PinkGenericErrorScreen.class);
                    startActivity(i);
                    return;
                }

                Logtrust.reloadRouterInformation();

                wifi5GConfiguration = bothBaseWifiConfiguration.getBaseWifi5G();

                BaseWifi baseWifi = bothBaseWifiConfiguration.getBaseWifi();

                // Both bands are required. The profile is never updated with only one of them.
                if (wifi5GConfiguration == null || baseWifi == null) {
                    Log.e(Onboarding.class.getSimpleName(), "Could not get 5g wifi configuration");
                    AnalyticsManager.sendErrorEvent("genericError", "Start");
                    startActivity(new Intent(thisActivity, PinkGenericErrorScreen.class));
                    return;
                }

                // Get the ssid of the current wifi.
                String currentSsidWifi = currentProfile.getNormalWifi().getWifiSsid();
                // Update the current profile with the actual wifi config
                currentProfile.setWifi(baseWifi);
                currentProfile.setWifi5G(wifi5GConfiguration);

                // This reads the profile after setWifi, so the guest state reflects the
                // configuration just retrieved.
                AnalyticsManager.setProperty("GUEST_WIFI", MyWifiApplication.getCurrentProfile().getNormalWifi().isWifiGuestOn() ? "ACTIVE" : "DESACTIVATED");

                NetworkServicesAccess.getCurrentWifiInformation().getConnectionInfo().getBSSID();

                // The profile is persisted right after both bands are stored, before the device
                // refresh that may take several minutes.
                PreferencesStorage.persistCurrentProfile();

                // A failure reading the Brasil WAN MAC or checking security is only logged.
                // Onboarding continues either way.
                try {
                    if (Flavor.isBrasil()) {
                        PreferencesStorage.setBrasilWanMac(RouterAccess.getInstance().getBrasilWanMac());
                    }

                    NetworkServicesAccess.checkSecurityStatus();

                } catch (Exception e) {
                    Log.e("OnBoarding", "Erroraco checking security status", e);
                    Crashlytics.logException(e);
                }

                // This runs after the profile has been updated and persisted with the new wifi
                // configuration.
                SmartNotifLib.setShowNotificationsOnlyOnWifi(getApplicationContext(), PreferencesStorage.getSsidsFromProfile());


                // Each pass makes one refresh. If it throws, the pass waits 10 s and refreshes
                // once more. If it returns normally, the pass goes straight to the count check
                // with no pause. The loop ends when at least one device is reported connected, or
                // after 100 passes.
                while (true) {
                    tries++;
                    try {
                        publishProgress(getString(R.string.splash_tip_devices));
                        Devices.getInstance().refresh();
                    } catch (Exception e) {
                        // Retry once after a pause.
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        try {
                            Devices.getInstance().refresh();
                        } catch (Exception e2) {
                            Log.e("Onboarding", "Exception refresh", e2);
                            Crashlytics.logException(e2);
                        }
                    }
                    if (Devices.getInstance().getConnectedDevicesCount() != 0 || tries == 100)
                        break;
                }

                // No device is reported connected only when the pass limit ends the loop. The
                // wifi-band flags are then left unset, and onPostExecute relaunches the splash
                // screen instead of advancing.
                if (Devices.getInstance().getConnectedDevicesCount() == 0) {
                    noDevicesFound = true;
                    return;
                }

                // There are three outcomes. A stored SSID equal to the 5G SSID counts as already
                // on Wifi Plus. One equal to the base SSID gets the offer only if the 5G SSID was
                // seen in the scan. Any other SSID is treated as already on Wifi Plus.
                if (wifi5GConfiguration.getWifiSsid().equals(currentSsidWifi)) {
                    // user was already connected to wifi5G
                    // persist the profile
                    PreferencesStorage.persistCurrentProfile();
                    canConnectToWifiPlus = true;
                    connectedToWifiPlus = true;
                    AnalyticsManager.setProperty("band", "5Ghz");
                } else if (baseWifi.getWifiSsid().equals(currentSsidWifi)) {
                    boolean canBeConnectedToBaseWifi5G = false;
                    // An SSID match is all that counts here. Signal and BSSID are ignored.
                    for (ScanResult result : scanResults) {
                        Log.d("COMPARING_WIFI", wifi5GConfiguration.getWifiSsid() + "->" + result.SSID);
                        if (wifi5GConfiguration.getWifiSsid().equals(result.SSID)) {
                            canBeConnectedToBaseWifi5G = true;
                            break;
                        }
                    }

                    if (canBeConnectedToBaseWifi5G) {
                        // user is connected to the same ssid and the 5G ssid is visible.
                        canConnectToWifiPlus = true;
                        // The offer is shown only in this case, with i at 0.
                        connectedToWifiPlus = false;
                        AnalyticsManager.setProperty("band", "24Ghz");
                    } else {
                        // When the 5G SSID is not visible, the offer and its texts are skipped.
                        canConnectToWifiPlus = false;
                        connectedToWifiPlus = false;
                    }

                } else {
                    // user is connected to another wifi: treated as already on Wifi Plus,
                    // so the change is not offered.
                    canConnectToWifiPlus = true;
                    connectedToWifiPlus = true;
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                waitForItDialog.cancel();
                if (noDevicesFound) {
                    Intent i = new Intent(MyWifiApplication.getAppContext(), SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    return;
                }

                Logtrust.log(Logtrust.Action.FIRST_TIME_LOGIN, NetworkServicesAccess.getCurrentBssidOrMobileNetwork());

                nextStep(btnChoice02);
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                if (tips == null) {
                    Log.d("DialogTips", "TextView not found");
                    return;
                }
                // When several values arrive together, the last one stays on screen.
                for (String value : values) {
                    tips.setText(value);
                }
            }
        }.execute();

    }

    /**
     * Method called from the XML to advance the tutorial to the next step, showing the
     * corresponding texts and buttons.
     *
     * @param v View element used to trigger the change.
     */
    public void nextStep(View v) {
        // i is 1 for CLI routers of HGU_ASKEY or HGU_MITRASTAR, and always for HGU_ASKEY_ECONET. A
        // non-zero i suppresses the Wifi Plus offer and its related text.
        int i = 0;
        if (MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.HGU_ASKEY)) {
            if (RouterAccess.getInstance().getInnerAccess().isCliRouter()) {
                i = 1;
            }
        } else if (MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.HGU_MITRASTAR)) {
            if (RouterAccess.getInstance().getInnerAccess().isCliRouter()) {
                i = 1;
            }
        } else if (MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.HGU_ASKEY_ECONET)) {
            // For this manufacturer, the CLI check is skipped.
            i = 1;
        }

        // currentStep runs from 0 to 6. Every case except 6 increments it, so repeated calls at
        // step 6 only re-show the final views, and default is never reached.
        switch (currentStep) {
            case 0:
                // This is incremented before the recursive call, so nextStep(tv02) lands in case 1
                // at once and skips the offer block.
                currentStep++;
                if (canConnectToWifiPlus && !connectedToWifiPlus && i == 0) {
                    rlBtn00.setVisibility(View.VISIBLE);
                    tv02.setVisibility(View.VISIBLE);
                    performScroll(3500);
                } else {
                    nextStep(tv02);
                }

                break;
            case 1:
                rlBtn00.setVisibility(View.GONE);
                // The accepted text wins. Otherwise tv03b is shown only when the offer applied and
                // i is 0.
                if (acceptedConnectionToWifiPlus) {
                    tv03.setVisibility(View.VISIBLE);
                } else if (canConnectToWifiPlus && !connectedToWifiPlus && i != 0) {
                    tv03b.setVisibility(View.GONE);
                } else if (canConnectToWifiPlus && !connectedToWifiPlus) {
                    tv03b.setVisibility(View.VISIBLE);
                }
                tv04.setVisibility(View.VISIBLE);

                btnChoice02.setVisibility(View.VISIBLE);

                performScroll(3500);
                currentStep++;
                break;
            case 2:
                tv05.setVisibility(View.VISIBLE);

                tv06.setVisibility(View.VISIBLE);
                tv06b.setVisibility(View.VISIBLE);

                btnChoice02.setVisibility(View.GONE);
                rlBtn01.setVisibility(View.VISIBLE);

                performScroll(3500);
                currentStep++;
                AnalyticsManager.sendSimpleClickEvent("Start", "Comenzar");
                break;
            case 3:
                tv07b.setVisibility(View.VISIBLE);

                rl03.setVisibility(View.VISIBLE);
                tv09.setVisibility(View.VISIBLE);

                rlBtn01.setVisibility(View.GONE);
                rlBtn02.setVisibility(View.VISIBLE);

                performScroll(4300);
                currentStep++;
                break;
            case 4:
                Logtrust.log(Logtrust.Action.CLICK_ONBOARDING_TIP_1, null);
                tv10.setVisibility(View.VISIBLE);
                tv11.setVisibility(View.VISIBLE);
                tv12.setVisibility(View.VISIBLE);

                rlBtn02.setVisibility(View.GONE);
                rlBtn03.setVisibility(View.VISIBLE);

                performScroll(4000);
                currentStep++;
                break;
            case 5:
                Logtrust.log(Logtrust.Action.CLICK_ONBOARDING_TIP_2, null);
                tv13.setVisibility(View.VISIBLE);
                tv14.setVisibility(View.VISIBLE);

                rlBtn03.setVisibility(View.GONE);
                rlBtn04.setVisibility(View.VISIBLE);

                performScroll(4500);
                currentStep++;
                break;
            case 6:
                Logtrust.log(Logtrust.Action.CLICK_ONBOARDING_TIP_3, null);
                tv15.setVisibility(View.VISIBLE);
                tv16.setVisibility(View.VISIBLE);
                tv17.setVisibility(View.VISIBLE);
                // The Colombia flavor never shows tv18.
                if (!Flavor.isColombia()) {
                    tv18.setVisibility(View.VISIBLE);
                }

                rl04.setVisibility(View.VISIBLE);
                rlBtn04.setVisibility(View.GONE);
                btnChoiceFinal.setVisibility(View.VISIBLE);

                performScroll(4500);
                break;
            default:
                break;
        }

    }

    /**
     * Method called from the XML; does nothing.
     *
     * @param v View object that activated the call process.
     */
    public void startCustomizingWifi(View v) {
    }

    /**
     * Connects the device to the 5Ghz wifi in the background, marks this device as connected
     * to Wifi Plus and advances the tutorial. If no network is reached afterwards, the splash
     * screen is relaunched.
     *
     * @param v View Object that activated the call process.
     */
    public void changeToWifiPlus(final View v) {
        // This replaces the dialog field. The one from onCreate was already cancelled when the
        // first load finished.
        waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        waitForItDialog.show();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private NetworkServicesAccess.WifiConnectedTo connectedTo;

            @Override
            protected Void doInBackground(Void... voids) {

                // The interrupt handler covers the sleep. The connect call and the wait that
                // follows still run after an interruption.
                try {
                    NetworkServicesAccess.connectToSsid(wifi5GConfiguration.getWifiSsid(), wifi5GConfiguration.getWifiPassword());
                    // to avoid being connected to the same network before.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    NetworkServicesAccess.waitUntilConnectedAnywhere();
                } catch (WifiNotFoundException e) {
                    Log.e("Wifi", "Not connected");
                    connectedTo = e.getConnectedTo();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // connectedTo is set only when waitUntilConnectedAnywhere throws. After a normal
                // return it stays null, and the comparison is false. So only an explicit NONE
                // sends the user back to the splash screen.
                if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)) {
                    startActivity(new Intent(Onboarding.this, SplashActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // This closes every activity of this task below Onboarding, so the relaunched
                    // splash starts alone.
                    finishAffinity();
                    return;
                }
                // Any exception while looking up or updating this device is logged. The band flags
                // and tutorial still advance.
                try {
                    Log.d("Onboarding", "Setting connection tipe to wifi_plus");
                    Devices.getInstance().getDeviceByMac(NetworkServicesAccess.getThisDeviceMac())
                            .setConnectionType(ConnectionType.WIFI_PLUS);
                } catch (Exception e) {
                    Log.e("Onboarding", "Error updating device", e);
                    Crashlytics.logException(e);
                }
                AnalyticsManager.setProperty("band", "5Ghz");
                // These flags must be set before nextStep. Step 1 reads
                // acceptedConnectionToWifiPlus to choose which text to show.
                connectedToWifiPlus = true;
                acceptedConnectionToWifiPlus = true;
                waitForItDialog.cancel();
                nextStep(v);
            }
        };
        task.execute();
    }

    /**
     * Method called from the XML when the user declines the change to Wifi Plus; advances
     * the tutorial to the next step.
     *
     * @param v Element of the view.
     */
    public void notChangingToWifiPlus(View v) {
        nextStep(v);
    }

    /**
     * Method called from the XML to finish the tutorial and open the main screen. If the
     * tutorial is at step 3, an analytics click event is sent.
     *
     * @param v View object that triggers the call.
     */
    public void onboardingDone(View v) {
        // At this point currentStep is 3, meaning case 2 has already run.
        if (currentStep == 3) {
            AnalyticsManager.sendSimpleClickEvent("Start", "Investigar");
        }

        // finish removes Onboarding from the back stack, so back from the main screen does not
        // return here.
        startActivity(new Intent(this, ConnectedMapMainLanding.class));
        finish();
    }

    /**
     * Advances the tutorial when the launched activity returns a successful result.
     *
     * @param requestCode Request code of the operation.
     * @param resultCode  Result code returned.
     * @param data        Returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code advances the tutorial, but only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            nextStep(btnChoice02);
        }
    }

    /**
     * Scrolls the screen with a short delay.
     *
     * @param flingSpd Speed factor used for marking the movement.
     */
    public void performScroll(final int flingSpd) {
        // The fling is posted 200 ms later on the calling thread's looper. It therefore runs after
        // the current nextStep has changed visibilities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // nsv may be null if the scroll view is missing from the layout. In that case no
                // scroll happens.
                if (nsv != null) {
                    nsv.fling(flingSpd);
                }
            }
        }, 200);
    }

    /**
     * Sends the user to the home screen instead of going back.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes Onboarding. The user only leaves to the home
        // screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }


}
