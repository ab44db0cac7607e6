package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.R;

/**
 * Screen shown when the phone is not a Movistar phone.
 */
public class PinkNotMovistarPhone extends PinkSplashScreen {

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OK only closes this screen. Nothing is retried or reported.
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both texts are fixed Spanish literals, not string resources, so they do not follow the
     * device language or the flavor.
     */
    @Override
    String getDescritptionText() {
        return "Para poder comunicar una avería necesitas ejecutar la app desde un teléfono movistar.";
    }

    @Override
    String getHeaderText() {
        return "Necesitas un teléfono Movistar";
    }
}
