/*
 * Queues notifications as JSON records in a private preferences store, keyed by an internal id
 * taken from a counter in the library preferences, and decides when each record is broadcast to
 * the app. queueNotification saves a record, then either handles its timeout at once or sets an
 * alarm for it. processPredictions, onTimeout and flush all go through post, which marks the
 * record shown, saves it and broadcasts it. Shown records drop out of pending() but stay stored
 * until a ground-truth report removes them. The queue, show, discard and ground-truth events are
 * each logged through logEvent, and a static lock serializes the counter and store accesses.
 */
package com.lordalin.snlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.SmartNotifPrefs;
import com.lordalin.snlibcommons.UuidGen;
import com.lordalin.snlibcommons.log2.Logger;
import com.lordalin.snlibsensors.util.WifiSSID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the queued notifications in a preferences file and decides when each is shown: a standard
 * one as soon as its model's probability reaches the model's threshold, the others when their
 * timeout ends, and a standard one then too if it may be posted after its timeout. A shown
 * notification stays stored until its open or dismissal is reported.
 */
class NotificationController {
    /**
     * Group value of standard notifications. Only these are scored against a threshold, and only
     * these can be dropped when their timeout ends.
     */
    static final int GROUP_STANDARD = 1;
    static final String EXTRA_INFO = "snlib_notification_info";
    /**
     * Key of the internal id, used both on the shown notification's broadcast and on the timeout
     * alarm's intent.
     */
    static final String EXTRA_ID = "snlib_internal_id";
    /**
     * Preferences file holding one JSON string per notification, keyed by the internal id as
     * decimal text.
     */
    private static final String STORE = "snlib_notifications";
    /**
     * Static, so all controller instances in the process share it: two of them cannot hand out the
     * same id or interleave store writes.
     */
    private static final Object lock = new Object();

    private final Context context;
    private final SharedPreferences libPrefs;
    private final SharedPreferences store;
    private final Logger logger;

    NotificationController(Context context, SharedPreferences libPrefs, Logger logger) {
        // Stores the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.libPrefs = libPrefs;
        this.store = this.context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        this.logger = logger;
    }

    /** Queued notifications not shown yet. */
    int getNotificationsCount() {
        return pending().size();
    }

