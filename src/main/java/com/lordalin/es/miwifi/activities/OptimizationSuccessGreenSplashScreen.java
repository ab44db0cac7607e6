/*
 * Shows the success screen after a diagnosis: drawLayout sets the header and tip texts, hides the
 * decline button and turns the share button into an OK button.
 */
package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;

public class OptimizationSuccessGreenSplashScreen extends GreenSplashScreen {

    @Override
    public void drawLayout() {
        btnShareOK.setText(R.string.btn_ok);
        tvHeader.setText(R.string.confirmed_diagnostic);
        tvDesc.setText(R.string.confirmed_diagnostic_tip);
        tvDesc.setVisibility(View.VISIBLE);
        btnNoThanks.setVisibility(View.GONE);
        // Tapping OK only finishes this activity.
        btnShareOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
