/*
 * Runs a step-by-step install tutorial on one scrolling screen. onCreate binds the views and
 * starts each animated image at a scale chosen from the screen density. Each later call to
 * nextStep reveals the next block of instructions, sends an analytics click event and flings the
 * scroll view downward. The step reached is kept in currentStep, so the steps only unfold in
 * order, and most cases advance it by one. onboardingDone ends the tutorial by setting a
 * preference flag and opening the landing screen in place of this one.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;

import customViews.GifImageView;

public class NewBasePortOnboarding extends BaseActivity {
    TextView getStartedTaken, repeaterDone1, repeaterDone2, repeaterDone3, repeaterDone4,repeaterDone5;
    RelativeLayout rlRepeaterBlock, rlRepeaterPicked4, rlRepeaterTag;
    GifImageView gifWiFi;
    GifImageView gifWifiRep, gifWifiRep2, gifWifiRep3, gifWifiAC2, gifWifiFinal;
    TextView tvAllDonePostSmart_02;
    /**
     * Screen name that tags the screen-view event and every click event sent from this activity.
     */
    private String pageName = "TutorialInstallAmplifier";
    WifiManager wm;
    NestedScrollView nsv;
    /**
     * Index of the next case nextStep will run. It starts at 0 in onCreate and only grows, and
     * values above 8 match no case, so further calls then do nothing.
     */
    int currentStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_onboarding_base_port);

        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        currentStep = 0;
        nsv = findViewById(R.id.onboardingScroll);

        // Send screen analytics screen visited
        AnalyticsManager.sendScreenViewEvent(pageName,this.getClass().getSimpleName());
        tvAllDonePostSmart_02 = (TextView) findViewById(R.id.allDoneSmartWifi_2);

        //Items to show/hide
        getStartedTaken = findViewById(R.id.optionGetStartedTaken);
        rlRepeaterBlock = findViewById(R.id.repeaterBlock);
        rlRepeaterPicked4 = findViewById(R.id.RLrepeaterPicked_4);
        rlRepeaterTag = findViewById(R.id.RLrepeaterPickedFinal);
        repeaterDone1 = findViewById(R.id.repeaterDone1);
        repeaterDone2 = findViewById(R.id.repeaterDone2);
        repeaterDone3 = findViewById(R.id.repeaterDone3);
        repeaterDone4 = findViewById(R.id.repeaterDone4);
        repeaterDone5 = findViewById(R.id.repeaterDone5);

        // Show button texts without the caps transformation
        Button mSwitch = findViewById(R.id.btnTutorialGetStarted);
        mSwitch.setTransformationMethod(null);
        Button btnOne = findViewById(R.id.btnConfirmed);
        btnOne.setTransformationMethod(null);
        Button btnFinished = findViewById(R.id.btnFinished);
        btnFinished.setTransformationMethod(null);

        //Gifs
        float deviceDensity;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Maps the screen's density bucket to a scale factor for the animated images. For example,
        // an extra-high (320 dpi) screen gets 0.7f and an extra-extra-high (480 dpi) screen gets
        // 1.1f.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Log.d("Device density", "LOW");
                deviceDensity = 0.2f;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d("Device density", "MEDIUM");
                deviceDensity = 0.34f;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Log.d("Device density", "HIGH");
                deviceDensity = 0.45f;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Log.d("Device density", "XTRA HIGH");
                deviceDensity = 0.7f;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d("Device density", "XTRA XTRA HIGH");
                deviceDensity = 1.1f;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.d("Device density", "XTRA XTRA XTRA HIGH");
                deviceDensity = 1.3f;
                break;
            // Any density that is not one of the six listed buckets, such as 420 dpi, falls
            // through to a factor of 1.0f.
            default:
                deviceDensity = 1.0f;
        }

        gifWiFi = (GifImageView) findViewById(R.id.gifWifi);
        // The same density factor is passed along with each of the six image resources, so all the
        // animations share one scale.
        gifWiFi.setGifImageResourceAndScale(R.drawable.gifwifi,deviceDensity);
        gifWifiRep = (GifImageView) findViewById(R.id.gifWifiRep);
        gifWifiRep.setGifImageResourceAndScale(R.drawable.bp2c,deviceDensity);
        gifWifiRep2 = (GifImageView) findViewById(R.id.gifWifiRep2);
        gifWifiRep2.setGifImageResourceAndScale(R.drawable.bp2d,deviceDensity);
        gifWifiRep3 = findViewById(R.id.gifWifiRep3);
        gifWifiRep3.setGifImageResourceAndScale(R.drawable.bp2e,deviceDensity);
        gifWifiAC2 = (GifImageView) findViewById(R.id.GifBasePortAC2);
        gifWifiAC2.setGifImageResourceAndScale(R.drawable.bp2f,deviceDensity);
        gifWifiFinal = (GifImageView) findViewById(R.id.gifWifiRepFinal);
        gifWifiFinal.setGifImageResourceAndScale(R.drawable.bp2pegatina,deviceDensity);
    }

    /**
     * Advances the tutorial by one step per call, choosing the work by currentStep. The View
     * argument is not read, which lets the method be called directly as well as from a click.
     */
    public void nextStep(View v) {
        switch (currentStep) {
            // The first step hides the Get Started button, shows its taken state and reveals the
            // first instruction block together with the Confirm button that drives the later
            // steps.
            case 0:
                AnalyticsManager.sendSimpleClickEvent(pageName,"OK");
                AnalyticsManager.sendEvent("ConvTutorialInstallAmplifier");
                currentStep++;
                findViewById(R.id.btnTutorialGetStarted).setVisibility(View.GONE);
                getStartedTaken.setVisibility(View.VISIBLE);
                rlRepeaterBlock.setVisibility(View.VISIBLE);
                findViewById(R.id.BPOInstruction1).setVisibility(View.VISIBLE);
                findViewById(R.id.repeaterPicked_0).setVisibility(View.VISIBLE);
                findViewById(R.id.RLrepeaterPicked).setVisibility(View.VISIBLE);
                findViewById(R.id.btnConfirmed).setVisibility(View.VISIBLE);
                // Each step passes its own fling velocity. Larger values scroll further, so the
                // steps that reveal more content use 5800 or 6800.
                performScroll(2200);
                break;
            case 1:
                repeaterDone1.setVisibility(View.VISIBLE);
                findViewById(R.id.RLrepeaterPicked2).setVisibility(View.VISIBLE);
                findViewById(R.id.btnConfirmed).setVisibility(View.VISIBLE);
                AnalyticsManager.sendSimpleClickEvent(pageName,"TutorialInstallAmplifierRep1");
                performScroll(5800);
                currentStep++;
                break;
            case 2:
                repeaterDone2.setVisibility(View.VISIBLE);
                rlRepeaterPicked4.setVisibility(View.VISIBLE);
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep2");
                performScroll(6800);
                currentStep++;
                break;
            case 3:
                repeaterDone3.setVisibility(View.VISIBLE);
                findViewById(R.id.repeaterDone3c).setVisibility(View.VISIBLE);
                findViewById(R.id.RLrepeaterPicked4).setVisibility(View.VISIBLE);
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep3");
                performScroll(6800);
                currentStep++;
                break;
            case 4:
                findViewById(R.id.repeaterDone3b).setVisibility(View.VISIBLE);
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep4");
                performScroll(6800);
                currentStep++;
                break;
            case 5:
                repeaterDone4.setVisibility(View.VISIBLE);
                findViewById(R.id.RLrepeaterPicked5).setVisibility(View.VISIBLE);
                performScroll(6800);
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep5");
                currentStep++;
                break;
            case 6:
                // The build flavor decides which of two differently identified views is revealed
                // as the sixth block.
                if (Flavor.isSpain()) {
                    findViewById(R.id.RLrepeaterPicked_6).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.repeaterPicked_6).setVisibility(View.VISIBLE);
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep6");
                performScroll(4200);
                currentStep++;
                break;
            case 7:
                repeaterDone5.setVisibility(View.VISIBLE);
                currentStep++;
                // One call at step 7 also runs step 8. currentStep is raised to 8 before the
                // recursive call, which runs case 8 and leaves it at 9. The increment below then
                // makes it 10, and both flings, 4000 and then 4800, are posted.
                nextStep(repeaterDone1);
                performScroll(4800);
                currentStep++;
                break;
            case 8:
                rlRepeaterTag.setVisibility(View.VISIBLE);
                // At the last step the Confirm button is replaced by the Finished button. From
                // here on only onboardingDone moves the flow forward.
                findViewById(R.id.btnConfirmed).setVisibility(View.GONE);
                findViewById(R.id.btnFinished).setVisibility(View.VISIBLE);
                AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep7");
                performScroll(4000);
                currentStep++;
                break;
        }
    }

    /**
     * Closes the tutorial by sending a click event and a conversion event, then moving to
     * ConnectedMapMainLanding.
     */
    public void onboardingDone(View v) {
        AnalyticsManager.sendSimpleClickEvent(pageName,"TutorialInstallAmplifierRep8");
        AnalyticsManager.sendEvent("ConvConfigAmplifierRepOK");
        // The flag is stored before the landing activity starts, so it is already set when that
        // screen begins.
        PreferencesStorage.setComingFromBpTutorial(true);
        Intent i = new Intent(this, ConnectedMapMainLanding.class);
        startActivity(i);
        // finish removes this activity, so going back from the landing screen does not reopen the
        // tutorial.
        finish();
    }

    /**
     * Flings the scroll view with the given velocity in pixels per second, where a positive value
     * scrolls down.
     */
    public void performScroll(final int flingSpd) {
        // A Handler built with no arguments posts to the looper of the calling thread, here the UI
        // thread that runs the click handlers.
        Handler handler = new Handler();
        // The 220 ms delay means the fling runs after the views made visible in the same step have
        // had time to be laid out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the scroll view being absent, since it comes from a findViewById
                // lookup that can return null.
                if (nsv != null) {
                    nsv.fling(flingSpd);
                }
            }
        }, 220);
    }
}
