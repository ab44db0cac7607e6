/*
 * Runs a tap-by-tap, scrolling set-up tutorial on one long layout, with two branches chosen by the
 * asRepeater flag: the repeater branch, and the other branch, whose analytics labels carry "AP".
 * onCreate binds the views to fields, records the screen view and loads every animated GIF at a
 * scale picked from the screen density. Each call to nextStep uses currentStep to decide which
 * views to reveal, which analytics label to send and how hard to fling the scroll view, then
 * advances the counter. asRepeater sets the branch flag before delegating to nextStep.
 * onboardingDone sends the closing events, stores a preference flag and replaces this screen with
 * ConnectedMapMainLanding.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

public class OnboardingBasePort extends BaseActivity {

    /**
     * Holds the label of the click event for the current step; every step that reads it assigns it
     * first, so its value between calls carries no meaning.
     */
    private String clickLabel;
    /**
     * Screen name used for the screen-view event and for every click event sent from this
     * activity.
     */
    private String pageName = "TutorialInstallAmplifier";

    /**
     * Each GIF view is loaded once in onCreate, and all eleven share the same density scale.
     */
    GifImageView gifBasePort;
    GifImageView gifWiFi;

    GifImageView gifBasePortEth;
    GifImageView gifWifiRep;
    GifImageView gifWifiRep2;
    GifImageView gifWifiRep3;
    GifImageView gifWifiAC;
    GifImageView gifWifiAC2;
    GifImageView gifWifiFinal;
    GifImageView gifOld2Ghz;
    GifImageView gifFinal;

    /**
     * Layout blocks revealed as the steps advance; of these, only rlChoices is hidden again, in
     * step 1.
     */
    RelativeLayout rlFirstChoices;
    RelativeLayout rlChoices;
    RelativeLayout rlSmartWifiBlock;
    RelativeLayout rlRepeaterBlock;
    RelativeLayout rlSmartWifiPicked;
    RelativeLayout rlSmartWifiPicked2;
    RelativeLayout rlSmartWifiPicked4;
    RelativeLayout rlRepeaterPicked4;
    RelativeLayout rlRepeaterTag;
    RelativeLayout rlOldWifi;
    RelativeLayout rlFinal;

    TextView getStartedTaken;
    /**
     * Revealed one per step on the non-AP-labelled branch's counterpart: smartWifiDone1 to
     * smartWifiDone8 appear in steps 2 to 9 on the branch without the repeater flag.
     */
    TextView smartWifiDone1;
    TextView smartWifiDone2;
    TextView smartWifiDone3;
    TextView smartWifiDone4;
    TextView smartWifiDone5;
    TextView smartWifiDone6;
    TextView smartWifiDone7;
    TextView smartWifiDone8;

    /**
     * Revealed on the repeater branch only, in steps 2, 3, 4, 6 and 8 respectively.
     */
    TextView repeaterDone1;
    TextView repeaterDone2;
    TextView repeaterDone3;
    TextView repeaterDone4;
    TextView repeaterDone5;

    TextView tvBPOInstruction2b;
    TextView tvOptionSmartWifiTaken;
    TextView tvOptionRepeaterTaken;
    TextView tvAllDonePostSmart_02;
    TextView tvAllDonePostRepeater;
    TextView smartWifiPicked4b;
    TextView smartWifiPicked5;
    TextView smartWifiPicked6;
    TextView smartWifiPicked7;

    /**
     * Read only in step 6, on the non-repeater branch, to ask whether the device supports the 5
     * GHz band.
     */
    WifiManager wm;

    /**
     * Target of every fling that performScroll posts.
     */
    NestedScrollView nsv;

    /**
     * False until asRepeater(View) sets it. Nothing clears it, so once set, every later step and
     * onboardingDone take the repeater path.
     */
    boolean asRepeater;

    /**
     * Index of the step the next nextStep call runs. It ends at 11 on the non-repeater path and at
     * 12 on the repeater path, so any further call matches no case and changes nothing.
     */
    int currentStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_base_port);

        wm = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);

        currentStep = 0;

        nsv = (NestedScrollView) findViewById(R.id.onboardingScroll);
        AnalyticsManager.sendScreenViewEvent(pageName, this.getClass().getSimpleName());
        tvBPOInstruction2b = findViewById(R.id.BPOInstruction2);
        tvOptionSmartWifiTaken = findViewById(R.id.optionSmartWifitaken);
        tvOptionRepeaterTaken = findViewById(R.id.optionRepeaterTaken);
        tvAllDonePostSmart_02 = findViewById(R.id.allDoneSmartWifi_2);
        tvAllDonePostRepeater = findViewById(R.id.allDoneRepeater);
        smartWifiPicked4b = findViewById(R.id.smartWifiPicked_4b);
        smartWifiPicked5 = findViewById(R.id.smartWifiPicked_5);
        smartWifiPicked6 = findViewById(R.id.smartWifiPicked_6);
        smartWifiPicked7 = findViewById(R.id.smartWifiPicked_7);
        getStartedTaken = findViewById(R.id.optionGetStartedTaken);
        rlFirstChoices = findViewById(R.id.firstChoicesBlock);
        rlSmartWifiBlock = findViewById(R.id.smartWifiBlock);
        rlRepeaterBlock = findViewById(R.id.repeaterBlock);
        rlChoices = findViewById(R.id.blockFirstSelectionOptions);
        rlSmartWifiPicked = findViewById(R.id.RLsmartWifiPicked_2);
        rlSmartWifiPicked2 = findViewById(R.id.RLsmartWifiPicked_2b);
        rlSmartWifiPicked4 = findViewById(R.id.RLsmartWifiPicked_4);
        rlRepeaterPicked4 = findViewById(R.id.RLrepeaterPicked_4);
        rlRepeaterTag = findViewById(R.id.RLrepeaterPickedFinal);
        rlOldWifi = findViewById(R.id.RLsmartWifiPicked_8);
        rlFinal = findViewById(R.id.RLsmartWifiPicked_9);
        smartWifiDone1 = findViewById(R.id.smartWifiDone1);
        smartWifiDone2 = findViewById(R.id.smartWifiDone2);
        smartWifiDone3 = findViewById(R.id.smartWifiDone3);
        smartWifiDone4 = findViewById(R.id.smartWifiDone4);
        smartWifiDone5 = findViewById(R.id.smartWifiDone5);
        smartWifiDone6 = findViewById(R.id.smartWifiDone6);
        smartWifiDone7 = findViewById(R.id.smartWifiDone7);
        smartWifiDone8 = findViewById(R.id.smartWifiDone8);
        repeaterDone1 = findViewById(R.id.repeaterDone1);
        repeaterDone2 = findViewById(R.id.repeaterDone2);
        repeaterDone3 = findViewById(R.id.repeaterDone3);
        repeaterDone4 = findViewById(R.id.repeaterDone4);
        repeaterDone5 = findViewById(R.id.repeaterDone5);
        Button btnControl = findViewById(R.id.btnTutorialGetStarted);
        // A null transformation method removes the all-caps transformation Android applies to
        // button text, so labels show in their own case; btnControl is reused for all five
        // buttons.
        btnControl.setTransformationMethod(null);
        btnControl = findViewById(R.id.btnSmartWifi);
        btnControl.setTransformationMethod(null);
        btnControl = findViewById(R.id.btnRepeater);
        btnControl.setTransformationMethod(null);
        btnControl = findViewById(R.id.btnConfirmed);
        btnControl.setTransformationMethod(null);
        btnControl = findViewById(R.id.btnFinished);
        btnControl.setTransformationMethod(null);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int densityDpi = metrics.densityDpi;
        float scaleDeviceDensity;

        // Maps the density bucket to the GIF scale. For example, a 320 dpi screen (DENSITY_XHIGH)
        // gets 0.7f. Any density other than the six listed constants, such as 420 or 560 dpi,
        // falls to the default of 1f, which is smaller than the 1.1f given to 480 dpi.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Log.d("Device density", "LOW");
                scaleDeviceDensity = 0.2f;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d("Device density", "MEDIUM");
                scaleDeviceDensity = 0.34f;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Log.d("Device density", "HIGH");
                scaleDeviceDensity = 0.45f;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Log.d("Device density", "XTRA HIGH");
                scaleDeviceDensity = 0.7f;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d("Device density", "XTRA XTRA HIGH");
                scaleDeviceDensity = 1.1f;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.d("Device density", "XTRA XTRA XTRA HIGH");
                scaleDeviceDensity = 1.3f;
                break;

            default:
                scaleDeviceDensity = 1f;
                break;
        }

        gifBasePort = findViewById(R.id.GifBasePort);
        gifBasePort.setGifImageResourceAndScale(R.drawable.gifbaseport2, scaleDeviceDensity);

        gifWiFi = findViewById(R.id.gifWifi);
        gifWiFi.setGifImageResourceAndScale(R.drawable.gifwifi, scaleDeviceDensity);

        gifBasePortEth = findViewById(R.id.GifBasePortEth);
        gifBasePortEth.setGifImageResourceAndScale(R.drawable.bp2a, scaleDeviceDensity);

        gifWifiRep = findViewById(R.id.gifWifiRep);
        gifWifiRep.setGifImageResourceAndScale(R.drawable.bp2c, scaleDeviceDensity);

        gifWifiRep2 = findViewById(R.id.gifWifiRep2);
        gifWifiRep2.setGifImageResourceAndScale(R.drawable.bp2d, scaleDeviceDensity);

        gifWifiRep3 = findViewById(R.id.gifWifiRep3);
        gifWifiRep3.setGifImageResourceAndScale(R.drawable.bp2e, scaleDeviceDensity);

        gifWifiAC = findViewById(R.id.GifBasePortAC);
        gifWifiAC.setGifImageResourceAndScale(R.drawable.bp2fcable, scaleDeviceDensity);

        gifWifiAC2 = findViewById(R.id.GifBasePortAC2);
        gifWifiAC2.setGifImageResourceAndScale(R.drawable.bp2f, scaleDeviceDensity);

        gifWifiFinal = findViewById(R.id.gifWifiRepFinal);
        gifWifiFinal.setGifImageResourceAndScale(R.drawable.bp2pegatina, scaleDeviceDensity);

        gifOld2Ghz = findViewById(R.id.GifOld2Ghz);
        gifOld2Ghz.setGifImageResourceAndScale(R.drawable.bp2b, scaleDeviceDensity);

        gifFinal = findViewById(R.id.GifFinalTutorial);
        gifFinal.setGifImageResourceAndScale(R.drawable.bp2final, scaleDeviceDensity);

    }

    /**
     * Runs the step named by currentStep and advances it. The View argument is never read, so the
     * recursive calls pass repeaterDone1 only to fill the parameter. Steps 0 and 1 are shared by
     * both branches; from step 2 on, asRepeater picks which views appear. Every executed step
     * posts one fling.
     */
    public void nextStep(View v) {
        switch (currentStep) {
            // Besides the click, this step sends a conversion event; it hides the start button and
            // reveals the first choice block.
            case 0:
                AnalyticsManager.sendSimpleClickEvent(pageName, "OK");
                AnalyticsManager.sendEvent("ConvTutorialInstallAmplifier");
                currentStep++;
                findViewById(R.id.btnTutorialGetStarted).setVisibility(View.GONE);
                getStartedTaken.setVisibility(View.VISIBLE);
                rlFirstChoices.setVisibility(View.VISIBLE);
                rlChoices.setVisibility(View.VISIBLE);
                performScroll(4800);
                break;

            // The branch is fixed here from asRepeater, so the flag must already be set when this
            // step runs; asRepeater(View) sets it and then calls straight into this step.
            case 1:
                rlChoices.setVisibility(View.GONE);
                if (Flavor.isSpain()) {
                    // The flags overload of Html.fromHtml exists only from API 24; older devices
                    // use the single-argument form. Only the Spain flavour replaces the
                    // instruction text.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        tvBPOInstruction2b.setText(Html.fromHtml(getString(R.string.base_port_onboarding_02_c), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvBPOInstruction2b.setText(Html.fromHtml(getString(R.string.base_port_onboarding_02_c)));
                    }
                }
                // btnConfirmed stays visible for the middle steps and is swapped for btnFinished
                // in step 10.
                findViewById(R.id.btnConfirmed).setVisibility(View.VISIBLE);

                if (asRepeater) {
                    clickLabel = "TutorialInstallAmplifierRep";
                    tvOptionRepeaterTaken.setVisibility(View.VISIBLE);
                    rlRepeaterBlock.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendEvent("ConvTutorialInstallAmplifierRep");
                } else {
                    clickLabel = "TutorialInstallAmplifierAP";
                    tvOptionSmartWifiTaken.setVisibility(View.VISIBLE);
                    rlSmartWifiBlock.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendEvent("ConvTutorialInstallAmplifierAP");
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(5200);
                currentStep++;
                break;

            case 2:
                if (asRepeater) {
                    repeaterDone1.setVisibility(View.VISIBLE);
                    findViewById(R.id.RLrepeaterPicked2).setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierRep1";
                } else {
                    smartWifiDone1.setVisibility(View.VISIBLE);
                    rlSmartWifiPicked.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP1";
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(5800);
                currentStep++;
                break;

            case 3:
                if (asRepeater) {
                    repeaterDone2.setVisibility(View.VISIBLE);
                    rlRepeaterPicked4.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierRep2";
                } else {
                    smartWifiDone2.setVisibility(View.VISIBLE);
                    rlSmartWifiPicked2.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP2";
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(6800);
                currentStep++;
                break;

            case 4:
                if (asRepeater) {
                    repeaterDone3.setVisibility(View.VISIBLE);
                    findViewById(R.id.repeaterDone3c).setVisibility(View.VISIBLE);
                    findViewById(R.id.RLrepeaterPicked4).setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierRep3";
                } else {
                    smartWifiDone3.setVisibility(View.VISIBLE);
                    // The text for this line is set in code on this branch, rather than left as
                    // the layout provides it.
                    smartWifiPicked4b.setText(getString(R.string.base_port_onboarding_smart_wifi_tutorial_4b_AP));
                    smartWifiPicked4b.setVisibility(View.VISIBLE);
                    rlSmartWifiPicked4.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP3";
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(6800);
                currentStep++;
                break;

            case 5:
                if (asRepeater) {
                    findViewById(R.id.repeaterDone3b).setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierRep4";
                } else {
                    smartWifiDone4.setVisibility(View.VISIBLE);
                    smartWifiPicked5.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP4";
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(6800);
                currentStep++;
                break;

            case 6:
                if (asRepeater) {
                    repeaterDone4.setVisibility(View.VISIBLE);
                    findViewById(R.id.RLrepeaterPicked5).setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierRep5";
                    performScroll(6800);
                } else {
                    smartWifiDone5.setVisibility(View.VISIBLE);
                    // is5GHzBandSupported needs API 21. Below that, or when the band is supported,
                    // the layout's text for this line is kept; only a device without 5 GHz support
                    // gets the unsupported text.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        if (!wm.is5GHzBandSupported()) {
                            smartWifiPicked6.setText(R.string.base_port_onboarding_smart_wifi_tutorial_6_unsupported);
                        }
                    }
                    smartWifiPicked6.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP5";
                    performScroll(4200);
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                currentStep++;
                break;

            case 7:
                if (asRepeater) {
                    // The Spain flavour reveals a different repeater view at this step than other
                    // flavours.
                    if (Flavor.isSpain()) {
                        findViewById(R.id.RLrepeaterPicked_6).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.repeaterPicked_6).setVisibility(View.VISIBLE);
                    }
                    clickLabel = "TutorialInstallAmplifierRep6";
                } else {
                    smartWifiDone6.setVisibility(View.VISIBLE);
                    smartWifiPicked7.setVisibility(View.VISIBLE);
                    clickLabel = "TutorialInstallAmplifierAP6";
                }
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
                performScroll(4200);
                currentStep++;
                break;

            case 8:
                // Trace on the repeater branch: currentStep goes from 8 to 9, and the recursive
                // call runs case 9. That call moves it to 10 and recurses into case 10, which
                // shows the finish button and moves it to 11. Back here, the 4800 fling is still
                // posted and currentStep becomes 12, all from one tap.
                if (asRepeater) {
                    repeaterDone5.setVisibility(View.VISIBLE);
                    currentStep++;
                    nextStep(repeaterDone1);
                } else {
                    smartWifiDone7.setVisibility(View.VISIBLE);
                    rlOldWifi.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierAP7");
                }
                performScroll(4800);
                currentStep++;
                break;

            case 9:

                // On the repeater branch this recurses into step 10 and then leaves the switch, so
                // the fall-through below does not run step 10 again.
                if (asRepeater) {
                    currentStep++;
                    nextStep(repeaterDone1);
                    break;
                } else {
                    smartWifiDone8.setVisibility(View.VISIBLE);
                    rlFinal.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierAP8");
                }
                // On this branch there is no break, so the final block and the finish button
                // appear in the same call, and flings of 4200 and then 4000 are both posted.
                performScroll(4200);
                currentStep++;
                // falls through to the final step

            case 10:
                // currentStep is never 10 at the start of a call: this case is reached only
                // through the repeater recursion from case 9 or the fall-through from the other
                // branch. Only the repeater branch sends a click event here.
                findViewById(R.id.btnConfirmed).setVisibility(View.GONE);
                findViewById(R.id.btnFinished).setVisibility(View.VISIBLE);
                if (asRepeater) {
                    tvAllDonePostSmart_02.setVisibility(View.VISIBLE);
                    rlRepeaterTag.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep7");
                } else {
                    tvAllDonePostRepeater.setVisibility(View.VISIBLE);
                }
                performScroll(4000);
                currentStep++;
                break;
        }
    }

    /**
     * Sends the branch-specific click and conversion events and sets the tutorial flag before
     * starting the landing screen. finish removes this activity, so going back from the landing
     * screen does not return to the tutorial.
     */
    public void onboardingDone(View v) {
        clickLabel = asRepeater ? "TutorialInstallAmplifierRep8" : "TutorialInstallAmplifierAP9";
        AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel);
        AnalyticsManager.sendEvent(asRepeater ? "ConvConfigAmplifierRepOK" : "ConvConfigAmplifierAPOK");
        PreferencesStorage.setComingFromBpTutorial(true);
        startActivity(new Intent(this, ConnectedMapMainLanding.class));
        finish();
    }

    /**
     * flingSpd is a vertical fling velocity in pixels per second, with positive values scrolling
     * down, not a distance. Posting the fling 220 ms later lets the views made visible in the same
     * step be laid out first, so the scroll range includes them.
     */
    public void performScroll(final int flingSpd) {
        // A Handler created without a Looper binds to the calling thread's Looper; nextStep calls
        // this on the UI thread, so the fling runs there too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (nsv != null)
                    nsv.fling(flingSpd);
            }
        }, 220);
    }

    /**
     * Sets the repeater flag, then runs the current step with the same view, which the step
     * ignores.
     */
    public void asRepeater(View v) {
        asRepeater = true;
        nextStep(v);
    }

}
