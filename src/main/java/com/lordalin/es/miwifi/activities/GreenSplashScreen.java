/*
 * Abstract base for full-screen confirmation screens that look like a green splash. onCreate
 * inflates one shared layout, recolours the status bar, stores the "RequestCode" extra and binds
 * the header, description and two buttons to fields. Only then does it call drawLayout, so a
 * subclass can fill in texts and click listeners knowing every field is already bound.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;

public abstract class GreenSplashScreen extends BaseActivity {

    TextView tvHeader;
    TextView tvDesc;
    Button btnShareOK, btnNoThanks;

    int bundlevalue;

    /**
     * Finishes without calling super or setting a result, so a caller that started this for a
     * result gets Android's default cancelled code.
     */
    @Override
    public void onBackPressed () {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_splash_screen);

        // Estoy falseando un splash. Paso los colores a verdes.
        Window window = getWindow();
        // The translucent status flag is cleared so that the colour set below is drawn instead of
        // showing through.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // setStatusBarColor exists only from Lollipop and takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The Brasil flavor keeps its dark primary colour, and every other flavor gets the
            // green.
            if (Flavor.isBrasil()) {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));

            } else {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.shinyGreen));
            }
        }

        // Falls back to 0 when the starting intent has no "RequestCode" extra.
        bundlevalue=this.getIntent().getIntExtra("RequestCode",0);

        tvHeader = (TextView) findViewById(R.id.tvConfirmHeader);
        tvDesc = (TextView) findViewById(R.id.tvConfirmDesc);
        btnShareOK = (Button) findViewById(R.id.btnCambioDispCompartirOK);
        btnNoThanks = (Button)findViewById(R.id.btnNoThanks);

        // Must stay last, because subclasses dereference the view fields bound just above.
        drawLayout();
    }

    public abstract void drawLayout();

}
