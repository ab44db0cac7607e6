/*
 * Confirms that a device was locked on the shared green splash layout with a single OK button;
 * when the launching Intent asks for "OPEN_BLOCKED" under "MYDEVICES_EXTRA", OK first opens
 * MyDevices on its blocked list, then closes this screen in every case.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

public class DeviceLockedGreenSplashScreen extends GreenSplashScreen {
    @Override
    public void drawLayout() {

        AnalyticsManager.sendScreenViewEvent("OkDeviceLocked",getClass().getSimpleName());

        // These views belong to GreenSplashScreen; the "no thanks" button is hidden so OK is the
        // only action.
        btnShareOK.setText(R.string.btn_ok);
        tvHeader.setText(R.string.confirmed_lock);
        tvDesc.setText(R.string.confirmed_lock_tip);
        tvDesc.setVisibility(View.VISIBLE);
        btnNoThanks.setVisibility(View.GONE);


        // Intent that started this screen
        final Intent callingActivity = getIntent();

        // OK BUTTON OVERRIDE
        btnShareOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsManager.sendSimpleClickEvent("OkDeviceLocked","OkDeviceLocked");


                // Without the extra, or with any value other than "OPEN_BLOCKED", OK only closes;
                // the default "OPEN_CONNECTED" also covers a key mapped to null.
                if (callingActivity.hasExtra("MYDEVICES_EXTRA")) {
                    //noinspection ConstantConditions
                    String extraRequest = callingActivity.getExtras().getString("MYDEVICES_EXTRA", "OPEN_CONNECTED");
                    if ("OPEN_BLOCKED".equals(extraRequest)) {
                        // Start MyDevices and show blocked list
                        Intent backIntent = new Intent(DeviceLockedGreenSplashScreen.this, MyDevices.class);
                        backIntent.putExtra("MYDEVICES_EXTRA", "OPEN_BLOCKED");
                        startActivity(backIntent);
                    }
                }
                // Runs on every path, so this screen is removed from the back stack whether or not
                // MyDevices was started.
                finish();
            }
        });
    }
}
