/*
 * Shows each base port's two Wi-Fi networks (normal and Plus) as rows in a list, and lets the user
 * edit their names and passwords, share the credentials or reveal the password. The adapter binds
 * each BasePort to a holder, and the holder's click handlers open dialogs that look the port up
 * again in the current profile by its id. Every confirmed edit writes the new value to the device
 * through basePort.getAccess() on a background AsyncTask, updates the in-memory model, reconnects
 * the phone if it was on the edited network, and persists the profile. The result then returns to
 * the UI thread, where the row text is refreshed or an error screen or a manual-reconnect dialog
 * is shown.
 */
package com.lordalin.es.miwifi.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.GenerateQrScreen;
import com.lordalin.es.miwifi.activities.MyNewNetwork;
import com.lordalin.es.miwifi.activities.PinkGenericErrorScreen;
import com.lordalin.es.miwifi.activities.PinkSSIDorPasswordValidationFail;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.AnalyticsConstants;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PasswordUtil;
import com.lordalin.es.miwifi.util.Wifi;

import customViews.TextViewMovistarBold;
import customViews.TextViewMovistarRegular;

import java.util.List;

/**
 * Each row is a single base port. Which of its two network blocks is visible depends on the port's
 * enabled flags, and the whole row is hidden when neither block applies.
 */
public class MyNewNetworkRecyclerViewBasePortAdapter extends RecyclerView.Adapter<MyNewNetworkRecyclerViewBasePortAdapter.MyNewNetworkRecyclerViewHolder> {

    /**
     * The list comes from the caller and is indexed by adapter position. getItemCount returns its
     * size, so the caller must notify the adapter of changes to it.
     */
    private List<BasePort> basePorts;
    /**
     * The hosting activity serves as the Context for inflating dialogs, reading resources, reading
     * system services and starting activities in every handler below.
     */
    private AppCompatActivity myNewNetwork;

    /**
     * The parameter type is the concrete MyNewNetwork activity, but it is stored as an
     * AppCompatActivity because only the general activity API is used afterwards.
     */
    public MyNewNetworkRecyclerViewBasePortAdapter(MyNewNetwork myNewNetwork, List<BasePort> basePorts) {
        this.basePorts = basePorts;
        this.myNewNetwork = myNewNetwork;
    }

