/*
 * Base activity that logs lifecycle callbacks, keeps the screen on, and turns notification data
 * into in-app dialogs. At creation it reads an arg_url extra from the launch intent and shows it
 * as an in-app notification. Between onResume and onPause it listens on LocalBroadcastManager for
 * firebase-foreground-event broadcasts and dispatches each one by its action extra. The dispatch
 * shows a navigation dialog for route, landing and url actions, shows the rating dialog, or opens
 * WebViewActivity for html content.
 */
package com.lordalin.es.miwifi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordalin.es.miwifi.activities.webview.WebViewActivity;
import com.lordalin.es.miwifi.logic.DeepLinkEngine;
import com.lordalin.es.miwifi.managers.RatingManager;
import com.lordalin.es.miwifi.util.DialogUtils;

public class BaseActivity extends AppCompatActivity {

    private static final String LOG_LIFECYCLE_TAG = "LIFECYCLE";
    /**
     * Simple name of the runtime class, so each subclass logs under its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from super.onCreate is propagated, so the landing check and the window flag
        // do not run on a half-initialised activity.
        super.onCreate(savedInstanceState);
        Log.v(LOG_LIFECYCLE_TAG, "onCreate " + LOG_TAG);

        handleLanding(getIntent());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(LOG_LIFECYCLE_TAG, "onPause " + LOG_TAG);

        // Unregistering here, against the registration in onResume, limits delivery to the resumed
        // activity, so a broadcast is handled by the screen in front rather than by every activity
        // in the back stack.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(LOG_LIFECYCLE_TAG, "onResume " + LOG_TAG);

        // Receive in foreground messages
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("firebase-foreground-event"));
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

    /**
     * @param message message to be shown with InAppNotification
     */
    public void showInAppNotification(String message) {
        // Empty text means there is no message, so no dialog is shown; message must be non-null
        // because equals is called on it.
        if (!message.equals("")) {
            DialogUtils.showInAppNotificationDialog(this, message);
        }
    }

    /**
     * Start the rating process.
     */
    public void startRating() {
        showRatingDialog();
    }

    /**
     * The empty default means a launch without an arg_url extra shows nothing.
     */
    private void handleLanding(Intent intent) {
        if (intent.getExtras() != null) {
            showInAppNotification(intent.getExtras().getString("arg_url", ""));
        }
    }

    /**
     * Held in a field so that onPause unregisters the exact object that onResume registered.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleForegroundNotification(intent);
        }
    };

    /**
     * Maps the action extra to an id first, then acts on the id; an unknown or missing action
     * gives -1, which no case handles. For example, action rating gives 2 and opens the rating
     * dialog, while route with a deeplink that DeepLinkEngine rejects does nothing.
     */
    private void handleForegroundNotification(Intent intent) {
        final String LANDING_TYPE = "landing";
        final String ROUTL_TYPE = "route"; // Navigate to a deeplink
        final String RATING_TYPE = "rating"; // Start a in app rating
        final String URL_TYPE = "url"; // Show a webview
        final String HTML_TYPE = "html"; // Show an html snippet

        String type = intent.getExtras().getString("action", "");

        int id;

        switch (type) {
            case ROUTL_TYPE:
                id = 0;
                break;
            case LANDING_TYPE:
                id = 1;
                break;
            case RATING_TYPE:
                id = 2;
                break;
            case URL_TYPE:
                id = 3;
                break;
            case HTML_TYPE:
                id = 4;
                break;
            default:
                id = -1;
                break;
        }

        switch (id) {
            case 0:
                if (DeepLinkEngine.getInstance().isValidSection(intent.getExtras().getString("deeplink"))) {
                    showNavigationInterceptorDialog(this, intent);
                }
                break;
            case 1:
                if (DeepLinkEngine.getInstance().isValidSection(intent.getExtras().getString("deeplink"))) {
                    showNavigationInterceptorDialog(this, intent);
                }
                break;
            case 2:
                showRatingDialog();
                break;
            // url actions skip the deeplink check and go straight to the dialog.
            case 3:
                showNavigationInterceptorDialog(this, intent);
                break;
            case 4:
                WebViewActivity.openWebViewActivity(this, intent.getExtras().getString("contentUrl"), intent.getExtras().getString("contentID"));
                break;
        }
    }

    /**
     * Passes title, action, deeplink and contentUrl (empty when absent) from the broadcast extras
     * to the dialog.
     */
    private void showNavigationInterceptorDialog(FragmentActivity activity, Intent intent) {
        DialogUtils.showNavigationInterceptorDialog(activity, intent.getExtras().getString("title"),
                intent.getExtras().getString("action"), intent.getExtras().getString("deeplink"),
                intent.getExtras().getString("contentUrl", ""));
    }

    private void showRatingDialog() {
        RatingManager.showRateAppDialog(this);
    }
}
