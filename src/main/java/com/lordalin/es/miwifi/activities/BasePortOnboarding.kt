/*
 * Runs a tap-driven installation tutorial that reveals hidden layout blocks one at a time, sends
 * an analytics click or conversion event at most steps, and flings the scroll view down to the new
 * content. onCreate scales every GIF to the screen density and starts at step 0. Each nextStep
 * call acts on currentStep and then increments it. From step 1 on, asRepeater picks one of two
 * parallel branches of views and labels, and some steps also depend on the Spain or Colombia
 * flavor. onboardingDone ends the tutorial by opening ConnectedMapMainLanding. nextStep,
 * asRepeater and onboardingDone each take a View, the signature Android uses for click handlers
 * named in a layout.
 */
package com.lordalin.es.miwifi.activities

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.lordalin.es.miwifi.Flavor
import com.lordalin.es.miwifi.R
import com.lordalin.es.miwifi.managers.AnalyticsManager
import com.lordalin.es.miwifi.preferences.PreferencesStorage

import customViews.GifImageView
import customViews.TextViewMovistarRegular

class BasePortOnboarding : BaseActivity() {

    /**
     * Selects the case in nextStep; cases 0 to 10 are handled, and any higher value only logs.
     */
    var currentStep : Int = 0
    /**
     * Chooses the repeater branch over the smartWifi/AP branch from step 1 on; only
     * asRepeater(view) sets it, and nothing in this class sets it back to false.
     */
    var asRepeater : Boolean = false
    /**
     * Assigned in onCreate and read only at step 6 of the AP branch to check 5 GHz support.
     */
    lateinit var wm : WifiManager
    /**
     * Overwritten with the branch-specific label just before each click event that uses it.
     */
    var clickLabel : String = ""
    /**
     * Constant screen name passed to every AnalyticsManager call in this class.
     */
    private val pageName: String
        get() = "TutorialInstallAmplifier"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_port_onboarding)

        // Must run before nextStep reaches step 6, or reading the lateinit wm throws
        // UninitializedPropertyAccessException.
        wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The step is not restored from savedInstanceState, so a recreated activity starts again
        // from step 0.
        currentStep = 0

        AnalyticsManager.sendScreenViewEvent(pageName, this.javaClass.simpleName)

        // Stays 1.0 for any density not listed: a 480 dpi device matches XXHIGH and gets 1.1,
        // while a 420 dpi device matches no branch and keeps 1.0, between XHIGH's 0.7 and XXHIGH's
        // 1.1.
        var gifSizeMultiplier : Float = 1F
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        when (metrics.densityDpi) {
            DisplayMetrics.DENSITY_LOW -> {
                Log.d("Device density", "LOW")
                gifSizeMultiplier = 0.2F
            }
            DisplayMetrics.DENSITY_MEDIUM -> {
                Log.d("Device density", "MEDIUM")
                gifSizeMultiplier = 0.34F
            }
            DisplayMetrics.DENSITY_HIGH -> {
                Log.d("Device density", "HIGH")
                gifSizeMultiplier = 0.45F
            }
            DisplayMetrics.DENSITY_XHIGH -> {
                Log.d("Device density", "XTRA HIGH")
                gifSizeMultiplier = 0.7F
            }
            DisplayMetrics.DENSITY_XXHIGH -> {
                Log.d("Device density", "XTRA XTRA HIGH")
                gifSizeMultiplier = 1.1F
            }
            DisplayMetrics.DENSITY_XXXHIGH -> {
                Log.d("Device density", "XTRA XTRA XTRA HIGH")
                gifSizeMultiplier = 1.3F
            }
        }

        // All eleven GIF views get the same multiplier, so a density change rescales them
        // together.
        findViewById<GifImageView>(R.id.gifBasePort).setGifImageResourceAndScale(R.drawable.gifbaseport2, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifWifi).setGifImageResourceAndScale(R.drawable.gifwifi, gifSizeMultiplier)

        findViewById<GifImageView>(R.id.gifBasePortEth).setGifImageResourceAndScale(R.drawable.bp2a, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifWifiRep).setGifImageResourceAndScale(R.drawable.bp2c, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifWifiRep2).setGifImageResourceAndScale(R.drawable.bp2d, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifWifiRep3).setGifImageResourceAndScale(R.drawable.bp2e, gifSizeMultiplier)

        findViewById<GifImageView>(R.id.gifBasePortAC).setGifImageResourceAndScale(R.drawable.bp2fcable, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifBasePortAC2).setGifImageResourceAndScale(R.drawable.bp2f, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifWifiRepFinal).setGifImageResourceAndScale(R.drawable.bp2pegatina, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifOld2Ghz).setGifImageResourceAndScale(R.drawable.bp2b, gifSizeMultiplier)
        findViewById<GifImageView>(R.id.gifFinalTutorial).setGifImageResourceAndScale(R.drawable.bp2final, gifSizeMultiplier)

    }

    /**
     * Each call handles only the current step, then increments currentStep. Example trace for the
     * repeater branch at step 8: it shows repeaterDone5, sets the step to 9 and recurses. Step 9
     * sets it to 10 and recurses into step 10, which shows btnFinished and leaves it at 11. The
     * outer frames then run their own performScroll and increment, so one tap posts three flings
     * (4000, 4200, 4800) and leaves currentStep at 13.
     */
    fun nextStep(view: View) {
        Log.d("BP-Onboarding", "Step number: $currentStep")
        when (currentStep) {
            0 -> {

                // Step 0 sends both the OK click and the tutorial-start conversion event, then
                // swaps the start button for the first set of choices.
                AnalyticsManager.sendSimpleClickEvent(pageName, "OK")

                AnalyticsManager.sendEvent("ConvTutorialInstallAmplifier")

                currentStep++

                findViewById<TextViewMovistarRegular>(R.id.btnTutorialGetStarted).visibility = View.GONE
                findViewById<TextViewMovistarRegular>(R.id.optionGetStartedTaken).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.firstChoicesBlock).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.blockFirstSelectionOptions).visibility = View.VISIBLE

                performScroll(4800)
            }
            // Step 1 is reached either through asRepeater(view), which sets the flag first, or by
            // a direct call with the flag still false. Hiding blockFirstSelectionOptions keeps the
            // choice from being made twice.
            1 -> {

                findViewById<RelativeLayout>(R.id.blockFirstSelectionOptions).visibility = View.GONE
                // Spain flavor only: renders the instruction as HTML. API 24 and above takes the
                // flags overload, and older versions use the one-argument fromHtml, the only form
                // available there.
                if (Flavor.isSpain()) {
                    // Obtain associated strings as HTML
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextViewMovistarRegular>(R.id.BPOInstruction2).text = Html.fromHtml(getString(R.string.base_port_onboarding_02_c), Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        findViewById<TextViewMovistarRegular>(R.id.BPOInstruction2).text = Html.fromHtml(getString(R.string.base_port_onboarding_02_c))
                    }
                }

                // btnConfirmed, shown from here, stays the way forward until step 10, or step 8 on
                // the Colombia AP path, hides it.
                findViewById<TextViewMovistarRegular>(R.id.btnConfirmed).visibility = View.VISIBLE

                if (asRepeater) {
                    clickLabel = "TutorialInstallAmplifierRep"
                    findViewById<TextViewMovistarRegular>(R.id.optionRepeaterTaken).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.repeaterBlock).visibility = View.VISIBLE
                    AnalyticsManager.sendEvent("ConvTutorialInstallAmplifierRep")
                }
                else {
                    clickLabel = "TutorialInstallAmplifierAP"
                    findViewById<TextViewMovistarRegular>(R.id.optionSmartWifitaken).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.smartWifiBlock).visibility = View.VISIBLE
                    AnalyticsManager.sendEvent("ConvTutorialInstallAmplifierAP")
                }

                // Sends the branch label chosen just above, so the event always matches the branch
                // whose block was revealed.
                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(5200)
                currentStep++
            }
            // Steps 2 to 5 mirror each other across branches: each reveals the branch's "done"
            // marker plus its next block and sends label Rep1..Rep4 or AP1..AP4.
            2 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone1).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLrepeaterPicked2).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep1"
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiDone1).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_2).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierAP1"
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(5800)
                currentStep++
            }
            3 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone2).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLrepeaterPicked_4).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep2"
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiDone2).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_2b).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierAP2"
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(6800)
                currentStep++
            }
            4 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone3).visibility = View.VISIBLE
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone3c).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLrepeaterPicked4).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep3"
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiDone3).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_4).visibility = View.VISIBLE
                    // The AP branch replaces this view's text with the AP-specific string before
                    // showing it; the repeater branch never shows this view.
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_4b).text = getString(R.string.base_port_onboarding_smart_wifi_tutorial_4b_AP)
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_4b).visibility = View.VISIBLE

                    clickLabel = "TutorialInstallAmplifierAP3"
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(6800)
                currentStep++
            }
            5 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone3b).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep4"
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiDone4).visibility = View.VISIBLE
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_5).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierAP4"
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(6800)
                currentStep++
            }
            // The fling differs by branch here: 6800 for repeater and 4200 for AP.
            6 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone4).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLrepeaterPicked5).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep5"
                    performScroll(6800)
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiDone5).visibility = View.VISIBLE
                    // is5GHzBandSupported needs API 21. On older devices, or when 5 GHz is
                    // supported, the view keeps the text set in the layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (!wm.is5GHzBandSupported) {
                            findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_6).text = getString(R.string.base_port_onboarding_smart_wifi_tutorial_6_unsupported)
                        }
                    }
                    findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_6).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierAP5"
                    performScroll(4200)
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                currentStep++
            }
            7 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterPicked_6).visibility = View.VISIBLE
                    clickLabel = "TutorialInstallAmplifierRep6"
                }
                else {
                    // On Colombia the AP branch shows at step 7 the block that other flavors show
                    // at step 9 (smartWifiDone8, RLsmartWifiPicked_9, label AP8), skipping the AP6
                    // and AP7 content. Step 8 then brings up btnFinished.
                    if (Flavor.isColombia()) {
                        findViewById<TextViewMovistarRegular>(R.id.smartWifiDone8).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_9).visibility = View.VISIBLE
                        clickLabel = "TutorialInstallAmplifierAP8"
                    }
                    else {
                        findViewById<TextViewMovistarRegular>(R.id.smartWifiDone6).visibility = View.VISIBLE
                        findViewById<TextViewMovistarRegular>(R.id.smartWifiPicked_7).visibility = View.VISIBLE
                        clickLabel = "TutorialInstallAmplifierAP6"
                    }
                }

                AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

                performScroll(5200)
                currentStep++
            }
            // At step 8 only the non-Colombia AP path sends a click event (AP7); the repeater and
            // Colombia AP paths send none.
            8 -> {
                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.repeaterDone5).visibility = View.VISIBLE
                    // Incrementing before recursing makes the nested call handle step 9. nextStep
                    // never reads its view argument, so the view passed here does not matter.
                    currentStep++
                    nextStep(findViewById(R.id.repeaterDone1))
                }
                else {
                    if (Flavor.isColombia()) {
                        findViewById<TextViewMovistarRegular>(R.id.btnConfirmed).visibility = View.GONE
                        findViewById<TextViewMovistarRegular>(R.id.btnFinished).visibility = View.VISIBLE
                        findViewById<TextViewMovistarRegular>(R.id.allDoneRepeater).visibility = View.VISIBLE
                    }
                    else {
                        findViewById<TextViewMovistarRegular>(R.id.smartWifiDone7).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_8).visibility = View.VISIBLE
                        AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierAP7")
                    }
                }

                performScroll(4800)
                currentStep++
            }
            // On the repeater branch, step 9 does nothing but advance and recurse into step 10. On
            // the AP branch it repeats the step 8 layout: Colombia shows the finish controls
            // again, and other flavors show the AP8 block.
            9 -> {
                if (asRepeater) {
                    currentStep++
                    nextStep(findViewById(R.id.repeaterDone1))
                }
                else {
                    if (Flavor.isColombia()) {
                        findViewById<TextViewMovistarRegular>(R.id.btnConfirmed).visibility = View.GONE
                        findViewById<TextViewMovistarRegular>(R.id.btnFinished).visibility = View.VISIBLE
                        findViewById<TextViewMovistarRegular>(R.id.allDoneRepeater).visibility = View.VISIBLE
                    }
                    else {
                        findViewById<TextViewMovistarRegular>(R.id.smartWifiDone8).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.RLsmartWifiPicked_9).visibility = View.VISIBLE
                        AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierAP8")
                    }
                }

                performScroll(4200)
                currentStep++
            }
            // Closes the tutorial by replacing btnConfirmed with btnFinished. The repeater branch
            // reveals allDoneSmartWifi_2 and RLrepeaterPickedFinal, while the AP branch reveals
            // allDoneRepeater.
            10 -> {
                findViewById<TextViewMovistarRegular>(R.id.btnConfirmed).visibility = View.GONE
                findViewById<TextViewMovistarRegular>(R.id.btnFinished).visibility = View.VISIBLE

                if (asRepeater) {
                    findViewById<TextViewMovistarRegular>(R.id.allDoneSmartWifi_2).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.RLrepeaterPickedFinal).visibility = View.VISIBLE

                    AnalyticsManager.sendSimpleClickEvent(pageName, "TutorialInstallAmplifierRep7")
                }
                else {
                    findViewById<TextViewMovistarRegular>(R.id.allDoneRepeater).visibility = View.VISIBLE
                }

                performScroll(4000)
                currentStep++
            }
            else -> Log.d("BP-Onboarding", "Funny, out of steps")
        }
    }

    /**
     * Sends a final click label and a completion conversion event, both chosen by branch (Rep8 /
     * ConvConfigAmplifierRepOK or AP9 / ConvConfigAmplifierAPOK).
     */
    fun onboardingDone(view: View) {

        clickLabel = if (asRepeater) {
            "TutorialInstallAmplifierRep8"
        } else {
            "TutorialInstallAmplifierAP9"
        }
        AnalyticsManager.sendSimpleClickEvent(pageName, clickLabel)

        AnalyticsManager.sendEvent(if (asRepeater) {"ConvConfigAmplifierRepOK"} else { "ConvConfigAmplifierAPOK"})

        // The preference is stored before starting the next activity. finish() then removes this
        // tutorial from the back stack, so Back does not return to it.
        PreferencesStorage.setComingFromBpTutorial(true)
        startActivity(Intent(this, ConnectedMapMainLanding::class.java))
        finish()
    }

    /**
     * Sets the flag before delegating, so the step 1 case in nextStep takes the repeater branch.
     * Kotlin allows this function to share its name with the property.
     */
    fun asRepeater(view: View) {
        asRepeater = true
        nextStep(view)
    }

    /**
     * fling takes a vertical velocity in pixels per second; positive values scroll toward the
     * bottom, and larger ones travel further. The no-argument Handler binds to the calling
     * thread's Looper, here the main thread. The fling runs 220 ms later, after the views just
     * made visible have normally been laid out. The null check skips the fling when the layout has
     * no onboardingScroll view.
     */
    fun performScroll(fling: Int) {
        Handler().postDelayed({
            if (findViewById<NestedScrollView>(R.id.onboardingScroll) != null) {
                findViewById<NestedScrollView>(R.id.onboardingScroll).fling(fling)
            }
        },220)
    }
}