    /**
     * Gives the notification the next id, stores it unshown with an absolute deadline, logs it,
     * then arranges its timeout. probability, features and nonNumericFeatures go only to the log.
     * Example: timeoutMin 30 gives a deadline of now + 1,800,000 ms with an alarm at that time. A
     * timeoutMin of 0 or less goes straight to onTimeout, so the notification is shown or dropped
     * at once.
     */
    void queueNotification(String notificationInfo, String campaignId, String contentId, String notificationId, long timeoutMin, boolean postAfterTimeout, boolean postOnlyOnHomeWifi, String intentAction, double probability, float[] features, HashMap<String, String> nonNumericFeatures, int group, String model, String correlator) {
        JSONObject record = new JSONObject();
        long id;
        try {
            synchronized (lock) {
                // The counter starts at 1. Reading and bumping it under the lock keeps ids unique,
                // and commit writes synchronously before the id is used.
                id = libPrefs.getLong("next_notification_id", 1);
                libPrefs.edit().putLong("next_notification_id", id + 1).commit();
                record.put("id", id);
                record.put("info", notificationInfo);
                record.put("campaign_id", campaignId);
                record.put("content_id", contentId);
                record.put("notification_id", notificationId);
                record.put("deadline", System.currentTimeMillis() + timeoutMin * 60000L);
                record.put("post_after_timeout", postAfterTimeout);
                record.put("home_wifi_only", postOnlyOnHomeWifi);
                record.put("action", intentAction);
                record.put("group", group);
                record.put("model", model);
                record.put("correlator_id", correlator);
                record.put("shown", false);
                save(record);
            }
        } catch (JSONException e) {
            // Turned unchecked, so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
        // Logged outside the lock, after the record is saved.
        logEvent("NOTIFICATION_QUEUED", record, probability, features, nonNumericFeatures, null);
        if (timeoutMin <= 0) {
            onTimeout(id);
        }
        else {
            scheduleTimeout(id, record.optLong("deadline"));
        }
    }

    /**
     * Null when no record has this id or the record has no model.
     */
    String getNotificationModel(long internalId) {
        JSONObject record = load(internalId);
        return record == null ? null : record.optString("model", null);
    }

    /**
     * Models of pending records only, each listed once. A record without a model adds an empty
     * string.
     */
    HashSet<String> getNotificationModels() {
        HashSet<String> models = new HashSet<>();
        for (JSONObject record : pending()) {
            models.add(record.optString("model"));
        }
        return models;
    }

    /**
     * Shows each pending standard notification whose model's probability reaches the threshold
     * in that model's threshold file. A model without a score of its own was scored as the default
     * model. Pending notifications past their timeout are handled as at their timeout.
     */
    void processPredictions(HashMap<String, Double> probabilities, HashMap<String, File> thresholdFiles, float[] features, HashMap<String, String> nonNumericFeatures, Object unused) {
        // The deadline is checked before anything else, so expired records are never scored.
        for (JSONObject record : pending()) {
            long id = record.optLong("id");
            if (record.optLong("deadline") <= System.currentTimeMillis()) {
                onTimeout(id);
                continue;
            }
            if (record.optInt("group") != GROUP_STANDARD) {
                continue;
            }
            String model = record.optString("model");
            // Example: with probabilities {default: 0.7}, a record of model "x" uses the default
            // model's score and threshold file.
            if (!probabilities.containsKey(model)) {
                model = SmartNotifLibActions.DEFAULT_MODEL;
            }
            Double probability = probabilities.get(model);
            File thresholdFile = thresholdFiles.get(model);
            // Without a score or a threshold file, the record just waits for a later call or for
            // its timeout.
            if (probability == null || thresholdFile == null) {
                continue;
            }
            try {
                double threshold = readThreshold(thresholdFile);
                SNLog.i("NotificationController", "notification " + id + ": probability " + probability + ", threshold " + threshold);
                // A probability equal to the threshold counts as reaching it.
                if (probability >= threshold) {
                    post(record, probability, features, nonNumericFeatures);
                }
            } catch (IOException | NumberFormatException e) {
                SNLog.e("NotificationController", "Unreadable threshold " + thresholdFile, e);
                logger.logException("ERROR", e);
            }
        }
    }

    /**
     * Logs ground truth 1 and removes the record.
     */
    void onPositiveGroundTruth(long internalId, float[] features, HashMap<String, String> nonNumericFeatures, double probability) {
        onGroundTruth(internalId, 1, features, nonNumericFeatures, probability);
    }

    /**
     * Logs ground truth 0 and removes the record.
     */
    void onNegativeGroundTruth(long internalId, float[] features, HashMap<String, String> nonNumericFeatures, double probability) {
        onGroundTruth(internalId, 0, features, nonNumericFeatures, probability);
    }

    /** Shows every pending notification now. */
    void flush() {
        // Ignores deadlines, groups and scores. post still holds back home-Wi-Fi-only records
        // while the phone is off home Wi-Fi, and those stay pending.
        for (JSONObject record : pending()) {
            post(record, -1, null, null);
        }
    }

    /**
     * The timeout of a notification ended: it is shown unless it is a standard one that may not be
     * posted after its timeout, or it may only be shown on a home Wi-Fi that the device is not on;
     * then it is dropped.
     */
    void onTimeout(long internalId) {
        // A missing or already shown record is left alone, so an alarm firing after the record was
        // shown or removed does nothing.
        JSONObject record = load(internalId);
        if (record == null || record.optBoolean("shown")) {
            return;
        }
        // Example: group 1 with post_after_timeout false is dropped. Any other group, or group 1
        // with the flag true, is tried. A post refused by the home-Wi-Fi rule is dropped as well.
        boolean show = record.optInt("group") != GROUP_STANDARD || record.optBoolean("post_after_timeout");
        if (!show || !post(record, -1, null, null)) {
            remove(internalId);
            logEvent("NOTIFICATION_DISCARDED", record, -1, null, null, null);
        }
    }

    /**
     * A second report for an id already removed finds no record and is ignored.
     */
    private void onGroundTruth(long internalId, int groundTruth, float[] features, HashMap<String, String> nonNumericFeatures, double probability) {
        JSONObject record = load(internalId);
        if (record == null) {
            return;
        }
        remove(internalId);
        logEvent("GROUND_TRUTH", record, probability, features, nonNumericFeatures, groundTruth);
    }

    /** Hands the notification to the component that shows it; false when the home-Wi-Fi rule stops it. */
    private boolean post(JSONObject record, double probability, float[] features, HashMap<String, String> nonNumericFeatures) {
        // Home SSIDs come from the library preferences. An unknown current SSID counts as not
        // home, and the record is left unchanged.
        if (record.optBoolean("home_wifi_only")) {
            Set<String> homeSsids = libPrefs.getStringSet(SmartNotifPrefs.HOME_WIFI_SSIDS, Collections.<String>emptySet());
            String ssid = WifiSSID.getWifiName(context);
            if (ssid == null || !homeSsids.contains(ssid)) {
                SNLog.i("NotificationController", "not on a home Wi-Fi: notification " + record.optLong("id") + " waits");
                return false;
            }
        }
        try {
            // The record is marked shown and saved before the broadcast, so pending() stops
            // returning it and a later timeout or flush skips it.
            record.put("shown", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (lock) {
            save(record);
        }
        broadcast(context, record.optString("info"), record.optString("action"), record.optLong("id"));
        logEvent("NOTIFICATION_SHOWN", record, probability, features, nonNumericFeatures, null);
        return true;
    }

    /** Sends the notification to the app's receiver of intentAction, which builds and shows it. */
    static void broadcast(Context context, String notificationInfo, String intentAction, long internalId) {
        // Limited to this app's package, so only the app's own receivers get the notification
        // data.
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_INFO, notificationInfo);
        intent.putExtra(EXTRA_ID, internalId);
        context.sendBroadcast(intent);
    }

    private void scheduleTimeout(long internalId, long deadline) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SmartNotifLibReceiver.class);
        intent.setAction(SmartNotifLibReceiver.ACTION_TIMEOUT);
        intent.putExtra(EXTRA_ID, internalId);
        // The request code is the id cut to int, giving each notification its own alarm. A new
        // alarm for the same id replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) internalId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP fires at the wall-clock deadline even while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, deadline, pendingIntent);
    }

