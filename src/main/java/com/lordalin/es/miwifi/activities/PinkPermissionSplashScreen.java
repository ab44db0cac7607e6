/*
 * Error screen for a permission that the caller names through the PERMISSION and
 * PERMISSION_EXPLAIN extras. The header formats the permission name into a resource, except under
 * the Chile flavor, which uses a generic title. The description is the caller's explanation when
 * one is given, otherwise a formatted default. A matching permission name also sends an error
 * analytics event when the screen is created.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.view.View;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

/**
 * Error screen shown when a permission the app needs has not been granted.
 */
public class PinkPermissionSplashScreen extends PinkSplashScreen {

    public static String PERMISSION = "PERMISSION";
    public static String PERMISSION_EXPLAIN = "PEXPLAIN";

    private String permissionName, permissionWhy;

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. They must be set by the time
        // PinkSplashScreen.onPostCreate calls getHeaderText and getDescritptionText.
        permissionName = getIntent().getStringExtra(PERMISSION);
        permissionWhy = getIntent().getStringExtra(PERMISSION_EXPLAIN);

        super.onCreate(savedInstanceState);

        // The name is lower-cased first, so the substring test ignores the case of the passed
        // name.
        if(permissionName.toLowerCase().contains("localización")) {
            AnalyticsManager.sendErrorEvent("ErrorNoLocationPermission", this.getClass().getSimpleName());
        }

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // BR: Analytics
                AnalyticsManager.sendSimpleClickEvent("ErrorNoLocationPermission","OkErrorNoLocationPermission");
                finish();
            }
        });

    }

    @Override String getHeaderText(){
        if (Flavor.isChile()){
            return getResources().getString(R.string.ooops_title);
        }
        return String.format(getResources().getString(R.string.app_permission), permissionName);
    }

    @Override
    String getDescritptionText() {
        if (permissionWhy == null)
            return String.format(getResources().getString(R.string.app_permission_description), permissionName);
        else
            return permissionWhy;
    }

}
