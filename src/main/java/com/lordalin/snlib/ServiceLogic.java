/*
 * Runs the library's background work: choosing the prediction model files, scoring notifications
 * with an XGBoost classifier, and handing the results to NotificationController. The constructor
 * resolves the default model, feature list and threshold file, either from a previously downloaded
 * set in the models directory or by copying them from the app assets. It also starts one
 * low-priority HandlerThread. start then registers the receivers and sensors, and close undoes
 * them and stops that thread. Most entry points grab a partial wake lock, post a Runnable to the
 * shared handler, and in a finally block signal the job finished and release the lock, so queued
 * jobs run one at a time in posting order. downloadPendingCampaigns is static and runs on the
 * caller's thread, throttled by a timestamp kept in shared preferences.
 */
package com.lordalin.snlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordalin.snlibclassifier.XGBoostClassifier;
import com.lordalin.snlibcommons.HTTPComms;
import com.lordalin.snlibcommons.IJobFinished;
import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.SmartNotifPrefs;
import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibcommons.UuidGen;
import com.lordalin.snlibcommons.log2.Logger;
import com.lordalin.snlibsensors.SNlibFeatures;
import com.lordalin.snlibsensors.features.FeatureExtractionListener;
import com.lordalin.snlibsensors.features.FeatureExtractionManager;
import com.lordalin.snlibsensors.sensor.SensorAlarm;
import com.lordalin.snlibsensors.util.WifiSSID;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FeatureExtractionListener only so start can register this object. The callback itself
 * does nothing. The model, feature and threshold fields are set once in the constructor and
 * afterwards only read by the Runnables posted to handler.
 */
class ServiceLogic implements FeatureExtractionListener {
    /**
     * Owns the pending notifications. Every prediction result ends up here: per notification in
     * queueNotification, per outcome in learnFromGroundTruth, in bulk in onSensorsUpdated, and
     * when flushNotifications drains it.
     */
    private final NotificationController notificationController;
    private final Context context;
    /**
     * Package-visible so the anonymous Runnables can report exceptions. It is tied to the
     * application context, not the caller's context.
     */
    final Logger logger;
    /**
     * The built-in default model, used whenever a notification's model is "defaultModel" or a
     * named model cannot be installed. It stays null if the constructor's outer catch is reached
     * before any assignment.
     */
    private File modelFile;
    /**
     * Threshold for the default model. dynamic_threshold.txt is preferred and threshold.txt is the
     * fallback. Named models resolve their own threshold in onSensorsUpdated, and only that method
     * reads this field.
     */
    private File thresholdFile;

    private final SNlibFeatures libFeatures;
    /**
     * Feature list parsed from features.txt. It is passed to getPredictionFeatures to build the
     * vector the default model expects, so it must come from the same source (assets or models
     * directory) as modelFile.
     */
    private FeatureExtractionManager.Feature[] features;
    /**
     * Bound to the SmartNotifLibThread looper. Everything posted here runs serially on that one
     * thread, so the Runnables in this class never overlap with each other, and a slow model
     * download delays every job queued behind it.
     */
    Handler handler;
    private final SmartNotifLibSensorsUpdatedListener sensorsUpdatedListener;
    /**
     * Stays null when the XGBoost predictor class is absent at start time. close checks for null
     * before unregistering it.
     */
    private SmartNotifLibModelUpdateListener modelUpdateListener = null;
    /**
     * Creates a fresh partial wake lock for each posted job, so the CPU stays on between posting
     * the Runnable and finishing it.
     */
    private final PowerManager powerManager;

    /**
     * Shared with SNlibFeatures and SensorAlarm so their callbacks run on the same thread as the
     * jobs here. close quits it, which ends the handler thread.
     */
    private Looper looper;

    /**
     * Millisecond timestamp with a numeric zone offset such as +0100, used for the "date" field of
     * CLIENT_INFO and CLIENT_EVENT messages. Within this class it is only called from Runnables
     * posted to handler, so the formatting all happens on that single thread.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    /**
     * Order matters. Logging mode is set first so later messages respect it. The handler thread is
     * started before the slow model-file copying so its looper can be prepared meanwhile.
     * getLooper is called only after model resolution, and it waits until the thread's looper
     * exists. SNlibFeatures is built last because it needs that looper.
     */
    ServiceLogic(Context context) {
        SNLog.v("ServiceLogic", "ServiceLogic constructor");
        // Only the application context is kept, so the long-lived handler thread holds no
        // reference to whatever context the caller passed.
        this.context = context.getApplicationContext();
        logger = Logger.getLogger(this.context);

        SharedPreferences sharedPref = Util.getLibSharedPreferences(this.context);
        // Logging stays disabled unless the log_enabled preference has been set to true. A missing
        // key counts as false.
        if (sharedPref.getBoolean("log_enabled", false)) {
            SNLog.setMode(SNLog.Mode.LOG);
        }
        else {
            SNLog.setMode(SNLog.Mode.DISABLED);
        }

        // The controller receives the same preferences and logger this class uses, so both read
        // the same lib preference file.
        this.notificationController = new NotificationController(this.context, sharedPref, this.logger);

        // A single MIN_PRIORITY thread carries all deferred work in this class. Nothing runs on it
        // until the looper is fetched further down.
        HandlerThread handlerThread = new HandlerThread("SmartNotifLibThread", Thread.MIN_PRIORITY);
        handlerThread.start();


        // Kept in a field because queueNotification, learnFromGroundTruth and onSensorsUpdated
        // each build a new wake lock from it.
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);

