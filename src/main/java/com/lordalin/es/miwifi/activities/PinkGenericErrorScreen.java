package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

/**
 * Error screen shown after a router call fails ("genericError"). OK only finishes it, returning to
 * the activity below.
 */
public class PinkGenericErrorScreen extends PinkSplashScreen {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override String getHeaderText(){
        return getResources().getString(R.string.ooops_title);
    }

    @Override
    String getDescritptionText() {
        return getResources().getString(R.string.generic_error_description);
    }
}
