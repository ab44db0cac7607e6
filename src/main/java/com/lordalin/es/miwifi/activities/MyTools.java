/*
 * Runs the "my tools" screen, which links to the diagnostic, speed test, Wi-Fi power and router
 * restart features. onCreate hides or shows each entry by flavor and router manufacturer. setDates
 * fills in last-run times stored per profile, and it runs again in onPostResume so a time saved by
 * a tool screen appears when the user comes back. The restart path goes restartRouter, then
 * showConfirmDialog, then the dialog's Accept button, which runs an AsyncTask to reboot and
 * reconnect. That task's onPostExecute then shows an error screen, restarts from the splash
 * screen, or just closes the dialogs.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.WifiManagerNew;

import customViews.TextViewTelefonicaLight;

import org.joda.time.DateTime;

public class MyTools extends WifiRequiredAppCompatActivity {

    TextViewTelefonicaLight tvLastDiagnostic;
    TextViewTelefonicaLight tvLastSpeedTest;
    TextViewTelefonicaLight tvLastRouterRestart;
    TextViewTelefonicaLight tvToolsTip;

    ConstraintLayout rlSpeedtest;

    /**
     * Static so the restart task can close it from onPostExecute. Each call to showConfirmDialog
     * replaces it with a new dialog.
     */
    static Dialog resetRouterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tools);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AnalyticsManager.sendScreenViewEvent("MisHerramientas", this.getClass().getSimpleName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if(Flavor.isBrasil()){
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "Back");
                onBackPressed();
            }
        });

        tvToolsTip = findViewById(R.id.tvToolsTip);
        tvLastDiagnostic = findViewById(R.id.tvLastDiagnostic);
        tvLastSpeedTest = findViewById(R.id.tvLastSpeedTest);
        tvLastRouterRestart = findViewById(R.id.tvLastRouterRestart);
        rlSpeedtest = findViewById(R.id.my_tools_speedtest);

        RouterManufacturer routerManufacturer = MyWifiApplication.getCurrentProfile().getRouterManufacturer();


        // In Chile the tip is always hidden. The speed test stays only for HGU_ASKEY,
        // HGU_MITRASTAR and HGU_ASKEY_ECONET.
        if(Flavor.isChile()) {
            tvToolsTip.setVisibility(View.GONE);
            if(!routerManufacturer.equals(RouterManufacturer.HGU_ASKEY) && !routerManufacturer.equals(RouterManufacturer.HGU_MITRASTAR) && !routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_ECONET)) {
                rlSpeedtest.setVisibility(View.GONE);
            }
        }

        // Because && binds tighter than ||, the diagnostic is hidden in two cases. The first is
        // Colombia with any router except HGU_ASKEY_ECONET. The second is Peru with one of the
        // four listed HGU types. For example, Colombia with HGU_ASKEY hides it, while Peru with
        // HFC_ASKEY keeps it.
        if(Flavor.isColombia() && !routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_ECONET) ||
                Flavor.isPeru() && (routerManufacturer.equals(RouterManufacturer.HGU_ASKEY) || routerManufacturer.equals(RouterManufacturer.HGU_MITRASTAR) ||
                        routerManufacturer.equals(RouterManufacturer.HGU_MITRA_ECONET) || routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_ECONET))) {
            findViewById(R.id.my_tools_diagnostic).setVisibility(View.GONE);
        }
        // The restart entry is hidden for the three HFC_ASKEY variants in every flavor.
        if(routerManufacturer.equals(RouterManufacturer.HFC_ASKEY) || routerManufacturer.equals(RouterManufacturer.HFC_ASKEY_NEW) || routerManufacturer.equals(RouterManufacturer.HFC_ASKEY_NEW_PLUS)) {
            findViewById(R.id.my_tools_restart_router).setVisibility(View.GONE);
        }

        // Only Peru forces Wi-Fi power visible. Other flavors keep the visibility set in the
        // layout.
        if(Flavor.isPeru()) {
            findViewById(R.id.my_tools_wifipower).setVisibility(View.VISIBLE);
        }

        setDates();
    }

    /**
     * Each date is stored under a prefix key, and an empty string means the tool has never run.
     * Labels are only ever made visible here, never hidden. The returned strings have equals
     * called on them, so they must not be null.
     */
    private void setDates() {
        String diagnosisDate = RouterDates.getDiagnosisDateForCurrentProfile("COMP_DIAG:") ;
        String speedTestDate = RouterDates.getDiagnosisDateForCurrentProfile("SPEED_TEST:") ;
        String restartDate = RouterDates.getDiagnosisDateForCurrentProfile("RESTART:");

        if (!diagnosisDate.equals("")) {
            tvLastDiagnostic.setVisibility(View.VISIBLE);
            tvLastDiagnostic.setText(getResources().getString(R.string.my_tools_last_time, diagnosisDate));
        }

        if(!speedTestDate.equals("")) {
            tvLastSpeedTest.setVisibility(View.VISIBLE);
            tvLastSpeedTest.setText(getResources().getString(R.string.my_tools_last_time, speedTestDate));
        }

        if(!restartDate.equals("")) {
            tvLastRouterRestart.setVisibility(View.VISIBLE);
            tvLastRouterRestart.setText(getResources().getString(R.string.my_tools_last_time, restartDate));
        }
    }

    public void runCompleteDiagnostic(View v){
        AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "DiagnosticoRouter");

        // Shows a warning first. Only the Accept button opens FailureDiagnosis. The activity is
        // launched with FLAG_ACTIVITY_NEW_TASK.
        final Dialog failureDiagnosisPreWarningDialog = new Dialog(MyTools.this, R.style.customDialogStyle);
        failureDiagnosisPreWarningDialog.setContentView(R.layout.failure_diagnosis_pre_warning_dialog);
        Button btnAccept = failureDiagnosisPreWarningDialog.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "OkDiagnostico");
                Intent intent = new Intent(MyTools.this, FailureDiagnosis.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                failureDiagnosisPreWarningDialog.dismiss();
            }
        });

        failureDiagnosisPreWarningDialog.show();
    }

    public void runSpeedTest(View v){
        AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "TestVelocidad");
        // The speed test always goes through the SpeedTestWarning screen, so both click events are
        // sent.
        AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "SpeedtestWarning");
        startActivity(new Intent(this, SpeedTestWarning.class));
    }

    public void runWifiPower(View v){
        AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "WiFiRSSIAnalyzer");
        startActivity(new Intent(this, WifiPower.class));
    }

    public void restartRouter(View v){
        AnalyticsManager.sendSimpleClickEvent("MisHerramientas", "Reiniciar");
        showConfirmDialog();
    }

    public void showConfirmDialog() {

        resetRouterDialog = new Dialog(MyTools.this, R.style.customDialogStyle);
        resetRouterDialog.setContentView(R.layout.my_router_reset_dialog);
        Button btnCancel = resetRouterDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRouterDialog.dismiss();
            }
        });

        Button btnAccept = resetRouterDialog.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart time is saved as soon as the user accepts, before the reboot is
                // tried. It is therefore recorded even if the reboot then fails.
                Logtrust.log(Logtrust.Action.RESTART_ROUTER,null);
                RouterDates.persistDiagnosisDateForCurrentProfile("RESTART:", new DateTime().getMillis());
                // Full-screen wait dialog, shown until onPostExecute dismisses it.
                final Dialog waitForItDialog = new Dialog(MyTools.this, R.style.customDialogFullScreen);
                waitForItDialog.setContentView(R.layout.my_router_router_reset_executing_dialog);
                waitForItDialog.show();
                new AsyncTask<Void,Void,Boolean>() {

                    // The outcome travels through these fields rather than the Boolean result.
                    // doInBackground returns null on every path, and onPostExecute reads these
                    // fields after it finishes.
                    private boolean routerException;
                    NetworkServicesAccess.WifiConnectedTo connectedTo;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The SSID is taken before the reboot so the same network can be waited
                        // for afterwards.
                        String ssid = NetworkServicesAccess.getRealConnectedSsid();
                        try {
                            Log.d("ResetRouter", "Reset started");
                            RouterAccess.getInstance().rebootRooter();
                        } catch (RouterException e) {
                            routerException = true;
                            return null;
                        }
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiManagerNew wifiManagerNew = new WifiManagerNew(getApplicationContext());
                        try {
                            // A fixed 20 s pause, then a scan, then another 5 s pause. If the
                            // thread is interrupted, the stack trace is printed and the steps
                            // carry on.
                            Thread.sleep(20000);
                            wifiManagerNew.startScan();
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MyWifiApplication.getCurrentProfile();
                        wifiManager.disconnect();

                        // Wait for the router to come back and reconnect
                        try {
                            // 5 * 60 * 1000 = 300000 ms per wait. Waiting for the SSID and then
                            // for any connection can therefore take about 10 minutes, plus the
                            // earlier 25 s.
                            NetworkServicesAccess.waitNetworkVisible(wifiManager, ssid, 5 * 60 * 1000);
                            wifiManager.reconnect();
                            NetworkServicesAccess.waitUntilConnectedAnywhere(5 * 60 * 1000);
                        } catch (WifiNotFoundException e) {
                            Log.w("MyRouter", "Could not reconnect automatically to the wifi");
                            // Records where the device ended up. If no exception is thrown,
                            // connectedTo stays null.
                            connectedTo = e.getConnectedTo();
                            return null;
                        }

                        Log.d("ResetRouter", "Reset finished");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        // A screen closed meanwhile has lost its dialogs' windows.
                        if (isDestroyed()) {
                            return;
                        }
                        // The waiting dialog closes whatever the outcome. On a reboot failure the
                        // error screen opens and the confirm dialog is not dismissed.
                        waitForItDialog.dismiss();
                        // A reboot failure sends an error event and opens the generic error
                        // screen.
                        if(routerException){
                            AnalyticsManager.sendErrorEvent("genericError", "Router");
                            MyTools.this.startActivity(new Intent(MyTools.this, PinkGenericErrorScreen.class));
                            return;
                        }
                        resetRouterDialog.dismiss();
                        // Only the NONE value restarts the app. It opens SplashActivity with
                        // NEW_TASK and CLEAR_TASK and calls finishAffinity. A null value, or any
                        // other value, leaves the user on this screen.
                        if(NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)){
                            MyTools.this.startActivity(new Intent(MyTools.this, SplashActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            MyTools.this.finishAffinity();
                        }
                    }
                }.execute();
            }
        });

        resetRouterDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        setDates();
    }
}