        // The asset model_version.txt must exist and its first line must parse as an integer. If
        // the asset is missing, the line is null, or it is not a number, the outer catch below
        // logs the error and every model field stays null.
        try (BufferedReader assetsModel = Util.readFromAssets(this.context, "model_version.txt")) { // check if there is a model in assets
            int modelVersionAssets = Integer.parseInt(assetsModel.readLine().trim());
            SNLog.d("ServiceLogic", "Model version in assets is " + modelVersionAssets);

            // The presence of model_version.txt in the models directory decides the source. If it
            // is absent, the three asset files are copied there. If it is present, the previously
            // downloaded files in that directory are used.
            File modelsDir = Util.getDirectory(this.context, "models");
            if (new File(modelsDir, "model_version.txt").exists() == false) {
                // no downloaded model version, use the model in assets
                SNLog.d("ServiceLogic", "Current model (from assets) is " + 0);
                try {
                    // Model and features are copied first. A failure of either skips the threshold
                    // copy and jumps to the catch below, leaving features null.
                    this.modelFile = Util.copyFromAssetsToModelsDir(this.context, "snlib_xgb.model"); // copy the model file from assets
                    File featuresFile = Util.copyFromAssetsToModelsDir(this.context, "features.txt"); // copy the features file from assets
                    this.features = FeatureExtractionManager.getFeaturesFromFile(featuresFile);
                    // copy the threshold file from assets
                    try {
                        // The dynamic threshold is tried first. If copying it throws (for example
                        // because the asset does not exist), threshold.txt is copied instead. If
                        // that also throws, the exception reaches the enclosing catch and
                        // thresholdFile stays null.
                        this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "dynamic_threshold.txt");
                    } catch (Exception e1) {
                        this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "threshold.txt");
                    }

                } catch (Exception ioe) {
                    // Failures here are both logged locally and reported through logger. The outer
                    // catch further down only logs locally.
                    SNLog.e("ServiceLogic", "I/O Error when copying a file from assets", ioe);
                    this.logger.logException("ERROR", ioe);
                }
            }
            else {
                try {
                    SNLog.d("ServiceLogic", "Using model from " + modelsDir);
                    // The downloaded model lives directly in the models directory. Named models
                    // used by queueNotification sit in subfolders of that same directory.
                    this.modelFile = new File(modelsDir, "snlib_xgb.model");
                    // see if there is a dynamic threshold file in app_models
                    File thresholdFile = new File(modelsDir, "dynamic_threshold.txt");
                    if (thresholdFile.exists()) {
                        this.thresholdFile = thresholdFile;
                    }
                    else { // use the non-dynamic threshold instead
                        this.thresholdFile = new File(modelsDir, "threshold.txt");
                    }

                    File featuresFile = new File(modelsDir, "features.txt"); // features file from app_models
                    // If either the model or the features file is missing, all three files are
                    // re-copied from assets. The threshold chosen just above is overwritten, so
                    // model, features and threshold always come from the same source.
                    if (modelFile.exists() == false || featuresFile.exists() == false) {
                        SNLog.e("ServiceLogic", "Fallback to the model in assets as the new version files did not exist");
                        this.modelFile = Util.copyFromAssetsToModelsDir(this.context, "snlib_xgb.model"); // copy the model file from assets
                        featuresFile = Util.copyFromAssetsToModelsDir(this.context, "features.txt"); // copy the features file from assets
                        // copy the threshold file from assets
                        try {
                            this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "dynamic_threshold.txt");
                        } catch (Exception e1) {
                            this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "threshold.txt");
                        }
                    }
                    // getFeaturesFromFile may throw IOException on an unreadable file. That lands
                    // in the catch below, which repeats the asset fallback.
                    this.features = FeatureExtractionManager.getFeaturesFromFile(featuresFile);
                } catch (IOException ioe) {
                    SNLog.e("ServiceLogic", "I/O Error when copying the features file from app_models", ioe);
                    // let's fallback to the model in assets
                    SNLog.e("ServiceLogic", "Fallback to the model in assets");
                    this.logger.logException("ERROR", ioe);
                    // Same three-step asset copy as the branch that finds no downloaded version:
                    // model, features, then the dynamic threshold with plain threshold as a
                    // fallback.
                    this.modelFile = Util.copyFromAssetsToModelsDir(this.context, "snlib_xgb.model"); // copy the model file from assets
                    File featuresFile = Util.copyFromAssetsToModelsDir(this.context, "features.txt"); // copy the features file from assets
                    this.features = FeatureExtractionManager.getFeaturesFromFile(featuresFile);
                    // copy the threshold file from assets
                    try {
                        this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "dynamic_threshold.txt");
                    } catch (Exception e1) {
                        this.thresholdFile = Util.copyFromAssetsToModelsDir(this.context, "threshold.txt");
                    }
                }
            }
        } catch (Exception e) {
            // Only the localized message is logged here, with no stack trace and no logger report.
            // Construction continues, so the object is still usable, though model fields may be
            // null.
            SNLog.e("ServiceLogic", "Error when copying the model file or the features file: " + e.getLocalizedMessage());
        }
        
        // Reached regardless of what happened to the model files, so handler always exists after
        // construction.
        this.looper = handlerThread.getLooper();
        this.handler = new Handler(this.looper);

        // The feature source is built on the shared looper. Its sensor callbacks therefore arrive
        // on the same thread that reads features in the posted jobs.
        this.libFeatures = new SNlibFeatures(this.context, this.looper);
        // The receiver is created here but only registered in start, and close unregisters it.
        this.sensorsUpdatedListener = new SmartNotifLibSensorsUpdatedListener();
    }

    /**
     * Must be called once after construction and before any job is posted. It stamps the start
     * time, makes sure the notification channel exists, registers the two receivers, starts the
     * sensors, and logs diagnostics. close reverses the receiver and sensor steps.
     */
    void start() {
        SharedPreferences sharedPref = Util.getLibSharedPreferences(this.context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // service_start stores the wall-clock start of this run. apply writes asynchronously, but
        // the in-memory value is visible at once.
        editor.putLong("service_start", System.currentTimeMillis());
        editor.apply();

        // The SSID is only logged here.
        String wifiSSID = WifiSSID.getWifiName(this.context);
        SNLog.i("ServiceLogic", "Connected Wifi SSID: " + wifiSSID);

        // get the notification state of the host app
        NotificationManagerCompat notifManager = NotificationManagerCompat.from(this.context);
        // Reports the app-level notification switch. A disabled channel is checked separately
        // below because the two settings are independent on API 26 and above.
        SNLog.i("ServiceLogic", "Notifications enabled: " + notifManager.areNotificationsEnabled());

        // if API >= 26 get and print the state of their notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // check if smart notifications channel exists for API >= 26
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The channel id must match the one notifications are posted on. Both branches
                // below key on it.
                NotificationChannel channel = manager.getNotificationChannel("smart_notifications_channel");
                if (channel != null) {
                    int importance = channel.getImportance();
                    // IMPORTANCE_NONE means the user has blocked this channel. Notifications still
                    // get queued, but the system will not show them.
                    if (importance == NotificationManager.IMPORTANCE_NONE) {
                        SNLog.i("ServiceLogic", "Notification channel notifs disabled");
                    }
                    else {
                        SNLog.i("ServiceLogic", "Notification channel notifs enabled with importance " + importance);
                    }
                } // the notification channel for smart notifications does not exist, create it
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An existing channel is never recreated, so importance or vibration changes
                    // the user has made are preserved. Only a missing channel gets these defaults.
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel newChannel = new NotificationChannel("smart_notifications_channel",
                            "SmartNotifications", importance);
                    newChannel.enableVibration(true);
                    // Android reads the pattern as off, on, off, and so on. Here that means wait
                    // 100 ms, then vibrate for 200 ms.
                    newChannel.setVibrationPattern(new long[]{100, 200});
                    manager.createNotificationChannel(newChannel);
                    SNLog.i("ServiceLogic", "Notification channel created: " + "smart_notifications_channel");
                }
            }
        }

        // register feature extraction listener
        FeatureExtractionManager.registerListener(this);

        // register SmartNotifLibSensorsUpdatedListener
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.sensorsUpdatedListener, new IntentFilter("snlib_sensors_updated"));

        // register SmartNotifLibModelUpdateListener if the classifier is available
        try {
            // Probes for the XGBoost predictor class. If it is missing, loadClass throws
            // ClassNotFoundException, the model-update receiver is never created, and
            // modelUpdateListener stays null, which close relies on.
            this.getClass().getClassLoader().loadClass("biz.k11i.xgboost.Predictor");
            this.modelUpdateListener = new SmartNotifLibModelUpdateListener();
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.modelUpdateListener, new IntentFilter("snlib_model_update"));
        }
        catch (java.lang.ClassNotFoundException e) {
            SNLog.i("ServiceLogic", "Classifier not found. NOT registering the model update listener");
        }

        // start listening for the sensors
        this.libFeatures.onCreate();


        // print DEVICE ID to the logs
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The advertising-id lookup runs on the handler thread instead of the caller's
                // thread. Its result is also saved by Util.
                String deviceID = Util.getAndSaveAdvertisingId(ServiceLogic.this.context);
                SNLog.i("ServiceLogic", "ServiceLogic() - Device ID: " + deviceID);

            }
        });

        // print LIB preferences
        Map<String, ?> prefs = sharedPref.getAll();
        SNLog.d("ServiceLogic", "################## PREFERENCES #####################");
        // Dumps every stored lib preference at debug level, one key per line, including values
        // such as license_token.
        for (Map.Entry<String, ?> kv : prefs.entrySet()) {
            SNLog.d("ServiceLogic", kv.getKey() + ": " + kv.getValue().toString());
        }
        SNLog.d("ServiceLogic", "################ END PREFERENCES ###################");


    }

    /**
     * Stops the sensors, unregisters both receivers, and ends the handler thread. Looper.quit
     * drops messages still queued, so any job not yet started never reaches its finally block. Its
     * jobHasFinished call is skipped, and its wake lock is released only by its timeout.
     */
    void close() {
        SNLog.i("ServiceLogic", "close()");
        this.libFeatures.stop(this.context);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.sensorsUpdatedListener);

        if (this.modelUpdateListener != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.modelUpdateListener);
        }

        this.looper.quit();
    }

    /**
     * Resolves a model name to a subfolder of modelsDir and rejects any name whose canonical path
     * is not strictly inside it. For example, "modelA" gives models/modelA. "../x" resolves beside
     * the directory and "." resolves to the directory itself, and both throw IOException. Callers
     * catch that as a model-loading error.
     */
    private static File resolveModelFolder(File modelsDir, String model) throws IOException {
        File folder = new File(modelsDir, model);
        String basePath = modelsDir.getCanonicalPath();
        // The trailing separator forces the folder to be a child, so a sibling such as "models2"
        // cannot pass just by sharing the "models" prefix.
        if (!folder.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid model name: " + model);
        }
        return folder;
    }

    /**
     * Gates the prediction pass in onSensorsUpdated. The force flag wins outright. Otherwise
     * prediction runs only when at least one notification is pending and the current time is
     * outside the configured quiet hours.
     */
    private boolean shouldRunPrediction(Context context) {
        SharedPreferences sharedPref = Util.getLibSharedPreferences(context);

        // The force flag skips both the pending-count and quiet-hours checks, so prediction runs
        // even with an empty queue.
        if (Util.getForceSDKToWorkAlways(sharedPref)) {
            return true;
        }

        // do a check here to see if the device is inside the timeout hours
        int currentNotifications = this.notificationController.getNotificationsCount();

        final boolean status;
        // A count of zero means there is nothing to score, so the prediction pass and its model
        // downloads are skipped.
        if (currentNotifications <= 0) {
            status = false;
        }
        else {
            int startHour = Util.getQuietHoursStart(sharedPref);
            int endHour = Util.getQuietHoursEnd(sharedPref);

            // Evaluated against the device's current local time at call time. The start and end
            // hours come from the same preferences queueNotification reads.
            if (Util.inQuietHours(Calendar.getInstance(), startHour, endHour)) {
                status = false;
            }
            else {
                status = true;
            }
        }

        return status;
    }

    /**
     * Assigns the notification to a control, random, standard or already-expired group, derives
     * its delay in minutes, and scores it with the requested model. Everything goes to
     * NotificationController. If any unexpected error occurs, the notification is posted
     * immediately without prediction data. jobFinished and jobParameters may be null. When
     * jobFinished is non-null, it is called once the posted job has run.
     */
    void queueNotification(final String notificationInfo, final String campaignId, final String contentId, final String notificationId, final Date expTime, final long maxDelay, final long controlTimeout, final boolean postAfterTimeout, final boolean postOnlyOnHomeWifi, final double randomGroupSize, final double controlGroupSize, final String intentAction, final String model, final String correlator, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.v("ServiceLogic", "queueNotification");

        // The lock is taken on the caller's thread before posting, so the device cannot sleep
        // between the post and the run. The 180 s timeout releases it automatically if the job
        // hangs, which is why the finally block checks isHeld.
        final PowerManager.WakeLock wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SNLib:queueNotification");
        wakeLock.acquire(180000L);

        // Used only to report how many seconds had passed if the wake lock expired before the job
        // finished.
        final long startTime = System.currentTimeMillis();

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                SNLog.i("ServiceLogic", "queueNotification( campaignID=" + campaignId + ", maxDelayMin=" + maxDelay + ", controlTimeout=" + controlTimeout + ", postAfterTimeout=" + postAfterTimeout + ", postOnlyOnHomeWifi=" + postOnlyOnHomeWifi + ", intentAction=" + intentAction + " notificationInfo=" + notificationInfo + ")");

                SharedPreferences sharedPref = Util.getLibSharedPreferences(ServiceLogic.this.context);
                // Both quiet-hour bounds default to 0 when unset. The retry loop and the final
                // adjustment below use these values.
                int userTimeoutStart = sharedPref.getInt("quiet_hours_start", 0);
                int userTimeoutEnd = sharedPref.getInt("quiet_hours_end", 0);

                final long timeout;
                int timeoutGroup = 0;
                // maxDelay is treated as minutes. Together with expTime it sets the latest
                // delivery moment.
                long expiryTimestamp = Math.round(maxDelay);

                // The group code goes to the controller with the notification. It starts at 0
                // (control) and every branch below assigns its own group.
                final int GROUP_CONTROL = 0;
                final int GROUP_STANDARD = 1;
                final int GROUP_RANDOM = 2;
                final int GROUP_SNT = 3;
                // Example: expTime 10:00 with maxDelay 90 gives a maxTimeout of 11:30.
                final Date maxTimeout = new Date(expTime.getTime() + (expiryTimestamp * 60 * 1000));
                SNLog.d("ServiceLogic", "timeout date: " + maxTimeout);

                final Date now = new Date();
                // Once the deadline has passed there is nothing to schedule. The delay is 0 and
                // the group is GROUP_SNT.
                if (maxTimeout.before(now)) {
                    SNLog.w("ServiceLogic", "Notification already timed out. Showing it directly");
                    timeout = 0;
                    timeoutGroup = GROUP_SNT;
                }
                else { // the notification didn't hit the maximum time, so we can schedule the notification a few minutes in the future according to an A/B test process
                    // Integer division rounds down to whole minutes. With maxTimeout 11:30 and now
                    // 10:15 the result is 75. With only 40 s left it is 40000/1000/60 = 0, which
                    // takes the next branch.
                    long maxTimeoutMin = (maxTimeout.getTime() - now.getTime()) / 1000 / 60;
                    SNLog.d("ServiceLogic", "Maximum timeout: " + maxTimeoutMin + " min");
                    // Less than a full minute remains, so the notification goes to the standard
                    // group with a zero delay.
                    if (maxTimeoutMin <= 0) {
                        SNLog.w("ServiceLogic", "Timeout was " + maxDelay);
                        timeout = maxTimeoutMin;
                        timeoutGroup = GROUP_STANDARD;
                    }
                    else {

                        SNLog.d("ServiceLogic", "Control group size: " + controlGroupSize);
                        Random rand = new Random();

                        // The draw is stored so the device keeps the same control-group decision
                        // across notifications until preferences are cleared. -1 works as the
                        // "unset" marker because nextFloat returns values in [0, 1).
                        float randomFloatForControlGroups = sharedPref.getFloat("random_float_for_control_group", -1);
                        if (randomFloatForControlGroups == -1) { // generate the random float for the first time
                            randomFloatForControlGroups = rand.nextFloat();
                            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                            sharedPrefEditor.putFloat("random_float_for_control_group", randomFloatForControlGroups);
                            sharedPrefEditor.apply();
                        }
                        // Example: a stored 0.07 with controlGroupSize 0.1 puts this device in
                        // control for every notification of that campaign. A stored 0.5 never
                        // does. With size 0, only a stored value of exactly 0 qualifies.
                        if (randomFloatForControlGroups <= controlGroupSize) {
                            SNLog.d("ServiceLogic", "CONTROL GROUP");
                            timeoutGroup = GROUP_CONTROL;
                            // The control delay is used as given and is not capped by
                            // maxTimeoutMin.
                            timeout = controlTimeout;
                        }
                        else {
                            SNLog.d("ServiceLogic", "Random group size: " + randomGroupSize);
                            // This draw is fresh each call. Example: controlGroupSize 0.1 gives a
                            // value in [0, 0.9). With randomGroupSize 0.2, the random group is
                            // chosen when it is at most 0.2, about 0.2/0.9 ≈ 22% of non-control
                            // notifications.
                            final float randomRatiosWithoutControlGroups = (1 - (float) controlGroupSize) * rand.nextFloat();
                            if (randomRatiosWithoutControlGroups <= randomGroupSize) {
                                SNLog.d("ServiceLogic", "RANDOM GROUP");
                                timeoutGroup = GROUP_RANDOM;
                                long t = maxTimeoutMin;
                                int tries = 0;
                                int T;
                                // Each retry draws uniformly from 0 up to the previous draw.
                                // Example with maxTimeoutMin 75: the first draw is in [0, 75], say
                                // 50. If 50 min from now falls in quiet hours, the next draw is in
                                // [0, 50]. tries is checked after incrementing, so there are at
                                // most 21 draws, and the last one is kept even if it is still
                                // inside quiet hours.
                                do { // loop to avoid timeouts coinciding with the user quiet hours, each retry bounded by the previous timeout
                                    T = (int) t + 1;
                                    if (T > 0) {
                                        t = rand.nextInt(T);
                                    } else { // T <= 0
                                        logger.logException("ERROR", new Exception("T in nextInt is " + T + " coming from timeout 0 and maxDelay " + maxDelay));
                                        t = 0;
                                    }
                                    tries++;

                                } while (Util.timeoutInsideQuietHours(t, userTimeoutStart, userTimeoutEnd) && tries <= 20);

                                // The chosen value, like every other group's timeout, then passes
                                // through Util.timeoutConsideringQuietHours before it is used.
                                timeout = t;
                                SNLog.d("ServiceLogic", "Random Timeout for the notification: " + timeout + " min");
                            }
                            else {
                                // A non-control device that misses the random group gets the full
                                // remaining window, for example 75 min.
                                timeout = maxTimeoutMin;
                                timeoutGroup = GROUP_STANDARD;
                            }
                        }
                        SNLog.d("ServiceLogic", "Timeout: " + timeout + " min");
                    }
                }

                // take into account user quiet hours
                final long finalTimeout = Util.timeoutConsideringQuietHours(timeout, userTimeoutStart, userTimeoutEnd);
                // finalTimeout, not timeout, is what reaches the controller.
                SNLog.d("ServiceLogic", "Timeout after considering quiet hours: " + finalTimeout + " min");

                String modelToUse;
                // A null or empty model name means the built-in model. The name stored with the
                // notification is then "defaultModel".
                if (model == null || model.equals("")) {
                    modelToUse = "defaultModel";
                }
                else {
                    modelToUse = model;
                }

                try {
                    // Stays -1 when the model cannot be loaded or scored. The notification is
                    // still queued with -1, the same value learnFromGroundTruth uses when it has
                    // no prediction.
                    double probability = -1;
                    try {
                        float[] predictionFeatures;
                        File modelFile;
                        // The comparison ignores case, so "DefaultModel" also selects the built-in
                        // model and its feature list.
                        if (modelToUse.equalsIgnoreCase("defaultModel")) { // compute the prefictions using the built-in model
                            modelFile = ServiceLogic.this.modelFile;
                            predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                        }
                        else {
                            // A named model lives in models/<name>/snlib_xgb.model. A name that
                            // resolves outside the models directory throws IOException here, which
                            // the catch below logs before the notification is queued with
                            // probability -1.
                            File modelsDir = Util.getDirectory(ServiceLogic.this.context, "models");
                            File modelFolder = resolveModelFolder(modelsDir, modelToUse);
                            modelFile = new File(modelFolder, "snlib_xgb.model");
                            if (modelFile.exists()) { // we have the model required in app_models/models
                                // This overload is keyed by the model name rather than the default
                                // feature array, so each named model gets its own feature vector.
                                predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, modelToUse);
                            }
                            else {// the model doesn't exist in app_models, download it
                                // get modelUrl
                                String modelUrl = Util.getModelDownloadUrl(ServiceLogic.this.context, modelToUse);
                                SNLog.w("ServiceLogic", "Model " + modelToUse + " not found locally. Triggering download from " + modelUrl);

                                // A null license token is passed through unchanged to the server
                                // call.
                                String licenseToken = sharedPref.getString("license_token", null);

                                String targetId = ServiceLogic.this.context.getPackageName();
                                File modelFile2 = HTTPComms.getModelFromServer(ServiceLogic.this.context, modelUrl, licenseToken, targetId);
                                SmartNotifLibActions.installModel(ServiceLogic.this.context, modelFile2, modelToUse);
                                if (modelFile.exists()) { // we have the model required in app_models/models
                                    predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, modelToUse);
                                }
                                else {
                                    // fallback to the default model
                                    modelFile = ServiceLogic.this.modelFile;
                                    predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                                }
                            }
                        }

                        // compute predictions
                        probability = new XGBoostClassifier().classify(predictionFeatures, modelFile);
                        SNLog.v("ServiceLogic", "probability for model '" + modelToUse + "': " + Util.format(probability));
                    } catch (IOException e) {
                        SNLog.e("ServiceLogic", "ERROR loading model '" + modelToUse + "'", e);
                        ServiceLogic.this.logger.logException("ERROR", e);
                    }

                    // The full feature snapshot is read whether or not prediction succeeded, so
                    // the controller always gets features alongside the probability.
                    float[] features = ServiceLogic.this.libFeatures.getFeatures();
                    HashMap<String, String> nonNumericFeatures = ServiceLogic.this.libFeatures.getNonNumericFeatures();

                    // Hands over everything the controller needs: the adjusted delay, delivery
                    // flags, score, features, group code and model name.
                    ServiceLogic.this.notificationController.queueNotification(notificationInfo, campaignId, contentId, notificationId, finalTimeout, postAfterTimeout, postOnlyOnHomeWifi, intentAction, probability, features, nonNumericFeatures, timeoutGroup, modelToUse, correlator);

                } catch (Exception ex) {
                    // Any failure not handled above, including one inside the controller, falls
                    // back to posting the notification straight away. The notification is shown,
                    // just without prediction data.
                    SNLog.e("ServiceLogic", "ERROR in the service", ex);
                    // post the notification anyway without the prediction data
                    SmartNotifLibActions.sendNotification(ServiceLogic.this.context, notificationInfo, intentAction);
                    ServiceLogic.this.logger.logException("ERROR", ex);
                }
                finally {
                    // signal the end of the job back to the OS
                    if (jobFinished != null) {
                        // The job is reported finished before the wake lock is released, on every
                        // path through the try.
                        jobFinished.jobHasFinished(jobParameters);
                    }

                    // isHeld is false only when the 180 s timeout expired first. That case is
                    // reported with the elapsed seconds instead of calling release.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    else {
                        ServiceLogic.this.logger.logException("ERROR", new Exception("queueNotification: wakelock wasn't held after " + ((System.currentTimeMillis() - startTime) / 1000) + " secs"));
                    }
                }

            }
        });
    }

    /**
     * Records a user outcome for a notification identified by its internal id. A groundTruth of 1
     * is positive and any other value is negative. The notification is scored again with the model
     * stored for it, and the outcome, features and score go to the controller. pendingResult may
     * be null. If it is present, it is finished at the end so the broadcast that delivered the
     * outcome completes.
     */
    void learnFromGroundTruth(final long notificationId, final int groundTruth, final BroadcastReceiver.PendingResult pendingResult) {
        SNLog.v("ServiceLogic", "learnFromGroundTruth");

        final PowerManager.WakeLock wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SNLib:learnFromGroundTruth");
        // A 2-minute limit, shorter than the other jobs. Release is handled in the same way in
        // finally.
        wakeLock.acquire(120000L);

        final long startTime = System.currentTimeMillis();

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SNLog.i("ServiceLogic", "learnFromGroundTruth( internalId = " + notificationId + ", groundTruth = " + groundTruth + " )");

                    double probability;
                    // Starts as null so that, if an exception occurs before features are read, the
                    // controller still receives the call with null features.
                    float[] features = null;
                    HashMap<String, String> nonNumericFeatures = null;
                    try {
                        // The library is told the outcome before features are read, so the
                        // snapshot below is taken after that update.
                        ServiceLogic.this.libFeatures.onGroundTruthObserved(groundTruth);
                        features = ServiceLogic.this.libFeatures.getFeatures();
                        nonNumericFeatures = ServiceLogic.this.libFeatures.getNonNumericFeatures();

                        // null means the controller no longer stores this notification. The
                        // outcome is still forwarded with probability -1 and the current features.
                        String modelToUse = ServiceLogic.this.notificationController.getNotificationModel(notificationId);
                        if (modelToUse == null) { // we don't have the notification in our storage
                            probability = -1;
                        }
                        else {
                            float[] predictionFeatures;
                            File modelFile;
                            try {
                                // Same model resolution as queueNotification: built-in, local
                                // named model, or download-then-fallback. This path, however,
                                // reads preferences itself and does not rename the model on
                                // fallback.
                                if (modelToUse.equalsIgnoreCase("defaultModel")) { // compute the prefictions using the built-in model
                                    modelFile = ServiceLogic.this.modelFile;
                                    predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                                }
                                else {
                                    File modelsDir = Util.getDirectory(ServiceLogic.this.context, "models");
                                    // A model name that resolves outside the models directory
                                    // throws IOException, which the catch below turns into
                                    // probability -1.
                                    File modelFolder = resolveModelFolder(modelsDir, modelToUse);
                                    modelFile = new File(modelFolder, "snlib_xgb.model");
                                    if (modelFile.exists()) { // we have the model required in app_models/models
                                        predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, modelToUse);
                                    }
                                    else {// the model doesn't exist in app_models, download it
                                        // get modelUrl
                                        String modelUrl = Util.getModelDownloadUrl(ServiceLogic.this.context, modelToUse);
                                        SNLog.w("ServiceLogic", "Model " + modelToUse + " not found locally. Triggering download from " + modelUrl);

                                        SharedPreferences preferences = Util.getLibSharedPreferences(ServiceLogic.this.context);
                                        String licenseToken = preferences.getString("license_token", null);

                                        String targetId = ServiceLogic.this.context.getPackageName();
                                        File modelFile2 = HTTPComms.getModelFromServer(ServiceLogic.this.context, modelUrl, licenseToken, targetId);
                                        SmartNotifLibActions.installModel(ServiceLogic.this.context, modelFile2, modelToUse);
                                        if (modelFile.exists()) { // we have the model required in app_models/models
                                            predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, modelToUse);
                                        }
                                        else {
                                            // fallback to the default model
                                            modelFile = ServiceLogic.this.modelFile;
                                            predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                                        }
                                    }
                                }

                                // compute predictions
                                probability = new XGBoostClassifier().classify(predictionFeatures, modelFile);
                                SNLog.v("ServiceLogic", "probability for model '" + modelToUse + "': " + Util.format(probability));
                            } catch (IOException e) {
                                SNLog.e("ServiceLogic", "ERROR loading model '" + modelToUse + "'", e);
                                ServiceLogic.this.logger.logException("ERROR", e);
                                // Only model loading and scoring errors land here. Feature errors
                                // are caught by the wider catch below, which also sets -1 so the
                                // outcome is still recorded.
                                probability = -1;
                            }
                        }
                    } catch (Exception ex) {
                        // Catches everything from the feature and prediction steps so the ground
                        // truth is always passed on, possibly with null features and a -1 score.
                        SNLog.e("ServiceLogic", "ERROR in learnFromGroundTruth", ex);
                        ServiceLogic.this.logger.logException("ERROR", ex);
                        probability = -1;
                    }

                    // Only exactly 1 counts as positive. 0, 2 or -1 all go to the negative
                    // handler.
                    if (groundTruth == 1) { // positive case
                        ServiceLogic.this.notificationController.onPositiveGroundTruth(notificationId, features, nonNumericFeatures, probability);
                    }
                    else { // negative case
                        ServiceLogic.this.notificationController.onNegativeGroundTruth(notificationId, features, nonNumericFeatures, probability);
                    }
                } catch (Exception ex) {
                    // Reached only if the controller call itself throws. The outcome is then lost,
                    // but pendingResult and the wake lock are still handled in finally.
                    SNLog.e("ServiceLogic", "ERROR in the service", ex);
                    ServiceLogic.this.logger.logException("ERROR", ex);
                }
                finally {
                    SNLog.v("ServiceLogic", "learnFromGroundTruth finished");
                    if (pendingResult != null) {
                        // Finishing the pending result tells the system the broadcast is done. It
                        // happens on every path, after the work is complete.
                        pendingResult.finish();
                    }

                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    else {
                        ServiceLogic.this.logger.logException("ERROR", new Exception("learnFromGroundTruth: wakelock wasn't held after " + ((System.currentTimeMillis() - startTime) / 1000) + " secs"));
                    }
                }
            }
        });
    }

    /**
     * Starts a sensor pass through SensorAlarm using this object's handler and looper. No wake
     * lock is taken here. Responsibility for the job completion passes to SensorAlarm along with
     * jobFinished and jobParameters.
     */
    void updateSensors(final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.v("ServiceLogic", "updateSensors");
        SensorAlarm.sensorsPass(this.context, null, handler, looper, null, jobFinished, jobParameters);

    }

    /**
     * Runs after a sensor refresh. It first resends segmentation info if flagged. It then scores
     * every model used by pending notifications, when shouldRunPrediction allows, and passes the
     * scores with their thresholds to the controller. Finally it contacts the server whether or
     * not prediction ran. The wake lock and job signalling follow the same pattern as
     * queueNotification.
     */
    void onSensorsUpdated(final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.v("ServiceLogic", "onSensorsUpdated");

        final PowerManager.WakeLock wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SNLib:onSensorsUpdated");
        wakeLock.acquire(180000L);

        final long startTime = System.currentTimeMillis();

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sharedPref = Util.getLibSharedPreferences(ServiceLogic.this.context);

                    // The flag is cleared only after sendClientSegmentationInformation returns. If
                    // the send throws, the flag stays set and the send is retried on the next
                    // sensor update.
                    boolean shouldResendSegmentationInfo = sharedPref.getBoolean("resend_segmentation_info", false);
                    if (shouldResendSegmentationInfo == true) {
                        SNLog.i("ServiceLogic", "Resending the client segmentation information to the server");
                        SmartNotifLibActions.sendClientSegmentationInformation(ServiceLogic.this.context);
                        // put the pref in false so that we don't resend the segmentation next time
                        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                        sharedPrefEditor.putBoolean("resend_segmentation_info", false);
                        sharedPrefEditor.apply();
                    }

                    // Skips all scoring and model downloads when nothing is pending or it is quiet
                    // hours, unless forced.
                    if (ServiceLogic.this.shouldRunPrediction(ServiceLogic.this.context)) {
                        SNLog.i("ServiceLogic", "onSensorsUpdated() - running prediction");

                        // get all the models from the pending notifications
                        HashSet<String> modelsSet = ServiceLogic.this.notificationController.getNotificationModels();

                        // The two maps are filled together under the same key, so every
                        // probability has a matching threshold file when processPredictions reads
                        // them.
                        HashMap<String, Double> probabilities = new HashMap<>(modelsSet.size());
                        HashMap<String, File> thresholdFiles = new HashMap<>(modelsSet.size());
                        for (String model : modelsSet) {
                            try {
                                float[] predictionFeatures;
                                File modelFile;
                                File thresholdFile;
                                if (model.equalsIgnoreCase("defaultModel")) {
                                    // Case variants such as "DefaultModel" and "defaultModel" are
                                    // separate set entries but share one result key. Without this
                                    // check, a second run would overwrite the first.
                                    if (probabilities.containsKey("defaultModel")) {
                                        continue;
                                    }
                                    else {
                                        modelFile = ServiceLogic.this.modelFile;
                                        predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                                        thresholdFile = ServiceLogic.this.thresholdFile;
                                    }
                                }
                                else {
                                    File modelsDir = Util.getDirectory(ServiceLogic.this.context, "models");
                                    File modelFolder = resolveModelFolder(modelsDir, model);
                                    modelFile = new File(modelFolder, "snlib_xgb.model");
                                    // see if there is a dynamic threshold file in app_models
                                    thresholdFile = new File(modelFolder, "dynamic_threshold.txt");
                                    if (thresholdFile.exists() == false) { // use the non-dynamic threshold instead
                                        thresholdFile = new File(modelFolder, "threshold.txt");
                                    }

                                    if (modelFile.exists()) { // we have the model required in app_models/models
                                        if (probabilities.containsKey(model)) {
                                            // we already have a prediction for this same model
                                            // if we compute this one and override the previous one in the probabilities map the wrong threshold is used for it
                                            continue;
                                        }
                                        else {
                                            predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, model);
                                        }
                                    }
                                    else {// the model doesn't exist in app_models, download it
                                        // get modelUrl
                                        String modelUrl = Util.getModelDownloadUrl(ServiceLogic.this.context, model);
                                        // As elsewhere, the download blocks the handler thread
                                        // while it runs. The same models/<name> path is checked
                                        // again after installation.
                                        SNLog.w("ServiceLogic", "Model " + model + " not found locally. Triggering download from " + modelUrl);

                                        String licenseToken = sharedPref.getString("license_token", null);

                                        String targetId = ServiceLogic.this.context.getPackageName();
                                        File modelFile2 = HTTPComms.getModelFromServer(ServiceLogic.this.context, modelUrl, licenseToken, targetId);
                                        SmartNotifLibActions.installModel(ServiceLogic.this.context, modelFile2, model);
                                        if (modelFile.exists()) { // we have the model required in app_models/models
                                            predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.context, model);
                                        }
                                        else {
                                            // If the download did not yield a model, this entry
                                            // would fall back to the default. When the default
                                            // already has a score, the entry is skipped instead of
                                            // scored twice.
                                            if (probabilities.containsKey("defaultModel")) {
                                                // we already have a prediction for the default model
                                                // if we compute this one and override the previous one in the probabilities map the wrong threshold is used for it
                                                continue;
                                            }
                                            else {
                                                // Renaming the loop variable stores the fallback
                                                // score and threshold under "defaultModel", so the
                                                // controller applies the default threshold to it.
                                                // This affects only the current iteration.
                                                model = "defaultModel";
                                                modelFile = ServiceLogic.this.modelFile;
                                                predictionFeatures = ServiceLogic.this.libFeatures.getPredictionFeatures(ServiceLogic.this.features);
                                                thresholdFile = ServiceLogic.this.thresholdFile;
                                            }
                                        }
                                    }
                                }

                                // compute predictions
                                double probability = new XGBoostClassifier().classify(predictionFeatures, modelFile);
                                SNLog.v("ServiceLogic", "probability for model '" + model + "': " + Util.format(probability));

                                probabilities.put(model, probability);
                                thresholdFiles.put(model, thresholdFile);
                            } catch (IOException e) {
                                SNLog.e("ServiceLogic", "ERROR loading model '" + model + "'", e);
                                ServiceLogic.this.logger.logException("ERROR", e);
                            }

                        }

                        // One feature snapshot is taken after all models are scored and shared by
                        // every notification in the batch.
                        float[] features = ServiceLogic.this.libFeatures.getFeatures();
                        HashMap<String, String> nonNumericFeatures = ServiceLogic.this.libFeatures.getNonNumericFeatures();

                        // The last argument is passed as null.
                        ServiceLogic.this.notificationController.processPredictions(probabilities, thresholdFiles, features, nonNumericFeatures, null);
                    }
                    else {
                        SNLog.w("ServiceLogic", "onSensorsUpdated() - not running prediction");
                    }

                    // Runs whether or not prediction ran, but it is skipped if anything above
                    // threw, because it sits inside the same try.
                    SmartNotifLibActions.contactServer(ServiceLogic.this.context, null);

                } catch (Exception e) {
                    SNLog.e("ServiceLogic", "ERROR in the service", e);
                    ServiceLogic.this.logger.logException("ERROR", e);
                }
                finally {
                    // signal the end of the job back to the OS
                    if (jobFinished != null) {
                        jobFinished.jobHasFinished(jobParameters);
                    }

                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    else {
                        ServiceLogic.this.logger.logException("ERROR", new Exception("onSensorsUpdated: wakelock wasn't held after " + ((System.currentTimeMillis() - startTime) / 1000) + " secs"));
                    }
                }
            }
        });

    }

    /**
     * Static and not posted to the handler, so the whole HTTP call and JSON processing run on the
     * caller's thread. It fetches pending campaigns at most once per configured interval and turns
     * each returned entry into a prepareNotification call. jobFinished, when non-null, is
     * signalled on every path, including the throttled one.
     */
    static void downloadPendingCampaigns(Context context, SharedPreferences sharedPref, String correlatorId, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.v("ServiceLogic", "donwloadPendingCampaigns - correlator: " + correlatorId);
        // Replaced with the application context so the Logger and PowerManager calls below never
        // hold the caller's context.
        context = context.getApplicationContext();
        if (sharedPref == null) {
            // The caller may pass its own preferences. Otherwise the lib preferences are loaded
            // here.
            sharedPref = Util.getLibSharedPreferences(context);
        }

        long currentTime = System.currentTimeMillis();

        long timestampLastCallForNotifications = 0;
        int minutesBetweenCallsToNotifsEndPoint = 5; // default
        // A ClassCastException means one of these keys was stored with another type. If getLong
        // throws, both defaults remain, 0 and 5. If only getInt throws, the timestamp read just
        // before is kept.
        try {
            timestampLastCallForNotifications = sharedPref.getLong("last_notifications_downloaded", 0);
            minutesBetweenCallsToNotifsEndPoint = sharedPref.getInt("minutes_between_notifications_call", 5);
        } catch (ClassCastException e) {
            SNLog.e("ServiceLogic", "ERROR in the service on ACTION_CONTACT_SERVER", e);
            Logger.getLogger(context).logException("ERROR", e);
        }

        SNLog.i("ServiceLogic", "Minutes between calls to notifications endpoint: " + minutesBetweenCallsToNotifsEndPoint);
        SNLog.i("ServiceLogic", "Last call for notifications: " + new Date(timestampLastCallForNotifications));


        // Example: with a 5-minute interval, the limit is 300000 ms. A last call 4 minutes ago
        // (240000 ms) is skipped, and one 6 minutes ago proceeds. A timestamp of 0 always passes,
        // so the first call is never throttled.
        if ((currentTime - timestampLastCallForNotifications) > TimeUnit.MINUTES.toMillis(minutesBetweenCallsToNotifsEndPoint)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SNLib:onUpdateNotifsFromServer");
            // The lock is taken on the calling thread for up to 2 minutes, covering the network
            // call and the loop below.
            wakeLock.acquire(120000L);

            try {
                String license = sharedPref.getString("license_token", null);
                String targetId = context.getPackageName();

                // The device id and the optional client user id become query parameters. Only the
                // client id is URL-encoded.
                String clientDeviceUuid = UuidGen.getUniqueId(context, sharedPref);
                String clientSpecifiedUserId = sharedPref.getString("client_user_id", null);

                final String urls = sharedPref.getString("url_pending_notifications", "https://api.example/notifications");
                SNLog.d("ServiceLogic", "campaigns download endpoint: " + urls);


                String finalUrl = urls + "?device_id=" + clientDeviceUuid + "&app_package=" + targetId;
                if (clientSpecifiedUserId != null) {
                    finalUrl = finalUrl + "&client_id=" + URLEncoder.encode(clientSpecifiedUserId, "UTF-8");
                }

                HashMap<String, String> headers = null;
                // The correlator header is sent only when the caller supplied a non-empty
                // correlator.
                if (correlatorId != null && !correlatorId.equals("")) {
                    headers = new HashMap<>();
                    headers.put("X-Correlator-Id", correlatorId);
                }

                // A null response skips all processing. The throttle timestamp is then not
                // updated, so the next call may try again immediately.
                JSONObject response = HTTPComms.callServerAndProcessOptions(context, finalUrl, null, license, targetId, headers);
                SNLog.i("ServiceLogic", "/notifications response: " + response);
                if (response != null) {
                    // set timestamp last downloaded pending campaigns
                    SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                    // The timestamp is set as soon as any response arrives, before parsing. A
                    // response that fails to parse still starts a new throttle window.
                    sharedPrefEditor.putLong("last_notifications_downloaded", System.currentTimeMillis());
                    sharedPrefEditor.apply();

                    try {
                        if (correlatorId == null) {
                            // Only a null correlator is replaced by the one in the response. An
                            // empty string passed by the caller is kept. optString does not throw
                            // when the key is absent.
                            correlatorId = response.optString("x_correlator_id");
                        }
                        JSONArray notificationsInfo = response.getJSONArray("notifications");

                        // Fields read with getString, getDouble and getInt are mandatory. A
                        // missing one throws, ends the loop, and the catch below logs it. Entries
                        // before it have already been prepared, and those after it are not.
                        for (int indNotif = 0; indNotif < notificationsInfo.length(); indNotif++) {
                            JSONObject notifInfo = notificationsInfo.getJSONObject(indNotif);
                            SNLog.d("ServiceLogic", "");

                            String campaignId = notifInfo.getString("campaign_id");
                            String contentId = notifInfo.getString("content_id");
                            String notificationId = notifInfo.getString("notification_id");
                            String title = notifInfo.getString("title");
                            String body = notifInfo.getString("body");
                            String sound = notifInfo.getString("sound");
                            String url = notifInfo.getString("url");
                            String attachmentUrl = notifInfo.getString("attachment_url");
                            double randomGroupSize = notifInfo.getDouble("random_group_size");
                            double controlGroupSize = notifInfo.getDouble("control_group_size");
                            int timeout = notifInfo.getInt("timeout");
                            // Optional fields have defaults: control_timeout 0, post_after_timeout
                            // true, post_only_on_home_wifi false.
                            int controlTimeout = notifInfo.optInt("control_timeout", 0);
                            boolean postAfterTimeout = notifInfo.optBoolean("post_after_timeout", true);
                            boolean postOnlyOnHomeWifi = notifInfo.optBoolean("post_only_on_home_wifi", false);
                            String expirationTime = notifInfo.getString("delivery_date");
                            String model = notifInfo.optString("model");

                            // This sn-prefixed JSON becomes the notificationInfo string that later
                            // reaches queueNotification and the fallback sendNotification.
                            JSONObject data = new JSONObject();
                            data.put("snCampaignId", campaignId);
                            data.put("snContentId", contentId);
                            data.put("snNotifId", notificationId);
                            data.put("snTitle", title);
                            data.put("snBody", body);
                            data.put("snUrl", url);
                            data.put("snSound", sound);
                            data.put("snAttachmentUrl", attachmentUrl);
                            data.put("snModel", model);

                            // The delivery_date string and the timeout value are passed on for the
                            // later delay computation, together with the correlator resolved
                            // above.
                            SmartNotifLibActions.prepareNotification(context, data.toString(), campaignId, contentId,
                                    notificationId, expirationTime, timeout, controlTimeout,
                                    postAfterTimeout, postOnlyOnHomeWifi, randomGroupSize, controlGroupSize,
                                    "com.lordalin.snlibnotifications.PREPARE_NOTIFICATION", model,
                                    correlatorId);
                        }
                    } catch (Exception e) {
                        SNLog.e("ServiceLogic", "Exception in donwloadPendingCampaigns processing the notifications: " + e.getMessage());
                        Logger.getLogger(context).logException("ERROR", new Exception("Exception in donwloadPendingCampaigns processing the notifications", e));
                    }

                }
            } catch (Exception e) {
                SNLog.e("ServiceLogic", "ERROR in the service on ACTION_CONTACT_SERVER", e);
                Logger.getLogger(context).logException("ERROR", e);
            }
            finally {
                // signal the end of the job back to the OS
                if (jobFinished != null) {
                    jobFinished.jobHasFinished(jobParameters);
                }

                // Same release check as the posted jobs. The elapsed time is measured from
                // currentTime, read before the throttle check.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                else {
                    Logger.getLogger(context).logException("ERROR", new Exception("donwloadPendingCampaigns: wakelock wasn't held after " + ((System.currentTimeMillis() - currentTime) / 1000) + " secs"));
                }
            }
        }
        else {
            // A throttled call still reports the job finished, so the OS job does not stay open.
            SNLog.w("ServiceLogic", "Less than " + minutesBetweenCallsToNotifsEndPoint + " min. since last check for pending notifications. Ignoring call");

            // signal the end of the job back to the OS
            if (jobFinished != null) {
                jobFinished.jobHasFinished(jobParameters);
            }
        }

    }

    /**
     * The flush is posted rather than called directly, so it runs on the handler thread after
     * every job already queued.
     */
    void flushNotifications() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ServiceLogic.this.notificationController.flush();
            }
        });
    }

    /**
     * Feature updates need no action here. Prediction is driven by onSensorsUpdated instead.
     */
    @Override
    public void onFeaturesUpdated(float[] features) {
        // nothing to do on feature updates
    }

    /**
     * Builds and logs a CLIENT_INFO message with device and app details plus all client-stored
     * segmentation values. It requires a client_user_id. Without one, nothing is built and
     * jobFinished, if non-null, is called at once.
     */
    void generateBasicClientSegmentationInformation(final Context context, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.d("ServiceLogic", "generateBasicClientSegmentationInformation");
        final SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
        final String clientSpecifiedUserId = sharedPref.getString("client_user_id", null);
        if (clientSpecifiedUserId != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Segmentation values are stored per client in a preferences file whose name
                    // is the constant plus the client user id, so switching users switches the
                    // value set.
                    SharedPreferences segmentationSharedPref = context.getSharedPreferences(SmartNotifPrefs.CLIENT_SEGMENTATION_SHARED_PREFERENCES_NAME + clientSpecifiedUserId, Context.MODE_PRIVATE);
                    try {
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("type", "CLIENT_INFO");
                        infoJson.put("platform", "android");
                        infoJson.put("json_version", 2);
                        infoJson.put("date", dateFormat.format(new Date()));
                        infoJson.put("device_id", UuidGen.getUniqueId(context, sharedPref));
                        // add the advertising id tracking limit status if set
                        if (sharedPref.contains("ad_tracking_enabled") == true) {
                            infoJson.put("ad_tracking_enabled", sharedPref.getBoolean("ad_tracking_enabled", false));
                        }
                        infoJson.put("client_id", sharedPref.getString("client_user_id", ""));
                        infoJson.put("app_package", context.getPackageName());

                        JSONObject infoArray = new JSONObject();
                        // basic client information
                        infoArray.put("phone_model", Build.MODEL);
                        infoArray.put("phone_brand", Build.MANUFACTURER);
                        infoArray.put("android_sdk_version", Build.VERSION.SDK_INT);
                        infoArray.put("app_version", Util.getApplicationVersion(context));
                        // These basic fields go inside info_array here, while the other two
                        // CLIENT_INFO builders put app_version and sdk_build_date at the top
                        // level.
                        infoArray.put("sdk_build_date", Util.getSdkBuildDate());

                        // Get locale language
                        infoArray.put("locale_language", Resources.getSystem().getConfiguration().locale.getLanguage());
                        infoArray.put("locale_region", Resources.getSystem().getConfiguration().locale.getCountry());

                        // timezone
                        infoArray.put("timezone", TimeZone.getDefault().getDisplayName(java.util.Locale.ENGLISH));
                        // getOffset returns milliseconds. Example: UTC+1 gives 3600000/1000/60 =
                        // 60 minutes.
                        infoArray.put("timezone_gmt_offset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60);

                        // notification state of the host app
                        NotificationManagerCompat notifManager = NotificationManagerCompat.from(context);
                        final boolean areNotificationsEnabled = notifManager.areNotificationsEnabled();
                        // The app-level switch is reported as "authorized" or "unauthorized".
                        // Channel importance is added separately only on API 26 and above, when
                        // the channel exists.
                        infoArray.put("user_notifs_settings", areNotificationsEnabled ? "authorized" : "unauthorized");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // get notification state of smart notifications channel for API >= 26
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (manager != null) {
                                NotificationChannel channel = manager.getNotificationChannel("smart_notifications_channel");
                                if (channel != null) {
                                    int importance = channel.getImportance();
                                    infoArray.put("notifs_channel_importance", importance);
                                }
                            }

                        }

                        // add client values
                        for (Map.Entry<String, ?> entry : segmentationSharedPref.getAll().entrySet()) {
                            // Client values are added last, so a client key named, for example,
                            // "timezone" replaces the value computed above.
                            infoArray.put(entry.getKey(), entry.getValue());
                        }
                        infoJson.put("info_array", infoArray);

                        // log it
                        Logger.getLogger(context).log("CLIENT_INFO", infoJson.toString());
                    } catch (Exception ex) {
                        SNLog.e("ServiceLogic", "generateBasicClientSegmentationInformation. Error building the CLIENT_INFO json", ex);
                    }
                    finally {
                        // signal the end of the job back to the OS
                        if (jobFinished != null) {
                            jobFinished.jobHasFinished(jobParameters);
                        }
                    }
                }
            });

        }
        else if (jobFinished != null) {
            jobFinished.jobHasFinished(jobParameters);
        }
    }

    /**
     * Stores one key/value pair in the client's segmentation preferences, then logs a CLIENT_INFO
     * message containing the whole set. It requires a client_user_id, and otherwise only signals
     * the job finished.
     */
    void addClientSegmentationInformation(final Context context, final String key, final String value, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.d("ServiceLogic", "addClientSegmentationInformation. Key: " + key + " - value: " + value);
        final SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
        final String clientSpecifiedUserId = sharedPref.getString("client_user_id", null);
        if (clientSpecifiedUserId != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences segmentationSharedPref = context.getSharedPreferences(SmartNotifPrefs.CLIENT_SEGMENTATION_SHARED_PREFERENCES_NAME + clientSpecifiedUserId, Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = segmentationSharedPref.edit();
                    editor.putString(key, value);
                    // apply writes to disk asynchronously, but the in-memory map updates
                    // immediately, so the getAll below already includes the new pair.
                    editor.apply();

                    try {
                        // generate a CLIENT_INFO message with the client information
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("type", "CLIENT_INFO");
                        infoJson.put("platform", "android");
                        infoJson.put("json_version", 2);
                        infoJson.put("date", dateFormat.format(new Date()));
                        infoJson.put("device_id", UuidGen.getUniqueId(context, sharedPref));
                        // add the advertising id tracking limit status if set
                        if (sharedPref.contains("ad_tracking_enabled") == true) {
                            infoJson.put("ad_tracking_enabled", sharedPref.getBoolean("ad_tracking_enabled", false));
                        }
                        infoJson.put("client_id", sharedPref.getString("client_user_id", ""));
                        infoJson.put("app_package", context.getPackageName());
                        infoJson.put("app_version", Util.getApplicationVersion(context));
                        infoJson.put("sdk_build_date", Util.getSdkBuildDate());

                        JSONObject infoArray = new JSONObject();
                        // info_array holds only client-set values here. The device fields
                        // collected by generateBasicClientSegmentationInformation are not
                        // repeated.
                        for (Map.Entry<String, ?> entry : segmentationSharedPref.getAll().entrySet()) {
                            infoArray.put(entry.getKey(), entry.getValue());
                        }
                        infoJson.put("info_array", infoArray);

                        // log it
                        Logger.getLogger(context).log("CLIENT_INFO", infoJson.toString());
                    } catch (Exception ex) {
                        SNLog.e("ServiceLogic", "addClientSegmentationInformation. Error building the CLIENT_INFO json", ex);
                    }
                    finally {
                        // signal the end of the job back to the OS
                        if (jobFinished != null) {
                            jobFinished.jobHasFinished(jobParameters);
                        }
                    }
                }
            });

        }
        else if (jobFinished != null) {
            jobFinished.jobHasFinished(jobParameters);
        }
    }

    /**
     * Logs a CLIENT_EVENT message carrying the event type and its JSON payload. Nothing is stored
     * in preferences. The server is then contacted at once. It requires a client_user_id, and
     * otherwise only signals the job finished.
     */
    void addClientEventInformation(final Context context, final String eventType, final JSONObject eventJson, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.d("ServiceLogic", "addClientEventInformation. event name: " + eventType + " - info: " + eventJson);
        final SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
        final String clientSpecifiedUserId = sharedPref.getString("client_user_id", null);
        if (clientSpecifiedUserId != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // generate a CLIENT_EVENT message with the client information
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("type", "CLIENT_EVENT");
                        infoJson.put("platform", "android");
                        infoJson.put("json_version", 2);
                        infoJson.put("date", dateFormat.format(new Date()));
                        infoJson.put("device_id", UuidGen.getUniqueId(context, sharedPref));
                        // add the advertising id tracking limit status if set
                        if (sharedPref.contains("ad_tracking_enabled") == true) {
                            infoJson.put("ad_tracking_enabled", sharedPref.getBoolean("ad_tracking_enabled", false));
                        }
                        infoJson.put("client_id", sharedPref.getString("client_user_id", ""));
                        infoJson.put("app_package", context.getPackageName());
                        infoJson.put("app_version", Util.getApplicationVersion(context));
                        infoJson.put("sdk_build_date", Util.getSdkBuildDate());

                        infoJson.put("event_type", eventType);
                        // The caller's JSON object is embedded as a nested object.
                        infoJson.put("event_info", eventJson);

                        // log it
                        Logger.getLogger(context).log("CLIENT_EVENT", infoJson.toString());
                        // Contacting the server inside the try means a failure to build the
                        // message also skips the server call.
                        SmartNotifLibActions.contactServer(context, null);
                    } catch (Exception ex) {
                        SNLog.e("ServiceLogic", "addClientEventInformation. Error building the CLIENT_EVENT json", ex);
                    }
                    finally {
                        // signal the end of the job back to the OS
                        if (jobFinished != null) {
                            jobFinished.jobHasFinished(jobParameters);
                        }
                    }
                }
            });
        }
        else if (jobFinished != null) {
            jobFinished.jobHasFinished(jobParameters);
        }
    }

    /**
     * Clears every segmentation value stored for the current client user id, then logs a
     * CLIENT_INFO message with a JSON null info_array. It requires a client_user_id, and otherwise
     * only signals the job finished.
     */
    void resetClientSegmentationInformation(final Context context, final IJobFinished jobFinished, final JobParameters jobParameters) {
        SNLog.d("ServiceLogic", "resetClientSegmentationInformation");
        final SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
        final String clientSpecifiedUserId = sharedPref.getString("client_user_id", null);
        if (clientSpecifiedUserId != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences segmentationSharedPref = context.getSharedPreferences(SmartNotifPrefs.CLIENT_SEGMENTATION_SHARED_PREFERENCES_NAME + clientSpecifiedUserId, Context.MODE_PRIVATE);
                    SharedPreferences.Editor sharedPrefEditor = segmentationSharedPref.edit();
                    sharedPrefEditor.clear();
                    // The clear takes effect in memory at once, so any later CLIENT_INFO built on
                    // the handler thread sees an empty set.
                    sharedPrefEditor.apply();

                    try {
                        // generate a CLIENT_INFO message with an empty client information
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("type", "CLIENT_INFO");
                        infoJson.put("platform", "android");
                        infoJson.put("json_version", 2);
                        infoJson.put("date", dateFormat.format(new Date()));
                        infoJson.put("device_id", UuidGen.getUniqueId(context, sharedPref));
                        // add the advertising id tracking limit status if set
                        if (sharedPref.contains("ad_tracking_enabled") == true) {
                            infoJson.put("ad_tracking_enabled", sharedPref.getBoolean("ad_tracking_enabled", false));
                        }
                        infoJson.put("client_id", sharedPref.getString("client_user_id", ""));
                        infoJson.put("app_package", context.getPackageName());
                        infoJson.put("app_version", Util.getApplicationVersion(context));
                        infoJson.put("sdk_build_date", Util.getSdkBuildDate());
                        // JSONObject.NULL is used instead of an empty object, so info_array is
                        // serialized as null.
                        infoJson.put("info_array", JSONObject.NULL);

                        // log it
                        Logger.getLogger(context).log("CLIENT_INFO", infoJson.toString());
                    } catch (Exception ex) {
                        SNLog.e("ServiceLogic", "resetClientSegmentationInformation. Error building the CLIENT_INFO json", ex);
                    }
                    finally {
                        // signal the end of the job back to the OS
                        if (jobFinished != null) {
                            jobFinished.jobHasFinished(jobParameters);
                        }
                    }
                }
            });
        }
        else if (jobFinished != null) {
            jobFinished.jobHasFinished(jobParameters);
        }
    }

}
