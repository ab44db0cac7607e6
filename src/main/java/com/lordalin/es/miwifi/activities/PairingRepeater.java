/*
 * Pairs a newly found repeater, whose IP is held in MyWifiApplication.newAmpliFound, using a
 * password the user types. onCreate wires the field so Enter or Done submits it, and fills a tip
 * with the last four hex digits of the repeater's MAC. onPasswordProvided shows a loading dialog
 * and runs an AsyncTask. In the background it works out the MAC and manufacturer, logs in, builds
 * a BasePort, appends it to the current profile and persists it. onPostExecute closes the dialog
 * and opens the map landing, the green success screen or the pink error screen.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.snlib.SmartNotifLib;

public class PairingRepeater extends BaseActivity {

    /**
     * Intent extra key that PairingRepeaterPinkSplashScreen reads to choose its router image.
     */
    public static final String MANUFACTURER_V2 = "MANUFACTURER_V2";
    private NestedScrollView nsv;
    private Button pairingDone;
    private EditText editTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_repeater);

        AnalyticsManager.sendScreenViewEvent("LoginAmpli", this.getClass().getSimpleName());

        nsv = (NestedScrollView) findViewById(R.id.pairingRepeaterScroll);
        pairingDone = (Button) findViewById(R.id.btnPairingDone);

        if (pairingDone != null) {
            //Removes the all-caps transformation of the button text
            pairingDone.setTransformationMethod(null);
            pairingDone.setVisibility(View.GONE);
        }

        editTxt = (EditText) findViewById(R.id.editTextPairingRepeater);

        if (editTxt != null) {
            editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submits when the event is null (an IME action) or a key-down, and when it is
                    // either Enter or the Done action. A hardware Enter therefore submits on its
                    // down event only, not again on release. Returning false leaves the event
                    // unconsumed, so default handling still runs.
                    if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                            && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_DONE))) {
                        onPasswordProvided(null);
                    }
                    return false;
                }
            });
        }

        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so typing an eight-character password sends eight of these
                // events.
                AnalyticsManager.sendSimpleClickEvent("LoginAmpli", "EnterAmpliPassword");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //In case we find the MAC for the new Ampli, we show an informative text to the user with the
        //last four digits (w/o colon :) of the MAc of the new Ampli
        String macFromCacheArp = NetworkServicesAccess.getMacFromArpCache(MyWifiApplication.newAmpliFound);

        // Expects the colon form "xx:xx:xx:xx:xx:xx". For "00:11:22:33:44:55", substring(12,17) is
        // "44:55", which becomes "4455". The tip falls back to "ABCD" when the ARP cache has no
        // entry.
        if (macFromCacheArp != null) {
            ((TextView) findViewById(R.id.topPairingRepeaterTip)).setText(getString(R.string.pairing_repeater_tip, macFromCacheArp.substring(12,17).replace(":","")));
        } else {
            ((TextView) findViewById(R.id.topPairingRepeaterTip)).setText(getString(R.string.pairing_repeater_tip, "ABCD"));
        }

    }

    public void onPasswordProvided(View v) {
        final String password = editTxt.getText().toString();

        // An empty password returns before any analytics, dialog or network work.
        if (password.isEmpty()) {
            return;
        }

        AnalyticsManager.sendSimpleClickEvent("LoginAmpli", "EnterAmpliPasswordOk");

        // Shown on the UI thread and cancelled in onPostExecute on both success and failure.
        final Dialog waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        waitForItDialog.show();

        new AsyncTask<Void, Void, Boolean>() {
            // Written in doInBackground and read in onPostExecute to pick the error screen's
            // image.
            boolean portManufacturerV2 = false;

            // Stays -1 unless the background work gets as far as sizing the port list.
            private int newBasePortId = -1;

            @Override
            protected Boolean doInBackground(Void... params) {
                BasePort basePort = new BasePort();

                try {
                    NetworkServicesAccess.getCurrentWifiNetworkInfo();
                    Profile currentProfile = MyWifiApplication.getCurrentProfile();
                    String ampliIp = MyWifiApplication.newAmpliFound;
                    String mac;

                    // Without the HGU, the MAC comes straight from the ARP cache. Otherwise the
                    // repeater must already be in the device list. If it is not, the found IP is
                    // cleared and the task fails without trying a login.
                    if (currentProfile.isModeWithoutHgu()) {
                        mac = NetworkServicesAccess.getMacFromArpCache(ampliIp);
                    } else {
                        MapDevice mapDevice = Devices.getInstance().getDeviceByIp(ampliIp, false);

                        if (mapDevice == null) {
                            MyWifiApplication.newAmpliFound = null;
                            return Boolean.FALSE;
                        } else {
                            mac = mapDevice.getMac();
                        }
                    }

                    RouterManufacturer manufacturer;

                    // Colombia guesses the manufacturer through guessManufacturerBasePort; other
                    // flavors use guessManufacturer.
                    if (Flavor.isColombia()) {
                        manufacturer = new UnknownRouterWebAccess(ampliIp,
                                "", MyWifiApplication.routerIntegration)
                                .guessManufacturerBasePort();
                    } else {
                        manufacturer = new UnknownRouterWebAccess(ampliIp,
                                "", MyWifiApplication.routerIntegration)
                                .guessManufacturer();
                    }

                    // The V2 flag is set before the login attempt, so the error screen can show
                    // the V2 image even when login fails.
                    if (manufacturer.equals(RouterManufacturer.AMPLI_MITRASTAR_V2)
                            || manufacturer.equals(RouterManufacturer.AMPLI_ASKEY_V2)) {
                        portManufacturerV2 = true;
                    }

                    //Keep Position
                    newBasePortId = currentProfile.getBasePortList().size();

                    final RouterAccess routerAccess = new RouterAccess(manufacturer, ampliIp, password, basePort, MyWifiApplication.routerIntegration);
                    // A failed login is thrown so that it takes the same catch path as other
                    // errors: logged to Crashlytics and returned as false.
                    if (!routerAccess.doLogin()) {
                        throw new RuntimeException("Login failed");
                    }
                    basePort.setOnline(true);
                    basePort.setId(newBasePortId);
                    basePort.setIp(ampliIp);
                    basePort.setAccess(routerAccess);
                    basePort.setMacSeenByRouter(mac);
                    Log.d("Android_Q","MAC for new Ampli: " +mac);
                    basePort.setRouterManufacturer(manufacturer);
                    basePort.setPassword(password);

                    // Both bands are read after login. An exception here fails the pairing before
                    // the port is added to the profile.
                    BothBaseWifi both = routerAccess.getBothBaseWifiConfiguration();
                    basePort.setNormalWifi(both.getBaseWifi());
                    basePort.setWifiPlus(both.getBaseWifi5G());
                    // The port is added before persisting, so the saved profile includes it.
                    currentProfile.getBasePortList().add(basePort);

                    PreferencesStorage.persistCurrentProfile();
                    // The notification Wi-Fi SSID list is recomputed from storage after the new
                    // port has been persisted.
                    SmartNotifLib.setShowNotificationsOnlyOnWifi(getApplicationContext(), PreferencesStorage.getSsidsFromProfile());

                    // Clear the new Ampli found once it has been paired
                    MyWifiApplication.newAmpliFound = null;
                    Devices.getInstance().refresh();

                    return true;

                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.e("ParingRouter", "ERROR", e);
                    // If the failure happens after the port was added to the profile, this marks
                    // that stored object offline.
                    basePort.setOnline(false);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);

                waitForItDialog.cancel();

                // In mode without HGU the task goes straight to the map landing and sends no login
                // event. Otherwise it sends a successful login event and opens the success screen
                // with the new port id.
                if (success) {

                    Intent i;
                    // Gets the current profile and checks if it is without Hgu
                    if (MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
                        i = new Intent(PairingRepeater.this, ConnectedMapMainLanding.class);
                    } else {
                        sendLoginEvent(NetworkServicesAccess.getCurrentGatewayMac(), true);
                        i = new Intent(PairingRepeater.this, SuccessfulRepeaterPairingGreenSplashScreen.class);
                        i.putExtra("BASEPORT_ID", newBasePortId);
                    }

                    startActivity(i);
                    finish();

                } else {
                    sendLoginEvent(NetworkServicesAccess.getCurrentGatewayMac(), false);
                    // Tells the error screen whether the repeater was detected as a V2 model.
                    startActivity(new Intent(PairingRepeater.this, PairingRepeaterPinkSplashScreen.class).putExtra(MANUFACTURER_V2, portManufacturerV2));
                    AnalyticsManager.sendErrorEvent("pairingAmpli", "LoginAmpli");
                    finish();
                }
            }
        }.execute();
    }

    /**
     * A fling with velocity 10000 scrolls toward the end so the button that was just revealed
     * comes into view.
     */
    public void showBtnAndPerformScroll(View v) {
        pairingDone.setVisibility(View.VISIBLE);

        if (nsv != null) {
            nsv.fling(10000);
        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
     */
    public void screenTapped(View v) {
        nsv.fling(2000);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    // Sends the MAC of the gateway, not the one of the new Ampli
    private void sendLoginEvent(String macRouter, boolean loginSucceded) {
        // Only the success event carries the pageName and sign_up_method fields; both events tag
        // the device as AMPLI with the gateway MAC.
        if (loginSucceded) {
            AnalyticsManager.sendMultiClickEvent("loginOk", new String[][]{
                    {"pageName", "Login"},
                    {"sign_up_method", "1"},
                    {"ROUTER_AMPLI", "AMPLI"},
                    {"ROUTER_MAC", macRouter}
            });
        } else {
            AnalyticsManager.sendMultiClickEvent("loginError", new String[][]{
                    {"ROUTER_AMPLI", "AMPLI"},
                    {"ROUTER_MAC", macRouter}
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is logged after super.onBackPressed, then finish is called.
        super.onBackPressed();
        AnalyticsManager.sendSimpleClickEvent("LoginAmpli", "Back");
        finish();
    }
}
