/*
 * Shows a splash screen while an optimisation diagnosis runs. onCreate stores the current time as
 * the current profile's optimisation date, colours the status bar by flavour and picks the splash
 * image from the router manufacturer. onPostCreate then starts ProgressDiagnosisTask with this
 * activity, and pressing back just finishes the screen.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.task.ProgressDiagnosisTask;

import org.joda.time.DateTime;

public class OptimizationSplashScreen extends BaseActivity {
    private ProgressBar bar;

    ImageView imageOptimization;
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_optimization_splash_screen);

        bar = (ProgressBar) findViewById(R.id.progressBar);
        imageOptimization = findViewById(R.id.imageOptimization);

        AnalyticsManager.sendScreenViewEvent("Optimizar", getClass().getSimpleName());

        // Stamps the current time in milliseconds under the "OPTIMIZATION:" prefix for the current
        // profile each time this screen is created.
        RouterDates.persistDiagnosisDateForCurrentProfile("OPTIMIZATION:", DateTime.now().getMillis());

        Window window = getWindow();

        final int SDK_INT = Build.VERSION.SDK_INT;
        // setStatusBarColor only takes effect when translucent status is cleared and system bar
        // backgrounds are drawn, and it exists only from Lollipop.
        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The Brasil flavour uses colorPrimaryDark; every other flavour uses colorAccent.
            if (Flavor.isBrasil()) {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
            }
        }

        RouterManufacturer routerManufacturer = MyWifiApplication.getCurrentProfile().getRouterManufacturer();
        // The five listed manufacturers keep the image the layout provides; any other manufacturer
        // gets the VDSL splash image.
        if(!routerManufacturer.equals(RouterManufacturer.HGU_ASKEY) &&
           !routerManufacturer.equals(RouterManufacturer.HGU_MITRASTAR) &&
           !routerManufacturer.equals(RouterManufacturer.MITRASTAR_HPNA) &&
           !routerManufacturer.equals(RouterManufacturer.HGU_MITRA_ECONET) &&
           !routerManufacturer.equals(RouterManufacturer.HGU_ASKEY_N23)){
            imageOptimization.setImageDrawable(getResources().getDrawable(R.drawable.img_optimization_splash_vdsl));
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting the task from onPostCreate runs it after onStart, once the views set up in
        // onCreate are in place.
        new ProgressDiagnosisTask(this).execute();
    }

}
