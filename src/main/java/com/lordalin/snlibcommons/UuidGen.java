package com.lordalin.snlibcommons;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id sent to the servers: a random UUID made once and kept in the library's preferences.
 */
public class UuidGen {
    private static final String KEY = "device_uuid";

    public static synchronized String getUniqueId(Context context, SharedPreferences sharedPref) {
        String id = sharedPref.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sharedPref.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
