/*
 * Routes an incoming Intent to an app screen, either from a URI deep link whose first path segment
 * names a Section or from push extras "action", "deeplink" and "contentUrl". handleLink tries
 * isDeepLink first and then isPushNotification. It parses the section name into the private
 * Section enum and passes it to navigateToSection, which checks the current profile's mode and
 * starts the Section's activity. After a route is handled, the intent's action, data and those
 * extras are cleared so the same intent is not routed again. Push actions "url" and "html" are
 * opened by the static HandledRightNow instead.
 */
package com.lordalin.es.miwifi.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.activities.AboutMyApp;
import com.lordalin.es.miwifi.activities.BaseActivity;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.activities.MyDevices;
import com.lordalin.es.miwifi.activities.MyNewNetwork;
import com.lordalin.es.miwifi.activities.MyNewRouter;
import com.lordalin.es.miwifi.activities.MySecurity;
import com.lordalin.es.miwifi.activities.MyTools;
import com.lordalin.es.miwifi.activities.webview.WebViewActivity;

import java.util.Locale;

/**
 * Class for Handling external or push deep links
 */
public class DeepLinkEngine {

    private static final String LOG_TAG = "DeepLink";
    /**
     * Created lazily by getInstance; the engine keeps no other state, so every caller shares one
     * instance.
     */
    private static DeepLinkEngine instance;


    private DeepLinkEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static DeepLinkEngine getInstance() {
        if (instance == null) {
            instance = new DeepLinkEngine();
        }
        return instance;
    }

    /**
     * Processes an external deep link or push notification intent and clears its deep link data
     * afterwards
     */

    public void handleLink(Intent intent, Activity activity) {

        // Data for external deep links
        if (isDeepLink(intent)) {
            // A URI with no path segment, or whose first segment names no Section, becomes NONE
            // instead of throwing.
            Section section = parseSectionRoute(intent.getData());
            navigateToSection(section, activity);
            // After clearing, a later handleLink on the same intent sees a null action and null
            // data, so isDeepLink returns false and the link is not followed twice.
            clearIntentData(intent);
        } // Data for push notifications
        else if (isPushNotification(intent)) {
            // Missing extras default to an empty string, so the switch below never gets null;
            // isPushNotification has already ensured the extras bundle exists.
            String action = intent.getExtras().getString("action", "");
            String section = intent.getExtras().getString("deeplink", "");
            // Actions "url" and "html" also pass isPushNotification but match no case here, so
            // they do nothing and their extras stay on the intent.
            switch (action) {
                case "route":
                    navigateToSection(parseSectionPushRoute(section), activity);
                    clearIntentData(intent);
                    break;
                case "landing":
                    Section actionSectionLanding = parseSectionPushRoute(section);
                    // contentUrl reaches the target activity as the "arg_url" extra; for
                    // DEVICEMAP, which has no activity, it is shown as an in-app notification
                    // instead.
                    navigateToSection(actionSectionLanding, activity,intent.getExtras().getString("contentUrl"));
                    clearIntentData(intent);
                    break;
                case "rating":
                    // The cast requires the calling activity to be a BaseActivity; any other
                    // Activity throws ClassCastException.
                    BaseActivity baseActvity = (BaseActivity) activity;
                    baseActvity.startRating();
                    clearIntentData(intent);
                    break;
            }
        }
    }

    private void navigateToSection(Section section, Activity activity) {
        navigateToSection(section, activity, null);
    }

    /**
     * Example: MYTOOLS in a mode without HGU fails isSectionAvailable and is only logged, while
     * NONE passes the availability check but has no activity class and ends in the last log
     * branch.
     */
    private void navigateToSection(Section section, Activity activity, String url) {
        Log.d(LOG_TAG, "Section: " + section);
        // Navigate to section
        if (!isSectionAvailable(section)) {
            Log.d(LOG_TAG, "Section not available in this mode");
        } else {
            Class targetActivity = section.getActivityClass();
            if (targetActivity != null) {
                Intent intentActivity = new Intent(activity, targetActivity);
                Log.d(LOG_TAG, "Start activity: " + targetActivity.getName());
                // Both device-list sections open the same MyDevices screen, so this extra tells it
                // which list to show.
                if (Section.BLOCKEDDEVICESLIST.equals(section)) {
                    intentActivity.putExtra("MYDEVICES_EXTRA", "OPEN_BLOCKED");
                }
                if (Section.CONNECTEDDEVICESLIST.equals(section)) {
                    intentActivity.putExtra("MYDEVICES_EXTRA", "OPEN_CONNECTED");
                }
                if(url!=null){
                    intentActivity.putExtra("arg_url", url);
                }
                activity.startActivity(intentActivity);
            } else if (section == Section.DEVICEMAP && url != null) {
                BaseActivity baseActvity = (BaseActivity) activity;
                baseActvity.showInAppNotification(url);
            } else {
                Log.d(LOG_TAG, "Target activity not found");
            }
        }
    }

