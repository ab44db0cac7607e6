/*
 * Sets up the inherited GreenSplashScreen views as a one-button message showing the report-sent
 * strings.
 */
package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;

public class ReportSentGreenSplashScreen extends GreenSplashScreen {

    @Override
    public void drawLayout() {

        btnShareOK.setText(R.string.btn_ok);
        tvHeader.setText(R.string.splash_issue_report_sent);
        tvDesc.setText(R.string.splash_issue_report_sent_desc);
        tvDesc.setVisibility(View.VISIBLE);
        // The second button is hidden, and the remaining button only finishes, returning to the
        // previous activity.
        btnNoThanks.setVisibility(View.GONE);

        btnShareOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }
}
