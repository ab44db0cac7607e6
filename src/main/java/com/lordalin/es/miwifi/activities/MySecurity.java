/*
 * Shows the Wi-Fi security screen for the current profile. onCreate reads the router manufacturer
 * and the stored security status, logs a screen view, sets up the toolbar and the views, and then
 * calls checkStatus to choose which blocks and texts appear. checkStatus also puts the status into
 * the tag map, and keepMeUpdated later sends that map to Logtrust. The URLs that tellMeMore and
 * keepMeUpdated open come from Firebase Remote Config.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.webview.CustomWebView;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.util.Logtrust;

import customViews.ButtonMovistarRegularPlainStyle;
import customViews.TextViewMovistarRegular;
import customViews.TextViewTelefonicaLight;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MySecurity extends WifiRequiredAppCompatActivity {

    LinearLayout securityTextBlock;
    TextViewMovistarRegular tvSecuritySpaced;
    TextViewTelefonicaLight tvSecurityContent;

    LinearLayout protectionBlock;
    TextViewMovistarRegular tvProtectionTitle;
    TextViewTelefonicaLight tvProtectionStatus;
    ImageView ivProtectionStatus;

    ButtonMovistarRegularPlainStyle btnKeepMeUpdated;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private RouterManufacturer routerManufacturer;
    /**
     * Read once in onCreate. Only the exact string "ON" counts as on; "OFF", any other value and
     * null are all treated as off.
     */
    private String securityStatus;

    /**
     * Remote Config keys whose values are opened in CustomWebView as the "SECURITY_URL" extra.
     */
    private static String TELL_ME_MORE_KEY = "security_tell_me_more";
    private static String KEEP_ME_UPDATED_KEY = "security_keep_me_updated";

    /**
     * Extra data for the KEEP_ME_UPDATED Logtrust event. It stays empty until checkStatus stores
     * the status under "SECURITY".
     */
    Map<String, String> tag = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_security);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // checkStatus calls equals on this manufacturer, so the profile must supply a non-null
        // value.
        routerManufacturer = MyWifiApplication.getCurrentProfile().getRouterManufacturer();
        securityStatus = PreferencesStorage.getSecurityStatusForCurrentProfile();

        // The screen name carries the state. Status "ON" gives "MiSeguridadON", while null or
        // "OFF" gives "MiSeguridadOFF". The constant is on the left of equals, so a null status
        // does not throw.
        AnalyticsManager.sendScreenViewEvent("MiSeguridad" + ("ON".equals(securityStatus) ? "ON" : "OFF"), this.getClass().getSimpleName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if(Flavor.isBrasil()){
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("MiSeguridad", "Back");
                onBackPressed();
            }
        });

        securityTextBlock = findViewById(R.id.securityTextBlock);
        tvSecuritySpaced = findViewById(R.id.tvSecuritySpaced);
        tvSecurityContent = findViewById(R.id.tvSecurityContent);

        protectionBlock = findViewById(R.id.protectionBlock);
        tvProtectionTitle = findViewById(R.id.tvProtectionTitle);
        tvProtectionStatus = findViewById(R.id.tvProtectionStatus);
        ivProtectionStatus = findViewById(R.id.ivProtectionStatus);

        btnKeepMeUpdated = findViewById(R.id.btnKeepMeUpdated);

        // Kept in a field so the click handlers can read URLs later, after onCreate has finished.
        mFirebaseRemoteConfig = MyWifiApplication.getFirebaseRemoteConfig();

        // Runs last because it changes views that are looked up just above.
        checkStatus();
    }

    public void tellMeMore(View v){
        AnalyticsManager.sendSimpleClickEvent("MiSeguridad", "SecurityTellMeMore");

        // Reads the key's current Remote Config value when the click happens, not when the screen
        // is created.
        String tellMeMoreUrl = mFirebaseRemoteConfig.getString(TELL_ME_MORE_KEY);
        startActivity(new Intent(this, CustomWebView.class).putExtra("SECURITY_URL", tellMeMoreUrl));
    }

    /**
     * Sends two analytics events and a Logtrust event with the tag map. Argentina then opens a
     * Remote Config URL. Every other flavor shows a local dialog instead.
     */
    public void keepMeUpdated(View v){
        AnalyticsManager.sendSimpleClickEvent("MiSeguridad", "SecurityLead");
        AnalyticsManager.sendPopUpEvent("MiSeguridad", "SecurityLead");
        Logtrust.log(Logtrust.Action.KEEP_ME_UPDATED, tag);

        if(Flavor.isArgentina()) {
            String keepMeUpdatedUrl = mFirebaseRemoteConfig.getString(KEEP_ME_UPDATED_KEY);
            startActivity(new Intent(this, CustomWebView.class).putExtra("SECURITY_URL", keepMeUpdatedUrl));
        } else {
            // Built fresh on each click. Its Accept button logs "Ok" and closes it.
            Dialog securityTellMeMoreDialog = new Dialog(MySecurity.this, R.style.customDialogStyle);
            securityTellMeMoreDialog.setContentView(R.layout.security_warning_dialog);
            Button btnAccept = securityTellMeMoreDialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendSimpleClickEvent("MiSeguridad", "Ok");
                    securityTellMeMoreDialog.dismiss();
                }
            });

            securityTellMeMoreDialog.show();
        }
    }

    // Shows the protection status only for capable routers with security on
    private void checkStatus() {
        boolean securityCapable;
        boolean securityOn;
        // Only HGU_ASKEY and HGU_MITRASTAR routers count as security capable.
        if ((routerManufacturer.equals(RouterManufacturer.HGU_ASKEY) || routerManufacturer.equals(RouterManufacturer.HGU_MITRASTAR))) {
            securityCapable = true;
        } else {
            securityCapable = false;
        }

        securityOn = Objects.equals(securityStatus, "ON");

        tag.put("SECURITY", securityStatus);

        // There are three outcomes. A capable router with security on shows the status section. In
        // every other case, Chile hides the status section. Other flavors hide the protection
        // block, switch the title and body to the "not OK" and "soon" texts, and show the
        // keep-me-updated button.
        if (!securityCapable || securityOn) {
            if (securityCapable) {
                findViewById(R.id.securityStatus).setVisibility(View.VISIBLE);
            } else {
                if (Flavor.isChile()) {
                    findViewById(R.id.securityStatus).setVisibility(View.GONE);
                } else {
                    protectionBlock.setVisibility(View.GONE);
                    tvSecuritySpaced.setText(getResources().getText(R.string.security_wifi_title_nok));
                    tvSecurityContent.setText(getResources().getString(R.string.security_soon));
                    btnKeepMeUpdated.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A capable router with security off reaches the same result as a router that is not
            // capable.
            if (Flavor.isChile()) {
                findViewById(R.id.securityStatus).setVisibility(View.GONE);
            } else {
                protectionBlock.setVisibility(View.GONE);
                tvSecuritySpaced.setText(getResources().getText(R.string.security_wifi_title_nok));
                tvSecurityContent.setText(getResources().getString(R.string.security_soon));
                btnKeepMeUpdated.setVisibility(View.VISIBLE);
            }
        }
    }
}
