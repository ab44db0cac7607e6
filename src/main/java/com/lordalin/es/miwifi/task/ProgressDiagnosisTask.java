/*
 * Runs a Wi-Fi channel optimization and sends the user to a result screen. doInBackground keeps
 * only 2.4 GHz scan results and gets a recommended channel from AlgoritmoCanalRecomendado. It
 * finds the router access whose base port BSSID matches the current connection, falling back to
 * the default RouterAccess. If the channels differ, it changes the channel, waits, waits for
 * reconnection and judges success by signal level. Failures go into the routerException and
 * connectedTo fields, which onPostExecute checks before choosing the success or diagnostic screen.
 */
package com.lordalin.es.miwifi.task;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.OptimizationSuccessGreenSplashScreen;
import com.lordalin.es.miwifi.activities.PinkDiagnosticSplashScreen;
import com.lordalin.es.miwifi.activities.PinkGenericErrorScreen;
import com.lordalin.es.miwifi.activities.SplashActivity;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.opimization.AlgoritmoCanalRecomendado;
import com.lordalin.es.miwifi.opimization.Utils;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.Logtrust;

import java.util.ArrayList;
import java.util.List;

public class ProgressDiagnosisTask extends AsyncTask<Void, Void, Boolean> {

    Activity mActivity;
    private NetworkServicesAccess.WifiConnectedTo connectedTo;
    /**
     * Set when the scan results cannot be read or the channel change throws; onPostExecute then
     * shows the generic error screen.
     */
    private boolean routerException;

    public ProgressDiagnosisTask(Activity mActivity) {
        this.mActivity = mActivity;


    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List<ScanResult> scans24 = new ArrayList<>();
        try {
            // Get the 2.4 GHz wifi scan results
            List<ScanResult> scans = NetworkServicesAccess.getCurrentWifiInformation().getScanResults();
            for (ScanResult s : scans) {
                // 2484 MHz is channel 14, the top of the 2.4 GHz band, so any higher frequency,
                // such as a 5 GHz network, is dropped.
                if (s.frequency <= 2484) {
                    scans24.add(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            routerException = true;
            return null;
        }

        //  Obtain the string channel value given by the best-channel algorithm
        String recommendedChannelString = new AlgoritmoCanalRecomendado(scans24, Utils.getCurrentSsid().replace("/", "").replaceAll("^\"(.*)\"$", "$1")).getCanalRecomendado();

        Log.d("CANAL-RECOMENDAD", recommendedChannelString);

        // Obtain the current mac and channel of the network
        String currentBssid = NetworkServicesAccess.getCurrentWifiInformation().getConnectionInfo().getBSSID();
        // The BSSID can be null; the empty string used instead matches no port. It is uppercased
        // before being compared with each port's BSSIDs.
        String currentMac = currentBssid != null ? currentBssid.toUpperCase() : "";

        // true once a base port matching the current BSSID has been found
        boolean found = false;
        RouterAccess ra = null;
        int currentChannelInt = 0;
        // Every port is checked, and a later match overwrites an earlier one. An exception on one
        // port is logged, and the loop goes on to the next.
        for (BasePort p : MyWifiApplication.getCurrentProfile().getBasePortList()) {
            try {
                if (currentMac.equals(p.getNormalWifi().getBssid())) {
                    currentChannelInt = p.getAccess().getInnerAccess().getNormalWifiChannel();
                    found = true;
                    ra = p.getAccess();
                } else if (currentMac.equals(p.getWifiPlus().getBssid())) {
                    currentChannelInt = p.getAccess().getInnerAccess().getNormalWifiChannel();
                    found = true;
                    ra = p.getAccess();
                }
            } catch (Exception e) {
                Log.e("Channel", "Error", e);
                Crashlytics.logException(e);
            }
        }

        // No port matched, so the channel comes from the default router's 2.4 GHz network,
        // the band the recommendation is for.
        if (!found) {
            currentChannelInt = RouterAccess.getInstance().getWifiChannel();
            ra = RouterAccess.getInstance();
        }

        // Compared as strings: for example, a recommendation of "6" with current channel 6 means
        // no change and no router call.
        if (ra != null && !recommendedChannelString.equals(String.valueOf(currentChannelInt))) {

            Log.d("Cambio-canal", "SI!");

            //Aplicar Algoritmo:
            Logtrust.log(Logtrust.Action.OPTIMIZATION_END_WITH_CHANGE, null);
            try {
                ra.changeWifiChannel(Integer.valueOf(recommendedChannelString));
            } catch (RouterException e) {
                routerException = true;
                return null;
            }

            // Pauses about 10 seconds after the change, before checking connectivity.
            wait10seconds();


            try {
                NetworkServicesAccess.waitUntilConnectedAnywhere();
            } catch (WifiNotFoundException e) {
                Log.e("Wifi", "Not connected");
                // Records where the phone ended up; onPostExecute takes its restart path only for
                // NONE.
                connectedTo = e.getConnectedTo();
                return null;
            }



            // With 4 levels, calculateSignalLevel returns 0 to 3, so success needs level 2 or 3.
            if (WifiManager.calculateSignalLevel(Utils.getCurrentRssi(),4) > 1) {
                return true;
            } else {
                return false;
            }
        } else {
            Logtrust.log(Logtrust.Action.OPTIMIZATION_END_WITHOUT_CHANGE, null);

            Log.d("Cambio-canal", "NOPE");

            // Even when nothing changes, the task waits the same 10 seconds and then reports
            // success.
            wait10seconds();
            return true;
        }
    }

    /**
     * Makes 20 sleeps of 500 ms, about 10 seconds in all. Cancellation is checked before each
     * sleep, so a cancelled task stops within half a second.
     */
    private void wait10seconds() {
        for(int i=0; i<20 && isCancelled()==false;i++) {

            try{
                Thread.sleep(500);
            } catch (Exception e) {
                continue;
            }

        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Checked first. With no connection at all, the app restarts at SplashActivity in a fresh
        // task and finishes every activity in this affinity.
        if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(connectedTo)) {
            mActivity.startActivity(new Intent(mActivity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            mActivity.finishAffinity();
            return;
        }

        if(routerException){
            AnalyticsManager.sendErrorEvent("genericError", "Optimizar");
            // Unlike the success and diagnostic paths, this path leaves the current activity open.
            mActivity.startActivity(new Intent(mActivity,PinkGenericErrorScreen.class));
            return;
        }

        if(!result) {
            AnalyticsManager.sendErrorEvent("diagnosticoError", "Optimizar");
        }

        // true leads to the green success screen and false to the diagnostic screen; for false, an
        // error event has already been sent.
        Intent intent = result ?
                new Intent(mActivity,OptimizationSuccessGreenSplashScreen.class) :
                (new Intent(mActivity,PinkDiagnosticSplashScreen.class));

        mActivity.startActivity(intent);

        mActivity.finish();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
