/*
 * Fills the KO layout for the internet case. drawLayout shows the four internet blocks, and
 * whatAction tags the issue as ISSUE_INTERNET.
 */
package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.util.Logtrust;

/**
 * KO screen for a failed internet check: shows the internet blocks of the shared layout.
 */
public class InternetDiagnosisKOScreen extends DiagnosisKOScreen {

    @Override
    public void drawLayout() {
        toolbarTitle.setText(R.string.internet);

        internetKOBlock01.setVisibility(View.VISIBLE);
        internetKOBlock02.setVisibility(View.VISIBLE);
        internetKOBlock03.setVisibility(View.VISIBLE);
        internetKOBlock04.setVisibility(View.VISIBLE);

        // The television and telephone blocks are hidden here, since the layout holds all three
        // sets.
        televisionKOBlock01.setVisibility(View.GONE);
        televisionKOBlock02.setVisibility(View.GONE);
        televisionKOBlock03.setVisibility(View.GONE);
        televisionKOBlock04.setVisibility(View.GONE);
        televisionKOBlock05.setVisibility(View.GONE);

        telephoneKOBlock01.setVisibility(View.GONE);
        telephoneKOBlock02.setVisibility(View.GONE);
        telephoneKOBlock03.setVisibility(View.GONE);
    }

    @Override
    public Logtrust.Action whatAction() {
        return Logtrust.Action.ISSUE_INTERNET;
    }
}
