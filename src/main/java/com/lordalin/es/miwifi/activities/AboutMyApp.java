/*
 * Builds an about screen whose rows and texts depend on the country flavor and on the current
 * profile, then turns taps into analytics events and outgoing intents. onCreate binds the views
 * and picks the analytics screen name. It then applies the visibility rules in sequence, and the
 * later isNew block overrides the earlier ones. It also sets isChileHgu, which downloadMiMovistar
 * reads later. Each click handler either opens CustomWebView with a header and a Firebase Remote
 * Config URL, starts a flavor-specific onboarding activity, or launches another app, its store
 * page or a web page. onCreate must run before any handler, since it assigns mFirebaseRemoteConfig
 * and screenName.
 */
package com.lordalin.es.miwifi.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.webview.CustomWebView;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.util.Logtrust;

import customViews.ButtonMovistarRegularPlainStyle;
import customViews.TextViewMovistarRegular;
import customViews.TextViewTelefonicaLight;

public class AboutMyApp extends WifiRequiredAppCompatActivity{

    /**
     * Analytics screen name chosen in onCreate from the profile mode; the back, terms and FAQ
     * handlers report their clicks under it.
     */
    private String screenName;

    RelativeLayout termsConditions;
    /**
     * Remote Config keys for the FAQ page URL, for the fallback URL used when the other app cannot
     * be opened, and for the URL that tellMeMore opens.
     */
    private static String FAQS_KEY = "frequently_asked_questions";
    private static String MI_MOVISTAR_KEY = "download_mi_movistar";
    private static String PORT_UPSELL_KEY = "base_port_upsell";
    RelativeLayout faqs;
    ButtonMovistarRegularPlainStyle btnDownloadMiMovistar;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    TextViewMovistarRegular topAboutAppVersion;
    RelativeLayout miMovistar;
    TextViewMovistarRegular tvMovistarSpaced;
    TextViewTelefonicaLight tvMovistarTip;
    RelativeLayout bp2Tutorial;

