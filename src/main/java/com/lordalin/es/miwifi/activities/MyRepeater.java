/*
 * Shows one amplifier's wifi settings (its normal network, its plus network and the guest network
 * on the normal one) and lets the user rename them, change their passwords, turn guest wifi on or
 * off, and share the credentials. onCreate picks the BasePort from the current profile by the
 * AMPLI_ID extra, fills the static text views from its model, and uses the "mode" extra to hide
 * whole blocks. Each change dialog checks the typed value, then runs an AsyncTask that calls the
 * router through basePort.getAccess(). After that the task updates the in-memory model, reconnects
 * the device when onResume found it on this amplifier, and persists the profile. Guest changes go
 * through ChangeMyWifiSomethingAsyncTask, which shares waitForItDialog and the processing flag
 * with that dialog's back-key handler. Router errors open the generic error screen, and losing
 * every network after a rename restarts the app at the splash screen.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.Wifi;

/**
 * Runs as a WifiRequiredAppCompatActivity, the parent from which offlineMode is read at the end of
 * onCreate.
 */
public class MyRepeater extends WifiRequiredAppCompatActivity {

    /**
     * Intent extra key for the amplifier's index in the current profile's base port list. onCreate
     * reads it with a default of 0, so an intent without it selects the first amplifier.
     */
    public static final String AMPLI_ID = "AMPLI_ID";

    /**
     * These dialogs are static fields so that the anonymous listeners and tasks created inside
     * each show method can reach and dismiss them. Each call to a show method builds a new Dialog
     * and overwrites the previous one held here.
     */
    static Dialog changeRepeaterWifiNameDialog;
    static Dialog changeRepeaterWifiPasswordDialog;
    static Dialog changeRepeaterWifiPlusNameDialog;
    static Dialog changeRepeaterWifiPlusPasswordDialog;
    static Dialog changeGuestWifiNameDialog;
    static Dialog changeGuestWifiPasswordDialog;
    
    /**
     * Bound in onCreate from the model. The show dialogs read them to prefill the edit field and
     * to capture the value that the confirm button compares against. After a successful router
     * call, the tasks write the new value back into them.
     */
    static TextView tvRepeaterWifiName;
    static TextView tvRepeaterWifiPlusName;
    static TextView tvRepeaterWifiPassword;
    static TextView tvRepeaterWifiPlusPassword;
    /**
     * Written only in onCreate. The rename flows update tvRepeaterWifiName and never this header.
     */
    static TextView tvHeaderRepeaterWifiName;

    /**
     * The guest SSID row and the guest password row. They are made visible only while guest wifi
     * is on and the guest controls are allowed by the profile and access checks in onCreate.
     */
    private RelativeLayout guestPart01;
    private RelativeLayout guestPart02;

    /**
     * Its initial state mirrors the model's guest-on flag. Every later change of its checked state
     * starts a router task through switchStatusChanged.
     */
    private SwitchCompat guestWifiSwitch;

    /**
     * Show the guest SSID and the guest password. The guest task subclasses refresh them from the
     * model after they run, so a failed router call leaves the old text.
     */
    private TextView mainWifiGuestSsidTextView;
    private TextView mainWifiGuestPasswordTextView;

    /**
     * Full-screen loading dialog built once in onCreate and shared by the guest switch and the two
     * guest dialogs. ChangeMyWifiSomethingAsyncTask cancels it in onPostExecute. The normal and
     * plus rename and password flows build their own local loading dialog with the same layout
     * instead.
     */
    private Dialog waitForItDialog;

    /**
     * Set to true only by switchStatusChanged and cleared by
     * ChangeMyWifiSomethingAsyncTask.onPostExecute. The back-key handler of waitForItDialog reads
     * it to decide whether a back press warns or exits.
     */
    private boolean processing = false;
    /**
     * Back presses counted while processing is true: 0 means the next press only warns, and 1
     * means the next press exits the app. Nothing in this class sets it back to 0, so after one
     * warning any later back press during processing exits.
     */
    private int backPressed = 0;
    private ImageView imgRepeater;

    private boolean isConnectedToWifi = false;
    /**
     * Recomputed on every onResume. When it is true, the rename and password tasks wait for the
     * changed network and move the device onto it after the router call.
     */
    private boolean amIConnectedToBasePort = false;

    /**
     * The amplifier this screen edits. Tasks change its model in place only after the router
     * accepts a call, and persistCurrentProfile then saves the profile that holds it.
     */
    private BasePort basePort;

