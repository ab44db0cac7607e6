/*
 * Lets the user start a speed measurement and shows the result on the same screen. startSpeedTest
 * disables the start button and runs measureMbps on a background task against the Wi-Fi gateway's
 * address taken from DHCP. onPostExecute turns the button back on, then shows either an error or
 * the rate with one decimal. On success it also stores the test date for the current profile.
 * measureMbps keeps downloading until TEST_MILLIS has passed and divides the bits read by the time
 * taken.
 */
package com.lordalin.es.miwifi.activities;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.Logtrust;

import org.joda.time.DateTime;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Warns what the speed test measures, then runs it on request: repeated downloads of the Wi-Fi
 * gateway's web page for a few seconds give the speed between this device and the router. The
 * date of a finished test is stored under Constants.SPEED_TEST, which MyTools shows.
 */
public class SpeedTestWarning extends WifiRequiredAppCompatActivity {

    /**
     * Length of the measurement window in milliseconds. measureMbps only checks it after each full
     * download, so a slow last download can stretch the test past this time.
     */
    private static final long TEST_MILLIS = 3000;

    /**
     * Analytics screen name set in onCreate; startSpeedTest also compares it to pick the start
     * event name.
     */
    private String screenName;
    private Button btnStart;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test_warning);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Started from MyTools (router) or from FingModeActivity (no home gateway).
        screenName = MyWifiApplication.getCurrentProfile() != null && MyWifiApplication.getCurrentProfile().isModeWithoutHgu()
                ? "SW4USpeedtestWarning" : "SpeedtestWarning";
        AnalyticsManager.sendScreenViewEvent(screenName, getClass().getSimpleName());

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
                AnalyticsManager.sendSimpleClickEvent(screenName, "Back");
                onBackPressed();
            }
        });

        btnStart = findViewById(R.id.btnStartSpeedTest);
        tvResult = findViewById(R.id.tvSpeedTestResult);
    }

    /**
     * Click handler of the start button.
     */
    public void startSpeedTest(View v) {
        AnalyticsManager.sendSimpleClickEvent(screenName, "SW4USpeedtestWarning".equals(screenName) ? "SW4UStartSpeedtest" : "StartSpeedtest");
        Logtrust.log(Logtrust.Action.START_SPEED_TEST, null);

        // With the button off, a second test cannot start while one is running; onPostExecute
        // turns it back on after both success and error.
        btnStart.setEnabled(false);
        tvResult.setVisibility(View.VISIBLE);
        tvResult.setText(R.string.speed_test_running);

        new AsyncTask<Void, Void, Double>() {
            @Override
            protected Double doInBackground(Void... voids) {
                // Every failure ends here and becomes null, which onPostExecute shows as an error.
                // That includes a missing Wi-Fi manager, a connection or timeout error, or the
                // IllegalStateException measureMbps throws when nothing was read.
                try {
                    WifiManager wifi = NetworkServicesAccess.getCurrentWifiInformation();
                    String gateway = NetworkServicesAccess.intToIp(wifi.getDhcpInfo().gateway);
                    return measureMbps(new URL("http://" + gateway + "/"), TEST_MILLIS);
                } catch (Exception e) {
                    Log.e("SpeedTest", "Error", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Double mbps) {
                btnStart.setEnabled(true);
                if (mbps == null) {
                    Logtrust.log(Logtrust.Action.ERROR_SPEED_TEST, null);
                    tvResult.setText(R.string.speed_test_error);
                } else {
                    Logtrust.log(Logtrust.Action.END_SPEED_TEST, null);
                    // Only a successful test stores the date, so a failed run leaves the previous
                    // date in place.
                    RouterDates.persistDiagnosisDateForCurrentProfile(Constants.SPEED_TEST, new DateTime().getMillis());
                    // For example, 12.345 is shown as "12.3". String.format uses the default
                    // locale, so the decimal mark can be a comma.
                    tvResult.setText(getString(R.string.speed_test_result, String.format("%.1f", mbps)));
                }
            }
        }.execute();
    }

    /**
     * Downloads the page again and again for about the given time (at least once) and returns the
     * bytes read per second, in megabits.
     */
    static double measureMbps(URL url, long millis) throws Exception {
        // The same 16 KiB buffer is reused for every download; only the byte counts are kept and
        // the contents are thrown away.
        byte[] buffer = new byte[16 * 1024];
        long bytes = 0;
        // nanoTime is used because it does not jump when the wall clock is changed.
        long start = System.nanoTime();
        long elapsed;
        // The do-while makes at least one download happen even when millis is 0.
        do {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each connect and read is limited to 5 seconds. A gateway that stops answering throws
            // a timeout, which ends the test as an error instead of hanging it.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                // Error pages are read too: they travel the same link.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                // getErrorStream can return null when there is no body; that round then adds no
                // bytes but still counts toward the elapsed time.
                if (in != null) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes += n;
                    }
                    in.close();
                }
            } finally {
                // The connection is disconnected in finally, so it is also released when reading
                // throws.
                connection.disconnect();
            }
            elapsed = System.nanoTime() - start;
        } while (elapsed < millis * 1000000L);

        // A total of zero bytes would give a rate of 0 that looks like a real result; throwing
        // makes the caller report an error instead.
        if (bytes == 0) {
            throw new IllegalStateException("Nothing downloaded");
        }
        // Converts bytes to bits, divides by seconds, then by one million. For example, 3,750,000
        // bytes in 3.0 s gives 30,000,000 bits / 3 = 10,000,000 bit/s, which is 10.0 Mbps.
        return bytes * 8.0 / (elapsed / 1e9) / 1e6;
    }
}
