/*
 * Steps through three title and text pairs using one pair of TextViews, with the current index
 * kept in page. Next moves forward and, on the last page, calls startPairing. Skip goes straight
 * to startPairing. Back moves one page back before it leaves the screen. startPairing clears the
 * first-launch flag, opens PairingRouter tagged with this caller, and finishes so Back cannot
 * return here.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.util.Constants;

/**
 * Welcome slides shown on the first launch. Finishing or skipping them marks the first launch as
 * done and continues to router pairing.
 */
public class WelcomeCarousel extends BaseActivity {

    /**
     * TITLES and TEXTS are indexed together by page, so they must stay the same length; the page
     * count is taken from TITLES.length.
     */
    private static final int[] TITLES = {R.string.carousel_title_1, R.string.carousel_title_2, R.string.carousel_title_3};
    private static final int[] TEXTS = {R.string.carousel_text_1, R.string.carousel_text_2, R.string.carousel_text_3};

    private int page = 0;
    private TextView tvTitle;
    private TextView tvText;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_carousel);

        AnalyticsManager.sendScreenViewEvent("Onboarding", getClass().getSimpleName());

        tvTitle = findViewById(R.id.tvCarouselTitle);
        tvText = findViewById(R.id.tvCarouselText);
        btnNext = findViewById(R.id.btnCarouselNext);
        showPage();
    }

    private void showPage() {
        tvTitle.setText(TITLES[page]);
        tvText.setText(TEXTS[page]);
        // Only the last page (index 2) shows the start label; every other page shows next.
        btnNext.setText(page == TITLES.length - 1 ? R.string.carousel_start : R.string.carousel_next);
    }

    public void nextPage(View v) {
        AnalyticsManager.sendSimpleClickEvent("Onboarding", "Next");
        // For example, Next on page 1 moves to page 2, and Next on page 2 leaves for pairing.
        if (page < TITLES.length - 1) {
            page++;
            showPage();
        } else {
            AnalyticsManager.sendScreenViewEvent("OnboardingFinished", getClass().getSimpleName());
            startPairing();
        }
    }

    public void skipCarousel(View v) {
        AnalyticsManager.sendSimpleClickEvent("Onboarding", "Skip");
        startPairing();
    }

    @Override
    public void onBackPressed() {
        // Back on page 0 uses the default behaviour, which leaves without calling startPairing, so
        // the first-launch flag stays set.
        if (page > 0) {
            AnalyticsManager.sendSimpleClickEvent("Onboarding", "SwipeBack");
            page--;
            showPage();
        } else {
            super.onBackPressed();
        }
    }

    private void startPairing() {
        // Skip and finishing the slides both come through here, so either one stops the carousel
        // from showing on later launches.
        PreferencesStorage.saveFirstTimeLaunch(false);
        Intent intent = new Intent(this, PairingRouter.class);
        intent.putExtra("CALLER_ACTIVITY", Constants.WELCOME_CAROUSEL);
        startActivity(intent);
        finish();
    }
}
