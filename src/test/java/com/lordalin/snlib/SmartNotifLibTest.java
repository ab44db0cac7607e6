/*
 * Runs SmartNotifLib end to end under Robolectric against a SmartNotifServer that serves campaigns
 * and models and collects logs; setUp writes the server's URLs into the library's shared
 * preferences. Each test starts the library, fires its job service with runJob and then settles
 * both the main looper and the service logic's handler looper so follow-on work finishes. Results
 * are read from Robolectric's notification and alarm shadows, from a fresh
 * NotificationController's pending count and from the batches the server stored. The server and
 * its two campaigns live for the whole class, so stored logs build up across tests.
 */
package com.lordalin.snlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;

import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibcommons.log2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.SmartNotifServer;

@RunWith(RobolectricTestRunner.class)
public class SmartNotifLibTest {
    private static SmartNotifServer server;
    private static String now;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SmartNotifServer();
        // Both campaigns are due from the class's start, and the timeout test measures its alarms
        // against this instant.
        now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
        // Its empty model field, unlike the strict one's, yields a score that passes, as the first
        // test expects.
        server.addNotification(campaign("n-default", "Your network", "", now));
        // scored by a model whose threshold the shipped model's score does not reach
        server.addNotification(campaign("n-strict", "Strict", "strict", now));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JSONObject campaign(String id, String title, String model, String deliveryDate) throws Exception {
        return new JSONObject().put("campaign_id", "c-" + id).put("content_id", "k-" + id).put("notification_id", id)
                .put("title", title).put("body", "Body of " + id).put("sound", "default")
                .put("url", "smartwifi://app/mynetwork").put("attachment_url", "")
                .put("random_group_size", 0).put("control_group_size", 0).put("timeout", 60)
                .put("delivery_date", deliveryDate).put("model", model);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set again before every test because each test gets a fresh application and preferences;
        // a test may still override one URL afterwards, as the home-Wi-Fi test does.
        Util.getLibSharedPreferences(app).edit()
                .putString("url_pending_notifications", server.notificationsUrl())
                .putString("url_models", server.modelsUrl())
                .putString("url_store", server.storeUrl())
                .apply();
        // The strict model reuses the shipped files with a 0.9 threshold, which the campaign
        // comment says the score does not reach.
        server.addModel("strict", modelArchive("0.9"));
        // The screen is on by default; the screen-off test turns it off.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
    }

    @After
    public void tearDown() {
        SmartNotifLib.stop();
    }

