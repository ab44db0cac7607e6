/*
 * Polls the signal strength once a second while the activity is in the foreground. onResume posts
 * refresh to a main-thread handler, and each run calls showSignal and then schedules itself again.
 * onPause removes the pending run, which stops the loop. showSignal turns the RSSI into one of
 * four levels, and that level sets both the quality text and the progress bar.
 */
package com.lordalin.es.miwifi.activities;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.opimization.Utils;

/**
 * Wi-Fi power ("WiFiRSSIAnalyzer"): the signal strength of the connected Wi-Fi at this spot,
 * refreshed every second while the screen is shown, so the user can walk around and compare.
 */
public class WifiPower extends WifiRequiredAppCompatActivity {

    /**
     * Delay between refreshes; the first refresh is posted with no delay in onResume.
     */
    private static final long REFRESH_MILLIS = 1000;
    /**
     * Number of levels calculateSignalLevel returns, from 0 to 3. It must match the length of the
     * qualities array and the bar maximum.
     */
    private static final int LEVELS = 4;

    /**
     * Tied to the main looper, so refresh runs on the UI thread and can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvRssi;
    private TextView tvQuality;
    private ProgressBar pbLevel;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showSignal();
            // The runnable schedules itself again, so the one post in onResume keeps it running
            // until onPause removes it.
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_power);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AnalyticsManager.sendScreenViewEvent("WiFiRSSIAnalyzer", getClass().getSimpleName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("WiFiRSSIAnalyzer", "Back");
                onBackPressed();
            }
        });

        tvRssi = findViewById(R.id.tvWifiPowerRssi);
        tvQuality = findViewById(R.id.tvWifiPowerQuality);
        pbLevel = findViewById(R.id.pbWifiPowerLevel);
        // A maximum of LEVELS - 1 (3) means the bar is full at the top level.
        pbLevel.setMax(LEVELS - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, refresh would keep running while the screen is hidden and keep a reference
        // to the activity.
        handler.removeCallbacks(refresh);
    }

    private void showSignal() {
        // 0 means not connected (a real RSSI in dBm is negative).
        int rssi = Utils.getCurrentRssi();
        if (rssi == 0) {
            tvRssi.setText("-");
            tvQuality.setText(R.string.wifi_power_not_connected);
            pbLevel.setProgress(0);
            return;
        }
        // Returns a value from 0 to LEVELS - 1, with a stronger (less negative) RSSI giving a
        // higher level, so the result can index qualities directly.
        int level = WifiManager.calculateSignalLevel(rssi, LEVELS);
        tvRssi.setText(getString(R.string.wifi_power_dbm, rssi));
        // Ordered from level 0 to level 3, from poor to excellent.
        int[] qualities = {R.string.poor_wifi_quality, R.string.average_wifi_quality,
                R.string.good_wifi_quality, R.string.excellent_wifi_quality};
        tvQuality.setText(qualities[level]);
        pbLevel.setProgress(level);
    }
}
