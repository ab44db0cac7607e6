package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

/**
 * Error screen for a Wi-Fi optimization that did not improve the signal. OK reopens
 * FailureDiagnosis with "OptimizationStatus" set to OPTIMIZATION_STATUS_FAILED, so it shows its
 * error header and report options.
 */
public class PinkDiagnosticSplashScreen extends PinkSplashScreen {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(PinkDiagnosticSplashScreen.this, FailureDiagnosis.class);
                intent.putExtra("OptimizationStatus", OPTIMIZATION_STATUS_FAILED);
                // BR: Analytics
                AnalyticsManager.sendSimpleClickEvent("ErrorOptimizeRouter","OkErrorOptimizeRouter");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.ooops_title);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.optimization_failed_description);
    }
}
