/*
 * Runs the tools reached from MyTools on the landing menu: the full diagnosis with all services up
 * or some down, the phone fault report sent by SMS, the speed test, the Wi-Fi power screen and
 * channel optimisation. Before each test, joinDevice turns the router's WAN, internet and voice
 * back up, sets full signal and reconnects the phone and the decoder, because tests switch these
 * off on a router shared by the class. runDiagnosis stores its Walker in the field that tag and
 * screen read. Results are checked through view tags, the current activity's class name,
 * HomeNetwork's event collector and the events FirebaseAnalytics recorded.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.activities.MyTools;
import com.lordalin.es.miwifi.task.TheSixChecksTask.StatusResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.HomeNetwork;
import host.PairedHome;
import host.Walker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiManager;

/** The tools jobs, from the landing's options menu, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    /**
     * MAC of the wired decoder; the test that takes services down disconnects it, and the
     * television check then fails.
     */
    private static final String DECODER = "AA:BB:CC:00:00:03";
    private static HomeNetwork network;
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
        network.router.setWanUp(true);
        network.router.setInternetUp(true);
        network.router.setVoiceUp(true);
        // Full signal unless a test lowers it; the weak signal test sets 0 after this runs.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
        network.router.connectWiredClient(DECODER, network.prefix() + "200", "decoder");
        network.joinDevice(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fullDiagnosisFindsEveryServiceUpAndMyToolsShowsItsDate() throws Exception {
        runDiagnosis();
        walker.until("¡Todo funciona correctamente!");
        // Each of the six check icons carries its StatusResult as its view tag.
        for (int check : new int[]{R.id.imgFiberChk, R.id.imgInternetChk, R.id.imgTelevisionChk,
                R.id.imgTelephoneChk, R.id.imgWifiChk, R.id.imgCableChk}) {
            assertEquals(StatusResult.OK, tag(check));
        }
        // eventLogged polls the collector for about five seconds for an event whose TAG is "50".
        assertTrue(eventLogged("TAG", "50"));
        assertTrue(analyticsGot("click", "clickLabel", "OkDiagnostico"));
        assertTrue(analyticsGot("screenview", "pageName", "DiagnosticoRouter"));
        // Two backs return to the landing, and MyTools now shows the last diagnostic date.
        walker.back();
        walker.back();
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.tvLastDiagnostic).getVisibility());
        // The HFC router can't be restarted from the app.
        assertEquals(View.GONE, walker.current().findViewById(R.id.my_tools_restart_router).getVisibility());
    }

    @Test
    public void servicesDownOpenTheirKoScreensAndThePhoneOneReportsBySms() throws Exception {
        // Internet and voice are down and the decoder is gone, while WAN stays up, so only the
        // fiber check still passes.
        network.router.setInternetUp(false);
        network.router.setVoiceUp(false);
        network.router.disconnectClient(DECODER);
        runDiagnosis();
        walker.until("Encontramos algunos problemas");
        assertEquals(StatusResult.OK, tag(R.id.imgFiberChk));
        assertEquals(StatusResult.FAIL, tag(R.id.imgInternetChk));
        assertEquals(StatusResult.FAIL, tag(R.id.imgTelevisionChk));
        assertEquals(StatusResult.FAIL, tag(R.id.imgTelephoneChk));

        walker.tap("internetClickableBlock");
        assertEquals("InternetDiagnosisKOScreen", screen());
        walker.back();
        walker.tap("televisionClickableBlock");
        assertEquals("TelevisionDiagnosisKOScreen", screen());
        walker.back();
        walker.tap("telephoneClickableBlock");
        assertEquals("TelephoneDiagnosisKOScreen", screen());
        walker.tap("telephoneKOBlock02");
        walker.type("editTextPhone", "912345678");
        walker.tap("btnAccept");
        // The last intent walker.outside holds is the SMS the app sent out.
        Intent sms = walker.outside.get(walker.outside.size() - 1);
        assertTrue(sms.getData().toString().startsWith("sms:"));
        assertTrue(sms.getStringExtra("sms_body").contains("912345678"));
        // Each band's line gives that band's channel; this router has no 5 GHz one.
        assertTrue(sms.getStringExtra("sms_body").contains("WIFI 2.4GHZ NULL:CH " + network.router.getWifiChannel() + ":"));
        assertTrue(sms.getStringExtra("sms_body").contains("WIFI 5GHZ NULL:CH 0:"));
        // Feeding the SMS intent back to the current activity as RESULT_OK acts as the SMS app's
        // reply; settle lets the app move to its sent screen.
        shadowOf(walker.current()).receiveResult(sms, Activity.RESULT_OK, null);
        walker.settle();
        assertEquals("ReportSentGreenSplashScreen", screen());
        assertTrue(eventLogged("TAG", "57"));
    }

    @Test
    public void aCableLineDownLeavesTheOtherChecksUnknown() throws Exception {
        // With WAN down, the fiber check fails and the internet and telephone checks report
        // UNKNOWN rather than FAIL.
        network.router.setWanUp(false);
        runDiagnosis();
        walker.until("Encontramos algunos problemas");
        assertEquals(StatusResult.FAIL, tag(R.id.imgFiberChk));
        assertEquals(StatusResult.UNKNOWN, tag(R.id.imgInternetChk));
        assertEquals(StatusResult.UNKNOWN, tag(R.id.imgTelephoneChk));
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.fiberBlockIndicator).getVisibility());
    }

    @Test
    public void speedTestRecordsItsDateForMyToolsAndWifiPowerShowsTheSignal() throws Exception {
        // Launches the app itself, since this test does not go through runDiagnosis.
        walker = PairedHome.launch(network, w -> { });
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
        // No speed test has run yet, so the date line is hidden.
        assertEquals(View.GONE, walker.current().findViewById(R.id.tvLastSpeedTest).getVisibility());
        walker.tap("my_tools_speedtest");
        walker.tap("btnStartSpeedTest");
        TextView result = walker.current().findViewById(R.id.tvSpeedTestResult);
        // Settles at most 20 times until the result ends in Mbps.
        for (int wait = 0; wait < 20 && !result.getText().toString().endsWith("Mbps"); wait++) {
            walker.settle();
        }
        // The first word is the speed with a comma decimal separator, turned into a dot so
        // parseDouble accepts it, e.g. "12,5 Mbps" gives 12.5; the full text is the failure
        // message.
        assertTrue(result.getText().toString(), Double.parseDouble(result.getText().toString().split(" ")[0].replace(',', '.')) > 0);
        walker.back();
        walker.back();
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.tvLastSpeedTest).getVisibility());

        ((MyTools) walker.current()).runWifiPower(null);
        // runWifiPower is called directly with a null view, and settle lets WifiPower open.
        walker.settle();
        assertEquals("WifiPower", screen());
        assertTrue(walker.texts().contains("-50 dBm"));
    }

    @Test
    public void optimisationMovesTheRouterOffACrowdedChannel() throws Exception {
        // Read before the neighbours are added, for comparison after optimisation.
        int crowded = network.router.getWifiChannel();
        neighboursOnTheRoutersChannel();
        optimise();
        assertEquals("OptimizationSuccessGreenSplashScreen", screen());
        // Any channel other than the crowded one counts as a success.
        assertTrue(network.router.getWifiChannel() != crowded);
    }

    @Test
    public void aWeakSignalAfterOptimisationLeadsBackToTheDiagnosisWithItsStatus() throws Exception {
        neighboursOnTheRoutersChannel();
        // Zero signal after optimisation sends the app to the pink diagnostic splash instead of
        // the success screen.
        ShadowWifiManager.setSignalLevelInPercent(0f);
        optimise();
        assertEquals("PinkDiagnosticSplashScreen", screen());
        walker.tap("btnOK");
        assertEquals("FailureDiagnosis", screen());
        // The default 0 makes a missing extra fail the check, so the value 1 must come from the
        // intent.
        assertEquals(1, walker.current().getIntent().getIntExtra("OptimizationStatus", 0));
    }

    private void neighboursOnTheRoutersChannel() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Copies the current scan results so existing entries stay, then adds three strong
        // networks on the router's channel.
        List<ScanResult> scans = new ArrayList<>(wifi.getScanResults());
        for (int i = 0; i < 3; i++) {
            ScanResult neighbour = new ScanResult();
            neighbour.SSID = "Neighbour" + i;
            neighbour.BSSID = "00:11:22:33:44:5" + i;
            // 2.4 GHz channel frequency in MHz is 2407 + 5 × channel; for example, channel 6 gives
            // 2437.
            neighbour.frequency = 2407 + 5 * network.router.getWifiChannel();
            // At -40 dBm each neighbour is strong, so the router's channel appears crowded.
            neighbour.level = -40;
            neighbour.capabilities = "[WPA2-PSK-CCMP][ESS]";
            scans.add(neighbour);
        }
        shadowOf(wifi).setScanResults(scans);
    }

    private void optimise() throws Exception {
        runDiagnosis();
        // Optimisation starts from a diagnosis with every service up.
        walker.until("¡Todo funciona correctamente!");
        ((FailureDiagnosis) walker.current()).optimizeButtonClicked(null);
        // optimizeButtonClicked is called directly with a null view; settle lets btnOptimize
        // appear before it is tapped.
        walker.settle();
        walker.tap("btnOptimize");
        walker.until("OptimizationSplashScreen");
        // Settles at most 20 times until the splash gives way to a result screen, which the caller
        // checks.
        for (int wait = 0; wait < 20 && screen().equals("OptimizationSplashScreen"); wait++) {
            walker.settle();
        }
    }

    private void runDiagnosis() throws Exception {
        // The callback prints each screen's class name and texts, giving a log to follow a failing
        // run.
        walker = PairedHome.launch(network, w -> System.out.println("== " + w.current().getClass().getSimpleName() + " " + w.texts()));
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
        walker.tap("my_tools_diagnostic");
        // Confirming must open FailureDiagnosis at once, with no wait.
        walker.tap("btnAccept");
        assertEquals("FailureDiagnosis", screen());
    }

    /** Whether the event collector got, within a few seconds, an event with the given tag. */
    private static boolean eventLogged(String tag, String value) throws InterruptedException {
        // 50 rounds of 100 ms, about five seconds, since events may reach the collector after the
        // screen has changed.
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

    private static boolean analyticsGot(String name, String param, String value) {
        // Holds the lock on the shared list while iterating, so no event is appended during the
        // loop.
        synchronized (FirebaseAnalytics.loggedEvents) {
            for (FirebaseAnalytics.Event event : FirebaseAnalytics.loggedEvents) {
                if (event.name.equals(name) && value.equals(event.params.getString(param))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object tag(int check) {
        // Throws NullPointerException if the current screen has no view with that id.
        return walker.current().findViewById(check).getTag();
    }

    private String screen() {
        return walker.current().getClass().getSimpleName();
    }
}
