/*
 * Error screen built on PinkSplashScreen. It takes its header and description from the
 * could-not-connect string resources, and its OK button closes the screen, returning to whichever
 * activity started it.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

public class PinkCouldNotConnectToWifi extends PinkSplashScreen {

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // btnOK can be found here because super.onCreate has already set the shared layout.
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.error_connecting_wifi);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.error_connecting_wifi_description);
    }
}
