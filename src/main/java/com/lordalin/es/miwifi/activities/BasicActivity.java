/*
 * Lightweight base activity that only logs each lifecycle callback under the LIFECYCLE tag with
 * the runtime subclass name, calling super first; unlike BaseActivity it handles no notifications
 * and sets no window flag.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BasicActivity extends AppCompatActivity {

    private static final String LOG_LIFECYCLE_TAG = "LIFECYCLE";
    /**
     * Taken from getClass when the instance is built, so each subclass logs its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(LOG_LIFECYCLE_TAG, "onCreate " + LOG_TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(LOG_LIFECYCLE_TAG, "onPause " + LOG_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(LOG_LIFECYCLE_TAG, "onResume " + LOG_TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(LOG_LIFECYCLE_TAG, "onStop " + LOG_TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(LOG_LIFECYCLE_TAG, "onDestroy " + LOG_TAG);
    }
}
