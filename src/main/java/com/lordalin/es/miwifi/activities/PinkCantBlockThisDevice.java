/*
 * Shows a PinkSplashScreen variant telling the user that the device they are using cannot be
 * blocked. It supplies header and description strings through the two overridden hooks, and the OK
 * button closes it.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

public class PinkCantBlockThisDevice extends PinkSplashScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    String getHeaderText() {
        return getResources().getString(R.string.block_own_device);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.block_own_device_description);
    }
}