    private static final int NOT_GUEST_REQUEST_CODE = 0;
    /**
     * Request code used when the guest password confirmation screen is opened with
     * startActivityForResult.
     */
    private static final int GUEST_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_repeater);
        // The AMPLI_ID extra indexes the profile's base port list directly. The default of 0
        // selects the first amplifier, and an index past the end of the list makes get throw
        // before any view is set up.
        basePort = MyWifiApplication.getCurrentProfile().getBasePortList().get(getIntent().getIntExtra(AMPLI_ID, 0));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Reports a screen view under the "MiAmplificador" category, labelled with this class's
        // simple name.
        AnalyticsManager.sendScreenViewEvent("MiAmplificador", getClass().getSimpleName());

        // setSupportActionBar on the line before is what makes getSupportActionBar return the
        // toolbar here. Calling these before it would find no action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The back arrow's colour follows the build flavor: purple for the Brasil flavor, blue for
        // every other flavor.
        if (Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }
        // The toolbar arrow goes through onBackPressed, which this class overrides to finish(), so
        // the arrow and the system back key behave alike.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btnResetRepeater = findViewById(R.id.btnResetRepeater);
        // Clearing the transformation method removes the button's default all-caps transformation,
        // so the label shows with the case used in the string resource.
        btnResetRepeater.setTransformationMethod(null);

        tvHeaderRepeaterWifiName = findViewById(R.id.tvHeaderRepeaterWifiName);
        MyWifiApplication.getCurrentProfile();
        tvHeaderRepeaterWifiName.setText(basePort.getNormalWifi().getWifiSsid());

        // SSIDs and passwords come from the model in plain text. These views are later both the
        // prefill source for the dialogs and the "previous" value that decides whether a confirm
        // press needs a router call.
        tvRepeaterWifiPassword = findViewById(R.id.tvRepeaterWifiPassword);
        tvRepeaterWifiPassword.setText(basePort.getNormalWifi().getWifiPassword());
        tvRepeaterWifiPlusPassword = findViewById(R.id.tvRepeaterWifiPlusPassword);
        tvRepeaterWifiPlusPassword.setText(basePort.getWifiPlus().getWifiPassword());

        tvRepeaterWifiName = findViewById(R.id.tvRepeaterWifiName);
        tvRepeaterWifiName.setText(basePort.getNormalWifi().getWifiSsid());
        tvRepeaterWifiPlusName = findViewById(R.id.tvRepeaterWifiPlusName);
        tvRepeaterWifiPlusName.setText(basePort.getWifiPlus().getWifiSsid());

        // Despite their id names, these two views hold the guest SSID and the guest password
        // values themselves.
        mainWifiGuestSsidTextView = findViewById(R.id.tvGuestWifiTitle);
        mainWifiGuestSsidTextView.setText(basePort.getNormalWifi().getWifiGuestSsid());
        mainWifiGuestPasswordTextView = findViewById(R.id.tvGuestWifiPasswordTitle);
        mainWifiGuestPasswordTextView.setText(basePort.getNormalWifi().getWifiGuestPassword());

        imgRepeater = findViewById(R.id.imgRepeater);

        final LinearLayout basePortWifiBlock = findViewById(R.id.basePortWifiBlock);
        final LinearLayout basePortWifiPlusBlock = findViewById(R.id.basePortWifiPlusBlock);
        RelativeLayout proTipView = findViewById(R.id.rlRepeaterProTip);
        RelativeLayout repeaterPasswordView = findViewById(R.id.myRepeaterPasswordView);

        guestPart01 = findViewById(R.id.myWifiGuestWifiDescView);
        guestPart02 = findViewById(R.id.myWifiGuestWifiPasswordView);

        // The rows are only made visible here. When guest wifi is off they keep the visibility set
        // in the layout.
        if(basePort.getNormalWifi().isWifiGuestOn()){
            guestPart01.setVisibility(View.VISIBLE);
            guestPart02.setVisibility(View.VISIBLE);
        }

        // setChecked runs before the listener is attached, so loading the initial state does not
        // fire a router call. Swapping these two steps would toggle guest wifi on every screen
        // open.
        guestWifiSwitch = findViewById(R.id.guestWifiSwitch);
        guestWifiSwitch.setChecked(basePort.getNormalWifi().isWifiGuestOn());
        // Any change of the checked state starts the full guest sequence, whether the user tapped
        // the switch or code changed it.
        guestWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchStatusChanged(guestWifiSwitch);
            }
        });

        // The guest controls stay only when the profile reports isModeWithoutHgu and the
        // amplifier's inner access reports canManageWifiGuest. If either check fails, the switch,
        // the header and both rows are hidden.
        if (!MyWifiApplication.getCurrentProfile().isModeWithoutHgu() || !basePort.getAccess().getInnerAccess().canManageWifiGuest()) {
            // hide guest button in case the router does not support it
            findViewById(R.id.myWifiGuestWifiStatusView).setVisibility(View.GONE);
            // hide whole guest layout
            findViewById(R.id.myWifiHeader).setVisibility(View.GONE);
            guestPart01.setVisibility(View.GONE);
            guestPart02.setVisibility(View.GONE);
        }

        // Built once and reused, so its back-key handler and the processing and backPressed fields
        // it reads stay bound to the same activity for the whole run.
        waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        // The handler returns true for every key, so the loading dialog consumes all keys and back
        // never dismisses it. While processing is false, back is swallowed silently. While it is
        // true, the first press shows a toast, and a later press cancels the dialog, finishes
        // every activity in the task and ends the process with System.exit(0).
        waitForItDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if(processing){
                        Toast.makeText(waitForItDialog.getContext(), getString(R.string.wait_for_it_toast), Toast.LENGTH_LONG).show();
                        if(backPressed == 0){
                            backPressed = 1;
                        }else{
                            waitForItDialog.cancel();
                            finishAffinity();
                            System.exit(0);
                        }
                    }
                }
                return true;
            }
        });

            // Second-generation base ports get a smaller image, except in the Brasil flavor. The
            // 92 dp width is turned into pixels through the display density and truncated by the
            // int cast: at a density of 2.625 that is 241.5, which becomes 241 px.
            if(basePort.getRouterManufacturer().isBasePortV2() && !Flavor.isBrasil()){
                imgRepeater.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.baseport2small));
                imgRepeater.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
                imgRepeater.setPadding(0, 0, 0, 0);
            }


        // getExtras() must not be null here, so the launching intent has to carry at least one
        // extra. A missing "mode" key reads as 0 and shows the normal-wifi layout.
        int mode = getIntent().getExtras().getInt("mode");
        // Each mode hides a different set of blocks and sets the device-count header. A value
        // outside 0 to 3 matches no case, so every block stays visible and the header keeps its
        // layout text.
        switch (mode) {

            // The count of devices on AMPLIFIER_WIFI is passed twice: once to pick the plural form
            // and once as the format argument. Html.fromHtml then renders the coloured markup of
            // the string. For example, 1 device picks the singular form and 3 devices the plural
            // form.
            case 0: //wifi normal
                repeaterPasswordView.setVisibility(View.GONE);
                basePortWifiPlusBlock.setVisibility(View.GONE);
                proTipView.setVisibility(View.GONE);
                ((TextView)findViewById(R.id.topRepeaterDeviceCountHeader)).setText(Html.fromHtml(getResources().getQuantityString(R.plurals.my_device_count_colored_green_plural,
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI),
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI))));

                break;

            // Shows only the plus network. The guest rows are hidden as well, because guest wifi
            // is tied to the normal network's model.
            case 1: //wifi +
                repeaterPasswordView.setVisibility(View.GONE);
                basePortWifiBlock.setVisibility(View.GONE);
                proTipView.setVisibility(View.GONE);
                findViewById(R.id.myWifiGuestWifiStatusView).setVisibility(View.GONE);
                findViewById(R.id.myWifiHeader).setVisibility(View.GONE);
                guestPart01.setVisibility(View.GONE);
                guestPart02.setVisibility(View.GONE);
                ((TextView)findViewById(R.id.topRepeaterDeviceCountHeader)).setText(Html.fromHtml(getResources().getQuantityString(R.plurals.my_device_count_colored_green_plural,
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS),
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS))));

                break;

            // Hides both network blocks and all guest controls but keeps the password view and the
            // tip. The header counts devices on both networks, for example 2 on AMPLIFIER_WIFI
            // plus 3 on AMPLIFIER_WIFI_PLUS shows 5.
            case 2:

                basePortWifiBlock.setVisibility(View.GONE);
                basePortWifiPlusBlock.setVisibility(View.GONE);
                findViewById(R.id.myWifiHeader).setVisibility(View.GONE);
                findViewById(R.id.myWifiGuestWifiStatusView).setVisibility(View.GONE);
                findViewById(R.id.myWifiGuestWifiDescView).setVisibility(View.GONE);
                findViewById(R.id.myWifiGuestWifiPasswordView).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.topRepeaterDeviceCountHeader)).setText(Html.fromHtml(getResources().getQuantityString(R.plurals.my_device_count_colored_green_plural,
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS),
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS))));

                break;

            // Hides nothing and shows the same summed count as mode 2.
            case 3:
                ((TextView)findViewById(R.id.topRepeaterDeviceCountHeader)).setText(Html.fromHtml(getResources().getQuantityString(R.plurals.my_device_count_colored_green_plural,
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS),
                        Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS))));

                break;
        }

        // Runs after the switch, so in offline mode the offline title replaces whichever device
        // count the mode wrote.
        if (offlineMode) {
            ((TextView)findViewById(R.id.topRepeaterDeviceCountHeader)).setText(R.string.title_main_landing_offline);
        }
    }

    public void launchResetRepeaterDialog(View v){
    }

    /**
     * Click handlers bound by view callbacks. Each one ignores the view and opens the matching
     * dialog.
     */
    public void changeRepeaterWifiNameDialog(View v){showRepeaterWifiNameDialog();}
    public void changeRepeaterWifiPasswordDialog(View v){showRepeaterWifiPasswordDialog();}

    public void changeRepeaterWifiPlusNameDialog(View v){showRepeaterWifiPlusNameDialog();}
    public void changeRepeaterWifiPlusPasswordDialog(View v){showRepeaterWifiPlusPasswordDialog();}



    public void changeGuestWifiNameDialog(View v){showGuestWifiNameDialog();}
    public void changeGuestWifiPasswordDialog(View v){showGuestWifiPasswordDialog();}

    /**
     * The view argument is not used: the switch is looked up again by id and its current state is
     * read. processing is set and the shared loading dialog shown before the task starts, because
     * the task's onPostExecute is what clears both.
     */
    public void switchStatusChanged(View v){
        final SwitchCompat guestSwitch = findViewById(R.id.guestWifiSwitch);
        processing = true;
        waitForItDialog.show();

        // super.onPostExecute runs first: it clears processing, cancels the loading dialog and
        // opens the error screen on a router error. A false result that is not a router error,
        // such as no network coming back, still falls through and sets the rows from the switch
        // state.
        new ChangeMyWifiSomethingAsyncTask(WhatToChange.ENABLE_PORT_WIFI_GUEST){
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // After a router error the guest parts keep showing the model's state.
                if (routerException) {
                    return;
                }
                // The rows follow the switch, not the model's guest-on flag. Turning it on
                // refreshes the texts from the model, which by then holds the SSID built by the
                // task and any regenerated password.
                if (guestSwitch.isChecked()) {
                    mainWifiGuestSsidTextView.setText(basePort.getNormalWifi().getWifiGuestSsid());
                    mainWifiGuestPasswordTextView.setText(basePort.getNormalWifi().getWifiGuestPassword());
                    guestPart01.setVisibility(View.VISIBLE);
                    guestPart02.setVisibility(View.VISIBLE);
                } else {
                    guestPart01.setVisibility(View.GONE);
                    guestPart02.setVisibility(View.GONE);
                }

            }
        }.execute(Boolean.valueOf(guestSwitch.isChecked()).toString());

    }

    /**
     * Builds a fresh dialog on every call and stores it in the static field, so the listeners
     * below always dismiss the instance just shown.
     */
    public void showRepeaterWifiNameDialog() {
        changeRepeaterWifiNameDialog = new Dialog(this, R.style.customDialogStyle);
        changeRepeaterWifiNameDialog.setContentView(R.layout.my_wifi_wifi_name_dialog);

        final EditText etSSIDName = changeRepeaterWifiNameDialog.findViewById(R.id.editTextName);

        // The prefill comes from the text view, not from the model, so it shows what the screen
        // currently displays.
        etSSIDName.setText(tvRepeaterWifiName.getText().toString());
        // Enter on a hardware key or the IME Done action hides the soft keyboard and consumes the
        // event. Any other action returns false and keeps its default handling.
        etSSIDName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSSIDName.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        // Captured when the dialog opens. Confirming with the same text only dismisses the dialog
        // and skips the router call.
        final String previousSSID = tvRepeaterWifiName.getText().toString();

        Button btnCancel = changeRepeaterWifiNameDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRepeaterWifiNameDialog.dismiss();
            }
        });

        final Button confirm = changeRepeaterWifiNameDialog.findViewById(R.id.btnAccept);

        // Hides the confirm button while the field is empty. The watcher is added after setText,
        // so before the first edit the button keeps its layout visibility.
        etSSIDName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousSSID.equals(etSSIDName.getText().toString()))) {

                    // An SSID that fails Wifi.isValidSsid sends an error event and opens the
                    // validation-failure screen in a new task. This dialog stays open so the user
                    // can correct the text.
                    if (!Wifi.isValidSsid(etSSIDName.getText().toString())){
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }

                    final String newSsid = etSSIDName.getText().toString();
                    // A local loading dialog that shadows the field of the same name. It has no
                    // back-key handler, and this flow never touches processing.
                    final Dialog waitForItDialog = new Dialog(MyRepeater.this, R.style.customDialogFullScreen);
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    waitForItDialog.setContentView(R.layout.loading_dialog);
                    waitForItDialog.show();

                    new AsyncTask<Void, Void, Void>() {
                        private boolean routerException;
                        // Stays null unless the reconnect throws WifiNotFoundException, in which
                        // case it holds the network the device ended on.
                        NetworkServicesAccess.WifiConnectedTo connectedTo = null;
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The router is called first and the model is updated only after
                                // it succeeds, so a ConnectionAbortException or RouterException
                                // leaves both the model and the screen unchanged.
                                basePort.getAccess().setNormalWifiSsid(newSsid);
                            } catch (ConnectionAbortException | RouterException e) {
                                routerException = true;
                                waitForItDialog.cancel();
                                return null;
                            }
                            // Logs the MODIFY_SSID_PORT action only after the router has accepted
                            // the new name.
                            Logtrust.log(Logtrust.Action.MODIFY_SSID_PORT, null);
                            basePort.getNormalWifi().setWifiSsid(newSsid);
                            // When the device was on this amplifier, renaming drops it from the
                            // old SSID. So the task waits until the new SSID is visible, connects
                            // to it with the unchanged normal password from the model, and then
                            // confirms the connection.
                            if (amIConnectedToBasePort) {
                                try {
                                    NetworkServicesAccess.waitNetworkVisible(wifiManager, newSsid);
                                    NetworkServicesAccess.connectToSsid(newSsid, basePort.getNormalWifi().getWifiPassword());
                                    NetworkServicesAccess.ensureConnected(newSsid);
                                } catch (WifiNotFoundException e) {
                                    Log.w("MyRepeater", "Could not reconnect automatically to the wifi");
                                    connectedTo = e.getConnectedTo();
                                    PreferencesStorage.persistCurrentProfile();
                                    waitForItDialog.cancel();
                                    return null;
                                }
                            }
                            PreferencesStorage.persistCurrentProfile();
                            waitForItDialog.cancel();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // NONE means the device is on no network, so the app restarts at the
                            // splash screen in a cleared task. A null connectedTo does not equal
                            // NONE, so a normal success or a router error skips this branch.
                            if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)) {
                                startActivity(new Intent(MyRepeater.this, SplashActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                finishAffinity();
                            } else if (routerException) {
                                AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                startActivity(new Intent(MyRepeater.this, PinkGenericErrorScreen.class));
                            } else {
                                // Reached on success and also when the reconnect failed but the
                                // device is still on some network. In both cases the router has
                                // already taken the new name.
                                tvRepeaterWifiName.setText(newSsid);
                                changeRepeaterWifiNameDialog.dismiss(); }
                            }
                    }.execute();
                } else {changeRepeaterWifiNameDialog.dismiss(); }
            }
        });
        changeRepeaterWifiNameDialog.show();
    }

    /**
     * Same flow as the normal-network rename, applied to the plus network through set5GWifiSsid
     * and getWifiPlus.
     */
    public void showRepeaterWifiPlusNameDialog() {
        changeRepeaterWifiPlusNameDialog = new Dialog(this, R.style.customDialogStyle);
        changeRepeaterWifiPlusNameDialog.setContentView(R.layout.my_repeater_wifi_plus_name_dialog);

        final EditText etSSIDPlusName = changeRepeaterWifiPlusNameDialog.findViewById(R.id.editTextName);

        // Prefilled from the plus name view that onCreate filled from getWifiPlus().
        etSSIDPlusName.setText(tvRepeaterWifiPlusName.getText().toString());
        etSSIDPlusName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSSIDPlusName.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        // Captured when the dialog opens. An unchanged name only dismisses the dialog and skips
        // the router call.
        final String previousPlusSSID = tvRepeaterWifiPlusName.getText().toString();

        Button btnCancel = changeRepeaterWifiPlusNameDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRepeaterWifiPlusNameDialog.dismiss();
            }
        });

        final Button confirm = changeRepeaterWifiPlusNameDialog.findViewById(R.id.btnAccept);

        etSSIDPlusName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousPlusSSID.equals(etSSIDPlusName.getText().toString()))) {
                    // An SSID that fails Wifi.isValidSsid opens the validation-failure screen and
                    // leaves the dialog open.
                    if (!Wifi.isValidSsid(etSSIDPlusName.getText().toString())) {
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    final String newSsid = etSSIDPlusName.getText().toString();
                    final Dialog waitForItDialog = new Dialog(MyRepeater.this, R.style.customDialogFullScreen);
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    waitForItDialog.setContentView(R.layout.loading_dialog);
                    waitForItDialog.show();

                    new AsyncTask<Void, Void, Void>() {
                        NetworkServicesAccess.WifiConnectedTo connectedTo;
                        private boolean routerException;

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Unlike the normal rename, this logs the action before the router
                            // call, so the action is logged even when the router refuses the
                            // change.
                            Logtrust.log(Logtrust.Action.MODIFY_SSID_PORT, null);
                            try {
                                basePort.getAccess().set5GWifiSsid(newSsid);
                            } catch (ConnectionAbortException | RouterException e) {
                                routerException = true;
                                waitForItDialog.cancel();
                                return null;
                            }
                            // The model changes only after set5GWifiSsid returns without throwing.
                            basePort.getWifiPlus().setWifiSsid(newSsid);
                            if (amIConnectedToBasePort) {
                                try {
                                    NetworkServicesAccess.waitNetworkVisible(wifiManager, newSsid);
                                    // Reconnects with the plus network's stored password, which a
                                    // rename leaves unchanged.
                                    NetworkServicesAccess.connectToSsid(newSsid, basePort.getWifiPlus().getWifiPassword());
                                    NetworkServicesAccess.ensureConnected(newSsid);
                                } catch (WifiNotFoundException e) {
                                    Log.w("MyRepeater", "Could not reconnect automatically to the wifi");
                                    connectedTo = e.getConnectedTo();
                                    PreferencesStorage.persistCurrentProfile();
                                    waitForItDialog.cancel();
                                    return null;
                                }
                            }
                            PreferencesStorage.persistCurrentProfile();
                            waitForItDialog.cancel();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // The same outcome order as the normal rename: no network at all
                            // restarts at the splash screen, then a router error opens the error
                            // screen, and otherwise the view is updated and the dialog dismissed.
                            if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)) {
                                startActivity(new Intent(MyRepeater.this, SplashActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                finishAffinity();
                            } else if (routerException) {
                                AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                startActivity(new Intent(MyRepeater.this, PinkGenericErrorScreen.class));
                            } else {
                                tvRepeaterWifiPlusName.setText(newSsid);
                                changeRepeaterWifiPlusNameDialog.dismiss();
                            }
                        }
                    }.execute();
                } else {
                    changeRepeaterWifiPlusNameDialog.dismiss();
                }
            }
        });
        changeRepeaterWifiPlusNameDialog.show();
    }

    /**
     * The password flow differs from the rename: it keeps the device on the same network and
     * updates the saved configuration with the new key. When that can't be done automatically, it
     * shows the new password to the user instead.
     */
    public void showRepeaterWifiPasswordDialog() {
        changeRepeaterWifiPasswordDialog = new Dialog(this, R.style.customDialogStyle);
        changeRepeaterWifiPasswordDialog.setContentView(R.layout.my_wifi_wifi_password_dialog);

        final EditText etWifiPassword = changeRepeaterWifiPasswordDialog.findViewById(R.id.editTextPassword);

        etWifiPassword.setText(tvRepeaterWifiPassword.getText().toString());
        etWifiPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etWifiPassword.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        final String previousPassword = tvRepeaterWifiPassword.getText().toString();

        Button btnCancel = changeRepeaterWifiPasswordDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRepeaterWifiPasswordDialog.dismiss();
            }
        });

        final Button confirm = changeRepeaterWifiPasswordDialog.findViewById(R.id.btnAccept);

        etWifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check also covers the empty case. For example, "abc1234" has 7
                // characters and hides the button, while "abc12345" has 8 and shows it;
                // Wifi.isValidPassword then applies its own rules on confirm.
                if (s == null || s.toString().isEmpty() || s.length() < 8) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousPassword.equals(etWifiPassword.getText().toString()))) {

                    // A password that fails Wifi.isValidPassword opens the validation-failure
                    // screen and leaves this dialog open.
                    if (!Wifi.isValidPassword(etWifiPassword.getText().toString())) {
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }

                    final String newPassword = etWifiPassword.getText().toString();
                    final Dialog waitForItDialog = new Dialog(MyRepeater.this, R.style.customDialogFullScreen);
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // The current network's configuration is read on the UI thread before the
                    // router change, while the device still holds the old key. The task later
                    // rewrites that configuration with the new password.
                    final WifiConfiguration wifiConfig = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);
                    waitForItDialog.setContentView(R.layout.loading_dialog);
                    waitForItDialog.show();

                    // Results: true means the router accepted the change and any reconnect worked,
                    // false means the router accepted it but the device could not be switched
                    // automatically, and null means a router error.
                    new AsyncTask<Void, Void, Boolean>() {
                        private boolean routerException;

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                basePort.getAccess().setNormalWifiPassword(newPassword);
                            } catch (ConnectionAbortException | RouterException e) {
                                routerException = true;
                                waitForItDialog.cancel();
                                return null;
                            }
                            basePort.getNormalWifi().setWifiPassword(newPassword);
                            if (amIConnectedToBasePort) {
                                try {
                                    NetworkServicesAccess.waitNetworkVisible(wifiManager, basePort.getNormalWifi().getWifiSsid());
                                    // changeCurrentPassword reports whether the saved
                                    // configuration could be updated. When it returns false, the
                                    // profile is still persisted, because the router has the new
                                    // key, and false makes onPostExecute show the new password.
                                    boolean auto = NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfig, newPassword);
                                    if (!auto) {
                                        PreferencesStorage.persistCurrentProfile();
                                        waitForItDialog.cancel();
                                        return false;
                                    } else {
                                        NetworkServicesAccess.ensureConnected(basePort.getNormalWifi().getWifiSsid());
                                    }
                                } catch (WifiNotFoundException e) {
                                    Log.w("MyRepeater", "Could not reconnect automatically to the wifi");
                                    PreferencesStorage.persistCurrentProfile();
                                    waitForItDialog.cancel();
                                    return false;
                                }
                            }
                            PreferencesStorage.persistCurrentProfile();
                            waitForItDialog.cancel();
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            super.onPostExecute(success);
                            // routerException is checked before success is unboxed. On a router
                            // error doInBackground returns null, and unboxing that in !success
                            // would throw, so this order must be kept.
                            if (routerException) {
                                AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                startActivity(new Intent(MyRepeater.this, PinkGenericErrorScreen.class));
                            } else {
                                // The view takes the text from the edit field, which equals
                                // newPassword because the field can't change while the task runs
                                // behind the loading dialog.
                                tvRepeaterWifiPassword.setText(etWifiPassword.getText().toString());
                                if (!success) {
                                    summonWifiChangedDialog(newPassword);
                                }
                                changeRepeaterWifiPasswordDialog.dismiss();
                            }
                        }
                    }.execute();

                } else {
                    changeRepeaterWifiPasswordDialog.dismiss();
                }
            }
        });
        changeRepeaterWifiPasswordDialog.show();
    }

    /**
     * Same flow as the normal password dialog, applied to the plus network through
     * set5GWifiPassword and getWifiPlus.
     */
    public void showRepeaterWifiPlusPasswordDialog() {
        changeRepeaterWifiPlusPasswordDialog = new Dialog(this, R.style.customDialogStyle);
        changeRepeaterWifiPlusPasswordDialog.setContentView(R.layout.my_repeater_wifi_plus_password_dialog);

        final EditText etPlusPassword = changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.editTextPassword);

        etPlusPassword.setText(tvRepeaterWifiPlusPassword.getText().toString());
        etPlusPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlusPassword.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        // Captured when the dialog opens. An unchanged password only dismisses the dialog.
        final String previousPlusPassword = tvRepeaterWifiPlusPassword.getText().toString();

        Button btnCancel = changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRepeaterWifiPlusPasswordDialog.dismiss();
            }
        });

        final Button confirm = changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.btnAccept);

        etPlusPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hidden below 8 characters. For example, a 7-character key hides the button and
                // an 8-character key shows it.
                if (s == null || s.toString().isEmpty() || s.length() < 8) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousPlusPassword.equals(etPlusPassword.getText().toString()))) {

                    if (!Wifi.isValidPassword(etPlusPassword.getText().toString())) {
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }

                    final String newPassword = etPlusPassword.getText().toString();
                    final Dialog waitForItDialog = new Dialog(MyRepeater.this, R.style.customDialogFullScreen);
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Read before the task starts, while the device still uses the old key, so the
                    // task can rewrite it.
                    final WifiConfiguration wifiConfig = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);
                    waitForItDialog.setContentView(R.layout.loading_dialog);
                    waitForItDialog.show();

                    new AsyncTask<Void, Void, Boolean>() {
                        private boolean routerException;

                        // Declared before doInBackground but run after it on the UI thread. As in
                        // the normal flow, routerException must be tested before success is
                        // unboxed, because a router error returns null.
                        @Override
                        protected void onPostExecute(Boolean success) {
                            super.onPostExecute(success);
                            if (routerException) {
                                AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                startActivity(new Intent(MyRepeater.this, PinkGenericErrorScreen.class));
                            } else {
                                tvRepeaterWifiPlusPassword.setText(etPlusPassword.getText().toString());
                                if (!success) {
                                    summonWifiChangedDialog(newPassword);
                                }
                                changeRepeaterWifiPlusPasswordDialog.dismiss();
                            }
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                basePort.getAccess().set5GWifiPassword(newPassword);
                            } catch (ConnectionAbortException | RouterException e) {
                                routerException = true;
                                waitForItDialog.cancel();
                                return null;
                            }
                            basePort.getWifiPlus().setWifiPassword(newPassword);
                            if (amIConnectedToBasePort) {
                                try {
                                    NetworkServicesAccess.waitNetworkVisible(wifiManager, basePort.getWifiPlus().getWifiSsid());
                                    // When the configuration can't be updated automatically, false
                                    // is returned and the user gets the new password in
                                    // summonWifiChangedDialog.
                                    boolean auto = NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfig, newPassword);
                                    if (!auto) {
                                        PreferencesStorage.persistCurrentProfile();
                                        waitForItDialog.cancel();
                                        return false;
                                    } else {
                                        NetworkServicesAccess.ensureConnected(basePort.getWifiPlus().getWifiSsid());
                                    }
                                } catch (WifiNotFoundException e) {
                                    Log.w("MyRepeater", "Could not reconnect automatically to the wifi");
                                    PreferencesStorage.persistCurrentProfile();
                                    waitForItDialog.cancel();
                                    return false;
                                }
                            }
                            PreferencesStorage.persistCurrentProfile();
                            waitForItDialog.cancel();
                            return true;
                        }
                    }.execute();

                } else {
                    changeRepeaterWifiPlusPasswordDialog.dismiss();
                }
            }
        });
        changeRepeaterWifiPlusPasswordDialog.show();
    }

    /**
     * Unlike the network renames, this prefills from the model, reuses the shared loading dialog
     * and delegates to ChangeMyWifiSomethingAsyncTask. It does not set processing, so a back press
     * on the loading dialog here is swallowed without a warning.
     */
    public void showGuestWifiNameDialog() {
        changeGuestWifiNameDialog = new Dialog(this, R.style.customDialogStyle);
        changeGuestWifiNameDialog.setContentView(R.layout.my_wifi_guest_wifi_name_dialog);

        final EditText editText = changeGuestWifiNameDialog.findViewById(R.id.editText);

        editText.setText(basePort.getNormalWifi().getWifiGuestSsid());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        // Taken from the model. Confirming the same text only dismisses the dialog.
        final String previousGuestSSID = basePort.getNormalWifi().getWifiGuestSsid();

        Button btnCancel = changeGuestWifiNameDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGuestWifiNameDialog.dismiss();
            }
        });

        final Button confirm = changeGuestWifiNameDialog.findViewById(R.id.btnAccept);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousGuestSSID.equals(editText.getText().toString()))) {
                    // An SSID that fails Wifi.isValidSsid opens the validation-failure screen and
                    // keeps the dialog open.
                    if (!Wifi.isValidSsid(editText.getText().toString())) {
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    // Shown here and cancelled by the task's own onPostExecute through super.
                    waitForItDialog.show();
                    new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_PORT_WIFI_GUEST_SSID){
                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Refreshed from the model, which changes only after the router
                            // accepts the name, so after a router error the old name stays on
                            // screen.
                            mainWifiGuestSsidTextView.setText(basePort.getNormalWifi().getWifiGuestSsid());
                            changeGuestWifiNameDialog.dismiss();
                        }
                    }.execute(editText.getText().toString());
                } else {
                    changeGuestWifiNameDialog.dismiss();
                }
            }
        });
        // This analytics click is sent when the dialog opens, not when the change is confirmed.
        // The task sends its own event when it runs.
        AnalyticsManager.sendSimpleClickEvent("MiAmplificador", "ModificarNombreWifiInvitados");
        changeGuestWifiNameDialog.show();
    }

    public void showGuestWifiPasswordDialog() {
        changeGuestWifiPasswordDialog = new Dialog(this, R.style.customDialogStyle);
        changeGuestWifiPasswordDialog.setContentView(R.layout.my_wifi_guest_wifi_password_dialog);

        final EditText editText = changeGuestWifiPasswordDialog.findViewById(R.id.editText);

        // Prefilled from the model's guest password, not from the text view.
        editText.setText(basePort.getNormalWifi().getWifiGuestPassword());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        final String previousGuestPassword = basePort.getNormalWifi().getWifiGuestPassword();

        Button btnCancel = changeGuestWifiPasswordDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGuestWifiPasswordDialog.dismiss();
            }
        });

        final Button confirm = changeGuestWifiPasswordDialog.findViewById(R.id.btnAccept);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A guest password needs at least 8 characters before confirm shows; 7 hides it
                // and 8 shows it.
                if (s == null || s.toString().isEmpty() || s.length() < 8) {
                    confirm.setVisibility(View.GONE);
                }else {
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(previousGuestPassword.equals(editText.getText().toString()))) {
                    // A password that fails Wifi.isValidPassword opens the validation-failure
                    // screen and keeps the dialog open.
                    if (!Wifi.isValidPassword(editText.getText().toString())) {
                        AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                        Intent intent = new Intent(MyRepeater.this, PinkSSIDorPasswordValidationFail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    waitForItDialog.show();
                    new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_PORT_WIFI_GUEST_PASSWORD){
                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Set from the model, so after a router error the view keeps the old
                            // password.
                            mainWifiGuestPasswordTextView.setText(basePort.getNormalWifi().getWifiGuestPassword());
                            // Unless the router refused it, the change shows the green
                            // confirmation screen.
                            if (!routerException) {
                                // The confirmation screen opens with GUEST_REQUEST_CODE. A false
                                // result that is not a router error, such as no network after the
                                // change, still opens it.
                                Intent intent = new Intent(MyRepeater.this, GuestWifiPasswordChangedGreenSplashScreen.class);
                                startActivityForResult(intent, GUEST_REQUEST_CODE);
                            }
                            changeGuestWifiPasswordDialog.dismiss();
                        }
                    }.execute(editText.getText().toString());
                } else {
                    changeGuestWifiPasswordDialog.dismiss();
                }
            }
        });
        AnalyticsManager.sendSimpleClickEvent("MiAmplificador", "ModificarContrase\u00f1aWifiInvitados");
        changeGuestWifiPasswordDialog.show();
    }

    /**
     * Logs the SHARE_PORT action, then shares the normal network's SSID and password as plain text
     * through the system chooser. share_pass_desc receives the SSID as its first format argument
     * and the password as its second.
     */
    public void shareRepeaterWifiPass(View view){
        Logtrust.log(Logtrust.Action.SHARE_PORT, null);

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), basePort.getNormalWifi().getWifiSsid(), basePort.getNormalWifi().getWifiPassword()));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_wifi_via)));

    }

    /**
     * Shares the plus network's credentials with the same template and chooser. No action is
     * logged for this share.
     */
    public void shareRepeaterWifiPlusPass(View view){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), basePort.getWifiPlus().getWifiSsid(), basePort.getWifiPlus().getWifiPassword()));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_wifi_via)));

    }

    /**
     * Shares the guest credentials with the sharepass_repeater_guest template, the guest SSID
     * first and the guest password second.
     */
    public void shareGuestPass(View view){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.sharepass_repeater_guest), basePort.getNormalWifi().getWifiGuestSsid(), basePort.getNormalWifi().getWifiGuestPassword()));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_wifi_via)));
    }

    /**
     * Shows the password row only when the switch exists and is checked. If the switch id is
     * missing from the layout, the row is hidden.
     */
    public void wifiSwitchStatusChanged(View view){
        SwitchCompat switchCompat = findViewById(R.id.repeaterWifiSwitch);

        if((switchCompat!=null) && (switchCompat.isChecked())){
            findViewById(R.id.myRepeaterWifiPasswordView).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.myRepeaterWifiPasswordView).setVisibility(View.GONE);
        }
    }

    /**
     * The same rule for the plus network's password row and switch.
     */
    public void wifiPlusSwitchStatusChanged(View view){
        SwitchCompat switchCompat = findViewById(R.id.repeaterWifiPlusSwitch);

        if((switchCompat!=null) && (switchCompat.isChecked())){
            findViewById(R.id.myRepeaterWifiPlusPasswordView).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.myRepeaterWifiPlusPasswordView).setVisibility(View.GONE);
        }
    }

    public void collapseRepeaterProTipView(View view){
        findViewById(R.id.rlRepeaterProTip).setVisibility(View.GONE);
    }

    /**
     * Shown after a password change that the device could not apply to its saved network by
     * itself. It displays the new key and offers two actions: copy it to the clipboard, or open
     * the system wifi picker so the user can reconnect.
     */
    private void summonWifiChangedDialog(final String newPassword) {
        final Dialog wifiChangedDialog = new Dialog(this, R.style.customDialogStyle);
        wifiChangedDialog.setContentView(R.layout.wifi_changed_dialog);

        final TextView tvNewPass = wifiChangedDialog.findViewById(R.id.tvNewPassContainer);
        tvNewPass.setText(newPassword);

        Button btnCopy = wifiChangedDialog.findViewById(R.id.btnCopy);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip label comes from sharepass_extra_subject, and the text is read back
                // from the dialog view, which holds newPassword.
                ClipData clip = ClipData.newPlainText(getString(R.string.sharepass_extra_subject), tvNewPass.getText().toString());
                clipboard.setPrimaryClip(clip);
                // The copied hint stays visible until the dialog closes. Later copies leave it as
                // it is.
                wifiChangedDialog.findViewById(R.id.tvKeyCopied).setVisibility(View.VISIBLE);
            }
        });

        Button btnConnect = wifiChangedDialog.findViewById(R.id.btnConnect);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // ACTION_PICK_WIFI_NETWORK opens the system network picker. The dialog is
                // dismissed after the picker starts.
                intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                wifiChangedDialog.dismiss();
            }
        });

        wifiChangedDialog.show();
    }

    /**
     * Finishes only this screen. The loading dialog's handler, not this method, takes back presses
     * while that dialog is showing.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mitrastar amplifiers are matched by BSSID, and every other model by SSID. The result
        // decides whether the change flows try to reconnect the device. It is recomputed on every
        // resume. If no wifi information or BSSID is available, the previous value is kept, which
        // is false on first start.
        boolean isMitrastar = MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.AMPLI_MITRASTAR_CLI);
        if (isMitrastar) {
            WifiManager wifiInfo = NetworkServicesAccess.getCurrentWifiInformation();
            // The BSSID is uppercased before it is compared, so the model's BSSIDs for the normal
            // and plus networks must be stored in uppercase to match.
            if (wifiInfo != null && wifiInfo.getConnectionInfo().getBSSID() != null) {
                final String currentWifi = wifiInfo.getConnectionInfo().getBSSID().toUpperCase();
                amIConnectedToBasePort = currentWifi.equals(basePort.getNormalWifi().getBssid()) || currentWifi.equals(basePort.getWifiPlus().getBssid());
            }
        } else {
            // Matches when the current SSID equals either the plus or the normal network name of
            // this amplifier.
            amIConnectedToBasePort = NetworkServicesAccess.isConnectedToSsid(basePort.getWifiPlus().getWifiSsid())
                    || NetworkServicesAccess.isConnectedToSsid(basePort.getNormalWifi().getWifiSsid());
        }
    }

    /**
     * Picks the branch in ChangeMyWifiSomethingAsyncTask.doInBackground. This class creates tasks
     * only with the first three values.
     */
    private enum WhatToChange{
        ENABLE_PORT_WIFI_GUEST,
        CHANGE_PORT_WIFI_GUEST_SSID,
        CHANGE_PORT_WIFI_GUEST_PASSWORD,
        CHANGE_PORT_WIFI_PASSWORD,
        CHANGE_PORT_WIFI_SSID
    }

    /**
     * Runs one guest-wifi change on the router, selected by whatToChange, and passes the new value
     * as params[0]. The caller must already have set processing and shown waitForItDialog. This
     * class never shows them itself; when it ends it resets them, and a router error opens the
     * error screen. Subclasses override onPostExecute to refresh the UI.
     */
    private class ChangeMyWifiSomethingAsyncTask extends AsyncTask<String, Void, Boolean>{

        /**
         * Fixed for the task's lifetime. One instance runs one change, as AsyncTask allows a
         * single execute.
         */
        WhatToChange whatToChange;
        /**
         * Written on the background thread and read in onPostExecute and in the callers'
         * overrides. AsyncTask orders doInBackground before onPostExecute, so the value read there
         * is the final one.
         */
        boolean routerException;

        public ChangeMyWifiSomethingAsyncTask(WhatToChange whatToChange){
            this.whatToChange = whatToChange;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // execute must pass at least one string. Calling it with none would make this index
            // throw on the background thread.
            String bp0Value = params[0];
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            switch(whatToChange){
                case ENABLE_PORT_WIFI_GUEST:
                    // Set before any router call, so it is true even when the change later fails.
                    ConnectedMapMainLanding.recentlyChangedSSIDorPass =  true;
                    // Boolean.valueOf is true only for "true" in any letter case, so any other
                    // string, including null, turns guest wifi off.
                    boolean switchIsChecked = Boolean.valueOf(bp0Value);

                    // Enabling and disabling both run the same router sequence, with fixed sleeps
                    // between the calls. The sleeps add up to 15000 + 10000 + 10000 = 35000 ms
                    // when the guest password has to be regenerated, or 20000 ms when it doesn't.
                    // The wait for connectivity comes after that. The guest-on flag in the model
                    // is set only after the device reconnects. If the router call throws
                    // ConnectionAbortException or LoginExpiredException, the task ends as a
                    // router error. If the thread is interrupted, the flag is left as it was, and
                    // logging and analytics still run.
                    try {
                        // If the guest password equals the main wifi password, generate a different one and wait 15 seconds for the router
                        if(basePort.getNormalWifi().getWifiPassword().equals(basePort.getNormalWifi().getWifiGuestPassword())) {
                            // A guest password equal to the main wifi password is replaced by a
                            // random 16-character string. It is set on the router first and then
                            // in the model.
                            String newGuestPassword = Wifi.randomString(16);
                            basePort.getAccess().getInnerAccess().setNormalWifiGuestPassword(newGuestPassword);
                            basePort.getNormalWifi().setWifiGuestPassword(newGuestPassword);
                            // Wait 15 seconds for Router
                            Thread.sleep(15000);
                        }
                        // The guest SSID is always rebuilt as the main SSID followed by the
                        // guest_acronym string. For a main SSID "Home", the guest SSID becomes
                        // "Home" plus that acronym, which overwrites any custom guest name on
                        // every toggle.
                        basePort.getAccess().getInnerAccess().setNormalWifiGuestSsid(basePort.getNormalWifi().getWifiSsid() + getString(R.string.guest_acronym));
                        basePort.getNormalWifi().setWifiGuestSsid(basePort.getNormalWifi().getWifiSsid() + getString(R.string.guest_acronym));
                        // Wait 10 seconds for Router
                        Thread.sleep(10000);
                        // Enabling and disabling go through this single router call with the
                        // switch state. The empty second argument is passed as it stands.
                        basePort.getAccess().getInnerAccess().setNormalWifiGuestEnabled(switchIsChecked, "");
                        // Wait for the router, then until the device is connected again
                        Thread.sleep(10000);
                        try {
                            NetworkServicesAccess.waitUntilConnectedAnywhere();
                        } catch (WifiNotFoundException e) {
                            // Returns from inside the case, which skips the action log, the
                            // analytics event and the profile save. The guest-on flag stays
                            // unchanged, while a regenerated guest password and the rebuilt SSID
                            // stay only in memory.
                            return false;
                        }
                        // The model's flag follows the switch only once the device is connected
                        // somewhere again.
                        basePort.getNormalWifi().setWifiGuestOn(switchIsChecked);
                    } catch (ConnectionAbortException | LoginExpiredException e) {
                        e.printStackTrace();
                        routerException = true;
                        return false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Logs ENABLE_WIFI_GUEST or DISABLE_GUEST according to the requested state.
                    Logtrust.log(switchIsChecked ? Logtrust.Action.ENABLE_WIFI_GUEST : Logtrust.Action.DISABLE_GUEST, null);
                    AnalyticsManager.sendSimpleClickEvent("MiAmplificador", switchIsChecked ? "ActivaWifiInvitados" : "DesactivaWifiInvitados");
                    break;

                // The value in params[0] is taken as the new SSID without further checks; the
                // dialog validated it before starting the task. If the router call throws one of
                // the caught exceptions, the task ends as a router error and the model keeps the
                // old SSID.
                case CHANGE_PORT_WIFI_GUEST_SSID:
                    ConnectedMapMainLanding.recentlyChangedSSIDorPass =  true;
                    String newGuestSSID = bp0Value;

                    // The action log and the closing analytics event run before the router call,
                    // so they are recorded even when the router refuses the name.
                    Logtrust.log(Logtrust.Action.MODIFY_SSID_GUEST, null);
                    AnalyticsManager.sendSimpleClickEvent("MiAmplificador", "FinModificarNombreWifiInvitados");
                    try {
                        basePort.getAccess().getInnerAccess().setNormalWifiGuestSsid(newGuestSSID);
                    } catch (ConnectionAbortException | LoginExpiredException e) {
                        e.printStackTrace();
                        routerException = true;
                        return false;
                    }
                    // The model holds the new guest SSID only after the router accepted it.
                    basePort.getNormalWifi().setWifiGuestSsid(newGuestSSID);

                    break;

                // The value in params[0] is taken as the new guest password. As with the SSID
                // case, a router error leaves the model as it was.
                case CHANGE_PORT_WIFI_GUEST_PASSWORD:
                    ConnectedMapMainLanding.recentlyChangedSSIDorPass =  true;
                    String newGuestPass = bp0Value;

                    // The action log and analytics run before the router call and so are recorded
                    // even when it fails.
                    Logtrust.log(Logtrust.Action.MODIFY_PASSWORD_GUEST, null);
                    AnalyticsManager.sendSimpleClickEvent("MiAmplificador", "FinModificarContrase\u00f1aWifiInvitados");
                    try {
                        basePort.getAccess().getInnerAccess().setNormalWifiGuestPassword(newGuestPass);
                    } catch (ConnectionAbortException | LoginExpiredException e) {
                        e.printStackTrace();
                        routerException = true;
                        return false;
                    }
                    // The model changes only after setNormalWifiGuestPassword returns without
                    // throwing.
                    basePort.getNormalWifi().setWifiGuestPassword(newGuestPass);

                    break;
            }

            // Every case, and any WhatToChange without a case here, reaches this wait. If no
            // network comes back, the task returns false before persisting the profile;
            // onPostExecute then clears processing and cancels the loading dialog.
            try {
                NetworkServicesAccess.waitUntilConnectedAnywhere();
            } catch (WifiNotFoundException e) {
                return false;
            }
            // Reached only after a network is available, so the saved profile includes the model
            // changes made by the case above.
            PreferencesStorage.persistCurrentProfile();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread before the subclass code in each override, so the loading
            // dialog is closed and processing cleared before the UI refreshes.
            super.onPostExecute(aBoolean);
            // Only processing is cleared; backPressed keeps its value for later tasks.
            processing = false;
            waitForItDialog.cancel();
            // Only ConnectionAbortException and LoginExpiredException set this flag. A false
            // result caused by no network shows no error screen.
            if (routerException) {
                AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                startActivity(new Intent(MyRepeater.this, PinkGenericErrorScreen.class));
            }
        }
    }
}
