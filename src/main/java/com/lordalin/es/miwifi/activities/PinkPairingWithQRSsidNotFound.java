/*
 * Error screen built on PinkSplashScreen. It takes the SSID from the SSID_EXTRA intent extra,
 * inserts it into the not-found description resource, and its OK button only finishes the
 * activity.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

public class PinkPairingWithQRSsidNotFound extends PinkSplashScreen {

    public static final String SSID_EXTRA = "SSID";


    private String ssidNotFound = "";

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is read in onCreate, which runs before PinkSplashScreen.onPostCreate calls
        // getDescritptionText. If the extra is missing, getStringExtra returns null and replaces
        // the empty default.
        ssidNotFound = getIntent().getStringExtra(SSID_EXTRA);

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.wifi_not_found);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.pink_qr_not_found_tip, ssidNotFound);
    }
}
