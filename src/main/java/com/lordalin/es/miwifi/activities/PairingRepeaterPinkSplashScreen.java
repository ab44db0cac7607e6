/*
 * Shows the error screen after a failed repeater login and logs an error event when it is created.
 * It colours the status bar like the other pink screens, changes the header text for Argentina,
 * and shows the V2 router image when PairingRepeater passed a true MANUFACTURER_V2 extra outside
 * Brasil. Its single action starts a fresh PairingRepeater and closes this screen.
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

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

import customViews.TextViewTelefonicaLight;

public class PairingRepeaterPinkSplashScreen extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pairing_repeater_pink_splash_screen);
        ImageView dottedLineView = (ImageView) findViewById(R.id.fadingDottedLine);
        TextViewTelefonicaLight tvErrorHeader = (TextViewTelefonicaLight) findViewById(R.id.tvErrorHeader);
        // The dotted-line image is drawn with a software layer, as on the other pink screen.
        dottedLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ImageView imageViewErrorRouter = (ImageView) findViewById(R.id.imageViewErrorRouter);
        AnalyticsManager.sendErrorEvent("LoginAmpliError", this.getClass().getSimpleName());

        Window window = getWindow();

        // Clears the translucent status bar so the red status bar colour set below takes effect.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.friendly_red));
        }

        // Argentina replaces the layout's header text with ooops_title; other flavors keep the
        // layout text.
        if (Flavor.isArgentina()) {
            tvErrorHeader.setText(R.string.ooops_title);
        }

        // A missing or false extra keeps the layout's default router image, and Brasil always
        // keeps it.
        if (!Flavor.isBrasil()
                && getIntent().hasExtra(PairingRepeater.MANUFACTURER_V2)
                && getIntent().getBooleanExtra(PairingRepeater.MANUFACTURER_V2, false)) {
            imageViewErrorRouter.setImageDrawable(getResources().getDrawable(R.drawable.baseport2small));
        }
    }

    /**
     * Logs the OK tap, opens a new PairingRepeater and finishes, so back does not return to this
     * error screen.
     */
    public void finishAndRestartRepeaterPairingProcess(View view){
        Intent intent = new Intent(this, PairingRepeater.class);
        AnalyticsManager.sendSimpleClickEvent("LoginAmpliError", "OK");
        startActivity(intent);
        finish();
    }
}