    private static double readThreshold(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            // Only the first line is read. Example: " 0.65 " gives 0.65, and a non-numeric line
            // throws NumberFormatException to the caller.
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("Empty threshold file " + file);
            }
            return Double.parseDouble(line.trim());
        }
    }

    private void logEvent(String type, JSONObject record, double probability, float[] features, HashMap<String, String> nonNumericFeatures, Integer groundTruth) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("platform", "android");
            // Local time with its offset, formatted in a fixed US locale so the digits don't vary
            // with the device language.
            json.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            json.put("device_id", UuidGen.getUniqueId(context, libPrefs));
            json.put("client_id", libPrefs.getString("client_user_id", ""));
            json.put("app_package", context.getPackageName());
            // Record fields are read with opt methods, so a missing field logs as 0 or as an empty
            // string instead of failing.
            json.put("internal_id", record.optLong("id"));
            json.put("campaign_id", record.optString("campaign_id"));
            json.put("content_id", record.optString("content_id"));
            json.put("notification_id", record.optString("notification_id"));
            json.put("correlator_id", record.optString("correlator_id"));
            json.put("model", record.optString("model"));
            json.put("group", record.optInt("group"));
            // -1 is what flush and timeout pass, where no score applies.
            json.put("probability", probability);
            if (groundTruth != null) {
                json.put("ground_truth", groundTruth.intValue());
            }
            if (features != null) {
                JSONArray values = new JSONArray();
                for (float value : features) {
                    // Each float is widened to double before it is added to the JSON array.
                    values.put((double) value);
                }
                json.put("features", values);
            }
            if (nonNumericFeatures != null) {
                json.put("non_numeric_features", new JSONObject(nonNumericFeatures));
            }
            logger.log(type, json.toString());
        } catch (JSONException e) {
            // A failure only loses this log line; callers carry on.
            SNLog.e("NotificationController", "Could not build the " + type + " message", e);
        }
    }

    private List<JSONObject> pending() {
        List<JSONObject> result = new ArrayList<>();
        synchronized (lock) {
            // Stored values are parsed one by one; unparseable ones are skipped.
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                JSONObject record = parse((String) entry.getValue());
                if (record != null && !record.optBoolean("shown")) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    private JSONObject load(long internalId) {
        synchronized (lock) {
            // The id is stored as its decimal text, the same key save and remove use.
            return parse(store.getString(String.valueOf(internalId), null));
        }
    }

    /**
     * Callers hold the lock. commit writes synchronously.
     */
    private void save(JSONObject record) {
        store.edit().putString(String.valueOf(record.optLong("id")), record.toString()).commit();
    }

    private void remove(long internalId) {
        synchronized (lock) {
            store.edit().remove(String.valueOf(internalId)).commit();
        }
    }

    /**
     * Returns null for both missing and malformed JSON, so callers treat either as no record.
     */
    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
