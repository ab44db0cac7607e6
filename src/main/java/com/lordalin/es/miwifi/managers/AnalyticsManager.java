/*
 * Sends app usage events and user properties to Firebase Analytics, Swrve and AppsFlyer through
 * static helpers. Each helper builds a Firebase Bundle and a map for each of the other two
 * services from the same values. When PreferencesStorage reports offline mode, several helpers
 * prefix the page or event name with "Offline" so that offline usage is reported under separate
 * names. sendSimpleClickEvent also chains into a Firebase-only event, setProperty also copies the
 * value into Crashlytics, and getAvailableMemorySize reports free storage as a string. The class
 * holds no state, and every call reads offline mode again.
 */
package com.lordalin.es.miwifi.managers;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.swrve.sdk.SwrveSDK;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {


    /**
     * Added once to names in offline mode; the startsWith checks keep a name such as "OfflineHome"
     * from becoming "OfflineOfflineHome".
     */
    private final static String OFFLINE_PREFIX = "Offline";
    /**
     * Column indices into each row of the String[][] passed to the multi-click methods: row[0] is
     * the parameter key and row[1] its value.
     */
    private final static int KEY = 0;
    private final static int VALUE = 1;


    /**
     * Example: pageName "Home" with clickLabel "save" sends Firebase "click" and sends
     * "save.clicked" to Swrve and AppsFlyer, then sends a second Firebase event named "save"
     * through sendNewEventWithPageName; in offline mode the page becomes "OfflineHome". A null
     * pageName skips the prefix check.
     */
    public static void sendSimpleClickEvent (String pageName, String clickLabel) {
        if (checkOfflineMode() && pageName != null && !pageName.startsWith(OFFLINE_PREFIX)) {
            pageName = OFFLINE_PREFIX + pageName;
        }

        Bundle clickFireBundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        clickFireBundle.putString("pageName", pageName);
        clickFireBundle.putString("clickLabel", clickLabel);
        MyWifiApplication.getFirebaseAnalytics().logEvent("click", clickFireBundle);
        swrveParams.put("pageName", pageName);
        swrveParams.put("clickLabel", clickLabel);
        SwrveSDK.event(clickLabel + ".clicked", swrveParams);
        appsflyerParams.put("pageName", pageName);
        appsflyerParams.put("clickLabel", clickLabel);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), clickLabel + ".clicked", appsflyerParams);
        // Receives the already-prefixed name, which the startsWith check there leaves unchanged.
        sendNewEventWithPageName( pageName, clickLabel,"screenview");


    }
    /**
     * Reports only to Firebase, using clickLabel as the event name and id as popupId.
     */
    private static void sendNewEventWithPageName (String pageName, String clickLabel,String id) {
        if (checkOfflineMode() && pageName != null && !pageName.startsWith(OFFLINE_PREFIX)) {
            pageName = OFFLINE_PREFIX + pageName;
        }

        Bundle clickFireBundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        clickFireBundle.putString("pageName", pageName);
        clickFireBundle.putString("clickLabel", clickLabel);
        clickFireBundle.putString("popupId", id);

        MyWifiApplication.getFirebaseAnalytics().logEvent(clickLabel, clickFireBundle);


    }

    /**
     * params needs at least one row, because params[0][VALUE] names the Swrve and AppsFlyer event,
     * and every row needs two entries; a repeated key keeps its last value. No offline prefix is
     * applied. Example: {{"clickLabel","save"},{"pageName","Wifi"}} sends Firebase "click" and
     * "save.clicked" to the other two services.
     */
    public static void sendMultiClickEvent (String[][] params) {
        Bundle clickFireBundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        for (String[] paramConfig : params) {
            clickFireBundle.putString(paramConfig[KEY], paramConfig[VALUE]);
            swrveParams.put(paramConfig[KEY], paramConfig[VALUE]);
            appsflyerParams.put(paramConfig[KEY], paramConfig[VALUE]);
        }

        MyWifiApplication.getFirebaseAnalytics().logEvent("click", clickFireBundle);
        SwrveSDK.event(params[0][VALUE] + ".clicked", swrveParams);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), params[0][VALUE] + ".clicked", appsflyerParams);
    }

    public static void setProperty (String name, String value) {
        MyWifiApplication.getFirebaseAnalytics().setUserProperty(name, value);
        Map<String, String> map = new HashMap<>();
        // For last_last_active, Swrve receives the current Date instead of value, while Firebase
        // and Crashlytics still get the string.
        if (name.equals("last_last_active")) {
            SwrveSDK.userUpdate(name, new Date());
        } else {
            map.put(name, value);
            SwrveSDK.userUpdate(map);
        }
        Crashlytics.setString(name, value);
    }

    /**
     * Gets no offline prefix; all three services receive an event named Error.
     */
    public static void sendErrorEvent(String pageName, String errorId) {
        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        bundle.putString("pageName", pageName);
        bundle.putString("errorId", errorId);
        MyWifiApplication.getFirebaseAnalytics().logEvent("Error", bundle);
        swrveParams.put("pageName", pageName);
        swrveParams.put("errorId", errorId);
        SwrveSDK.event("Error", swrveParams);
        appsflyerParams.put("pageName", pageName);
        appsflyerParams.put("errorId", errorId);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), "Error", appsflyerParams);

    }

    /**
     * popupId is always "permiso" and all three services receive a "popup" event; in offline mode
     * pageName must be non-null, because startsWith is called on it.
     */
    public static void sendPermissionEvent(String pageName, String permissionType, String permissionResult) {
        if (checkOfflineMode() && !pageName.startsWith(OFFLINE_PREFIX)) {
            pageName = OFFLINE_PREFIX + pageName;
        }

        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        bundle.putString("pageName", pageName);
        bundle.putString("permissionType", permissionType);
        bundle.putString("permissionResult", permissionResult);
        bundle.putString("popupId", "permiso");
        MyWifiApplication.getFirebaseAnalytics().logEvent("popup", bundle);
        swrveParams.put("pageName", pageName);
        swrveParams.put("permissionType", permissionType);
        swrveParams.put("permissionResult", permissionResult);
        swrveParams.put("popupId", "permiso");
        SwrveSDK.event("popup", swrveParams);
        appsflyerParams.put("pageName", pageName);
        appsflyerParams.put("permissionType", permissionType);
        appsflyerParams.put("permissionResult", permissionResult);
        appsflyerParams.put("popupId", "permiso");
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), "popup", appsflyerParams);

    }

    /**
     * Sends only the name, with empty parameters; in offline mode the event name itself gets the
     * prefix, so "Login" becomes "OfflineLogin".
     */
    public static void sendEvent(String eventName) {

        if (checkOfflineMode() && !eventName.startsWith(OFFLINE_PREFIX)) {
            eventName = OFFLINE_PREFIX + eventName;
        }
        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        MyWifiApplication.getFirebaseAnalytics().logEvent(eventName, bundle);
        SwrveSDK.event(eventName, swrveParams);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), eventName, appsflyerParams);

    }

    /**
     * eventName is sent as popupId under a fixed "popup" event; only pageName gets the offline
     * prefix.
     */
    public static void sendPopUpEvent(String pageName, String eventName) {

        if (checkOfflineMode() && !pageName.startsWith(OFFLINE_PREFIX)) {
            pageName = OFFLINE_PREFIX + pageName;
        }


        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        bundle.putString("pageName", pageName);
        bundle.putString("popupId", eventName);
        MyWifiApplication.getFirebaseAnalytics().logEvent("popup", bundle);
        swrveParams.put("pageName", pageName);
        swrveParams.put("popupId", eventName);
        SwrveSDK.event("popup", swrveParams);
        appsflyerParams.put("pageName", pageName);
        appsflyerParams.put("popupId", eventName);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), "popup", appsflyerParams);

    }


    /**
     * Firebase receives a "screenview" event, and Swrve and AppsFlyer receive pageName + ".viewed"
     * using the possibly prefixed pageName; each DateUtils getter is called again for each
     * service.
     */
    public static void sendScreenViewEvent (String pageName, String pageType) {

        if (checkOfflineMode() && !pageName.startsWith(OFFLINE_PREFIX)) {
            pageName = OFFLINE_PREFIX + pageName;
        }

        Bundle screenViewBundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        screenViewBundle.putString("pageName", pageName);
        screenViewBundle.putString("pageType", pageType);
        screenViewBundle.putString("ProductId", "SW");
        screenViewBundle.putString("completeDate", DateUtils.getCompleteDate());
        screenViewBundle.putString("completeHour", DateUtils.getCompleteHour());
        screenViewBundle.putString("hour", DateUtils.getHour());
        screenViewBundle.putString("weekDayName", DateUtils.getWeekDayName());
        screenViewBundle.putString("numDayName", DateUtils.getNumDayName());
        screenViewBundle.putString("dayType", DateUtils.getDayType());
        screenViewBundle.putString("monthDay", DateUtils.getMonthDay());
        screenViewBundle.putString("monthNum", DateUtils.getMonthNum());
        screenViewBundle.putString("monthName", DateUtils.getMonthName());
        screenViewBundle.putString("year", DateUtils.getYear());
        screenViewBundle.putString("hourAndMinutes", DateUtils.getHourAndMinute());

        MyWifiApplication.getFirebaseAnalytics().logEvent("screenview", screenViewBundle);
        // For Onboarding4, Swrve's pageName parameter reads OnboardingFinished, while its event
        // name below still uses Onboarding4.
        if (pageName.equals("Onboarding4")){

                swrveParams.put("pageName", "OnboardingFinished");
                appsflyerParams.put("pageName", "OnboardingFinished");

        }else{
            swrveParams.put("pageName", pageName);
            appsflyerParams.put("pageName", pageName);
        }
        swrveParams.put("pageType",pageType);
        swrveParams.put("ProductId", "SW");
        swrveParams.put("completeDate", DateUtils.getCompleteDate());
        swrveParams.put("completeHour", DateUtils.getCompleteHour());
        swrveParams.put("hour", DateUtils.getHour());
        swrveParams.put("weekDayName", DateUtils.getWeekDayName());
        swrveParams.put("numDayName", DateUtils.getNumDayName());
        swrveParams.put("dayType", DateUtils.getDayType());
        swrveParams.put("monthDay", DateUtils.getMonthDay());
        swrveParams.put("monthNum", DateUtils.getMonthNum());
        swrveParams.put("monthName", DateUtils.getMonthName());
        swrveParams.put("year", DateUtils.getYear());
        swrveParams.put("hourAndMinutes", DateUtils.getHourAndMinute());
        SwrveSDK.event(pageName + ".viewed", swrveParams);
        appsflyerParams.put("pageName", pageName);
        appsflyerParams.put("pageType",pageType);
        appsflyerParams.put("ProductId", "SW");
        appsflyerParams.put("completeDate", DateUtils.getCompleteDate());
        appsflyerParams.put("completeHour", DateUtils.getCompleteHour());
        appsflyerParams.put("hour", DateUtils.getHour());
        appsflyerParams.put("weekDayName", DateUtils.getWeekDayName());
        appsflyerParams.put("numDayName", DateUtils.getNumDayName());
        appsflyerParams.put("dayType", DateUtils.getDayType());
        appsflyerParams.put("monthDay", DateUtils.getMonthDay());
        appsflyerParams.put("monthNum", DateUtils.getMonthNum());
        appsflyerParams.put("monthName", DateUtils.getMonthName());
        appsflyerParams.put("year", DateUtils.getYear());
        appsflyerParams.put("hourAndMinutes", DateUtils.getHourAndMinute());
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), pageName + ".viewed", appsflyerParams);

    }


    /**
     * Gets no offline prefix; contentId is sent as contentID under the fixed event
     * AperturaContenedor.
     */
    public static void sendWebViewOpenedEvent (String contentId) {
        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        bundle.putString("contentID", contentId);
        MyWifiApplication.getFirebaseAnalytics().logEvent("AperturaContenedor", bundle);
        swrveParams.put("contentID", contentId);
        SwrveSDK.event("AperturaContenedor", swrveParams);
        appsflyerParams.put("contentID", contentId);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), "AperturaContenedor", appsflyerParams);

    }

    /**
     * Sends the fixed event CierreContenedor with no parameters to all three services.
     */
    public static void sendWebViewClosedEvent () {
        Bundle bundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        MyWifiApplication.getFirebaseAnalytics().logEvent("CierreContenedor", bundle);
        SwrveSDK.event("CierreContenedor", swrveParams);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), "CierreContenedor", appsflyerParams);

    }

    /**
     * Unlike the one-argument form, Firebase receives eventClick itself as the event name and only
     * the other two services get the ".clicked" suffix; params may be empty here, which sends an
     * event with no parameters.
     */
    public static void sendMultiClickEvent (String eventClick, String[][] params) {
        Bundle clickFireBundle = new Bundle();
        Map<String, String> swrveParams = new HashMap<>();
        Map<String, Object> appsflyerParams = new HashMap<>();

        for (String[] paramConfig : params) {
            clickFireBundle.putString(paramConfig[KEY], paramConfig[VALUE]);
            appsflyerParams.put(paramConfig[KEY], paramConfig[VALUE]);
            swrveParams.put(paramConfig[KEY], paramConfig[VALUE]);
        }

        MyWifiApplication.getFirebaseAnalytics().logEvent(eventClick, clickFireBundle);
        SwrveSDK.event(eventClick + ".clicked", swrveParams);
        AppsFlyerLib.getInstance().trackEvent(MyWifiApplication.getAppContext(), eventClick + ".clicked", appsflyerParams);
    }

    /**
     * Free space in KiB is block size times available blocks, divided by 1024; e.g. 4096-byte
     * blocks with 1000 free give 4096000 bytes and the result "4000". Mounted removable external
     * storage is added to internal storage; otherwise only internal storage is reported.
     */
    public static String getAvailableMemorySize() {
        StatFs internalStat = new StatFs(Environment.getDataDirectory().getPath());
        long internalSize = (internalStat.getBlockSizeLong() * internalStat.getAvailableBlocksLong())/1024;
        Boolean externalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        Boolean removibleExternalStorage = Environment.isExternalStorageRemovable();
        if (externalStorage && removibleExternalStorage) {
            StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long externalSize = (externalStat.getBlockSizeLong() * externalStat.getAvailableBlocksLong())/1024;
            long totalSize = internalSize + externalSize;
            return String.valueOf(totalSize);
        }
        return String.valueOf(internalSize);
    }

    /**
     * Read on every call, so a change of mode applies from the next event onward.
     */
    private static boolean checkOfflineMode () {
        return PreferencesStorage.isOfflineMode();
    }

}
