/*
 * Error screen built on PinkSplashScreen for a failed QR read. Its header and description come
 * from string resources, and its OK button only finishes the activity.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

public class PinkQRDecodeFail extends PinkSplashScreen {


    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // btnOK can be found here because super.onCreate has already inflated the shared layout.
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.qr_reading_fail);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.qr_reading_fail_description);
    }
}
