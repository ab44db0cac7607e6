/*
 * Persists the app's state in one private SharedPreferences file. Router profiles are stored as
 * Gson JSON under "PROFILE:" plus the profile's hashCode, and device sets, security status and a
 * WAN MAC are keyed by the current profile's hashCode with their own prefixes. The remaining keys
 * hold flags, counters and settings. Lookups reopen the file through getStorage, scan every key by
 * prefix and parse each match, so profile-scoped data is only reachable while MyWifiApplication's
 * current profile has the same hashCode it had when written.
 */
package com.lordalin.es.miwifi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.activities.PairingRouter;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Static-only holder, so all state lives in the preferences file rather than in fields.
 */
public class PreferencesStorage {

    /**
     * Name of the single preferences file every method reads and writes.
     */
    protected static final String SHARED_PREFERENCES_NAME = "MyWifiApplication";
    /**
     * Scans match profiles with startsWith, so any key beginning with this prefix is parsed as a
     * profile.
     */
    protected static final String PROFILE = "PROFILE:";
    protected static final String SECURITY = "SECURITY:";

    /**
     * Device, security and WAN MAC entries reuse the profile hashCode suffix, so they are keyed
     * per profile.
     */
    protected static final String DEVICES = "DEVICES:";
    protected static final String EPOCH_TIME = "EPOCH_TIME";
    protected static final String UUID = "UUID";
    protected static final String LAST_VERSION = "VERSION";
    /**
     * Holds a string of '0'/'1' day flags, while USER_TYPE_EVENT_COUNTER holds how many '1's it
     * contains.
     */
    protected static final String USER_TYPE_DAYS_COUNTER = "USER_TYPE_DAYS_COUNTER";
    protected static final String USER_TYPE_EVENT_COUNTER = "USER_TYPE_EVENT_COUNTER";
    protected static final String LAST_MONTH_RESTART = "LAST_MONTH_RESTART";

    private static final String IS_FIRST_TIME_LAUNCH = "FIRST_TIME_LAUNCH";
    private static final String OFFLINE_MODE = "OFFLINE_MODE";
    private static final String PERFORM_AUTO_SWIPE = "PERFORM_AUTO_SWIPE";
    private static final String SORTING_TYPE = "SORTING_TYPE";
    private static final String SPLASH_MANUFACTURER = "SPLASH_MANUFACTURER";
    private static final String SPLASH_PAIRING_MODE = "SPLASH_PAIRING_MODE";
    private static final String ISP_NAME = "ISP_NAME";
    private static final String SW4U_FIRST_START = "SW4U_FIRST_START";
    private static final String COMING_FROM_BP_TUTORIAL = "COMING_FROM_BP_TUTORIAL";
    private static final String DEVICE_BLOCKING = "DEVICE_BLOCKING";
    private static final String DEVICE_UNBLOCKING = "DEVICE_UNBLOCKING";
    private static final String BR_WAN_MAC = "BR_WAN_MAC";


    // ALL PREFERENCES
    public static void clearAll() {
        // commit writes synchronously, so the file is empty on return, including the UUID, flags
        // and all profiles.
        getStorage().edit().clear().commit();
    }

    // PROFILE STORING, RETRIEVING AND REMOVING
    public static void storeNewProfile(Profile profile) {
        // Profiles with a null or NO_ROUTER manufacturer are not stored; a profile with the same
        // hashCode overwrites the earlier entry.
        if (profile.getRouterManufacturer() != null && !RouterManufacturer.NO_ROUTER.equals(profile.getRouterManufacturer())) {
            String key = PROFILE + profile.hashCode();
            getStorage().edit().putString(key, new Gson().toJson(profile)).apply();
        }
    }