    /** The shipped model files from the app's assets, with the given threshold, zipped. */
    private byte[] modelArchive(String threshold) throws Exception {
        // Builds the zip in memory: snlib_xgb.model and features.txt copied from the assets, then
        // threshold.txt holding only the threshold string in UTF-8.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : Arrays.asList("snlib_xgb.model", "features.txt")) {
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = app.getAssets().open(name)) {
                    zip.write(in.readAllBytes());
                }
            }
            zip.putNextEntry(new ZipEntry("threshold.txt"));
            zip.write(threshold.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /** One run of the library's periodic job, and all the work it sets off. */
    private void runJob() {
        // Calls onStartJob directly with null JobParameters, where the scheduler would normally
        // trigger it.
        Robolectric.setupService(SmartNotifLibJobService.class).onStartJob(null);
        settle();
    }

    private void settle() {
        // Idles the two loopers in turn six times, so work one looper posts to the other runs in a
        // later round. A chain of more hops than that would be left pending.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(SmartNotifLib.getServiceLogic(app).handler.getLooper()).idle();
        }
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private int pendingCount() {
        // A new controller over the library's shared preferences, so the count comes from what the
        // library saved there.
        return new NotificationController(app, Util.getLibSharedPreferences(app), Logger.getLogger(app)).getNotificationsCount();
    }

    /** The messages the collector stored, by type. */
    private List<JSONObject> collected(String type) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        // Scans every batch the server has stored since the class started, so callers filter
        // further by client id.
        for (JSONArray batch : server.storedBatches()) {
            for (int i = 0; i < batch.length(); i++) {
                if (batch.getJSONObject(i).getString("type").equals(type)) {
                    result.add(batch.getJSONObject(i));
                }
            }
        }
        return result;
    }

    @Test
    public void fetchesScoresAndShowsOnlyTheNotificationThatPasses() throws Exception {
        SmartNotifLib.setUserId(app, "user-1");
        SmartNotifLib.start(app);
        // start must have scheduled the job service as the first pending job.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(SmartNotifLibJobService.class.getName(), job.getService().getClassName());

        // the first run fetches and queues both; the second scores them
        runJob();
        assertEquals(2, pendingCount());
        assertTrue(shown().isEmpty());
        // After the second run only the default campaign passes its model; the strict one stays
        // pending, so one is shown and one remains.
        runJob();

        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("Your network", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, pendingCount());

        // The latest fetch request must carry the user id as client_id and the app's package name.
        Map<String, String> request = server.notificationRequests().get(server.notificationRequests().size() - 1);
        assertEquals("user-1", request.get("client_id"));
        assertEquals(app.getPackageName(), request.get("app_package"));
    }

    @Test
    public void screenOffScoresBelowTheThresholdUntilTheTimeoutShowsThem() throws Exception {
        // With the screen off, two runs show nothing and leave both campaigns pending.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        SmartNotifLib.start(app);
        runJob();
        runJob();
        assertTrue(shown().isEmpty());
        assertEquals(2, pendingCount());

        // at the end of their timeout (delivery date + 60 min) both are shown, as they may be
        // posted after it
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // Gives whole minutes until the first alarm. Delivery was the class's start plus 60, so
        // elapsed time lowers the value: 90 s after the start the trigger is 58.5 min away and
        // this gives 58.
        long minutesLeft = (alarms.get(0).triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue(minutesLeft >= 58 && minutesLeft <= 60);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Sending each alarm's PendingIntent fires the timeouts by hand; after settling, both
            // campaigns are posted and none remain pending.
            alarm.operation.send();
        }
        settle();
        assertEquals(2, shown().size());
        assertEquals(0, pendingCount());
    }

    @Test
    public void openAndDismissReachServiceLogicAndTheLogsReachTheCollector() throws Exception {
        SmartNotifLib.setUserId(app, "user-2");
        SmartNotifLib.start(app);
        runJob();
        runJob();
        Notification opened = shown().get(0);
        // Tapping the notification runs its content intent, which must start an activity on the
        // campaign's url.
        opened.contentIntent.send();
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("smartwifi://app/mynetwork", started.getDataString());

        // flushNotifications posts the strict campaign that scoring held back, so the test can
        // find it by title and dismiss it.
        SmartNotifLib.getServiceLogic(app).flushNotifications();
        settle();
        Notification flushed = null;
        for (Notification notification : shown()) {
            if ("Strict".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                flushed = notification;
            }
        }
        // Dismissing it through the delete intent clears the last pending campaign.
        flushed.deleteIntent.send();
        settle();
        assertEquals(0, pendingCount());

        // the next run uploads what was logged
        runJob();
        // Turns each GROUND_TRUTH message for this user into id=value. The opened campaign must
        // log 1 and the dismissed one 0, and user-2 filters out other tests' messages.
        HashSet<String> outcomes = new HashSet<>();
        for (JSONObject message : collected("GROUND_TRUTH")) {
            if (message.getString("client_id").equals("user-2")) {
                outcomes.add(message.getString("notification_id") + "=" + message.getInt("ground_truth"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("n-default=1", "n-strict=0")), outcomes);
        boolean clientInfo = false;
        for (JSONObject message : collected("CLIENT_INFO")) {
            // At least one CLIENT_INFO message must carry this user's id.
            clientInfo |= message.getString("client_id").equals("user-2");
        }
        assertTrue(clientInfo);
    }

    @Test
    public void aHomeWifiOnlyCampaignWaitsForAHomeSsid() throws Exception {
        // Uses a server of its own that holds only the home-only campaign, so the shared campaigns
        // do not affect the counts; it is stopped in finally.
        SmartNotifServer own = new SmartNotifServer();
        try {
            own.addNotification(campaign("n-home", "At home", "", now).put("post_only_on_home_wifi", true));
            Util.getLibSharedPreferences(app).edit().putString("url_pending_notifications", own.notificationsUrl()).apply();
            // Only HomeNet counts as home, and the device is first put on Cafe.
            SmartNotifLib.setShowNotificationsOnlyOnWifi(app, new HashSet<>(Arrays.asList("HomeNet")));
            connectTo("Cafe");
            SmartNotifLib.start(app);
            runJob();
            runJob();
            assertTrue(shown().isEmpty());
            // Two runs on Cafe leave the campaign queued and unshown.
            assertEquals(1, pendingCount());

            connectTo("HomeNet");
            // After the device joins HomeNet, one more run posts the campaign.
            runJob();
            assertEquals("At home", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            own.stop();
        }
    }

    private void connectTo(String ssid) {
        // A WifiInfo with its SSID set through the shadow becomes the Wi-Fi manager's connection
        // info.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    @Test
    public void logsGoInBatchesAndStayQueuedWhileTheCollectorFails() throws Exception {
        Logger logger = Logger.getLogger(app);
        // Logs 120 entries, numbered 0 to 119, before any upload.
        for (int i = 0; i < 120; i++) {
            logger.log("TEST", new JSONObject().put("type", "TEST").put("n", i).toString());
        }
        int before = server.storedBatches().size();
        server.setCollectorUp(false);
        try {
            // While the collector refuses, upload stores no batch, and the entries must stay
            // queued for the next try.
            logger.upload();
        } finally {
            server.setCollectorUp(true);
        }
        assertEquals(before, server.storedBatches().size());

        logger.upload();
        List<JSONArray> batches = server.storedBatches().subList(before, server.storedBatches().size());
        // The 120 entries go out as batches of 50, 50 and 20. The last entry of the third batch
        // being n=119 shows that order is kept and that no entry is lost or sent twice.
        assertEquals(3, batches.size());
        assertEquals(50, batches.get(0).length());
        assertEquals(20, batches.get(2).length());
        assertEquals(119, batches.get(2).getJSONObject(19).getInt("n"));
        // A third upload has nothing left to send and stores no batch.
        logger.upload();
        assertEquals(before + 3, server.storedBatches().size());
    }

    @Test
    public void insideQuietHoursNothingIsScoredAndTheTimeoutsEndWithThem() throws Exception {
        Calendar end = Calendar.getInstance();
        int hour = end.get(Calendar.HOUR_OF_DAY);
        // Quiet hours run from this hour to three hours later and wrap past midnight: at 22:xx
        // they run from 22 to 1.
        Util.getLibSharedPreferences(app).edit().putInt("quiet_hours_start", hour)
                .putInt("quiet_hours_end", (hour + 3) % 24).apply();
        SmartNotifLib.start(app);
        runJob();
        runJob();
        assertTrue(shown().isEmpty());

        // The expected end of quiet hours is three hours on, with minute and second set to 0 and
        // milliseconds kept; for example, 14:25 gives 17:00.
        end.add(Calendar.HOUR_OF_DAY, 3);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Each campaign's timeout alarm must fall within 2 minutes (120000 ms) of that end.
            assertTrue(Math.abs(end.getTimeInMillis() - alarm.triggerAtTime) < 120000);
        }
    }
}
