package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK's analytics entry point (the SDK is not served here). It
 * writes each custom event to the device log instead of sending it.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
