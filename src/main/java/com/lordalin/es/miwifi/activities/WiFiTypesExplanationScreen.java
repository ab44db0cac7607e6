/*
 * Shows one title and text pair, chosen by the caller's "CALLER_ACTIVITY" extra. The same string
 * is used as the analytics screen name for the view event and for the Back click.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

/**
 * Explains a Wi-Fi type. "CALLER_ACTIVITY" picks which one and is also the analytics screen name:
 * "GuestWiFiFaq" for the guest network, anything else ("WiFiPlusFaq") for Wi-Fi Plus.
 */
public class WiFiTypesExplanationScreen extends BaseActivity {

    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_types_explanation);

        // A missing extra falls back to "WiFiPlusFaq", so analytics and the shown text both get a
        // value.
        screenName = getIntent().getStringExtra("CALLER_ACTIVITY");
        if (screenName == null) {
            screenName = "WiFiPlusFaq";
        }
        AnalyticsManager.sendScreenViewEvent(screenName, getClass().getSimpleName());

        TextView tvTitle = findViewById(R.id.tvWifiTypeTitle);
        TextView tvText = findViewById(R.id.tvWifiTypeText);
        // The match is exact and case-sensitive. Any other string, for example "GuestWifiFaq",
        // shows the Wi-Fi Plus text.
        if ("GuestWiFiFaq".equals(screenName)) {
            tvTitle.setText(R.string.guest_wifi_faq_title);
            tvText.setText(R.string.guest_wifi_faq_text);
        } else {
            tvTitle.setText(R.string.wifi_plus_faq_title);
            tvText.setText(R.string.wifi_plus_faq_text);
        }
    }

    /**
     * Click handler of the back control; it logs under the same screen name used for the view
     * event.
     */
    public void goBack(View v) {
        AnalyticsManager.sendSimpleClickEvent(screenName, "Back");
        finish();
    }
}
