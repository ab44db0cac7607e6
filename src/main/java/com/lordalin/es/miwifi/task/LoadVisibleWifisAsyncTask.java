/*
 * Base task that scans for visible Wi-Fi networks and hands the results to a subclass.
 * doInBackground requests a new scan and then reads the manager's current results straight away.
 * It passes them to onWifiScanned on the worker thread.
 */
package com.lordalin.es.miwifi.task;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.util.WifiManagerNew;

import java.util.List;

public abstract class LoadVisibleWifisAsyncTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... params) {

        // Lista de Wifi escaneadas
        WifiManager wifiManager = (WifiManager) MyWifiApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        (new WifiManagerNew(MyWifiApplication.getAppContext())).startScan();

        // Called on the background thread, so implementations must not touch views directly.
        onWifiScanned(wifiManager.getScanResults());

        return null;
    }

    public abstract void onWifiScanned(List<ScanResult> wifis);
}