    /**
     * infoType "html" opens the url in the app's web view, and "url" hands it to whatever app
     * handles ACTION_VIEW with request code 3; any other infoType is ignored.
     */
    public static void HandledRightNow(Activity activity, String infoType, String url, String subtitle) {
        switch (infoType) {
            case "html":
                WebViewActivity.openWebViewActivityForResult(activity, url, subtitle);
                break;
            case "url":
                Uri uri = Uri.parse(url);
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivityForResult(launchIntent, 3);
                break;
        }
    }

    /**
     * Needs a non-null action, non-null data and a scheme of exactly smartwifi, https or http; the
     * scheme comparison is case-sensitive.
     */
    public static boolean isDeepLink(Intent intent) {
        if (intent == null) {
            Log.d(LOG_TAG, "No intent");
            return false;
        }
        String intentAction = intent.getAction();
        Uri data = intent.getData();

        if (intentAction == null || data == null) {
            Log.d(LOG_TAG, "No deep link");
            return false;
        }
        return data.getScheme().equals("smartwifi")
                || data.getScheme().equals("https")
                || data.getScheme().equals("http");
    }

    /**
     * route and landing need a non-empty deeplink, url and html need a non-empty contentUrl, and
     * rating needs nothing more; a null extras bundle gives false.
     */
    public static boolean isPushNotification(Intent intent) {
        if (intent.getExtras() != null) {
            String action = intent.getExtras().getString("action", "");
            String section = intent.getExtras().getString("deeplink", "");
            String contentUrl = intent.getExtras().getString("contentUrl", "");
            if ((action.equals("route") || action.equals("landing")) && !section.equals("")) {
                return true;
            } else if (action.equals("rating")) {
                return true;
            } else if ((action.equals("url") || action.equals("html")) && !contentUrl.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the push parser, so both the string "none" and any unknown name give false.
     */
    public boolean isValidSection(String section) {
        return parseSectionPushRoute(section) != Section.NONE;
    }

    /**
     * Expects the intent to carry extras; true only for the two actions that HandledRightNow
     * opens.
     */
    public static boolean hasToBeHandledRightNow(Intent intent) {
        String infoType = intent.getExtras().getString("action", "");
        return infoType.equals("url")
                || infoType.equals("html");
    }


    /**
     * MYNETWORK is also allowed without HGU when any ampli is connected; BLOCKEDDEVICESLIST and
     * NONE fall to the default branch and are always available.
     */
    private boolean isSectionAvailable(Section section) {
        switch (section) {
            case MYNETWORK:
                return !MyWifiApplication.getCurrentProfile().isModeWithoutHgu()
                        || MyWifiApplication.getCurrentProfile().isAnyAmpliConnected();
            case MYTOOLS:
            case COMPLETEDIAGNOSTIC:
            case MYSMARTWIFIROUTER:
            case MYSECURITY:
            case ABOUT:
            case CONNECTEDDEVICESLIST:
                return !MyWifiApplication.getCurrentProfile().isModeWithoutHgu();
            case DEVICEMAP:
                return !MyWifiApplication.getCurrentProfile().isModeWithoutHgu();
            default:
                return true;
        }
    }

    private DeepLinkEngine.Section parseSectionRoute(Uri uri) {
        Section section;
        //Errors are ignored, if that's the case the section is simply ignored
        try {
            String deeplink = uri.getPathSegments().get(0);
            // Locale.ROOT keeps uppercasing independent of the device language, so "mytools"
            // always becomes "MYTOOLS"; valueOf throws IllegalArgumentException for names outside
            // the enum, which the catch turns into NONE.
            section = DeepLinkEngine.Section.valueOf(deeplink.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unparseable section " + uri, e);
            section = Section.NONE;
        }
        return section;
    }

    private DeepLinkEngine.Section parseSectionPushRoute(String section) {
        Section parsedSection;
        //Errors are ignored, if that's the case the section is simply ignored
        try {
            // A null section also throws inside the try and is turned into NONE.
            parsedSection = DeepLinkEngine.Section.valueOf(section.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unparseable section " + section, e);
            parsedSection = Section.NONE;
        }
        return parsedSection;
    }

    /**
     * Removes exactly the fields that isDeepLink and isPushNotification read, so both return false
     * for this intent afterwards.
     */
    private void clearIntentData(Intent intent) {
        //Removes the deep link data from the intent
        intent.setAction(null);
        intent.setData(null);
        intent.removeExtra("action");
        intent.removeExtra("deeplink");
        intent.removeExtra("contentUrl");
    }

    /**
     * Maps a route name, matched case-insensitively through uppercasing, to the activity it opens;
     * NONE and DEVICEMAP carry null, which navigateToSection handles separately.
     */
    private enum Section {
        NONE(null),
        MYNETWORK(MyNewNetwork.class),
        COMPLETEDIAGNOSTIC(FailureDiagnosis.class),
        MYTOOLS(MyTools.class),
        MYSECURITY(MySecurity.class),
        ABOUT(AboutMyApp.class),
        MYSMARTWIFIROUTER(MyNewRouter.class),
        CONNECTEDDEVICESLIST(MyDevices.class),
        DEVICEMAP(null),
        BLOCKEDDEVICESLIST(MyDevices.class);

        private final Class activityClass;

        Section(Class activityClass) {
            this.activityClass = activityClass;
        }

        public Class getActivityClass() {
            return activityClass;
        }

    }

}