    @Override
    public MyNewNetworkRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself. The holder
        // constructor then finds all child views and installs the listeners once per created view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_new_network_base_port_network_view, parent, false);
        return new MyNewNetworkRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyNewNetworkRecyclerViewHolder holder, int position) {
        // baseID has to be set before the connection flags are refreshed, because
        // setIsConnectedToBasePort matches ports by this id. The click handlers also read the
        // field at click time, so a recycled holder always acts on the port it currently shows.
        holder.baseID = basePorts.get(position).getId();
        holder.setIsConnectedToBasePort();
        BasePort basePort = basePorts.get(position);
        // Both passwords are read before any visibility checks, so every port must have non-null
        // normal and Plus network objects, even when a network is disabled.
        String ampliWiFi = basePort.getNormalWifi().getWifiPassword();
        String ampliWiFiPlus = basePort.getWifiPlus().getWifiPassword();
        boolean aux = false;
        // Recycled holders keep the visibility from their previous bind. The row is therefore
        // shown and both blocks hidden first, and each block is re-shown only when its own
        // condition holds.
        holder.basePortView.setVisibility(View.VISIBLE);
        holder.basePortWifiBlock.setVisibility(View.GONE);
        holder.basePortWifiPlusBlock.setVisibility(View.GONE);
        // The Plus block needs both an Ethernet connection and the Plus network enabled. For
        // example, a port with Plus enabled but no Ethernet shows only its normal block, or
        // nothing at all if that block is disabled too.
        if (basePorts.get(position).isEthernetConnected() && basePorts.get(position).isWifiPlusEnabled()) {
            aux = true;
            holder.basePortWifiPlusBlock.setVisibility(View.VISIBLE);

            // The label uses a 1-based number, so the port with id 0 appears as 1 and id 2 appears
            // as 3.
            holder.tvWifiPlus.setText(myNewNetwork.getString(R.string.base_port_wifi_plus, String.valueOf(basePorts.get(position).getId() + 1)));

            holder.tvWifiPlusTitle.setText(basePort.getWifiPlus().getWifiSsid());
            holder.tvWifiPlusPassTitle.setText(PasswordUtil.ellipsizePassword(ampliWiFiPlus));

            // This also sends a strength analytics event, such as AmpliWiFiPlusPwdStrong, each
            // time the row is bound.
            holder.setPasswordStrengthImage(ampliWiFiPlus, holder.wifiPlusPwStrength, AnalyticsConstants.WifiType.AmpliWiFiPlus);

            // The count comes from the Devices singleton by connection type rather than per port,
            // so every row shows the same total for a given type. The count is passed twice: once
            // to pick the plural form and once as the format argument.
            holder.connectedDevicesPlusCount.setText(myNewNetwork.getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short,
                    Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS), Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS)));
        }

        if (basePorts.get(position).isNormalWifiEnabled()) {
            aux = true;

            holder.basePortWifiBlock.setVisibility(View.VISIBLE);

            holder.tvWiFi.setText(myNewNetwork.getString(R.string.base_port_wifi, String.valueOf(basePorts.get(position).getId() + 1)));

            holder.tvWifiTitle.setText(basePort.getNormalWifi().getWifiSsid());
            holder.tvWifiPassTitle.setText(PasswordUtil.ellipsizePassword(ampliWiFi));

            holder.setPasswordStrengthImage(ampliWiFi, holder.wifiPwStrength, AnalyticsConstants.WifiType.AmpliWiFi);

            holder.connectedDevicesCount.setText(myNewNetwork.getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short,
                    Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI),  Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI)));
        }
        // aux records whether either block was shown. With both networks off the whole row view is
        // collapsed, but the holder stays bound.
        if (!aux) {
            holder.basePortView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return basePorts.size();
    }


    /**
     * This is an inner (non-static) class, so it can use the adapter's activity and
     * sendPasswordEvent. Its per-row state covers the port id, the connection flags, the
     * password-visibility toggles and the dialogs it opens.
     */
    public class MyNewNetworkRecyclerViewHolder extends RecyclerView.ViewHolder{

        /**
         * Until the first bind this holds the int default 0. Any handler that runs before then
         * acts on the port with id 0.
         */
        protected int baseID;
        TextViewMovistarRegular tvWiFi;
        TextViewMovistarRegular tvWifiPlus;
        protected TextViewMovistarRegular tvWifiTitle;
        protected TextViewMovistarRegular tvWifiPassTitle;
        protected TextViewMovistarRegular tvWifiPlusTitle;
        protected TextViewMovistarRegular tvWifiPlusPassTitle;
        protected TextView connectedDevicesCount;
        protected TextView connectedDevicesPlusCount;
        protected RelativeLayout basePortView;
        protected LinearLayout basePortWifiBlock;
        protected LinearLayout basePortWifiPlusBlock;
        protected Button hidePwWifiBtn;
        protected Button hidePwPlusBtn;
        /**
         * This is shared by all the dialogs of this holder and reassigned each time a dialog or
         * share opens. The background tasks read the field when they run rather than a captured
         * copy.
         */
        BasePort basePort;


        /**
         * Each show method creates a new dialog and stores it here. The cancel and confirm
         * handlers dismiss it through the field, so they always act on the most recent dialog of
         * that kind.
         */
        Dialog changeRepeaterWifiNameDialog = null;
        Dialog changeRepeaterWifiPasswordDialog = null;
        Dialog changeRepeaterWifiPlusNameDialog = null;
        Dialog changeRepeaterWifiPlusPasswordDialog = null;
        Dialog shareOptionsDialog = null;

        /**
         * These flags are true when the phone is currently on this port's normal or Plus network.
         * After a successful write, the edit tasks use them to decide whether to reconnect the
         * phone.
         */
        private boolean amIConnectedToBasePortWiFi = false;
        private boolean amIConnectedToBasePortWiFiPlus = false;
        /**
         * These track the eye-button state for each password row and flip on every click of the
         * matching button.
         */
        private boolean isBpWifiPwVisible = false;
        private boolean isBpWifiPlusPwVisible = false;
        private ImageView wifiPwStrength;
        private ImageView wifiPlusPwStrength;

        /**
         * All view lookups and listener setups happen here once per inflated view. Bind-time data
         * reaches the listeners only through the fields they read when clicked.
         */
        public MyNewNetworkRecyclerViewHolder(View itemView) {
            super(itemView);
            tvWiFi = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifi);
            tvWifiPlus = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifiPlus);
            tvWifiTitle = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifiTitle);
            tvWifiPassTitle = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifiPassTitle);
            tvWifiPlusTitle = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifiPlusTitle);
            tvWifiPlusPassTitle = (TextViewMovistarRegular) itemView.findViewById(R.id.tvWifiPlusPassTitle);
            connectedDevicesCount = (TextView) itemView.findViewById(R.id.newBasePortWifiConnectedDevicesCount);
            connectedDevicesPlusCount = (TextView) itemView.findViewById(R.id.newBasePortWifiPlusConnectedDevicesCount);
            basePortView = (RelativeLayout) itemView.findViewById(R.id.basePortView);
            basePortWifiBlock = (LinearLayout) itemView.findViewById(R.id.basePortWifiBlock);
            basePortWifiPlusBlock = (LinearLayout) itemView.findViewById(R.id.basePortWifiPlusBlock);
            hidePwWifiBtn = (Button) itemView.findViewById(R.id.hidePwWifiBtn);
            hidePwPlusBtn = (Button) itemView.findViewById(R.id.hidePwPlusBtn);
            wifiPwStrength = (ImageView) itemView.findViewById(R.id.wifiPwStrength);
            wifiPlusPwStrength = (ImageView) itemView.findViewById(R.id.wifiPlusPwStrength);


            // Connection state is read when the holder is created and again on each bind. The edit dialogs use
            // these flags to decide whether to reconnect the phone after a change.
            setIsConnectedToBasePort();

            //change repeater name dialog
            itemView.findViewById(R.id.rlWiFiPortName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditAmpliWiFiName");
                    showRepeaterWifiNameDialog(baseID);
                }
            });

            //change repeater pw dialog
            itemView.findViewById(R.id.rlWiFiPortPwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditAmpliWiFiPwd");
                    showRepeaterWifiPasswordDialog(baseID);
                }
            });

            //change repeater plus wifi name dialog
            itemView.findViewById(R.id.rlWiFiPlusPortName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditAmpliWiFiPlusName");
                    showRepeaterWifiPlusNameDialog(baseID);
                }
            });

            //change repeater plus wifi pw dialog
            itemView.findViewById(R.id.rlWiFiPlusPortPwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditAmpliWiFiPlusPwd");
                    showRepeaterWifiPlusPasswordDialog(baseID);
                }
            });

            // The share handlers pass false for the normal network and true for the Plus network.
            // launchShare uses this flag to pick the credentials and the analytics names.
            itemView.findViewById(R.id.ivSharePort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchShare(baseID,false);
                }
            });

            itemView.findViewById(R.id.ivSharePortPlus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchShare(baseID,true);
                }
            });


            // The toggle only swaps the transformation method on the password text view, which
            // holds the output of PasswordUtil.ellipsizePassword. Revealing it shows that stored
            // text, and hiding it masks the same text again, while the icon switches between eye
            // and eye-off to match.
            hidePwWifiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isBpWifiPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShowAmpliWiFiPwd");
                        tvWifiPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(myNewNetwork.getResources().getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "HideAmpliWiFiPwd");
                        tvWifiPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(myNewNetwork.getResources().getDrawable(R.drawable.ic_eye));
                        isBpWifiPwVisible = false;
                    }

                }
            });

            hidePwPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isBpWifiPlusPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShowAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(myNewNetwork.getResources().getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPlusPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "HideAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(myNewNetwork.getResources().getDrawable(R.drawable.ic_eye));
                        isBpWifiPlusPwVisible = false;
                    }
                }
            });

        }

        /**
         * The name edit flow starts here. The dialog is prefilled with the displayed name, the
         * confirm button appears only while the text is non-empty, and a confirmed change runs the
         * device write in the background before updating the row.
         */
        public void showRepeaterWifiNameDialog(final int baseID) {

            AnalyticsManager.sendPopUpEvent("MyNetwork", "EditAmpliWiFiName");

            // The port is fetched by list index, not by searching for its id, so ports in the
            // current profile must sit at the index equal to their id. setIsConnectedToBasePort,
            // by contrast, matches on getId.
            basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(baseID);
            changeRepeaterWifiNameDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            changeRepeaterWifiNameDialog.setContentView(R.layout.my_wifi_wifi_name_dialog);

            final EditText etSSIDName = (EditText) changeRepeaterWifiNameDialog.findViewById(R.id.editTextName);
            // The prefill comes from the row's title text, not from the model. It therefore shows
            // what the last bind or successful edit put there.
            etSSIDName.setText(tvWifiTitle.getText().toString());

            etSSIDName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Because && binds tighter than ||, this reads as "Enter key event, or the
                    // Done action". Either way only the soft keyboard is hidden; the dialog stays
                    // open and nothing is submitted.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMgr = (InputMethodManager) myNewNetwork.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(etSSIDName.getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });

            // This is captured once when the dialog opens, so the change check compares against
            // the name shown at that moment.
            final String previousSSID = tvWifiTitle.getText().toString();

            Button cancel = (Button) changeRepeaterWifiNameDialog.findViewById(R.id.btnCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
                    changeRepeaterWifiNameDialog.dismiss();
                }
            });


            final Button confirm = (Button) changeRepeaterWifiNameDialog.findViewById(R.id.btnAccept);
            etSSIDName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field hides the confirm button completely, so an empty name can
                    // never be submitted. Whether the button starts visible depends on the layout,
                    // because this listener fires only on edits.
                    if (s != null && !s.toString().isEmpty()) {
                        confirm.setVisibility(View.VISIBLE);
                    } else {
                        confirm.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeAmpliWiFiName");


                    // An unchanged name skips validation, the device write and the analytics error
                    // event, and simply closes the dialog.
                    if (!previousSSID.equals(etSSIDName.getText().toString())) {
                        // On invalid input the error screen is started and the edit dialog stays
                        // open, so the user can correct the name.
                        if (!Wifi.isValidSsid(etSSIDName.getText().toString())) {
                            AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                            Intent ssidValidationFailScreen = new Intent(myNewNetwork, PinkSSIDorPasswordValidationFail.class);
                            ssidValidationFailScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myNewNetwork.startActivity(ssidValidationFailScreen);
                            return;
                        }
                        final String newSsid = etSSIDName.getText().toString();

                        // The full-screen loading dialog is shown on the UI thread before the task
                        // starts, and the background task closes it on every return path.
                        final Dialog waitForItDialog = new Dialog(myNewNetwork, R.style.customDialogFullScreen);
                        final WifiManager wifiManager = (WifiManager) myNewNetwork.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                        waitForItDialog.setContentView(R.layout.loading_dialog);
                        waitForItDialog.show();

                        // The result is tri-state. null means the device write failed
                        // (routerException is set), false means the write succeeded but
                        // reconnecting did not, and true means everything finished.
                        new AsyncTask<Void, Void, Boolean>() {
                            NetworkServicesAccess.WifiConnectedTo connectedTo = null;
                            private boolean routerException;

                            @Override
                            protected Boolean doInBackground(Void... params) {

                                try {
                                    // The device is changed first. The model is updated only after
                                    // this call returns without an exception, so a failed write
                                    // leaves the stored name untouched.
                                    basePort.getAccess().setNormalWifiSsid(newSsid);
                                } catch (ConnectionAbortException | RouterException e) {
                                    routerException = true;
                                    waitForItDialog.cancel();
                                    return null;
                                }

                                // This action entry is recorded only after the device accepted the
                                // new name. The Plus name flow, by contrast, records it before the
                                // write.
                                Logtrust.log(Logtrust.Action.MODIFY_SSID_PORT, null);
                                basePort.getNormalWifi().setWifiSsid(newSsid);

                                // When the phone was on this network, renaming it drops the
                                // connection. The task therefore waits until the new SSID is
                                // visible, connects with the unchanged stored password, and
                                // confirms the connection.
                                if (amIConnectedToBasePortWiFi) {
                                    try {
                                        NetworkServicesAccess.waitNetworkVisible(wifiManager, newSsid);
                                        NetworkServicesAccess.connectToSsid(newSsid, basePort.getNormalWifi().getWifiPassword());
                                        NetworkServicesAccess.ensureConnected(newSsid);
                                    } catch (WifiNotFoundException e) {
                                        Log.w("MyNewRepeater", "Could not reconnect automatically to the wifi");

                                        // Even when reconnecting fails, the profile is persisted,
                                        // because the device and model already hold the new name.
                                        connectedTo = e.getConnectedTo();
                                        PreferencesStorage.persistCurrentProfile();
                                        waitForItDialog.cancel();
                                        return false;
                                    }
                                }

                                // This is reached only when reconnection succeeded or was not
                                // needed. The false path persists and closes the loading dialog
                                // on its own before returning.
                                PreferencesStorage.persistCurrentProfile();
                                waitForItDialog.cancel();
                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean success) {
                                super.onPostExecute(success);
                                // This check has to come before the success test. On the
                                // router-error path success is null, and unboxing it in !success
                                // would throw.
                                if (routerException) {
                                    AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                    myNewNetwork.startActivity(new Intent(myNewNetwork, PinkGenericErrorScreen.class));
                                    return;
                                }
                                // A false result means the name changed but the phone could not
                                // rejoin, so the password is shown to let the user reconnect by
                                // hand.
                                if (!success) {
                                    summonWifiChangedDialog(basePort.getNormalWifi().getWifiPassword());
                                }

                                // The row title is updated on both the true and false paths,
                                // because the device already carries the new name in either case.
                                tvWifiTitle.setText(newSsid);

                                changeRepeaterWifiNameDialog.dismiss();
                            }
                        }.execute();
                    } else {
                        changeRepeaterWifiNameDialog.dismiss();
                    }
                }
            });

            changeRepeaterWifiNameDialog.show();
        }
        /**
         * This mirrors the normal name flow, but for the Plus network: it uses the Plus title
         * view, the Plus model object, set5GWifiSsid on the access object, and the Plus connection
         * flag.
         */
        public void showRepeaterWifiPlusNameDialog(final int baseID) {
            AnalyticsManager.sendPopUpEvent("MyNetwork", "EditAmpliWiFiPlusName");

            basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(baseID);
            changeRepeaterWifiPlusNameDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            changeRepeaterWifiPlusNameDialog.setContentView(R.layout.my_repeater_wifi_plus_name_dialog);

            final EditText etSSIDPlusName = (EditText) changeRepeaterWifiPlusNameDialog.findViewById(R.id.editTextName);
            etSSIDPlusName.setText(tvWifiPlusTitle.getText().toString());

            etSSIDPlusName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMgr = (InputMethodManager) myNewNetwork.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(etSSIDPlusName.getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });

            // This is captured when the dialog opens. Confirming with the same text only dismisses
            // the dialog, without touching the device.
            final String previousPlusSSID = tvWifiPlusTitle.getText().toString();

            Button cancel = (Button) changeRepeaterWifiPlusNameDialog.findViewById(R.id.btnCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
                    changeRepeaterWifiPlusNameDialog.dismiss();
                }
            });

            final Button confirm = (Button) changeRepeaterWifiPlusNameDialog.findViewById(R.id.btnAccept);
            etSSIDPlusName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && !s.toString().isEmpty()) {
                        confirm.setVisibility(View.VISIBLE);
                    } else {
                        confirm.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeAmpliWiFiPlusName");

                    if (!previousPlusSSID.equals(etSSIDPlusName.getText().toString())) {
                        if (!Wifi.isValidSsid(etSSIDPlusName.getText().toString())) {
                            AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                            Intent ssidValidationFailScreen = new Intent(myNewNetwork, PinkSSIDorPasswordValidationFail.class);
                            ssidValidationFailScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myNewNetwork.startActivity(ssidValidationFailScreen);
                            return;
                        }

                        final String newSsid = etSSIDPlusName.getText().toString();

                        final Dialog waitForItDialog = new Dialog(myNewNetwork, R.style.customDialogFullScreen);
                        final WifiManager wifiManager = (WifiManager) myNewNetwork.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                        waitForItDialog.setContentView(R.layout.loading_dialog);
                        waitForItDialog.show();
                        new AsyncTask<Void, Void, Boolean>() {

                            private boolean routerException;
                            NetworkServicesAccess.WifiConnectedTo connectedTo;

                            @Override
                            protected Boolean doInBackground(Void... params) {

                                // Here the action entry is recorded before the device write, so it
                                // is logged even when the write then fails with a router error.
                                Logtrust.log(Logtrust.Action.MODIFY_SSID_PORT, null);

                                try {
                                    // If this throws, the task returns null and the Plus model
                                    // keeps its old name.
                                    basePort.getAccess().set5GWifiSsid(newSsid);
                                } catch (ConnectionAbortException | RouterException e) {
                                    routerException = true;
                                    waitForItDialog.cancel();
                                    return null;
                                }

                                basePort.getWifiPlus().setWifiSsid(newSsid);

                                // Reconnecting is attempted only if the phone was on the Plus
                                // network when the flags were last refreshed, at holder creation
                                // or at the last bind.
                                if (amIConnectedToBasePortWiFiPlus) {
                                    try {
                                        NetworkServicesAccess.waitNetworkVisible(wifiManager, newSsid);
                                        NetworkServicesAccess.connectToSsid(newSsid, basePort.getWifiPlus().getWifiPassword());
                                        NetworkServicesAccess.ensureConnected(newSsid);
                                    } catch (WifiNotFoundException e) {
                                        Log.w("MyNewRepeater", "Could not reconnect automatically to the wifi");

                                        connectedTo = e.getConnectedTo();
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
                                if (routerException) {
                                    AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                    myNewNetwork.startActivity(new Intent(myNewNetwork, PinkGenericErrorScreen.class));
                                    return;
                                }
                                // On a failed reconnect the dialog shows the Plus password, which
                                // is unchanged by a rename, so the user can rejoin the renamed
                                // network.
                                if (!success) {
                                    summonWifiChangedDialog(basePort.getWifiPlus().getWifiPassword());
                                }

                                tvWifiPlusTitle.setText(newSsid);

                                changeRepeaterWifiPlusNameDialog.dismiss();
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
         * The password edit flow starts here. Confirm is enabled only at 8 or more characters, a
         * live strength label and image follow the input, and a confirmed change updates the
         * device, the model, and the phone's saved network if the phone was using it.
         */
        public void showRepeaterWifiPasswordDialog(final int baseID) {

            AnalyticsManager.sendPopUpEvent("MyNetwork", "EditAmpliWiFiPwd");

            basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(baseID);
            changeRepeaterWifiPasswordDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            changeRepeaterWifiPasswordDialog.setContentView(R.layout.my_wifi_wifi_password_dialog);
            final EditText etWifiPassword = (EditText) changeRepeaterWifiPasswordDialog.findViewById(R.id.editTextPassword);
            // The field is prefilled with the stored password. previousPassword below is taken
            // from the same value, so the change check compares against the stored password.
            etWifiPassword.setText(basePort.getNormalWifi().getWifiPassword());

            etWifiPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMgr = (InputMethodManager) myNewNetwork.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(etWifiPassword.getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });

            // These two views show the strength of the text being typed. They are filled first
            // from the stored password and then on each qualifying edit.
            final ImageView passwordStrength = (ImageView) changeRepeaterWifiPasswordDialog.findViewById(R.id.ivPasswordStrength);
            final TextViewMovistarBold strengthText = (TextViewMovistarBold) changeRepeaterWifiPasswordDialog.findViewById(R.id.tvPasswordStrength);

            final String previousPassword = basePort.getNormalWifi().getWifiPassword();

            // This dialog variant sets the label, colour and image only; it sends no analytics
            // event, unlike setPasswordStrengthImage.
            setPasswordDialogImage(previousPassword, strengthText, passwordStrength, AnalyticsConstants.WifiType.AmpliWiFi);

            Button cancel = (Button) changeRepeaterWifiPasswordDialog.findViewById(R.id.btnCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
                    changeRepeaterWifiPasswordDialog.dismiss();
                }
            });

            final Button confirm = (Button) changeRepeaterWifiPasswordDialog.findViewById(R.id.btnAccept);
            etWifiPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String pw = s.toString();
                    // Eight characters is the threshold. For example, "abc12345" (8) turns confirm
                    // green and clickable and shows its strength, while "abc1234" (7) greys
                    // confirm out, makes it unclickable and resets the image to no_strength.
                    if (s != null && !pw.isEmpty() && s.length() >= 8) {
                        confirm.setTextColor(myNewNetwork.getResources().getColor(R.color.pine_green));
                        confirm.setVisibility(View.VISIBLE);
                        confirm.setClickable(true);
                        strengthText.setVisibility(View.VISIBLE);

                        setPasswordDialogImage(pw, strengthText, passwordStrength, AnalyticsConstants.WifiType.AmpliWiFi);
                    } else {
                        confirm.setTextColor(myNewNetwork.getResources().getColor(R.color.lightest_gray));
                        confirm.setClickable(false);
                        strengthText.setVisibility(View.GONE);
                        passwordStrength.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.no_strength));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeAmpliWiFiPwd");

                    // The comparison is against the stored password captured when the dialog
                    // opened. Re-entering the same value closes the dialog without any device
                    // write.
                    if (!previousPassword.equals(etWifiPassword.getText().toString())) {
                        // This event is sent before validation, so an invalid password is still
                        // counted. For example, a strong new password produces
                        // ChangeAmpliWiFiPwdStrong.
                        sendPasswordEvent("Change", AnalyticsConstants.WifiType.AmpliWiFi, PasswordUtil.getStrength(etWifiPassword.getText().toString()));

                        // A password that fails Wifi.isValidPassword opens the validation error
                        // screen, and the dialog stays open for another try.
                        if (!Wifi.isValidPassword(etWifiPassword.getText().toString())) {
                            AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                            Intent pwVal = new Intent(myNewNetwork, PinkSSIDorPasswordValidationFail.class);
                            pwVal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myNewNetwork.startActivity(pwVal);
                            return;
                        }

                        final String newPassword = etWifiPassword.getText().toString();

                        final Dialog waitForItDialog = new Dialog(myNewNetwork, R.style.customDialogFullScreen);
                        final WifiManager wifiManager = (WifiManager) myNewNetwork.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The current network's configuration is read on the UI thread before the
                        // device changes. The background task later uses it to rewrite the phone's
                        // saved password for that network.
                        final WifiConfiguration wifiConfig = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);

                        waitForItDialog.setContentView(R.layout.loading_dialog);
                        waitForItDialog.show();

                        new AsyncTask<Void, Void, Boolean>() {

                            private boolean routerException;

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                try {
                                    // If the device rejects the new password or the connection
                                    // aborts, the task returns null, and neither the model nor the
                                    // phone's saved network is touched.
                                    basePort.getAccess().setNormalWifiPassword(newPassword);
                                } catch (ConnectionAbortException | RouterException e) {
                                    routerException = true;
                                    waitForItDialog.cancel();
                                    return null;
                                }

                                basePort.getNormalWifi().setWifiPassword(newPassword);

                                if (amIConnectedToBasePortWiFi) {
                                    try {
                                        NetworkServicesAccess.waitNetworkVisible(wifiManager, basePort.getNormalWifi().getWifiSsid());
                                        // The phone's saved configuration is updated with the new
                                        // password only after the network shows up again. If the
                                        // update reports false, the profile is still persisted,
                                        // because the device and model already hold the new
                                        // password.
                                        if (!NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfig, newPassword)) {
                                            PreferencesStorage.persistCurrentProfile();
                                            waitForItDialog.cancel();
                                            return false;
                                        }
                                        NetworkServicesAccess.ensureConnected(basePort.getNormalWifi().getWifiSsid());
                                    } catch (WifiNotFoundException e) {
                                        // When the network never becomes visible, the task persists,
                                        // closes the loading dialog and returns false.
                                        Log.w("MyNewRepeater", "Could not reconnect automatically to the wifi");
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
                                // The error screen replaces all row updates, so after a router
                                // failure the row keeps showing the old masked password.
                                if (routerException) {
                                    AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                    myNewNetwork.startActivity(new Intent(myNewNetwork, PinkGenericErrorScreen.class));
                                    return;
                                }

                                // Both the true and false results refresh the masked text and the
                                // strength icon, and the icon refresh sends another strength
                                // analytics event.
                                tvWifiPassTitle.setText(PasswordUtil.ellipsizePassword(etWifiPassword.getText().toString()));
                                setPasswordStrengthImage(etWifiPassword.getText().toString(), wifiPwStrength, AnalyticsConstants.WifiType.AmpliWiFi);
                                // On a false result the new password is shown in a dialog with
                                // copy and connect actions, because the phone could not update its
                                // saved network automatically.
                                if (!success) {
                                    summonWifiChangedDialog(newPassword);
                                }
                                changeRepeaterWifiPasswordDialog.dismiss();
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
         * This mirrors the normal password flow for the Plus network, using set5GWifiPassword, the
         * Plus model object, the Plus connection flag and the Plus strength views.
         */
        public void showRepeaterWifiPlusPasswordDialog(final int baseID) {

            AnalyticsManager.sendPopUpEvent("MyNetwork", "EditAmpliWiFiPlusPwd");

            basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(baseID);
            changeRepeaterWifiPlusPasswordDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            changeRepeaterWifiPlusPasswordDialog.setContentView(R.layout.my_repeater_wifi_plus_password_dialog);
            final EditText etPlusPassword = (EditText) changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.editTextPassword);
            etPlusPassword.setText(basePort.getWifiPlus().getWifiPassword());

            etPlusPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMgr = (InputMethodManager) myNewNetwork.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(etPlusPassword.getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });

            // The Plus dialog layout uses its own view ids for the strength image and label, which
            // differ from those of the normal password dialog.
            final ImageView passwordStrength = (ImageView) changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.ivRepeaterPlusPasswordStrength);
            final TextViewMovistarBold strengthText = (TextViewMovistarBold) changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.tvRepeaterPlusPasswordStrength);

            // This captured value drives both the initial strength display and the
            // unchanged-password check on confirm.
            final String previousPlusPassword = basePort.getWifiPlus().getWifiPassword();

            setPasswordDialogImage(previousPlusPassword, strengthText, passwordStrength, AnalyticsConstants.WifiType.AmpliWiFiPlus);

            Button cancel = (Button) changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.btnCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
                    changeRepeaterWifiPlusPasswordDialog.dismiss();
                }
            });

            final Button confirm = (Button) changeRepeaterWifiPlusPasswordDialog.findViewById(R.id.btnAccept);
            etPlusPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String pw = s.toString();
                    // The same 8-character rule as the normal password dialog applies: shorter
                    // input makes confirm unclickable and clears the strength display.
                    if (s != null && !pw.isEmpty() && s.length() >= 8) {
                        confirm.setTextColor(myNewNetwork.getResources().getColor(R.color.pine_green));
                        confirm.setVisibility(View.VISIBLE);
                        confirm.setClickable(true);
                        strengthText.setVisibility(View.VISIBLE);

                        setPasswordDialogImage(pw, strengthText, passwordStrength, AnalyticsConstants.WifiType.AmpliWiFiPlus);
                    } else {
                        confirm.setTextColor(myNewNetwork.getResources().getColor(R.color.lightest_gray));
                        confirm.setClickable(false);
                        strengthText.setVisibility(View.GONE);
                        passwordStrength.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.no_strength));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeAmpliWiFiPlusPwd");

                    if (!previousPlusPassword.equals(etPlusPassword.getText().toString())) {
                        // This produces an event such as ChangeAmpliWiFiPlusPwdWeak, sent before
                        // validation decides whether the change goes ahead.
                        sendPasswordEvent("Change", AnalyticsConstants.WifiType.AmpliWiFiPlus, PasswordUtil.getStrength(etPlusPassword.getText().toString()));

                        if (!Wifi.isValidPassword(etPlusPassword.getText().toString())) {
                            AnalyticsManager.sendErrorEvent("personalizarError", "MiAmplificador");
                            Intent pwVal = new Intent(myNewNetwork, PinkSSIDorPasswordValidationFail.class);
                            pwVal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myNewNetwork.startActivity(pwVal);
                            return;
                        }
                        final String newPassword = etPlusPassword.getText().toString();

                        final Dialog waitForItDialog = new Dialog(myNewNetwork, R.style.customDialogFullScreen);
                        final WifiManager wifiManager = (WifiManager) myNewNetwork.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The configuration is read before the device write, so it describes the
                        // network the phone is on at confirm time, which the later password update
                        // relies on.
                        final WifiConfiguration wifiConfig = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);

                        waitForItDialog.setContentView(R.layout.loading_dialog);
                        waitForItDialog.show();

                        new AsyncTask<Void, Void, Boolean>() {

                            private boolean routerException;

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                try {
                                    // This is the device write for the Plus network. The model and
                                    // the phone's saved network change only after it succeeds.
                                    basePort.getAccess().set5GWifiPassword(newPassword);
                                } catch (ConnectionAbortException | RouterException e) {
                                    routerException = true;
                                    waitForItDialog.cancel();
                                    return null;
                                }

                                basePort.getWifiPlus().setWifiPassword(newPassword);

                                if (amIConnectedToBasePortWiFiPlus) {
                                    try {
                                        NetworkServicesAccess.waitNetworkVisible(wifiManager, basePort.getWifiPlus().getWifiSsid());
                                        // A false result from changeCurrentPassword persists the
                                        // profile and returns false, which leads to the
                                        // manual-reconnect dialog showing the new Plus password.
                                        if (!NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfig, newPassword)) {
                                            PreferencesStorage.persistCurrentProfile();
                                            waitForItDialog.cancel();
                                            return false;
                                        }
                                        NetworkServicesAccess.ensureConnected(basePort.getWifiPlus().getWifiSsid());
                                    } catch (WifiNotFoundException e) {
                                        Log.w("MyNewRepeater", "Could not reconnect automatically to the wifi");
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
                                if (routerException) {
                                    AnalyticsManager.sendErrorEvent("genericError", "MiAmplificador");
                                    myNewNetwork.startActivity(new Intent(myNewNetwork, PinkGenericErrorScreen.class));
                                    return;
                                }

                                // The row's masked text and icon come from the dialog's current
                                // text, which matches newPassword because the edit dialog is still
                                // open until the dismiss call below.
                                tvWifiPlusPassTitle.setText(PasswordUtil.ellipsizePassword(etPlusPassword.getText().toString()));
                                setPasswordStrengthImage(etPlusPassword.getText().toString(), wifiPlusPwStrength, AnalyticsConstants.WifiType.AmpliWiFiPlus);
                                if (!success) {
                                    summonWifiChangedDialog(newPassword);
                                }
                                changeRepeaterWifiPlusPasswordDialog.dismiss();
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
         * The port's credentials are shared by one of two routes. The Argentina flavor goes
         * straight to the system share chooser, and every other flavor first shows an options
         * dialog offering a text share or a QR code.
         */
        public void launchShare(int baseID, final boolean isPlus) {
            String ssid;
            String password;

            // The port is looked up by list index, the same way as in the edit dialogs, so ids and
            // positions must match.
            basePort = (BasePort) MyWifiApplication.getCurrentProfile().getBasePortList().get(baseID);
            shareOptionsDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            shareOptionsDialog.setContentView(R.layout.share_credentials_dialog);

            final Button btnOk = (Button) shareOptionsDialog.findViewById(R.id.btnOK);


            // The isPlus flag selects both the credentials and the action and analytics names, so
            // the text share and the QR screen always describe the same network.
            if (isPlus) {
                Logtrust.log(Logtrust.Action.SHARE_5_WIFI, null);

                AnalyticsManager.sendPopUpEvent("MyNetwork", "ShareAmpliWiFiPlusPwd");
                ssid = basePort.getWifiPlus().getWifiSsid();
                password = basePort.getWifiPlus().getWifiPassword();
            } else {
                Logtrust.log(Logtrust.Action.SHARE_24_WIFI, null);
                AnalyticsManager.sendPopUpEvent("MyNetwork", "ShareAmpliWiFiPwd");
                ssid = basePort.getNormalWifi().getWifiSsid();
                password = basePort.getNormalWifi().getWifiPassword();
            }

            // In this branch the options dialog is inflated but never shown, and the chooser opens
            // at once with the formatted name and password.
            if (Flavor.isArgentina()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                if (isPlus) {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPlusPwdNative");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(myNewNetwork.getString(R.string.share_pass_desc),
                            basePort.getWifiPlus().getWifiSsid(), basePort.getWifiPlus().getWifiPassword()));
                    myNewNetwork.startActivity(Intent.createChooser(shareIntent, myNewNetwork.getResources().getString(R.string.share_wifi_via)));
                } else {
                    AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPwdNative");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(myNewNetwork.getString(R.string.share_pass_desc),
                            basePort.getNormalWifi().getWifiSsid(), basePort.getNormalWifi().getWifiPassword()));
                    myNewNetwork.startActivity(Intent.createChooser(shareIntent, myNewNetwork.getResources().getString(R.string.share_wifi_via)));
                }
            } else {
                // In the options flow, choosing either radio option makes OK clickable and turns
                // it green. Before that, OK keeps whatever state the layout gives it.
                RadioGroup radioGroup = (RadioGroup) shareOptionsDialog.findViewById(R.id.rgShareOptions);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        btnOk.setClickable(true);
                        btnOk.setTextColor(myNewNetwork.getApplication().getResources().getColor(R.color.pine_green));
                    }
                });

                shareOptionsDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareOptionsDialog.dismiss();
                    }
                });

                // These are fixed when the dialog opens and passed to the QR screen. The
                // text-share branch instead reads basePort again at click time.
                final String ssidF = ssid;
                final String passF = password;
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option is checked in turn. If neither radio button is checked, OK
                        // only dismisses the dialog.
                        if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbSendCredentials)).isChecked()) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            if (isPlus) {
                                AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPlusPwdNative");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(myNewNetwork.getString(R.string.share_pass_desc),
                                        basePort.getWifiPlus().getWifiSsid(), basePort.getWifiPlus().getWifiPassword()));
                                myNewNetwork.startActivity(Intent.createChooser(shareIntent, myNewNetwork.getResources().getString(R.string.share_wifi_via)));
                            } else {
                                AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPwdNative");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(myNewNetwork.getString(R.string.share_pass_desc),
                                        basePort.getNormalWifi().getWifiSsid(), basePort.getNormalWifi().getWifiPassword()));
                                myNewNetwork.startActivity(Intent.createChooser(shareIntent, myNewNetwork.getResources().getString(R.string.share_wifi_via)));
                            }

                        } else if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbGenerateQr)).isChecked()) {
                            // The source name tells GenerateQrScreen which share started it,
                            // through the CALLER_ACTIVITY extra.
                            String source;
                            if (isPlus) {
                                AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPlusPwdQr");
                                source = "ShareAmpliWiFiPlusPwdQr";
                            } else {
                                AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareAmpliWiFiPwdQr");
                                source = "ShareAmpliWiFiPwdQr";
                            }
                            // The QR screen receives the network name and password as plain string
                            // extras under the keys SSID and PASSWORD.
                            Intent shareIntent = new Intent(myNewNetwork, GenerateQrScreen.class);
                            shareIntent.putExtra("SSID", ssidF).putExtra("PASSWORD", passF);
                            shareIntent.putExtra("CALLER_ACTIVITY", source);
                            myNewNetwork.startActivity(shareIntent);
                        }
                        // The options dialog closes on every OK press, after any share or QR
                        // activity has been started.
                        shareOptionsDialog.dismiss();
                    }
                });

                shareOptionsDialog.show();

            }

        }

        /**
         * This sets the row's strength icon and also sends an analytics event with an empty
         * prefix, for example AmpliWiFiPwdGood. It runs on every bind and after each successful
         * password change.
         */
        private void setPasswordStrengthImage(String newPassword, ImageView imageView, AnalyticsConstants.WifiType wifiType) {
            // Only Weak, Good and Strong are handled. Any other value from getStrength leaves the
            // icon unchanged and sends no event.
            switch (PasswordUtil.getStrength(newPassword)) {
                case Weak:
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_low));
                    sendPasswordEvent("", wifiType, PasswordUtil.Strength.Weak);
                    break;
                case Good:
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_med));
                    sendPasswordEvent("", wifiType, PasswordUtil.Strength.Good);
                    break;
                case Strong:
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_high));
                    sendPasswordEvent("", wifiType, PasswordUtil.Strength.Strong);
                    break;

            }
        }

        /**
         * This is used only inside the password dialogs. It updates the label text, its colour and
         * the image together, and sends no analytics.
         */
        private void setPasswordDialogImage(String newPassword, TextViewMovistarBold textView, ImageView imageView, AnalyticsConstants.WifiType wifiType) {
            switch (PasswordUtil.getStrength(newPassword)) {
                case Weak:

                    textView.setText(myNewNetwork.getResources().getString(R.string.password_strength_low));
                    textView.setTextColor(myNewNetwork.getResources().getColor(R.color.strength_low));
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_low));

                    break;
                case Good:

                    textView.setText(myNewNetwork.getResources().getString(R.string.password_strength_med));
                    textView.setTextColor(myNewNetwork.getResources().getColor(R.color.greenText));
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_med));

                    break;
                case Strong:
                    textView.setTextColor(myNewNetwork.getResources().getColor(R.color.strength_high));
                    textView.setText(myNewNetwork.getResources().getString(R.string.password_strength_high));
                    imageView.setImageDrawable(myNewNetwork.getResources().getDrawable(R.drawable.strength_high));
                    break;
            }
        }

        /**
         * The flags are recomputed from the current profile each time this runs. The holder uses
         * them later, in its background tasks, to decide whether to reconnect the phone.
         */
        private void setIsConnectedToBasePort() {
            // Both flags are reset, then set only from the base port whose id matches this
            // holder's baseID.
            amIConnectedToBasePortWiFi = false;
            amIConnectedToBasePortWiFiPlus = false;
            // The loop scans the whole list for the matching id. If no port has this holder's
            // baseID, both flags stay false.
            for (BasePort basePort : MyWifiApplication.getCurrentProfile().getBasePortList()) {
                if (basePort.getId() != baseID) {
                    continue;
                }
                // For this manufacturer, membership is decided by access point hardware address
                // rather than by network name. Every other manufacturer compares network names.
                if (MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.AMPLI_MITRASTAR_CLI)) {
                    WifiManager wifiInfo = NetworkServicesAccess.getCurrentWifiInformation();

                    // With no Wi-Fi information or no BSSID both flags stay false.
                    if (wifiInfo != null && wifiInfo.getConnectionInfo().getBSSID() != null) {
                        // The BSSID is upper-cased before the exact equals comparison, so stored
                        // BSSIDs only match when they are upper case as well. For example,
                        // "aa:bb:cc:00:11:22" becomes "AA:BB:CC:00:11:22".
                        String bssid = wifiInfo.getConnectionInfo().getBSSID().toUpperCase();

                        amIConnectedToBasePortWiFi = bssid.equals(basePort.getNormalWifi().getBssid());
                        amIConnectedToBasePortWiFiPlus = bssid.equals(basePort.getWifiPlus().getBssid());
                    }
                } else {
                    // Matching by name can set both flags when the normal and Plus networks share
                    // the same SSID.
                    amIConnectedToBasePortWiFi = NetworkServicesAccess.isConnectedToSsid(basePort.getNormalWifi().getWifiSsid());
                    amIConnectedToBasePortWiFiPlus = NetworkServicesAccess.isConnectedToSsid(basePort.getWifiPlus().getWifiSsid());
                }
            }
        }

        /**
         * This is shown when a change reached the device but the phone could not rejoin. It
         * displays the given password and offers to copy it or to open the system network picker.
         */
        private void summonWifiChangedDialog(final String password) {
            final Dialog wifiChangedDialog = new Dialog(myNewNetwork, R.style.customDialogStyle);
            wifiChangedDialog.setContentView(R.layout.wifi_changed_dialog);

            final TextView tvNewPass = (TextView) wifiChangedDialog.findViewById(R.id.tvNewPassContainer);
            // The caller passes the password to show: for renames it is the unchanged stored one,
            // and for password edits it is the new one.
            tvNewPass.setText(password);

            Button copyBtn = (Button) wifiChangedDialog.findViewById(R.id.btnCopy);
            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) myNewNetwork.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip takes its text from the dialog's view, so it copies exactly the
                    // password that was shown, under a localized label.
                    ClipData clip = ClipData.newPlainText(myNewNetwork.getString(R.string.sharepass_extra_subject), tvNewPass.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    wifiChangedDialog.findViewById(R.id.tvKeyCopied).setVisibility(View.VISIBLE);
                }
            });

            Button connectBtn = (Button) wifiChangedDialog.findViewById(R.id.btnConnect);
            connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This action string opens the platform's Wi-Fi network picker.
                    // FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
                    final Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myNewNetwork.startActivity(intent);

                    wifiChangedDialog.dismiss();
                }
            });

            wifiChangedDialog.show();
        }
    }




    /**
     * The analytics name is built as prefix, then network type, then strength. For example,
     * ("Change", AmpliWiFiPlus, Weak) gives ChangeAmpliWiFiPlusPwdWeak and ("", AmpliWiFi, Strong)
     * gives AmpliWiFiPwdStrong.
     */
    private void sendPasswordEvent(String event, AnalyticsConstants.WifiType wifiType, PasswordUtil.Strength passwordStrength) {
        StringBuilder builder = new StringBuilder().append(event);

        // Any network type other than these two adds nothing, so the name becomes just the prefix
        // followed by the strength.
        switch (wifiType) {
            case AmpliWiFi:
                builder.append("AmpliWiFiPwd");
                break;
            case AmpliWiFiPlus:
                builder.append("AmpliWiFiPlusPwd");
                break;
            default:
                break;
        }

        // A strength outside the three listed values adds no suffix. The event is still sent with
        // whatever has been built so far.
        switch (passwordStrength) {
            case Weak:
                builder.append("Weak");
                break;
            case Good:
                builder.append("Good");
                break;
            case Strong:
                builder.append("Strong");
                break;
            default:
                break;
        }

        AnalyticsManager.sendEvent(builder.toString());
    }
}
