/*
 * Holds the app's shared constant values: intent extra keys, action prefixes, push payload keys
 * and values, sort codes, date patterns read by DateUtils, network labels, store URI prefixes and
 * permission result labels. All are compile-time strings or ints except OFFLINE_MODE_ACTIVATE,
 * which is computed from Flavor once when the class initialises.
 */
package com.lordalin.es.miwifi.util;

import com.lordalin.es.miwifi.Flavor;

/**
 * Constants class
 */

public class Constants {

    //General constants
    public static final int INVALID = -1;
    /**
     * Named zero and empty-string values.
     */
    public static final int ZERO = 0;
    public static final String EMPTY_STRING = "";
    public static final int PORTS = 4;

    /**
     * Keys for values passed in intent extras between screens.
     */
    public static final String ABOUT_EXTRA = "ABOUT_URL";
    public static final String SECURITY_EXTRA = "SECURITY_URL";
    public static final String MYDEVICES_EXTRA = "MYDEVICES_EXTRA";
    public static final String HEADER_EXTRA = "HEADER_EXTRA";
    public static final String SPLASH_ACTIVITY = "SPLASH";
    public static final String MULTI_ROUTER_ACTIVITY = "MULTI_ROUTER";
    public static final String SSID_EXTRA = "SSID";
    public static final String PWD_EXTRA = "PASSWORD";
    public static final String EXTRA_URL = "arg_url";
    public static final String PROFILE_BSSID = "PROFILE_BSSID";
    /**
     * Every value from here through WIFI_DIAGNOSIS ends with a colon; OPEN_BLOCKED_DEVICES and
     * OPEN_CONNECTED_DEVICES do not.
     */
    public static final String SPEED_TEST = "SPEED_TEST:";
    public static final String GUEST_SSID_CHANGE = "GUEST_SSID:";
    public static final String GUEST_PWD_CHANGE = "GUEST_PWD:";
    public static final String WIFI_SSID_CHANGE = "SSID:";
    public static final String WIFI_PWD_CHANGE = "PWD:";
    public static final String GUEST_ACTIVATION = "GUEST_ACT:";
    public static final String GUEST_DEACTIVATION = "GUEST_DEAC:";
    public static final String ROUTER_RESTART = "RESTART:";
    public static final String PLUS_PWD_CHANGE = "PLUS_PWD:";
    public static final String PLUS_SSID_CHANGE = "PLUS_SSID:";
    public static final String DIAGNOSIS_OPTIMIZATION = "OPTIMIZATION:";
    public static final String COMPLETE_DIAGNOSIS = "COMP_DIAG:";
    public static final String WIFI_DIAGNOSIS = "WIFI_DIAG:";
    public static final String OPEN_BLOCKED_DEVICES = "OPEN_BLOCKED";
    public static final String OPEN_CONNECTED_DEVICES = "OPEN_CONNECTED";


    /**
     * Two distinct request codes, so results from the web view and the browser can be told apart.
     */
    public static final int WEBVIEW_REQUEST_CODE = 2;
    public static final int BROWSER_REQUEST_CODE = 3;

    public static final String SPACE = " ";
    public static final String SLASH = "/";
    public static final String TERMS_CONDITIONS_KEY = "terms_and_conditions";
    public static final String BROADCAST_EVENT = "firebase-foreground-event";

    public static final String ACCEPTED_SCHEME = "smartwifi";

    /**
     * Field names read from a push message payload.
     */
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_ACTION = "action";
    public static final String PUSH_LINK = "deeplink";
    public static final String PUSH_CONTENT_ID = "contentID";
    public static final String PUSH_CONTENT_URL = "contentUrl";

    /**
     * Possible values of the push action field.
     */
    public static final String PUSH_ACTION_HTML = "html";
    public static final String PUSH_ACTION_URL = "url";
    public static final String PUSH_ACTION_ROUTE = "route";
    public static final String PUSH_ACTION_REVIEW = "rating";
    public static final String PUSH_ACTION_LANDING = "landing";

    /**
     * Sort orders numbered 0 to 4 in sequence.
     */
    public static final int SORT_BY_DEVICE_TYPE = 0;
    public static final int SORT_BY_DEVICE_NAME = 1;
    public static final int SORT_BY_CONNECTION_TYPE = 2;
    public static final int SORT_BY_IP = 3;
    public static final int SORT_BY_MAC_ADDRESS = 4;

    /**
     * SimpleDateFormat patterns used by DateUtils. Day and month names depend on the default
     * locale.
     */
    public static final String DATE_FORMAT_COMPLETE_DATE = "dd/MM/yyyy";
    public static final String DATE_FORMAT_COMPLETE_HOUR = "HH:mm:ss";
    public static final String DATE_FORMAT_DAY_WEEK_NAME = "EEEE";
    public static final String DATE_FORMAT_MONTH_NAME = "MMMM";
    public static final String DATE_FORMAT_MONTH_NUM = "MM";
    public static final String DATE_FORMAT_MONTH_DAY = "dd";
    public static final String DATE_FORMAT_YEAR = "yyyy";
    /**
     * The digits in "HH:00" are literal text, so 14:37 formats as "14:00".
     */
    public static final String DATE_FORMAT_HOUR = "HH:00";
    public static final String DATE_FORMAT_HOUR_AND_MINUTE = "HH:mm";

    /**
     * The two values that DateUtils.getDayType returns.
     */
    public static final String WEEK = "week";
    public static final String WEEKEND = "weekend";

    // ACTIVITIES CONSTANTS
    public static final String ACTIVITY_EXTRA = "CALLER_ACTIVITY";

    // FLAGS
    public static final String BOTTOM_MENU_PRESSED = "BOTTOM_MENU_PRESSED";
    public static final String OFFLINE_MENU = "OFFLINE_MENU";
    /**
     * True only for the Spain, Colombia or Peru flavors, fixed when the class loads.
     */
    public static final boolean OFFLINE_MODE_ACTIVATE = Flavor.isSpain() || Flavor.isColombia() || Flavor.isPeru();
    public static final String WELCOME_CAROUSEL = "CAROUSEL";
    public static final String HAS_SAVED_PROFILE = "HAS_SAVED_PROFILE";

    // WIFI CONNECTION TYPE
    public static final String NETWORK_WIFI_PLUS = "WifiPlus";
    public static final String NETWORK_WIFI = "Wifi";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_2G = "2G";

    // URIS
    public static final String EXTRA_CATEGORY = "category";
    /**
     * Prefixes for a store listing link; an app identifier is appended after "id=".
     */
    public static final String MARKET_URI_BEGIN = "market://details?id=";
    public static final String WEB_URI_BEGIN = "https://play.google.com/store/apps/details?id=";

    // PERMISSIONS CONSTANTS

    public static final String GRANTED = "Concedido";
    public static final String DENIED = "Denegado";

}
