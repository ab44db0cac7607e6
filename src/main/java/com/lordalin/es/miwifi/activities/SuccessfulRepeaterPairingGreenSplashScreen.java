package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.view.View;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.MyRepeaterLaunchModes;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.util.Logtrust;

/**
 * Confirms that PairingRepeater added a repeater (base port) to the profile. OK opens MyRepeater
 * for it: "BASEPORT_ID" is the port's index in the profile's base port list, which MyRepeater
 * reads as "AMPLI_ID".
 */
public class SuccessfulRepeaterPairingGreenSplashScreen extends GreenSplashScreen {
    @Override
    public void drawLayout() {

        AnalyticsManager.sendScreenViewEvent("AddAmpliOk", getClass().getSimpleName());
        Logtrust.log(Logtrust.Action.PORT_PAIRING, null);

        final int basePortId = getIntent().getIntExtra("BASEPORT_ID", 0);

        btnShareOK.setText(R.string.btn_ok);
        tvHeader.setText(R.string.repeater_paired);
        tvDesc.setText(R.string.repeater_paired_tip);
        tvDesc.setVisibility(View.VISIBLE);
        btnNoThanks.setVisibility(View.GONE);

        btnShareOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("AddAmpliOk", "ConfirmacionAmplificador");
                Intent intent = new Intent(SuccessfulRepeaterPairingGreenSplashScreen.this, MyRepeater.class);
                intent.putExtra("AMPLI_ID", basePortId);
                intent.putExtra("mode", MyRepeaterLaunchModes.BASE_PORT_WITH_ROUTER.getValue());
                startActivity(intent);
                finish();
            }
        });
    }
}
