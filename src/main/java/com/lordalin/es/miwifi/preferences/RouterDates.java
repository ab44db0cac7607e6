/*
 * Stores and reads per-profile date strings in shared preferences. Each entry's key is a caller
 * key followed by the current profile's hashCode, which depends only on its BSSIDs. The date is
 * stored formatted as dd/MM/yyyy, not as the raw epoch value.
 */
package com.lordalin.es.miwifi.preferences;

import android.content.SharedPreferences;

import com.lordalin.es.miwifi.MyWifiApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

public class RouterDates {

    public static void persistDiagnosisDateForCurrentProfile(String key, long lastUpdate) {
        // For example, key "diag" and a hashCode of 12345 give "diag12345". Profiles with the same
        // BSSIDs therefore share their entries.
        String profileKey = key + MyWifiApplication.getCurrentProfile().hashCode();
        PreferencesStorage.getStorage().edit().putString(profileKey, getDate(lastUpdate)).apply();
    }

    public static String getDiagnosisDateForCurrentProfile(String key) {
        SharedPreferences sharedPreferences = PreferencesStorage.getStorage();
        Set<String> allKeys = sharedPreferences.getAll().keySet();
        String result = "";

        // Scans every stored key for an exact match. When nothing matches, the result stays "".
        for (String usedKey : allKeys) {
            if (usedKey.equals(key + MyWifiApplication.getCurrentProfile().hashCode())) {
                result = sharedPreferences.getString(usedKey, "");
            }
        }

        return result;
    }

    private static String getDate(long lastUpdate) {
        // The date is formatted with the default time zone and locale, so the same epoch value can
        // give a different day on other devices.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastUpdate);
        return sdf.format(calendar.getTime());
    }
}
