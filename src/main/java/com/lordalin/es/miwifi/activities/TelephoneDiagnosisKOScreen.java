package com.lordalin.es.miwifi.activities;

import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.util.Logtrust;

/**
 * KO screen for a failed phone-line check: shows the telephone blocks of the shared layout. With
 * the line down, tapping the second block asks for a mobile number and reports by SMS.
 */
public class TelephoneDiagnosisKOScreen extends DiagnosisKOScreen {

    @Override
    public void drawLayout() {
        toolbarTitle.setText(R.string.telephone);

        telephoneKOBlock01.setVisibility(View.VISIBLE);
        telephoneKOBlock02.setVisibility(View.VISIBLE);
        telephoneKOBlock03.setVisibility(View.VISIBLE);

        internetKOBlock01.setVisibility(View.GONE);
        internetKOBlock02.setVisibility(View.GONE);
        internetKOBlock03.setVisibility(View.GONE);
        internetKOBlock04.setVisibility(View.GONE);

        televisionKOBlock01.setVisibility(View.GONE);
        televisionKOBlock02.setVisibility(View.GONE);
        televisionKOBlock03.setVisibility(View.GONE);
        televisionKOBlock04.setVisibility(View.GONE);
        televisionKOBlock05.setVisibility(View.GONE);

        telephoneKOBlock02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsertPhoneNumberDialog();
            }
        });
    }

    @Override
    public Logtrust.Action whatAction() {
        return Logtrust.Action.ISSUE_VOIP;
    }
}