    /**
     * Set in onCreate only for the Chile flavor with an HGU_ASKEY or HGU_MITRASTAR router; it
     * makes downloadMiMovistar open a web offer instead of the app.
     */
    private boolean isChileHgu = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_my_app);

        topAboutAppVersion = findViewById(R.id.topAboutAppVersion);
        termsConditions = findViewById(R.id.terms_conditions);
        faqs = findViewById(R.id.rlFaqs);
        bp2Tutorial = findViewById(R.id.rlBPTutorial);

        topAboutAppVersion.setText("2.6.4");

        miMovistar = findViewById(R.id.miMovistarv2);
        tvMovistarSpaced = findViewById(R.id.tvMovistarSpaced);
        tvMovistarTip = findViewById(R.id.tvMovistarTip);
        btnDownloadMiMovistar = findViewById(R.id.btnDownloadMiMovistar);


        // isNew is true only when a current profile exists and reports isModeWithoutHgu; with no
        // profile the full screen is shown.
        boolean isNew = false;
        if (MyWifiApplication.getCurrentProfile() != null){
            isNew = MyWifiApplication.getCurrentProfile().isModeWithoutHgu();
        }

        this.mFirebaseRemoteConfig = MyWifiApplication.getFirebaseRemoteConfig();

        if (isNew)
            this.screenName = "SW4UAcercaDe";
        else
            this.screenName = "AcercaDe";

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is used below,
        // otherwise that call returns null.
        setSupportActionBar(toolbar);

        AnalyticsManager.sendScreenViewEvent(screenName, getClass().getSimpleName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if(Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
            miMovistar.setVisibility(View.GONE);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.sendSimpleClickEvent(screenName, "Back");
                onBackPressed();
            }

        });

        // The visibility rules run in order and each one only hides or shows a row, so the last
        // matching rule wins. For example, Colombia with isNew false hides the terms row and the
        // repeater offer and shows the tutorial row; with isNew true the tutorial row is hidden
        // again.
        if (Flavor.isChile() || Flavor.isColombia()){
            termsConditions.setVisibility(View.GONE);

        }
        if (Flavor.isArgentina() || Flavor.isBrasil() || Flavor.isColombia()) {
            bp2Tutorial.setVisibility(View.VISIBLE);
        }

        // Null when there is no profile, so the Chile check below fails and the default texts
        // stay.
        RouterManufacturer routerManufacturer = MyWifiApplication.getCurrentProfile() != null
                ? MyWifiApplication.getCurrentProfile().getRouterManufacturer() : null;
        if (Flavor.isChile() && (RouterManufacturer.HGU_ASKEY.equals(routerManufacturer) || RouterManufacturer.HGU_MITRASTAR.equals(routerManufacturer))) {
            isChileHgu = true;
            tvMovistarSpaced.setText(getText(R.string.mi_fibra_movistar));
            tvMovistarTip.setText(getText(R.string.discover_movistar_fiber));
            btnDownloadMiMovistar.setText(getText(R.string.fibra_tell_me_more));
        }

        boolean isAnyAmpliConnected = MyWifiApplication.getCurrentProfile() != null
                && MyWifiApplication.getCurrentProfile().isAnyAmpliConnected();

        // The repeater offer is always hidden for Argentina and Colombia, and for Peru only while
        // an Ampli is connected.
        if(Flavor.isArgentina() || Flavor.isColombia()
                || (isAnyAmpliConnected && Flavor.isPeru())){
            findViewById(R.id.aboutRepeaterOffer).setVisibility(View.GONE);
        } if(isNew) {
            miMovistar.setVisibility(View.GONE);
            bp2Tutorial.setVisibility(View.GONE);
            findViewById(R.id.aboutRepeaterOffer).setVisibility(View.GONE);

            AnalyticsManager.sendEvent(screenName);
        }
    }

    /**
     * Opens CustomWebView titled with the terms string and pointed at the URL under the
     * terms_and_conditions Remote Config key. The public (View) signature is the form Android
     * requires for a handler named in a layout onClick attribute.
     */
    public void openTermsConditions(View view) {
        AnalyticsManager.sendSimpleClickEvent(screenName, "T&C");
        Intent callCustomWebView = new Intent(this, CustomWebView.class).putExtra("HEADER_EXTRA", getResources().getString(R.string.terms_conditions));
        callCustomWebView.putExtra("ABOUT_URL", this.mFirebaseRemoteConfig.getString("terms_and_conditions"));
        startActivity(callCustomWebView);
    }

    /**
     * Same flow as openTermsConditions, using the FAQ title and FAQS_KEY.
     */
    public void openFaqs(View view) {

        AnalyticsManager.sendSimpleClickEvent(screenName, "Q&A");
        Intent callCustomWebView = new Intent(this, CustomWebView.class).putExtra("HEADER_EXTRA", getResources().getString(R.string.faqs));
        callCustomWebView.putExtra("ABOUT_URL", this.mFirebaseRemoteConfig.getString(FAQS_KEY));
        startActivity(callCustomWebView);
    }

    /**
     * Chooses the onboarding activity by flavor: Brasil gets OnboardingBasePort, Colombia gets
     * BasePortOnboarding, and every other flavor gets NewBasePortOnboarding. No analytics event is
     * sent here.
     */
    public void openBP2Tutorial(View view) {
        if(Flavor.isBrasil()) {
            startActivity(new Intent(this, OnboardingBasePort.class));
        } else if(Flavor.isColombia()) {
            startActivity(new Intent(this, BasePortOnboarding.class));
        } else {
            startActivity(new Intent(this, NewBasePortOnboarding.class));
        }
    }

    /**
     * For each handled flavor this tries three targets in order: the installed app's launch
     * intent, then its store page through a market URI, then the Remote Config fallback URL. The
     * fallback is used on ActivityNotFoundException, which is thrown when no activity can handle
     * the intent, for instance when no store app is present. A flavor without a case matches
     * nothing, so the click opens nothing.
     */
    public void downloadMiMovistar(View view) {
        AnalyticsManager.sendSimpleClickEvent("AcercaDe", "DownloadMyMovistar");
        String defaultURL = this.mFirebaseRemoteConfig.getString(MI_MOVISTAR_KEY);

        Intent intent;

        switch (Flavor.currentFlavor()) {
            case ARGENTINA:
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // which selects the store branch.
                    intent = this.getPackageManager().getLaunchIntentForPackage("com.services.movistar.ar");
                    if (intent != null){
                        this.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.services.movistar.ar"));
                        this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultURL));
                    this.startActivity(intent);
                }

                break;
            case CHILE:

                try {
                    intent = this.getPackageManager().getLaunchIntentForPackage("cl.movistar.android");

                    // The launch intent is looked up first but ignored when isChileHgu is set;
                    // that case always opens the fixed web offer page.
                    if (isChileHgu) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.example/smartf/?utm_source=AppSW"));
                        this.startActivity(intent);
                    } else if (intent != null){
                        this.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cl.movistar.android"));
                        this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultURL));
                    this.startActivity(intent);
                }


                break;
            case COLOMBIA:

                try {
                    intent = this.getPackageManager().getLaunchIntentForPackage("movistar.android.app");
                    if (intent != null){
                        this.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=movistar.android.app"));
                        this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultURL));
                    this.startActivity(intent);
                }

                break;
            case PERU:

                try {
                    intent = this.getPackageManager().getLaunchIntentForPackage("com.movistarapphogar");
                    if (intent != null){
                        this.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.movistarapphogar"));
                        this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultURL));
                    this.startActivity(intent);
                }

                break;
            case SPAIN:

                try {
                    intent = this.getPackageManager().getLaunchIntentForPackage("com.movistar.android.mimovistar.es");
                    if (intent != null){
                        this.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.movistar.android.mimovistar.es"));
                        this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultURL));
                    this.startActivity(intent);
                }

                break;

        }


    }

    /**
     * Logs the click and the BASE_PORT_BANNER action, then views the URL stored under
     * PORT_UPSELL_KEY in whatever app handles it.
     */
    public void tellMeMore(View view){
        AnalyticsManager.sendSimpleClickEvent("AcercaDe", "TellMeMoreAmpli");

        Logtrust.log(Logtrust.Action.BASE_PORT_BANNER, null);

        Uri uri = Uri.parse(mFirebaseRemoteConfig.getString(PORT_UPSELL_KEY));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }




}