    /**
     * Returns the first matching profile in the map's key order, or null. Matching tries the
     * connected, normal and 5G BSSIDs and the band-steering BSSID, then every base port's MAC,
     * then the gateway MAC, all ignoring case.
     */
    public static Profile getProfileForBssid(String bssid) {
        SharedPreferences sharedPref = getStorage();
        for (String key : sharedPref.getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                String profileInfoStored = sharedPref.getString(key, null);
                Profile profileStored = new Gson().fromJson(profileInfoStored, Profile.class);
                // JSON in the older format has no base port list, so it is reparsed with
                // Profile.fromJson before the base port loop runs.
                if (profileStored.getBasePortList() == null)    // profiles stored in the older format
                    profileStored = Profile.fromJson(profileInfoStored);
                if (bssid.toUpperCase().equals(profileStored.getConnectedBssid().toUpperCase()) ||
                        bssid.toUpperCase().equals(profileStored.getNormalWifi().getBssid().toUpperCase()) ||
                        bssid.toUpperCase().equals(profileStored.getWifi5G().getBssid().toUpperCase()) ||
                        bssid.toUpperCase().equalsIgnoreCase(profileStored.getNormalWifi().getBandSteeringBssid()) ) {
                    return profileStored;
                } else {
                    for (BasePort port : profileStored.getBasePortList()) {
                        if (bssid.toUpperCase().equalsIgnoreCase(port.getMacSeenByRouter())) {  //or the one seen by a base port
                            return profileStored;
                        }
                    }

                    // we check with the gateway mac of the current network and if they match we will return the stored profile
                    String currentConnectionType = NetworkServicesAccess.getCurrentConnection();
                    boolean isWifiConnected = false;
                    if (currentConnectionType.equals("WifiPlus") || currentConnectionType.equals("Wifi")) {
                        isWifiConnected = true;
                    }

                    if (isWifiConnected) {
                        if (NetworkServicesAccess.getCurrentGatewayMac().equals(profileStored.getRouterMac())) {
                            return profileStored;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses with Gson only; unlike the BSSID and SSID lookups, no older-format reparse is
     * applied. The HashSet merges profiles that are equal by Profile's equals and hashCode.
     */
    public static HashSet<Profile> getProfilesForManufacturer(RouterManufacturer routerManufacturer) {
        SharedPreferences sharedPref = getStorage();
        HashSet<Profile> result = new HashSet<Profile>();
        for (String key : sharedPref.getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                String profileInfoStored = sharedPref.getString(key, null);
                Profile profileStored = new Gson().fromJson(profileInfoStored, Profile.class);
                if (profileStored != null && profileStored.getRouterManufacturer().equals(routerManufacturer))
                    result.add(profileStored);
            }
        }
        Log.d("Android_Q", "Stored profiles are: \n" + result.toString());
        return result;
    }

    /**
     * Gathers SSIDs from each profile's normal and 5G networks and from every base port's normal
     * and plus networks; the set removes duplicates across profiles.
     */
    public static HashSet<String> getSsidsFromProfile() {
        SharedPreferences sharedPref = getStorage();
        HashSet<String> result = new HashSet<String>();
        for (String key : sharedPref.getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                String profileInfoStored = sharedPref.getString(key, null);
                Profile profileStored = new Gson().fromJson(profileInfoStored, Profile.class);

                if (profileStored.getBasePortList() == null)    // profiles stored in the older format
                    profileStored = Profile.fromJson(profileInfoStored);

                if (profileStored != null) {
                    if (profileStored.getNormalWifi() != null && profileStored.getNormalWifi().getWifiSsid() != null) {
                        result.add(profileStored.getNormalWifi().getWifiSsid());
                    }
                    // A 5G SSID is skipped when null or equal to either of the two literal values.
                    if (profileStored.getWifi5G() != null && profileStored.getWifi5G().getWifiSsid() != null && !profileStored.getWifi5G().getWifiSsid().equals("**SSID**")
                            && !profileStored.getWifi5G().getWifiSsid().equals("**NOSHEIT**")) {
                        result.add(profileStored.getWifi5G().getWifiSsid());
                    }
                    for (BasePort port : profileStored.getBasePortList()) {
                        if (port.getNormalWifi().getWifiSsid() != null) {
                            result.add(port.getNormalWifi().getWifiSsid());
                        }
                        if (port.getWifiPlus().getWifiSsid() != null) {
                            result.add(port.getWifiPlus().getWifiSsid());
                        }
                    }
                }
            }
        }

        Log.d("SSIDS", String.valueOf(result));
        return result;
    }

    /**
     * Only each profile's normal Wi-Fi BSSID is collected; 5G and base port BSSIDs are not.
     */
    public static HashSet<String> getBssidsFromProfile() {
        SharedPreferences sharedPref = getStorage();
        HashSet<String> result = new HashSet<String>();
        for (String key : sharedPref.getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                String profileInfoStored = sharedPref.getString(key, null);
                Profile profileStored = new Gson().fromJson(profileInfoStored, Profile.class);
                if (profileStored.getBasePortList() == null)    // profiles stored in the older format
                    profileStored = Profile.fromJson(profileInfoStored);

                if (profileStored.getNormalWifi().getBssid() != null) {
                    result.add(profileStored.getNormalWifi().getBssid());
                }
            }
        }
        return result;
    }

    /**
     * Counts keys by prefix without parsing them.
     */
    public static int getNumberOfProfiles() {
        int result = 0;
        for (String key : getStorage().getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Keeps the profile with the largest last-update time, e.g. epochs 100 and 250 give the 250
     * one; on ties the first in key order wins, and null means no profiles.
     */
    public static Profile getLastUpdatedProfile() {
        SharedPreferences sharedPref = getStorage();
        Profile result = null;
        for (String key : sharedPref.getAll().keySet()) {
            if (key.startsWith(PROFILE)) {
                String profileInfoStored = sharedPref.getString(key, null);
                Profile profileStored = new Gson().fromJson(profileInfoStored, Profile.class);
                if (profileStored != null && (result == null || profileStored.getLastUpdateEpochTime() > result.getLastUpdateEpochTime())) {
                    result = profileStored;
                }
            }
        }
        return result;
    }

    /**
     * Requires a current profile. Returns an empty set when nothing is stored for it. Each entry
     * is parsed with Gson, falling back to MapDevice.fromJson when Gson throws or leaves the
     * device type null.
     */
    public static Set<MapDevice> getStoredDevicesForCurrentProfile() {
        String key = DEVICES + MyWifiApplication.getCurrentProfile().hashCode();
        Set<MapDevice> devices = new HashSet<>();
        for (String deviceString : getStorage().getStringSet(key, new HashSet<String>())) {
            MapDevice mDevice = null;
            try {
                mDevice = new Gson().fromJson(deviceString, MapDevice.class);
            } catch (Exception e) {
                //do nothing
            }
            if (mDevice == null || mDevice.getDeviceType() == null) { //parsing with gson failed or was incomplete
                mDevice = MapDevice.fromJson(deviceString);
            }
            // Every loaded device is reset to not new and offline, and a null IP becomes "" so
            // callers need not check it.
            mDevice.setIsNew(false); //stored devices are loaded as not new and offline
            mDevice.setOnline(false);
            if (mDevice.getIp() == null)
                mDevice.setIp("");
            devices.add(mDevice);
        }
        return devices;
    }


    /**
     * Goes through storeNewProfile, so the NO_ROUTER filter applies here too.
     */
    public static void persistCurrentProfile() {
        storeNewProfile(MyWifiApplication.getCurrentProfile());
    }

    /**
     * Removes only the profile entry; the DEVICES, SECURITY and BR_WAN_MAC entries keyed by the
     * same hashCode stay.
     */
    public static void removeCurrentProfile() {
        Profile toRemove = MyWifiApplication.getCurrentProfile();
        if (toRemove == null) {
            return;
        }
        String keyProfile = PROFILE + toRemove.hashCode();
        getStorage().edit().remove(keyProfile).apply();
    }

    /**
     * Merges stored and live devices by MAC. Live devices are inserted second, so they replace
     * stored ones with the same MAC, while stored-only devices are kept. Example: stored A, B and
     * live B', C are saved as A, B', C, with the whole set rewritten.
     */
    public static void persistStoredDevicesForFurrentProfile() {
        HashMap<String, MapDevice> devicesMap = new HashMap<>();
        for (MapDevice device : getStoredDevicesForCurrentProfile()) {
            devicesMap.put(device.getMac(), device);
        }
        for (MapDevice device : Devices.getInstance().getAllDevices()) {
            devicesMap.put(device.getMac(), device);
        }
        String key = DEVICES + MyWifiApplication.getCurrentProfile().hashCode();
        Set<String> devices = new HashSet<>();
        for (MapDevice newDevice : devicesMap.values()) {
            devices.add(new Gson().toJson(newDevice));
        }
        getStorage().edit().putStringSet(key, devices).apply();
    }

    /**
     * Synchronous commit; nothing is stored when there is no current profile.
     */
    public static void persistSecurityStatusForCurrentProfile(String securityStatus) {
        Profile toStorageOn = MyWifiApplication.getCurrentProfile();
        if (toStorageOn != null) {
            String key = SECURITY + toStorageOn.hashCode();
            getStorage().edit().putString(key, securityStatus).commit();
        }
    }

    /**
     * Scans for the exact key and returns "UNDEFINED" when absent. It reads the current profile's
     * hashCode on each iteration, so it needs a current profile whenever the file has keys.
     */
    public static String getSecurityStatusForCurrentProfile() {
        final SharedPreferences storage = getStorage();
        for (String key : storage.getAll().keySet()) {
            if (key.equals(SECURITY + MyWifiApplication.getCurrentProfile().hashCode())) {
                return storage.getString(key, "");
            }
        }
        return "UNDEFINED";
    }

    // MISC
    public static void storeAppStart(long epochTime) {
        // Stores the app start as epoch milliseconds; getAppStart and the user-type counter read
        // it back.
        getStorage().edit().putLong(EPOCH_TIME, epochTime).apply();
    }

    /**
     * Formats in the device's default time zone with a fixed ".000" millisecond part. "UNDEFINED"
     * is returned when unset or zero, or when formatting throws.
     */
    public static String getAppStart() {
        String appStartTime = "UNDEFINED";
        try {
            long epochTime = getStorage().getLong(EPOCH_TIME, 0);
            if (epochTime > 0) {
                Date date = new Date(epochTime);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000Z");
                appStartTime = formatter.format(date);
            }
        } catch (Exception e) {
            // do nothing
        }
        return appStartTime;
    }

    /**
     * Raw milliseconds as a string, or "UNDEFINED"; addAnalyticsUserTypeEvent parses this back to
     * a long.
     */
    private static String getAppStartInMillis() {
        long epochTime = getStorage().getLong(EPOCH_TIME, 0);
        if (epochTime > 0) {
            return String.valueOf(epochTime);
        } else {
            return "UNDEFINED";
        }
    }

    public static String getUuid() {
        return getStorage().getString(UUID, "");
    }

    public static void storeUuid(String uuid) {
        getStorage().edit().putString(UUID, uuid).apply();
    }

    /**
     * -1 means no version has been recorded.
     */
    public static int getLastVersionRated() {
        return getStorage().getInt(LAST_VERSION, -1);
    }

    public static void setLastVersionRated(int versionCode) {
        getStorage().edit().putInt(LAST_VERSION, versionCode).apply();
    }

    public static int getAnalyticsUserTypeCounter() {
        return getStorage().getInt(USER_TYPE_EVENT_COUNTER, 0);
    }

    /**
     * Keeps a rolling history of day flags and returns how many are '1'. It compares the stored
     * app start with today. The result depends on whether storeAppStart has already run for this
     * launch.
     */
    public static String addAnalyticsUserTypeEvent() {
        try {
            String counter = getStorage().getString(USER_TYPE_DAYS_COUNTER, "UNDEFINED");
            Calendar lastDayOpened = new GregorianCalendar();
            String appStart = getAppStartInMillis();
            if (appStart.equals("UNDEFINED")) {
                lastDayOpened = Calendar.getInstance();
            } else {
                lastDayOpened.setTimeInMillis(Long.parseLong(appStart)); //set the day of the last opening of the app
            }
            Log.d("Date: previous day - ", lastDayOpened.toString());
            final Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);        //reset hour, minutes and seconds
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            Log.d("Date: today - ", today.toString());
            // Same day means equal day of month and month; the year is not compared. With history
            // present, only the '1's are recounted and returned. Without history, the result is
            // "1" and then another '1' is appended below, giving "11" and 2.
            if (lastDayOpened.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && lastDayOpened.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                if (!counter.equals("UNDEFINED")) {
                    int num_days = counter.length() - counter.replace("1", "").length();
                    getStorage().edit().putInt(USER_TYPE_EVENT_COUNTER, num_days).apply();
                    return String.valueOf(num_days);
                }
                counter = "1";
            } else {
                // Appends one '0' per whole elapsed day. Example: history "101", last start three
                // days ago at 15:00, and today at midnight gives a span of 2 days 9 hours, which
                // truncates to 2. The history becomes "10100" and then "101001", and 3 is
                // returned.
                int days = daysBetween(lastDayOpened, today);
                for (int i = 0; i < days; i++) {
                    if (counter.equals("UNDEFINED")) {
                        counter = "";
                    }
                    counter = new StringBuilder(counter).append("0").toString();
                }
            }
            counter = new StringBuilder(counter).append("1").toString();
            // Keeps only the newest 30 flags, so the count stays within 0 to 30.
            if (counter.length() > 30) {
                counter = counter.substring(counter.length() - 30);
            }
            int num_days = counter.length() - counter.replace("1", "").length();
            getStorage().edit().putString(USER_TYPE_DAYS_COUNTER, counter).apply();
            getStorage().edit().putInt(USER_TYPE_EVENT_COUNTER, num_days).apply();
            return String.valueOf(num_days);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(getStorage().getInt(USER_TYPE_EVENT_COUNTER, 0));
        }
    }

    /**
     * Whole days, truncated toward zero, and negative when day1 is later; 86400 * 1000 fits in an
     * int.
     */
    private static int daysBetween(Calendar day1, Calendar day2) {
        return (int) ((day2.getTime().getTime() - day1.getTime().getTime()) / (86400 * 1000));
    }

    public static int getLastMonthRestart() {
        return getStorage().getInt(LAST_MONTH_RESTART, 0);
    }

    public static void setNewMonth() {
        // Stores the month as an int parsed from DateUtils.getMonthNum; getLastMonthRestart
        // returns 0 until this runs.
        getStorage().edit().putInt(LAST_MONTH_RESTART, Integer.valueOf(DateUtils.getMonthNum())).apply();
    }


    /**
     * Looked up on every call from the application context, so the context must be available
     * before any method here runs.
     */
    public static SharedPreferences getStorage() {
        return MyWifiApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true until saveFirstTimeLaunch(false) is stored.
     */
    public static boolean shouldShowSlider() {
        return getStorage().getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public static boolean shouldAutoSwipe() {
        return getStorage().getBoolean(PERFORM_AUTO_SWIPE, true);
    }

    /**
     * Writes false once, so shouldAutoSwipe returns false from then on.
     */
    public static void saveFirstAutoSwipe() {
        if (getStorage() == null) {
            return;
        }
        SharedPreferences.Editor editor = getStorage().edit();
        if (editor != null) {
            editor.putBoolean(PERFORM_AUTO_SWIPE, false);
            editor.apply();
        }
    }

    public static boolean isOfflineMode() {
        return getStorage().getBoolean(OFFLINE_MODE, false);
    }

    /**
     * Logs the new value under the key name before storing it asynchronously.
     */
    public static void setOfflineMode(boolean offline) {
        if (getStorage() == null) {
            return;
        }
        SharedPreferences.Editor editor = getStorage().edit();
        if (editor != null) {
            Log.d(OFFLINE_MODE, Boolean.toString(offline));
            editor.putBoolean(OFFLINE_MODE, offline);
            editor.apply();
        }
    }

    public static void saveFirstTimeLaunch(boolean firstTimeLaunch) {
        if (getStorage() == null) {
            return;
        }
        SharedPreferences.Editor editor = getStorage().edit();
        if (editor != null) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, firstTimeLaunch);
            editor.apply();
        }
    }

    public static void setSortingType(int sortingType) {
        getStorage().edit().putInt(SORTING_TYPE, sortingType).apply();
    }

    public static int getSortingType() {
        return getStorage().getInt(SORTING_TYPE, 0);
    }

    /**
     * Stored as an ordinal, so the getter maps it back by position in values(); reordering the
     * enum changes what stored values mean.
     */
    public static void setSplashManufacturer(RouterManufacturer routerManufacturer) {
        getStorage().edit().putInt(SPLASH_MANUFACTURER, routerManufacturer.ordinal()).apply();
    }

    public static void setSplashPairingMode(PairingRouter.PairingMode routerPairingMode) {
        getStorage().edit().putInt(SPLASH_PAIRING_MODE, routerPairingMode.ordinal()).apply();
    }

    /**
     * Defaults to NO_ROUTER. An ordinal beyond values() throws ArrayIndexOutOfBoundsException.
     */
    public static RouterManufacturer getSplashManufacturer() {
        return RouterManufacturer.values()[getStorage().getInt(SPLASH_MANUFACTURER, RouterManufacturer.NO_ROUTER.ordinal())];
    }

    /**
     * Defaults to HGU, and reads the ordinal the same way as the manufacturer.
     */
    public static PairingRouter.PairingMode getSplashPairingMode() {
        return PairingRouter.PairingMode.values()[getStorage().getInt(SPLASH_PAIRING_MODE, PairingRouter.PairingMode.HGU.ordinal())];
    }

    public static void setIspName(String ispName) {
        getStorage().edit().putString(ISP_NAME, ispName).apply();
    }

    /**
     * "UNDEFINED" until an ISP name is stored.
     */
    public static String getIspName() {
        return getStorage().getString(ISP_NAME, "UNDEFINED");
    }

    public static void setComingFromBpTutorial(boolean comingFromBpTutorial) {
        getStorage().edit().putBoolean(COMING_FROM_BP_TUTORIAL, comingFromBpTutorial).apply();
    }

    public static boolean getComingFromBpTutorial() {
        return getStorage().getBoolean(COMING_FROM_BP_TUTORIAL, false);
    }

    public static void setSw4uFirstStart(boolean status) {
        getStorage().edit().putBoolean(SW4U_FIRST_START, status).apply();
    }

    /**
     * Defaults to true until set to false.
     */
    public static boolean getSw4uFirstStart() {
        return getStorage().getBoolean(SW4U_FIRST_START, true);
    }

    /**
     * The blocking and unblocking flags default to true until set.
     */
    public static void setIsFirstDeviceBlocking(boolean status) {
        getStorage().edit().putBoolean(DEVICE_BLOCKING, status).apply();
    }

    public static boolean getIsFirstDeviceBlocking() {
        return getStorage().getBoolean(DEVICE_BLOCKING, true);
    }

    public static void setIsFirstDeviceUnblocking(boolean status) {
        getStorage().edit().putBoolean(DEVICE_UNBLOCKING, status).apply();
    }

    public static boolean getIsFirstDeviceUnblocking() {
        return getStorage().getBoolean(DEVICE_UNBLOCKING, true);
    }

    /**
     * Keyed per current profile with no separator before the hashCode; without a current profile
     * nothing is stored.
     */
    public static void setBrasilWanMac(String wanMac) {
        Profile profile = MyWifiApplication.getCurrentProfile();
        if (profile != null) {
            String key = BR_WAN_MAC + profile.hashCode();
            getStorage().edit().putString(key, wanMac).apply();
        }
    }

    /**
     * "UNDEFINED" when there is no current profile or nothing is stored under its key.
     */
    public static String getBrWanMac() {
        if (MyWifiApplication.getCurrentProfile() != null) {
            String key = BR_WAN_MAC + MyWifiApplication.getCurrentProfile().hashCode();
            return (getStorage().getString(key, "UNDEFINED"));
        } else {
            return "UNDEFINED";
        }
    }

}
