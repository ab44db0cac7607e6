/*
 * Abstract base for the pink error screens. onCreate inflates the shared layout and tints the
 * status bar; onPostCreate then fills the header and description views from two abstract getters
 * that subclasses implement. Subclasses call super.onCreate before looking up btnOK, and may set
 * fields in onCreate that the getters read later.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

/**
 * Base error screen: shows a header and a description supplied by subclasses.
 */

public abstract class PinkSplashScreen extends BaseActivity {

    static final int OPTIMIZATION_STATUS_FAILED = 1;
    private TextView tvErrorDesc;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses look up btnOK right after calling super.onCreate, so the layout must be set
        // here first.
        setContentView(R.layout.activity_pink_splash_screen);

        // Status bar
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Drawing system bar backgrounds, with translucent status cleared above, lets
        // setStatusBarColor take effect. The colour is pink for Brasil and friendly_red for other
        // flavors.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Flavor.isBrasil()) {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.pink));
            }
            else{
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.friendly_red));
            }
        }
    }

    /**
     * The text is filled here because onPostCreate runs after the whole subclass onCreate. This
     * lets the getters use state a subclass sets there, such as extras.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ((TextView)findViewById(R.id.tvErrorHeader)).setText(getHeaderText());

        // Only the Chile flavor parses the description as HTML; other flavors show any markup as
        // literal text. The two-argument fromHtml needs API 24.
        if (Flavor.isChile()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                ((TextView) findViewById(R.id.tvErrorDesc)).setText(Html.fromHtml(getDescritptionText(), Html.FROM_HTML_MODE_COMPACT));
            } else {

                ((TextView) findViewById(R.id.tvErrorDesc)).setText(Html.fromHtml(getDescritptionText()));
            }
        }
        else {
            ((TextView) findViewById(R.id.tvErrorDesc)).setText(getDescritptionText());
        }
    }

    /**
     * Public View handler of the kind used by android:onClick. Finishing after starting
     * FailureDiagnosis keeps this screen off the back stack.
     */
    public void finishAndStartFailureDiagnosis(View view) {

        Intent intent = new Intent(this, FailureDiagnosis.class);
        // BR: Analytics
        AnalyticsManager.sendSimpleClickEvent("ErrorOptimizeRouter","OkErrorOptimizeRouter");
        startActivity(intent);
        finish();
    }

    /**
     * Each is called once per onPostCreate, to fill tvErrorHeader and tvErrorDesc.
     */
    abstract String getHeaderText();
    abstract String getDescritptionText();

}
