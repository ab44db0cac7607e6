/*
 * Launches the paired app against one HomeNetwork shared by the class. From the landing it walks
 * into security, about, smart notifications and push messages, and checks the results on the
 * network's collectors, on the shadowed system services and in the analytics log. Before each test
 * a phone client is connected on the router and the device joins the network. After each test the
 * notification library is stopped, so the next launch builds it again. Helpers read the current
 * screen's class, the URL its web view last loaded, the dialog on show and the events the network
 * recorded.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.PowerManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.webview.AnalyticsWebInterface;
import com.lordalin.es.miwifi.fragments.RatingApp.RatingAppDialogFragment;
import com.lordalin.es.miwifi.fragments.inAppNotification.InAppNotificationDialogFragment;
import com.lordalin.es.miwifi.fragments.navigationInterceptor.NavigationInterceptorDialogFragment;
import com.lordalin.es.miwifi.service.PushMessagingService;

import com.lordalin.snlib.SmartNotifLib;
import com.lordalin.snlib.SmartNotifLibJobService;
import com.swrve.sdk.SwrveSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import host.HomeNetwork;
import host.PairedHome;
import host.Walker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The security, about, message, notification and engine jobs, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Created once in startStandIns and stopped in stopStandIns, so router state and recorded
     * requests build up across the tests.
     */
    private static HomeNetwork network;
    /**
     * Set by each test's launch and read by the helpers below.
     */
    private Walker walker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    @Before
    public void joinDevice() throws Exception {
        // The same client is connected again before every test: its MAC, host number 40 on the
        // network's prefix, and its hostname.
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
        network.joinDevice(RuntimeEnvironment.getApplication());
    }

    /** The app's process ends: the next test's start builds the library again. */
    @After
    public void endProcess() {
        SmartNotifLib.stop();
    }

    @Test
    public void securityStatusFollowsTheRoutersServiceAndItsPageOpens() throws Exception {
        // Turned on before the launch, so the app's start reads the service as on.
        network.router.setSecurityOn(true);
        walker = PairedHome.launch(network, w -> { });
        walker.tap("landingMenuButton");
        walker.tap("my_security");
        assertEquals("MySecurity", screen());
        walker.tap("btnKeepMeUpdated");
        assertEquals("CustomWebView", screen());
        assertEquals("https://offers.example/security", loadedUrl());
        // eventLogged waits up to about 5 s for the collector to get a SECURITY event with value
        // ON.
        assertTrue(eventLogged("SECURITY", "ON"));
    }

    @Test
    public void aboutOpensItsPagesLinksAndTutorial() throws Exception {
        walker = PairedHome.launch(network, w -> { });
        walker.tap("landingMenuButton");
        walker.tap("my_account");
        assertEquals("AboutMyApp", screen());
        walker.tap("rlFaqs");
        assertEquals("https://help.example/faq", loadedUrl());
        // Back to the about screen before the next link.
        walker.back();
        walker.tap("terms_conditions");
        assertEquals("https://help.example/terms-and-conditions", loadedUrl());
        walker.back();
        walker.tap("btnDownloadMiMovistar");
        // The download link leaves the app as an intent with a market: URI.
        assertEquals("market", walker.outside.get(walker.outside.size() - 1).getData().getScheme());
        walker.tap("rlBPTutorial");
        assertEquals("NewBasePortOnboarding", screen());
    }

    @Test
    public void theAppsSmartNotificationsAreFetchedScoredShownAndLogged() throws Exception {
        // The delivery date is the present moment in the library's pattern: milliseconds plus a
        // zone offset.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
        // Random and control group sizes are 0; the notification has a 60 timeout.
        network.notifications.addNotification(new JSONObject().put("campaign_id", "c-1").put("content_id", "k-1")
                .put("notification_id", "n-1").put("title", "Your network").put("body", "Have a look")
                .put("sound", "default").put("url", "smartwifi://app/mynetwork").put("attachment_url", "")
                .put("random_group_size", 0).put("control_group_size", 0).put("timeout", 60)
                .put("delivery_date", now).put("model", ""));
        Application app = RuntimeEnvironment.getApplication();
        // Set before the launch, so the app's start sees an interactive device.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        walker = PairedHome.launch(network, w -> { });

        // The job the app's start scheduled, run twice as the system runs it: fetch, then score.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The app's start must have scheduled the library's job service as its first pending job.
        assertEquals(SmartNotifLibJobService.class.getName(), job.getService().getClassName());
        List<Notification> shown = new ArrayList<>();
        // Runs the job up to 10 times and stops after the first run that leaves a notification
        // shown. settle lets each run's work finish before the notifications are read.
        for (int run = 0; run < 10 && shown.isEmpty(); run++) {
            Robolectric.setupService(SmartNotifLibJobService.class).onStartJob(null);
            walker.settle();
            shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        }
        // If no run showed a notification, get(0) throws.
        assertEquals("Your network", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The fetch request carried the SDK's user id as client_id.
        assertEquals(SwrveSDK.getUserId(), network.notifications.notificationRequests().get(0).get("client_id"));
        // One more run after the notification is shown leaves stored batches on the network.
        Robolectric.setupService(SmartNotifLibJobService.class).onStartJob(null);
        walker.settle();
        assertFalse(network.notifications.storedBatches().isEmpty());
    }

    @Test
    public void pushMessagesShowTheirDialogsAndWebContentWithItsBridge() throws Exception {
        walker = PairedHome.launch(network, w -> { });
        // Title "News", with the deeplink and page of the landing action.
        push("landing", "devicemap", "https://offers.example/news");
        assertTrue(shownDialog() instanceof NavigationInterceptorDialogFragment);
        assertTrue(walker.texts().contains("News"));
        // A confirm in the interceptor leads on to the in-app notification dialog.
        walker.tap("tv_confirm");
        assertTrue(shownDialog() instanceof InAppNotificationDialogFragment);
        ((DialogFragment) shownDialog()).dismiss();
        // Dismissed and settled, so shownDialog no longer finds it before the next push.
        walker.settle();

        push("rating", "", "");
        assertTrue(shownDialog() instanceof RatingAppDialogFragment);
        ((DialogFragment) shownDialog()).dismiss();
        walker.settle();
        // A route to an unknown section shows no dialog.
        push("route", "nosuchsection", "");
        assertEquals(null, shownDialog());

        push("html", "", "https://offers.example/promo.html");
        // An html action opens the web activity on the given page.
        assertEquals("WebViewActivity", screen());
        WebView page = walker.current().findViewById(R.id.wv_container);
        assertEquals("https://offers.example/promo.html", shadowOf(page).getLastLoadedUrl());
        // The page's script calls the bridge.
        ((AnalyticsWebInterface) shadowOf(page).getJavascriptInterface(AnalyticsWebInterface.NAME))
                .logEvent("promo_open", "[{\"campaign\":\"spring\"}]");
        // The bridge's call ends up as the last logged analytics event.
        FirebaseAnalytics.Event last = FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1);
        assertEquals("promo_open", last.name);
        // Each object in the JSON array adds its keys as event parameters; here "campaign" becomes
        // "spring".
        assertEquals("spring", last.params.getString("campaign"));
    }

    /** A push message that arrives while the app is in front, handed to the app's messaging service. */
    private void push(String action, String deeplink, String contentUrl) throws Exception {
        // The data keys the messaging service reads; contentID is the same for every push.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("action", action).addData("title", "News")
                .addData("deeplink", deeplink).addData("contentUrl", contentUrl).addData("contentID", "c-1").build();
        // A newly built and created service receives each push; settle lets the dialogs or
        // activity it starts appear.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(message);
        walker.settle();
    }

    private Fragment shownDialog() {
        // Returns the first DialogFragment whose dialog exists and is showing; a dismissed one, or
        // no dialog at all, gives null.
        for (Fragment fragment : ((FragmentActivity) walker.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return fragment;
            }
        }
        return null;
    }

    private String loadedUrl() {
        // The screens in these tests keep their page in R.id.webview, while WebViewActivity uses
        // wv_container.
        return shadowOf((WebView) walker.current().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Whether the event collector got, within a few seconds, an event with the given tag. */
    private static boolean eventLogged(String tag, String value) throws InterruptedException {
        // 50 tries 100 ms apart, about 5 s. Every try scans all events again, and a missing tag
        // gives null, which never equals the value.
        for (int wait = 0; wait < 50; wait++) {
            for (Map<String, String> event : network.notifications.events()) {
                if (value.equals(event.get(tag))) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    private String screen() {
        // Screens are compared by simple class name, such as "MySecurity".
        return walker.current().getClass().getSimpleName();
    }
}
