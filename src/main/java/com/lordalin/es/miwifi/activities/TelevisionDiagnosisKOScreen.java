/*
 * Switches the shared KO layout to its television version: drawLayout sets the toolbar title,
 * shows the five TV blocks and hides the internet and telephone ones. whatAction reports ISSUE_TV.
 */
package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.util.Logtrust;

/**
 * KO screen for a failed TV check: shows the television blocks of the shared layout.
 */
public class TelevisionDiagnosisKOScreen extends DiagnosisKOScreen {

    @Override
    public void drawLayout() {
        toolbarTitle.setText(R.string.television);

        televisionKOBlock01.setVisibility(View.VISIBLE);
        televisionKOBlock02.setVisibility(View.VISIBLE);
        televisionKOBlock03.setVisibility(View.VISIBLE);
        televisionKOBlock04.setVisibility(View.VISIBLE);
        televisionKOBlock05.setVisibility(View.VISIBLE);

        // The internet and telephone blocks are hidden one by one, so this screen does not rely on
        // how the shared layout sets their visibility.
        internetKOBlock01.setVisibility(View.GONE);
        internetKOBlock02.setVisibility(View.GONE);
        internetKOBlock03.setVisibility(View.GONE);
        internetKOBlock04.setVisibility(View.GONE);

        telephoneKOBlock01.setVisibility(View.GONE);
        telephoneKOBlock02.setVisibility(View.GONE);
        telephoneKOBlock03.setVisibility(View.GONE);
    }

    @Override
    public Logtrust.Action whatAction() {
        return Logtrust.Action.ISSUE_TV;
    }
}
