/*
 * Router-unavailable error screen built on PinkSplashScreen. It relabels the shared OK button as
 * retry and reports the error to analytics when created. A tap logs a click and starts
 * SplashActivity again.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

public class PinkRouterUnavailableSplashScreen extends PinkSplashScreen {

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button btn = findViewById(R.id.btnOK);
        // Only this subclass changes the shared button's label; the other PinkSplashScreen screens
        // keep the label the layout gives it.
        btn.setText(btn.getResources().getString(R.string.retry));

        // BR: Analytics
        AnalyticsManager.sendErrorEvent("ErrorRouterNotAvailable", this.getClass().getSimpleName());

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // BR: Analytics
                AnalyticsManager.sendSimpleClickEvent("ErrorRouterNotAvailable","OkErrorRouterNotAvailable");
                // This screen is not finished, so it stays in the back stack beneath the new
                // SplashActivity.
                startActivity(new Intent(PinkRouterUnavailableSplashScreen.this, SplashActivity.class));
            }
        });

    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.router_not_available);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.router_not_available_description);
    }
}
