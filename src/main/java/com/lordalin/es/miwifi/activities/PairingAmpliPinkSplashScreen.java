/*
 * Shows a full-screen pink pairing screen whose status bar takes the friendly_red colour on API 21
 * and above. Its single action opens PairingRepeater and finishes this screen, so the new pairing
 * attempt replaces it in the back stack.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.R;

public class PairingAmpliPinkSplashScreen extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_pink_splash_screen);

        ImageView dottedLineview = (ImageView) findViewById(R.id.fadingDottedLine);
        // Draws the dotted-line image with a software layer instead of hardware acceleration.
        dottedLineview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Window window = getWindow();

        // A translucent status bar would ignore setStatusBarColor, so that flag is cleared first.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.friendly_red));
        }
    }

    /**
     * The View parameter matches the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void finishAndRestartPairingProcess(View view){
        startActivity(new Intent(this, PairingRepeater.class));
        finish();
    }

}
