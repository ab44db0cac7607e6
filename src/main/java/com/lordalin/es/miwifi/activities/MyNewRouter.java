/*
 * Shows the current profile's router data, one text row per field. The back arrow sends an
 * analytics click before going back. Every row goes through setRow, so a missing or empty value
 * shows as a dash.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.Profile;

/**
 * Router information (deep-link section MYSMARTWIFIROUTER): what the current profile holds about
 * the router and its networks.
 */
public class MyNewRouter extends WifiRequiredAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_router);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AnalyticsManager.sendScreenViewEvent("MiSmartWiFiRouter", getClass().getSimpleName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The back icon colour follows the build flavor.
        if (Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("MiSmartWiFiRouter", "Back");
                onBackPressed();
            }
        });

        Profile profile = MyWifiApplication.getCurrentProfile();

        setRow(R.id.tvRouterModel, profile.getRouterModel());
        // The manufacturer enum is shown by its constant name; with none set, the row shows "-".
        setRow(R.id.tvRouterManufacturer, profile.getRouterManufacturer() != null ? profile.getRouterManufacturer().name() : null);
        setRow(R.id.tvRouterFirmware, profile.getFirmwareVersion());
        setRow(R.id.tvRouterIp, profile.getIp());
        setRow(R.id.tvRouterMac, profile.getRouterMac());
        // With the network missing from the profile, the SSID is null and the row shows "-".
        setRow(R.id.tvRouterWifi, profile.getNormalWifi() != null ? profile.getNormalWifi().getWifiSsid() : null);
        setRow(R.id.tvRouterWifiPlus, profile.getWifi5G() != null ? profile.getWifi5G().getWifiSsid() : null);
        // The repeater count is always a number, so this row shows "0" rather than "-" when the
        // list is empty.
        setRow(R.id.tvRouterRepeaters, String.valueOf(profile.getBasePortList().size()));
    }

    // Unknown or empty values show as "-".
    private void setRow(int viewId, String value) {
        ((TextView) findViewById(viewId)).setText(value == null || value.isEmpty() ? "-" : value);
    }
}
