/*
 * Screen for adding another router. It shows the SSID of the network the phone is on and offers
 * two ways onward: pairing a router, or the share-data path. When Constants.OFFLINE_MODE_ACTIVATE
 * is set, the share-data path instead loads the last updated profile and its stored devices into
 * the Devices singleton in offline mode and opens the map. Opening the screen also marks the
 * analytics property SW_MODE as OFFLINE.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.Constants;

import customViews.ButtonMovistarRegularPlainStyle;
import customViews.TextViewTelefonicaLight;

import java.util.ArrayList;

/**
 * In this activity the process to add a router into application giving the user the data
 * to connect to the router
 */
public class MultipleRouterPairingScreen extends BaseActivity {

    TextViewTelefonicaLight profileWifiSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_router_pairing);
        profileWifiSsid = findViewById(R.id.tvProfileWifiSsid);
        String ssidText = NetworkServicesAccess.getRealConnectedSsid();
        // An empty SSID hides the whole connected-network row instead of showing a blank name.
        if (!ssidText.equals("")){
            profileWifiSsid.setText(ssidText);
        } else {
            findViewById(R.id.rlConnectedNetwork).setVisibility(View.GONE);
        }

        // Only the Chile flavor relabels the share-data button.
        if(Flavor.isChile()){
            ButtonMovistarRegularPlainStyle btnShareData = findViewById(R.id.btnShareData);
            btnShareData.setText(getResources().getString(R.string.btn_share_data_cl));
        }

        AnalyticsManager.sendScreenViewEvent("OfflineNewRouter",this.getClass().getSimpleName());
        AnalyticsManager.setProperty("SW_MODE","OFFLINE");
    }

    /**
     * Opens PairingRouter tagged with CALLER_ACTIVITY "MULTI_ROUTER", the same tag the back
     * handler sends.
     */
    public void startPairingRouter(View view){
        AnalyticsManager.sendSimpleClickEvent("OfflineNewRouter","NewRouterPairing");
        Intent toMainActivity = new Intent(this, PairingRouter.class);
        toMainActivity.putExtra("CALLER_ACTIVITY", "MULTI_ROUTER");
        startActivity(toMainActivity);
    }

    public void openShareRouterData(View view){
        // With offline mode off this just opens the share-data screen, and analytics is logged
        // only on this branch.
        if(!Constants.OFFLINE_MODE_ACTIVATE) {
            AnalyticsManager.sendSimpleClickEvent("OfflineNewRouter", "MyNetworkOffline");
            Intent toShare = new Intent(this, ShareRouterDataScreen.class);
            startActivity(toShare);
        } else {
            // The profile has to be switched first, because the stored-device lookup on the next
            // lines reads the current profile.
            MyWifiApplication.changeCurrentProfile(PreferencesStorage.getLastUpdatedProfile());

            Devices.getInstance().setOfflineMode(true);
            // The stored devices are copied into a new list before they are handed to the
            // singleton.
            Devices.getInstance().setAllDevices(new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile()));
            Intent mapInntent = new Intent(this, ConnectedMapMainLanding.class);
            mapInntent.putExtra("arg_offline_mode", true);
            // Below API 23 the map is also started with FLAG_ACTIVITY_CLEAR_TOP.
            if(android.os.Build.VERSION.SDK_INT < 23){
                mapInntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(mapInntent);
        }

    }

    /**
     * super finishes this screen, then PairingRouter is started again, and finishAffinity also
     * closes the activities below this one in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent toMainActivity = new Intent(this, PairingRouter.class);
        toMainActivity.putExtra("CALLER_ACTIVITY", "MULTI_ROUTER");

        startActivity(toMainActivity);
        finishAffinity();
    }
}
