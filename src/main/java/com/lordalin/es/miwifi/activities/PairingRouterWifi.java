/*
 * Lets the user pick the home Wi-Fi network before router pairing, either by tapping a scanned
 * SSID and typing its password or by scanning a Wi-Fi QR code. The list is filled by a
 * LoadVisibleWifisAsyncTask on resume and refreshed by WifiReceiver whenever scan results arrive;
 * both keep one entry per SSID before handing WifiData to the adapter. WifiStatusChangeReceiver
 * watches the connection and, once Wi-Fi is up, moves on to SplashActivity after a delay. Location
 * and camera permission results are reported to analytics, and a denial opens
 * PinkPermissionSplashScreen. Receivers registered in onCreate and onResume are unregistered in
 * onPause.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.MyPairingWifiSSIDRecyclerAdapter;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiData;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.task.LoadVisibleWifisAsyncTask;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnSsidClickedListener so that a tap on an adapter row calls onSsidClicked with that
 * row's SSID.
 */
public class PairingRouterWifi extends BasicActivity implements MyPairingWifiSSIDRecyclerAdapter.OnSsidClickedListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyPairingWifiSSIDRecyclerAdapter mAdapter;
    /**
     * Built once in onCreate and aimed at SplashActivity. It is started after a QR connection
     * attempt that did not end with WifiConnectedTo.NONE.
     */
    private Intent pairingRouter;
    /**
     * The two request codes let onRequestPermissionsResult tell the location request from the
     * camera request. The camera code is also passed to DialogUtils.showPermissionDialog.
     */
    private static final int REQUEST_COARSE_PERMISSION = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * These are set in onRequestPermissionsResult and sent to analytics there. If the request code
     * matches neither case, they keep their previous values, or null on first use.
     */
    private String permissionType,permissionResult;
    /**
     * Created in onCreate and reused. onResume cancels it each time, so it only comes back if
     * gpsStatusCheck again finds both location providers off.
     */
    private AlertDialog alertNoGps;
    WifiManager mainWifi;
    WifiReceiver receiverWifi;
    WifiStatusChangeReceiver statusChangeReceiver;
    /**
     * The password dialog is reused for every SSID tap, and its content view is reset each time.
     * waitForItDialog is rebuilt on each tap and kept in a field so that WifiStatusChangeReceiver
     * can cancel it after connecting.
     */
    private Dialog pairingWifiPassDialog;
    private Dialog waitForItDialog;

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.sendScreenViewEvent("SeleccionWifi",getClass().getSimpleName());

        // Cancelling first dismisses a dialog left from an earlier resume, such as after returning
        // from location settings; the check below shows it again only if still needed.
        alertNoGps.cancel();

        // In develop mode the GPS check, permission request, scan and receiver registration are
        // all skipped.
        if (MyWifiApplication.developMode)
            return;

        gpsStatusCheck();


        // requestPermission returns true when the permission is already held. Otherwise the answer
        // arrives in onRequestPermissionsResult, whose location branch only runs gpsStatusCheck
        // and does not start a scan.
        if (PermissionsUtil.requestPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                REQUEST_COARSE_PERMISSION)) {
            Log.d("Permission", "already granted");
            new LoadVisibleWifisAsyncTask() {

                // Filled in onWifiScanned and handed to the adapter in one go in onPostExecute.
                List<WifiData> wifiData = new ArrayList<>();

                @Override
                protected void onPostExecute(Void unused) {
                    mAdapter.refreshData(wifiData);
                }

                @Override
                public void onWifiScanned(List<ScanResult> results) {

                    // Every non-empty SSID seen is recorded, so only the first ScanResult per SSID
                    // is kept. For example, two access points both named "Home" yield one WifiData
                    // carrying the first one's BSSID. A network counts as secured when its
                    // capabilities contain "WEP" or "WPA", so "[WPA2-PSK-CCMP]" is secured.
                    final List<String> ssidToUpdateAdapter = new ArrayList<>();

                    for (ScanResult result : results) {
                        Log.d("TEST", result.capabilities);

                        if (!TextUtils.isEmpty(result.SSID)) {
                            Log.d("SSID", result.SSID);
                            if (!ssidToUpdateAdapter.contains(result.SSID)) {
                                wifiData.add(new WifiData(result.SSID, result.BSSID, result.capabilities.contains("WEP") || result.capabilities.contains("WPA")));
                            }
                            ssidToUpdateAdapter.add(result.SSID);
                        }
                    }
                }
            }.execute();

            // Registered again here because onPause unregisters both receivers.
            registerReceiver(receiverWifi, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            registerReceiver(statusChangeReceiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));

        } else {
            Log.d("Permission", "Not granted... waiting for callback");
        }

    }

    /**
     * The prompt appears only when both the network and GPS providers are disabled; either one
     * being on is enough.
     */
    public void gpsStatusCheck()
    {
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

        if ( !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) && !manager.isProviderEnabled( LocationManager.GPS_PROVIDER)  ) {
            buildAlertMessageNoGps();
        }
    }

    private void buildAlertMessageNoGps() {

       // The dialog cannot be cancelled by the user, and its only button opens the system location
       // settings.
       alertNoGps.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The dialog is built before the layout is set and stored for gpsStatusCheck.
        // setCancelable(false) stops back or outside taps from dismissing it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage(getString(R.string.permission_gps_request))
                 .setCancelable(false)
                 .setPositiveButton(getString(R.string.permission_gps_action), new DialogInterface.OnClickListener() {
                     public void onClick(final DialogInterface dialog, final int id) {
                         startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                     }
                 });
        alertNoGps = builder.create();

        setContentView(R.layout.activity_pairing_router_wifi);

        pairingRouter = new Intent(this, SplashActivity.class);
        final View fabPairingQR = findViewById(R.id.FabPairingQR);
        fabPairingQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is checked at tap time. When it is held, the scanner
                // starts with request code 0. Otherwise an explanation dialog asks for it with
                // REQUEST_CAMERA_PERMISSION, and the scanner is then started from
                // onRequestPermissionsResult.
                if (PermissionsUtil.isPermissionGranted(PairingRouterWifi.this, Manifest.permission.CAMERA)) {
                    sendQREvent();
                    startActivityForResult(new Intent(PairingRouterWifi.this, CaptureActivity.class), 0);
                } else {
                    DialogUtils.showPermissionDialog(
                            PairingRouterWifi.this,
                            REQUEST_CAMERA_PERMISSION,
                            getString(R.string.permission_camera_name),
                            getString(R.string.permission_camera_qr_why),
                            Manifest.permission.CAMERA);
                }
            }
        });

        pairingWifiPassDialog = new Dialog(this, R.style.customDialogStyle);

        mRecyclerView = (RecyclerView) findViewById(R.id.pairingRecycler);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyPairingWifiSSIDRecyclerAdapter(this);

        mRecyclerView.setAdapter(mAdapter);

        mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiverWifi = new WifiReceiver();
        statusChangeReceiver = new WifiStatusChangeReceiver();

        // Both receivers are registered here as well as in onResume, so they are already live
        // before the first resume.
        registerReceiver(receiverWifi, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        registerReceiver(statusChangeReceiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));

    }

    /**
     * Only grantResults[0] is checked, because each request here asks for a single permission. A
     * grant either re-runs the GPS check (location) or opens the scanner just as the button would
     * (camera). A denial opens PinkPermissionSplashScreen with the permission name, and for the
     * camera it also passes an explanation text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionName = null;

        // Android delivers an empty grantResults when the request is interrupted. In that case
        // nothing is sent to analytics.
        if (grantResults.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case REQUEST_COARSE_PERMISSION:
                        permissionType = "Localizacion";
                        permissionResult = "Concedido";

                        gpsStatusCheck();

                        break;
                    case REQUEST_CAMERA_PERMISSION:
                        permissionType = "Camara";
                        permissionResult = "Concedido";

                        sendQREvent();
                        startActivityForResult(new Intent(PairingRouterWifi.this, CaptureActivity.class), 0);
                        break;
                }

            }else {
                Log.e("PERMISSION", "DENIEED");

                Intent intent = new Intent(this,  PinkPermissionSplashScreen.class);

                AnalyticsManager.sendErrorEvent("permisoError","SeleccionWifi");

                if(requestCode == REQUEST_COARSE_PERMISSION) {
                    permissionType = "Localizacion";
                    permissionResult = "Denegado";
                    // For location the shown permission name is a literal, while for the camera it
                    // comes from a string resource.
                    permissionName = "ubicación";
                }
                else if(requestCode == REQUEST_CAMERA_PERMISSION) {
                    permissionType = "Camara";
                    permissionResult = "Denegado";
                    permissionName = getString(R.string.permission_camera_name);
                    intent.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_camera_qr_not_granted));

                }

                intent.putExtra(PinkPermissionSplashScreen.PERMISSION, permissionName);
                startActivity(intent);
            }

                // Sent after both the granted and the denied branch, using whatever type and
                // result were just set.
                AnalyticsManager.sendPermissionEvent("SeleccionWifi", permissionType, permissionResult);
        }else{
            Log.e("PERMISSION", "LENGTH 0!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result, such as the user backing out of the scanner, is ignored. The request
        // code is not checked.
        if (resultCode == Activity.RESULT_OK) {
                String qrResult = intent.getStringExtra(CaptureActivity.PUBLIC_STATIC_STRING_IDENTIFIER);
                // Parses the Wi-Fi QR format. "WIFI:S:MyNet;T:WPA;P:secret;;" splits on ";" into
                // "S:MyNet", "T:WPA" and "P:secret", giving ssid "MyNet" and password "secret".
                // A "\" escapes the next character. Quotes are stripped from the SSID only.
                qrResult = qrResult.replace("WIFI:", "");

                Crashlytics.log("QR scanned");
                String ssid = null;
                String password = null;

                // Any exception while splitting or reading the fields sends the user to
                // PinkQRDecodeFail and stops here.
                try {
                    // The negative lookbehind splits only on ";" not preceded by a backslash. For
                    // example, "S:My\;Net;P:pw;;" gives "S:My\;Net" and "P:pw", and unescaping
                    // turns the SSID into "My;Net". The trailing empty pieces are dropped by
                    // split.
                    String[] splittedResult = qrResult.split("(?<!\\\\);");

                    for (String s: splittedResult) {
                        if (s.startsWith("S:")) {
                            ssid = s.substring(2).replaceAll("\\\\(.)", "$1");
                            ssid = ssid.replace("\"", "");
                        } else if (s.startsWith("P:")) {
                            password = s.substring(2).replaceAll("\\\\(.)", "$1");
                        }
                    }

                    Log.d("SSID", ssid);
                } catch (Exception e) {
                    Logtrust.log(Logtrust.Action.ERROR_QR_CONNECTION, null);
                    AnalyticsManager.sendErrorEvent("capturarQRError", "SeleccionWifi");
                    startActivity(new Intent(PairingRouterWifi.this, PinkQRDecodeFail.class));
                    return;
                }

                // The lookup only checks that the SSID is in the current list, and a
                // NullPointerException is taken to mean it is not. In that case the list is
                // rescanned and refreshed, and the user is sent to PinkPairingWithQRSsidNotFound
                // with the scanned SSID.
                try {
                    mAdapter.getWifiDataForSsid(ssid);
                    Logtrust.log(Logtrust.Action.QR_CONNECTION, null);
                } catch (NullPointerException e) {
                    Crashlytics.log("Wifi not found");
                    Logtrust.log(Logtrust.Action.ERROR_QR_CONNECTION, null);

                    // ssid is reassigned above, so it is copied into a final local that the
                    // anonymous task can capture.
                    final String finalSsid = ssid;
                    new LoadVisibleWifisAsyncTask() {

                        List<WifiData> wifiData = new ArrayList<>();
                        List<String> ssidList = new ArrayList<>();

                        @Override
                        public void onWifiScanned(List<ScanResult> results) {
                            for (ScanResult result : results) {
                                Log.d("TEST", result.capabilities);
                                Log.d("SSID", result.SSID);
                                if (!ssidList.contains(result.SSID)) {
                                    wifiData.add(new WifiData(result.SSID, result.BSSID, result.capabilities.contains("WEP") || result.capabilities.contains("WPA")));
                                }
                                ssidList.add(result.SSID);
                            }
                        }

                        @Override
                        protected void onPostExecute(Void unused) {
                            super.onPostExecute(unused);
                            mAdapter.refreshData(wifiData);
                            AnalyticsManager.sendErrorEvent("identificarQRError", "SeleccionWifi");
                            startActivity(new Intent(PairingRouterWifi.this, PinkPairingWithQRSsidNotFound.class)
                                    .putExtra("SSID", finalSsid));
                        }
                    }.execute();

                    return;
                }

                // The final copies let the anonymous task below capture the parsed values.
                final String finalSsid = ssid;
                final String finalPassword = password;

                new AsyncTask<Void, Void, Void>() {

                    // Stays null when waitUntilConnectedAnywhere returns normally; it is set only
                    // from the exception.
                    private NetworkServicesAccess.WifiConnectedTo connectedTo;

                    @Override
                    protected Void doInBackground(Void... voids) {
                          NetworkServicesAccess.connectToSsid(finalSsid, finalPassword);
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
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // NONE.equals(null) is false, so a normal return goes to
                                // pairingRouter. Only a NONE carried by the exception restarts at
                                // SplashActivity in a cleared task; any other value also goes to
                                // pairingRouter. The choice is made 5000 ms after the attempt
                                // ends.
                                if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)) {
                                    startActivity(new Intent(PairingRouterWifi.this, SplashActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    // Closes this activity and the ones below it in the task, so
                                    // back cannot return to the pairing screens.
                                    finishAffinity();
                                } else {
                                    startActivity(pairingRouter);
                                }
                            }
                        }, 5000);
                    }
                }.execute();
        }
    }

    @Override
    public void onSsidClicked(final String localSsid) {

        // Kept final so the accept handler's background task can read the SSID.
        final WifiData wifiData = mAdapter.getWifiDataForSsid(localSsid);

        AnalyticsManager.sendSimpleClickEvent("SeleccionWifi","EleccionWifi");

        pairingWifiPassDialog.setContentView(R.layout.pairing_router_wifi_pass_dialog);

        TextView pairingWifiPassDialogTitle =  (TextView) pairingWifiPassDialog.findViewById(R.id.tvPairingWifiPassDialogTitleOnExec);
        pairingWifiPassDialogTitle.setText(wifiData.getSsid());

        Button btnCancel = (Button) pairingWifiPassDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pairingWifiPassDialog.dismiss();

            }
        });

        Button btnAccept = (Button) pairingWifiPassDialog.findViewById(R.id.btnAccept);

        // A fresh loading dialog is made on each tap and stored in the field that
        // WifiStatusChangeReceiver cancels.
        waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An AsyncTask can run only once, so each accept press builds a new one.
                AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                    String password = "";

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        waitForItDialog.show();
                        EditText pairingWifiPassword = (EditText) pairingWifiPassDialog.findViewById(R.id.editTextPairingWifi);
                        password = pairingWifiPassword.getText().toString();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);

                        pairingWifiPassDialog.cancel();

                        // On success the loading dialog stays open; WifiStatusChangeReceiver
                        // cancels it and navigates once the connection is up. On failure it is
                        // dismissed and PinkCouldNotConnectToWifi is shown.
                        if (aBoolean) {
                            Logtrust.log(Logtrust.Action.MANUAL_CONNECTION, null);
                            AnalyticsManager.sendSimpleClickEvent("SeleccionWifi", "EnterWifiPassword");
                        } else {
                            Logtrust.log(Logtrust.Action.ERROR_MANUAL_CONNECTION, null);
                            waitForItDialog.dismiss();
                            startActivity(new Intent(PairingRouterWifi.this, PinkCouldNotConnectToWifi.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            AnalyticsManager.sendErrorEvent("WifiConnectError","SeleccionWifi");
                        }
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        try {
                            // Any exception from the connection attempt is treated the same as a
                            // false result.
                            return NetworkServicesAccess.connectToSsid(wifiData.getSsid(), password);
                        } catch (Exception e) {
                            Log.e("PairingWifi", "Error", e);
                            return false;
                        }
                    }

                };
                asyncTask.execute();
            }
        });

        pairingWifiPassDialog.show();
    }

    /**
     * Rebuilds the whole list from getScanResults on each scan-results broadcast, with the same
     * empty-SSID skip, first-per-SSID rule and WEP/WPA secured test as onResume.
     */
    class WifiReceiver extends BroadcastReceiver {

        public void onReceive(Context c, Intent intent) {
            final List<ScanResult> results = mainWifi.getScanResults();

            Log.d("UpdateWifiList", results.size() + "");

            final List<WifiData> wifiData = new ArrayList<>();
            final List<String> ssidToUpdateAdapter = new ArrayList<>();

            for (ScanResult result : results) {
                if (!TextUtils.isEmpty(result.SSID)) {
                    Log.d("SSID", result.SSID);
                    if (!ssidToUpdateAdapter.contains(result.SSID)) {
                        wifiData.add(new WifiData(result.SSID, result.BSSID,
                                result.capabilities.contains("WEP") || result.capabilities.contains("WPA")));
                    }
                    ssidToUpdateAdapter.add(result.SSID);
                }
            }

            mAdapter.refreshData(wifiData);

        }

    }

    /**
     * Exceptions are swallowed because a receiver may already be unregistered; for example,
     * statusChangeReceiver unregisters itself after connecting.
     */
    @Override
    protected void onPause() {
        try {
            unregisterReceiver(receiverWifi);
            unregisterReceiver(statusChangeReceiver);
        } catch (Exception e) {
            // Do nothing
        }
        super.onPause();
    }

    private void sendQREvent() {
        AnalyticsManager.sendSimpleClickEvent("SeleccionWifi","QR");
    }

    /**
     * Reacts to Wi-Fi network state broadcasts and, once a Wi-Fi connection is confirmed, leaves
     * this screen for SplashActivity.
     */
    class WifiStatusChangeReceiver extends BroadcastReceiver {
        public WifiStatusChangeReceiver() {
            super();
        }

        @Override
        public void onReceive(final Context c, final Intent intent) {
            String action = intent.getAction();
            Log.d("ACTION", action);

            // "android.net.wifi.STATE_CHANGE" is the value of
            // WifiManager.NETWORK_STATE_CHANGED_ACTION, whose NetworkInfo extra is read next.
            if(action.equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnectedOrConnecting()) {
                    // The receiver unregisters itself before scheduling, so that repeated state
                    // broadcasts cannot queue more than one navigation.
                    if (NetworkServicesAccess.isWifiConnected(c)) {
                        unregisterReceiver(statusChangeReceiver);

                        final Handler handler = new Handler();
                        // After 7000 ms it opens SplashActivity with CLEAR_TOP, closes the loading
                        // dialog if one was created and calls finishAffinity to drop this task's
                        // activities.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                final Intent intent = new Intent(PairingRouterWifi.this, SplashActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                if (waitForItDialog != null)
                                    waitForItDialog.cancel();

                                finishAffinity();
                            }
                        }, 7000);
                    }
                }
            }
        }
    }
}
