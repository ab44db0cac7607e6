/*
 * drawLayout fills the shared green splash with the password-changed text and shows both buttons.
 * Each button sets a result with an empty intent and finishes, so the caller can rely only on the
 * result code.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordalin.es.miwifi.R;

/**
 * Confirms a main or Wi-Fi Plus password change. The user's choice goes back to the caller:
 * RESULT_OK to share, RESULT_CANCELED to decline.
 */
public class WifiPasswordChangedGreenSplashScreen extends GreenSplashScreen {
    @Override
    public void drawLayout() {
        btnShareOK.setText(R.string.btn_ok_share);
        tvHeader.setText(R.string.wifi_pass_changed);
        tvDesc.setText(R.string.wifi_share_tip);
        tvDesc.setVisibility(View.VISIBLE);
        btnNoThanks.setVisibility(View.VISIBLE);
        // The decline button is made visible here because the shared green splash layout is also
        // used with it hidden.
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });
        btnShareOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // RESULT_OK tells the caller the user chose to share the new password.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
