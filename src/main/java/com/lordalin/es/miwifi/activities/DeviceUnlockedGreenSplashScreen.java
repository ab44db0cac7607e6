/*
 * Confirms an unlock on the shared green splash layout, hiding the description and the "no thanks"
 * button; OK logs a click event and closes the screen.
 */
package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

public class DeviceUnlockedGreenSplashScreen extends GreenSplashScreen {
    @Override
    public void drawLayout() {

        btnShareOK.setText(R.string.btn_ok);
        tvHeader.setText(R.string.confirmed_unlock);
        tvDesc.setVisibility(View.GONE);
        btnNoThanks.setVisibility(View.GONE);

        AnalyticsManager.sendScreenViewEvent("OkUnlockDevice",getClass().getSimpleName());

        // OK BUTTON OVERRIDE
        btnShareOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("OkUnlockDevice","OkUnlockDevice");

                // OK only closes this screen and opens nothing else.
                finish();
            }
        });
    }
}
