package com.lordalin.snlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalin.snlibcommons.SmartNotifPrefs;
import com.lordalin.snlibcommons.Util;

import java.util.HashSet;
import java.util.Set;

/**
 * The smart-notification library's entry points. start builds the one ServiceLogic of the process,
 * starts it and schedules the periodic job that drives it; the receivers and the job service start
 * it too when the app has not.
 */
public class SmartNotifLib {
    private static ServiceLogic serviceLogic;

    /** Starts the library; called when the application is created. Later calls do nothing. */
    public static void start(Context context) {
        getServiceLogic(context);
    }

    /** Closes ServiceLogic; the next start builds it again, with the model files present then. */
    public static synchronized void stop() {
        if (serviceLogic != null) {
            serviceLogic.close();
            serviceLogic = null;
        }
    }

    static synchronized ServiceLogic getServiceLogic(Context context) {
        if (serviceLogic == null) {
            serviceLogic = new ServiceLogic(context);
            serviceLogic.start();
            SmartNotifLibJobService.schedule(context.getApplicationContext());
        }
        return serviceLogic;
    }

    /**
     * Stores the app's id of the user, sent with the requests and messages as client_id. A new id
     * has the client information sent again at the next sensors update.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
        String current = sharedPref.getString("client_user_id", null);
        if (userId == null ? current == null : userId.equals(current)) {
            return;
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        if (userId == null) {
            editor.remove("client_user_id");
        }
        else {
            editor.putString("client_user_id", userId);
        }
        editor.putBoolean("resend_segmentation_info", true);
        editor.apply();
    }

    /** Stores the SSIDs of the home networks, where home-Wi-Fi-only notifications may be shown. */
    public static void setShowNotificationsOnlyOnWifi(Context context, Set<String> ssids) {
        Util.getLibSharedPreferences(context).edit()
                .putStringSet(SmartNotifPrefs.HOME_WIFI_SSIDS, ssids == null ? new HashSet<String>() : new HashSet<>(ssids))
                .apply();
    }
}
