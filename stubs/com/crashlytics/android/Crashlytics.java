package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK, which no registry here serves. It has only the calls the
 * app makes and writes each report to the device log instead of sending it.
 */
public class Crashlytics {

    private static final String LOG_TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(LOG_TAG, "Reported exception", throwable);
    }

    public static void log(String message) {
        Log.i(LOG_TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /** A key that later reports would carry: logged here. */
    public static void setString(String key, String value) {
        Log.i(LOG_TAG, key + " = " + value);
    }
}
