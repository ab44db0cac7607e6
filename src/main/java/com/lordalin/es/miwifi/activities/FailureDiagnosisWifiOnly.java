/*
 * Runs a Wi-Fi-only diagnosis screen. On creation it records the diagnosis time, starts a Wi-Fi
 * scan, launches a check task and shows pulsing wave animations while the check runs. Results
 * arrive through two calls: setWifiQuality turns a 0–7 quality level into arc degrees, and
 * addAsyncTaskDone then picks the header text, tips and buttons and starts the arc rotation task.
 * setWifiQuality must therefore run first, or the previous degrees (initially 0) are used. Views,
 * tasks, dialogs and animator sets live in static fields shared with the tasks, and onDestroy
 * releases them only when they still belong to this instance.
 */
package com.lordalin.es.miwifi.activities;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.task.FailureDiagnosisWifiArcRotationAndColoringTask;
import com.lordalin.es.miwifi.task.TheSixChecksTaskWifi;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.WifiManagerNew;

import org.joda.time.DateTime;

public class FailureDiagnosisWifiOnly extends WifiRequiredAppCompatActivity {

    /**
     * Static, so it outlives a single instance. onCreate sets it to true and
     * repeatDiagnosisProcess clears it; addAsyncTaskDone reads it to decide whether to reveal the
     * Wi-Fi state block.
     */
    static boolean diagnosisFirstExecution = true;
    /**
     * Holds the application context rather than the activity, so the static reference used by
     * startWifiStatusAnimationTask and for string lookups is not tied to an activity's lifetime.
     */
    static Context statiContext;
    static RelativeLayout optimalTip, wifiStateBlock, rlChannelChanged, extendedTipsBlock;
    static TextView tvHeaderBaseStatus;
    /**
     * These are public static, so they can be reached without a reference to this activity.
     * tvWifiPlusState is handed to the arc task and hidden before each run.
     */
    public static TextView tvWifiPlusState, tvWifiPlusStateTitle, tvWifiPlusChannel;
    /**
     * Kept so a running task can be cancelled. The rotation task is cancelled before a new one
     * starts, and both tasks are cancelled in onDestroy.
     */
    static AsyncTask wifiTask, wifiRotationAndColorTask;
    /**
     * Reset to 0 at each diagnosis start and incremented in addAsyncTaskDone.
     * optimizeButtonClicked acts only when it equals exactly 1.
     */
    static int asyncTasksCompleted;
    /**
     * arc is passed to the rotation task; the four wave views are resized frame by frame by the
     * listeners built in waveUploadAnimInit.
     */
    public static View waveLatencyUpload01, waveLatencyUpload02, waveLatencyUpload03, waveLatencyUpload04, arc;
    /**
     * Must be set before waveUploadAnimInit runs, because each wave's end size and alpha are
     * computed from dm.widthPixels on every frame.
     */
    static DisplayMetrics dm;
    /**
     * One set per wave view, created in onCreate. The start and stop helpers and onStop assume the
     * sets are non-null, and onDestroy sets them to null.
     */
    static AnimatorSet wave01Set, wave02Set, wave03Set, wave04Set;
    static Dialog optimizeDialog, reportIssueDialog;
    ImageView movistarRouterHeader, bottomAnchoredRouter;
    RelativeLayout bottomDiagBlock;
    /**
     * Static copy of the "OptimizationStatus" extra. A value of 1 selects the error layout with
     * paused waves, 0 selects the analyzing layout with running waves, and any other value matches
     * neither switch case.
     */
    static int launchStatus = 0;
    CoordinatorLayout.LayoutParams lp;
    TextView tvDescBaseStatus;
    Button btnOptimize;
    Bundle extras;
    /**
     * Arc angle written by setWifiQuality and read by addAsyncTaskDone. It stays 0 until
     * setWifiQuality maps a known level.
     */
    private int qualityDegrees;
    private static final String LOG_TAG = "DiagnosisWifi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_diagnosis_wifi_only);
        statiContext = getApplicationContext();

        // Stores the current time in milliseconds as the latest Wi-Fi diagnosis for the active
        // profile under the "WIFI_DIAG:" key.
        RouterDates.persistDiagnosisDateForCurrentProfile("WIFI_DIAG:", new DateTime().getMillis());
        AnalyticsManager.sendScreenViewEvent("Diagnostico", this.getClass().getSimpleName());
        (new WifiManagerNew(this)).startScan();
        // Assigned before the waveUploadAnimInit calls below, which read it.
        dm = getResources().getDisplayMetrics();

        // The header router image is looked up only outside the Brasil flavor, so every later use
        // of movistarRouterHeader sits behind the same check to avoid a null reference.
        if (!Flavor.isBrasil()) {
            movistarRouterHeader = (ImageView) findViewById(R.id.movistarRouterHeader);
        }

        tvHeaderBaseStatus = (TextView) findViewById(R.id.tvHeaderBaseStatus);
        tvDescBaseStatus = (TextView) findViewById(R.id.tvDescBaseStatus);
        bottomAnchoredRouter = (ImageView) findViewById(R.id.movistarRouterCenteredDiagnosis);
        bottomDiagBlock = (RelativeLayout) findViewById(R.id.bottomDiagBlock);
        wifiStateBlock = (RelativeLayout) findViewById(R.id.wifiStateBlock);
        extendedTipsBlock = (RelativeLayout) findViewById(R.id.extendedTipsBlock);
        // Extended tips stay hidden until addAsyncTaskDone finds low quality.
        extendedTipsBlock.setVisibility(View.GONE);

        waveLatencyUpload01 = findViewById(R.id.waveLatencyUpload01);
        waveLatencyUpload02 = findViewById(R.id.waveLatencyUpload02);
        waveLatencyUpload03 = findViewById(R.id.waveLatencyUpload03);
        waveLatencyUpload04 = findViewById(R.id.waveLatencyUpload04);

        optimalTip = (RelativeLayout) findViewById(R.id.rlOptimalTip);

        tvWifiPlusChannel = (TextView) findViewById(R.id.tvWifiPlusChannel);
        tvWifiPlusState = (TextView) findViewById(R.id.tvWifiPlusState);
        tvWifiPlusStateTitle = (TextView) findViewById(R.id.tvWifiPlusStateTitle);
        rlChannelChanged = (RelativeLayout) findViewById(R.id.rlChannelChanged);

        tvHeaderBaseStatus.setText(getResources().getString(R.string.analyzing));
        // Reset before the check task starts, so its completion counts from zero.
        asyncTasksCompleted = 0;

        // Results stay hidden while the diagnosis runs; addAsyncTaskDone shows this section and
        // repeatDiagnosisProcess hides it again.
        findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.GONE);

        // Send diagnostic data on Logtrust
        Logtrust.log(Logtrust.Action.START_DIAGNOSTIC, null);

        // Run tests to check wifi connection
        wifiTask = new TheSixChecksTaskWifi(this, tvWifiPlusChannel, tvWifiPlusStateTitle, getApplicationContext()).execute();

        arc = findViewById(R.id.wifiStateArc);

        wave01Set = new AnimatorSet();
        wave02Set = new AnimatorSet();
        wave03Set = new AnimatorSet();
        wave04Set = new AnimatorSet();


        // All four waves share a 2800 ms cycle and start 700 ms apart, a quarter cycle each. At
        // 1400 ms, for example, wave 1 is half grown, wave 2 is a quarter grown, wave 3 is just
        // starting and wave 4 is still waiting for its delay.
        waveUploadAnimInit(2800, 0, wave01Set, waveLatencyUpload01);
        waveUploadAnimInit(2800, 700, wave02Set, waveLatencyUpload02);
        waveUploadAnimInit(2800, 1400, wave03Set, waveLatencyUpload03);
        waveUploadAnimInit(2800, 2100, wave04Set, waveLatencyUpload04);

        findViewById(R.id.repeaterOffer).setVisibility(View.GONE);

        AppBarLayout abl = (AppBarLayout) findViewById(R.id.appbar);
        lp = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();

        btnOptimize = (Button) findViewById(R.id.btnOptimize);
        // Clearing the transformation method shows the button labels as written instead of in the
        // theme's all-caps style.
        btnOptimize.setTransformationMethod(null);
        Button btnReport = (Button) findViewById(R.id.btnReport);
        btnReport.setTransformationMethod(null);
        Button btnTellMeMore = (Button) findViewById(R.id.btnTellMeMore);
        btnTellMeMore.setTransformationMethod(null);

        TextView tvMaybe = (TextView) findViewById(R.id.tvMaybe);
        // Reads the launch intent; its extras decide which layout the switch below applies.
        tvMaybe.setText(getString(R.string.repeater_offer_title));        Intent i = getIntent();
        // Both statics are reset on each launch, because they otherwise keep whatever a previous
        // instance left in them.
        launchStatus = 0;
        diagnosisFirstExecution = true;
        extras = i.getExtras();

        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing, so a launch that has extras but no
            // "OptimizationStatus" gets the analyzing layout.
            launchStatus = extras.getInt("OptimizationStatus");
        }

        switch (launchStatus) {
            case 1:
                // Converts 500 dp to pixels for the app bar height. At a density of 2.0 that gives
                // 1000 px, against 480 px for the 240 dp case below.
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
                if (!Flavor.isBrasil()) {
                    movistarRouterHeader.setVisibility(View.VISIBLE);
                }
                tvHeaderBaseStatus.setText(R.string.failure_diagnosis_header_error);
                tvDescBaseStatus.setVisibility(View.VISIBLE);
                btnReport.setVisibility(View.VISIBLE);
                bottomAnchoredRouter.setVisibility(View.INVISIBLE);
                waveLatencyUpload01.setVisibility(View.GONE);
                waveLatencyUpload02.setVisibility(View.GONE);
                waveLatencyUpload03.setVisibility(View.GONE);
                waveLatencyUpload04.setVisibility(View.GONE);
                break;
            case 0:
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
                if (!Flavor.isBrasil()) {
                    movistarRouterHeader.setVisibility(View.GONE);
                }
                tvDescBaseStatus.setVisibility(View.GONE);
                btnReport.setVisibility(View.GONE);
                bottomAnchoredRouter.setVisibility(View.VISIBLE);
                waveLatencyUpload01.setVisibility(View.VISIBLE);
                waveLatencyUpload02.setVisibility(View.VISIBLE);
                waveLatencyUpload03.setVisibility(View.VISIBLE);
                waveLatencyUpload04.setVisibility(View.VISIBLE);
                break;
        }

        // Only the Argentina flavor wires a click handler to the report button, which is shown in
        // case 1.
        if (Flavor.isArgentina()) {
            btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    raiseReportIssueDialog();
                }
            });
        }

        /* Adds special scroll transitions for the appbar */
        final CollapsingToolbarLayout cl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The offset is 0 when the bar is fully expanded and negative while it collapses, so
        // cl.getHeight() + i is the visible toolbar height. With a height of 600 px and a minimum
        // of 112 px, the router disappears once that drops below 224 px, for example at offset
        // -400 (200 px).
        abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (cl.getHeight() + i < (2 * ViewCompat.getMinimumHeight(cl))) {
                    findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha(0);
                } else {
                    // When visible, the router is half transparent in the Brasil flavor and fully
                    // opaque in the others.
                    if (Flavor.isBrasil()) {
                        findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha((float)0.5);
                    } else {
                        findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; it just routes to onBackPressed, which
     * finishes the activity.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Builds a fresh dialog on each call and keeps it in the static field so onDestroy can dismiss
     * it. Every button closes the dialog after acting.
     */
    private void raiseReportIssueDialog() {

        reportIssueDialog = new Dialog(this, R.style.customDialogStyle);
        reportIssueDialog.setContentView(R.layout.failure_diagnosis_report_issue_dialog_content);

        Button btnFacebook = (Button) reportIssueDialog.findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageManager pm = FailureDiagnosisWifiOnly.this.getApplicationContext().getPackageManager();
                Intent i;
                try {
                    // getPackageInfo throws when the app is not installed. That exception, or one
                    // thrown by startActivity, lands in the catch and opens the web page instead.
                    // Versions at or above the threshold get the first link form, older ones the
                    // second.
                    int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleProviderPage"));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/ExampleProviderPage"));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleProviderPage"));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

                reportIssueDialog.dismiss();
            }
        });

        Button btnTwitter = (Button) reportIssueDialog.findViewById(R.id.btnTwitter);
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                try {
                    // If no installed app handles this scheme, startActivity throws and the catch
                    // opens the profile in the browser instead.
                    intent = new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?user_id=1000000001"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/ExampleProviderPage"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                reportIssueDialog.dismiss();
            }
        });

        Button btnProceed = (Button) reportIssueDialog.findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportIssueDialog.dismiss();
            }
        });

        reportIssueDialog.show();

    }

    @Override
    protected void onPostResume() {

        // Re-reads the extra because onPostResume runs on every resume, not only after onCreate.
        // Waves run for status 0 and stay paused for status 1.
        if (extras != null) {
            launchStatus = extras.getInt("OptimizationStatus");
        }

        switch (launchStatus) {
            case 1:
                stopUploadWavesAnimation();
                break;

            case 0:
                startUploadWavesAnimation();
                break;
        }

        super.onPostResume();
    }

    /**
     * Hides the state label, cancels any previous rotation task and starts a new one on the thread
     * pool. The thread pool lets it run alongside other tasks instead of waiting in AsyncTask's
     * default serial queue.
     */
    private static void startWifiStatusAnimationTask(int gradientDegrees) {
        tvWifiPlusState.setVisibility(View.INVISIBLE);

        if (wifiRotationAndColorTask != null) {
            wifiRotationAndColorTask.cancel(true);
        }

        wifiRotationAndColorTask = new FailureDiagnosisWifiArcRotationAndColoringTask (statiContext.getApplicationContext(), FailureDiagnosisWifiOnly.arc, gradientDegrees, tvWifiPlusState, "Diagnostico").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Counts a finished diagnosis task and shows the results.
     */
    public void addAsyncTaskDone() {
        Log.d("DiagnosisWifi", "AddAsyncTaskDone");
        asyncTasksCompleted++;
        findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.VISIBLE);

        Log.d("AsyncTaskWifiOnly", "DONE.");

        // Status 0 gets the improvement-tips title and a hidden bottom block; any other status
        // gets the still-not-working title. The quality branch below sets bottomDiagBlock again,
        // so its choice wins.
        if (launchStatus == 0) {
            ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle)).setText(getString(R.string.wifi_improvement_tips_title));
            bottomDiagBlock.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle)).setText(getString(R.string.wifi_still_not_working_properly));
            bottomDiagBlock.setVisibility(View.VISIBLE);
        }

        startWifiStatusAnimationTask(qualityDegrees);

        // 86 degrees is the angle for level 3, so levels 0–3, and an unset value of 0, get the
        // not-OK header, three tips and the optimize button. Level 4, for example, maps to 107 and
        // takes the else branch.
        if (qualityDegrees <= 86) {
            tvHeaderBaseStatus.setText(statiContext.getResources().getString(R.string.failure_diagnosis_header_wifi_only_nok));
            ((TextView) findViewById(R.id.block01Text)).setText(getString(R.string.wifi_improvement_tip_01));
            ((TextView) findViewById(R.id.block02Text)).setText(getString(R.string.wifi_improvement_tip_02));
            ((TextView) findViewById(R.id.block03Text)).setText(getString(R.string.wifi_improvement_tip_03));
            findViewById(R.id.tip2separator).setVisibility(View.VISIBLE);
            findViewById(R.id.tipBlock03).setVisibility(View.VISIBLE);
            bottomDiagBlock.setVisibility(View.VISIBLE);
            extendedTipsBlock.setVisibility(View.VISIBLE);
            btnOptimize.setVisibility(View.VISIBLE);
        } else {
            tvHeaderBaseStatus.setText(statiContext.getResources().getString(R.string.failure_diagnosis_header_wifi_only));
            bottomDiagBlock.setVisibility(View.GONE);
            extendedTipsBlock.setVisibility(View.GONE);
            btnOptimize.setVisibility(View.GONE);
        }

        // diagnosisFirstExecution is static, cleared by repeatDiagnosisProcess and set again in
        // onCreate. Once false, this block's visibility is left as it already is.
        if (diagnosisFirstExecution) {
            wifiStateBlock.setVisibility(View.VISIBLE);
        }

        // Runs last so that, for these connection types, the optimize button is hidden even when
        // the low-quality branch showed it. Other types keep the branch's choice.
        switch (NetworkServicesAccess.getConnectedTo()) {
            case OLD_BASEPORT_WIFI:
                btnOptimize.setVisibility(View.GONE);
                break;
            case OLD_BASEPORT_WIFIPLUS:
                btnOptimize.setVisibility(View.GONE);
                break;
            case BASEPORT_V2_WIFIPLUS:
                btnOptimize.setVisibility(View.GONE);
                break;
            case HGU_WIFI_PLUS:
                btnOptimize.setVisibility(View.GONE);
                break;
            case NONE:
                btnOptimize.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }


    public void optimizeButtonClicked(View v) {

        // Ignores taps while a diagnosis is running, since repeatDiagnosisProcess sets the count
        // to 0 until addAsyncTaskDone increments it.
        if (asyncTasksCompleted == 1) {
            showOptimizeDialog();
        }

    }

    /**
     * Restarts the diagnosis in place. It clears the first-run flag so the state block keeps its
     * current visibility, hides results, resets the counter and header, scrolls up, and starts a
     * new check task on the thread pool.
     */
    public void repeatDiagnosisProcess(View v) {

        AnalyticsManager.sendSimpleClickEvent("Diagnostico", "RepetirDiagnostico");

        (new WifiManagerNew(getApplicationContext())).startScan();

        diagnosisFirstExecution = false;
        bottomDiagBlock.setVisibility(View.GONE);
        findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.GONE);

        wifiTask = null;
        tvHeaderBaseStatus.setText(getResources().getString(R.string.analyzing));

        asyncTasksCompleted = 0;

        performScrollToTop();

        wifiTask = new TheSixChecksTaskWifi(this, tvWifiPlusChannel, tvWifiPlusStateTitle, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Cancel only closes the dialog. Proceeding logs the action, opens the optimization splash and
     * then finishes this activity through onBackPressed.
     */
    public void showOptimizeDialog() {

        optimizeDialog = new Dialog(this, R.style.customDialogStyle);
        optimizeDialog.setContentView(R.layout.failure_diagnosis_optimization_dialog_content);

        Button btnCancel = (Button) optimizeDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optimizeDialog.dismiss();
            }
        });

        Button btnProceed = (Button) optimizeDialog.findViewById(R.id.btnOptimize);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Send Logtrust request
                Logtrust.log(Logtrust.Action.OPTIMIZE_WIFI, null);

                AnalyticsManager.sendSimpleClickEvent("Diagnostico", "Optimizar");
                optimizeDialog.dismiss();
                Intent intent = new Intent(FailureDiagnosisWifiOnly.this, OptimizationSplashScreen.class);
                startActivity(intent);
                onBackPressed();
            }
        });

        optimizeDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is only logged; the splash below depends on the result code alone.
        if (requestCode == 0) {
            Log.d("ResultCode", "" + resultCode);
        }

        // -1 is Activity.RESULT_OK, so any child activity that finishes with OK opens the
        // report-sent screen, whichever request started it.
        if (-1 == resultCode) {

            startActivity(new Intent(this, ReportSentGreenSplashScreen.class));
        }
    }

    @Override
    protected void onStop() {

        Log.d("DiagnosisWifi", "OnStop called");

        // Pausing and then ending each set leaves it not running, so the next
        // startUploadWavesAnimation starts it afresh, start delay included.
        stopUploadWavesAnimation();
        wave01Set.end();
        wave02Set.end();
        wave03Set.end();
        wave04Set.end();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static state when it still belongs to this instance.
        if (tvHeaderBaseStatus == findViewById(R.id.tvHeaderBaseStatus)) {
            if (wifiTask != null) {
                wifiTask.cancel(true);
            }
            if (wifiRotationAndColorTask != null) {
                wifiRotationAndColorTask.cancel(true);
            }
            if (optimizeDialog != null) {
                optimizeDialog.dismiss();
            }
            if (reportIssueDialog != null) {
                reportIssueDialog.dismiss();
            }
            wifiTask = null;
            wifiRotationAndColorTask = null;
            optimizeDialog = null;
            reportIssueDialog = null;
            optimalTip = null;
            wifiStateBlock = null;
            rlChannelChanged = null;
            extendedTipsBlock = null;
            tvHeaderBaseStatus = null;
            tvWifiPlusState = null;
            tvWifiPlusStateTitle = null;
            tvWifiPlusChannel = null;
            waveLatencyUpload01 = null;
            waveLatencyUpload02 = null;
            waveLatencyUpload03 = null;
            waveLatencyUpload04 = null;
            arc = null;
            wave01Set = null;
            wave02Set = null;
            wave03Set = null;
            wave04Set = null;
        }
        super.onDestroy();
    }

    /**
     * Expands the app bar and resets the nested scroll view so the header with the analyzing
     * status is in view.
     */
    public void performScrollToTop() {
        ((AppBarLayout) findViewById(R.id.appbar)).setExpanded(true);
        findViewById(R.id.diagnosisNsv).scrollTo(0, 0);
        return;
    }

    /**
     * Pauses only the sets that are running. It needs all four sets to exist, which holds from
     * onCreate until onDestroy clears them.
     */
    public static void stopUploadWavesAnimation() {

        if (wave01Set.isRunning())
            wave01Set.pause();
        if (wave02Set.isRunning())
            wave02Set.pause();
        if (wave03Set.isRunning())
            wave03Set.pause();
        if (wave04Set.isRunning())
            wave04Set.pause();
    }

    /**
     * A set that reports running is resumed; one that is not running is started from the
     * beginning, including its start delay.
     */
    public static void startUploadWavesAnimation() {

        if (wave01Set.isRunning())
            wave01Set.resume();
        else
            wave01Set.start();
        if (wave02Set.isRunning())
            wave02Set.resume();
        else
            wave02Set.start();
        if (wave03Set.isRunning())
            wave03Set.resume();
        else
            wave03Set.start();
        if (wave04Set.isRunning())
            wave04Set.resume();
        else
            wave04Set.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private static void waveUploadAnimInit(int duration, int delay, AnimatorSet waveSet, final View wave) {

        ValueAnimator vaWave;

        // Each frame sets the wave's width and height to the animated value, which runs from 0 to
        // 1.5 screen widths. With widthPixels 1080 the end is 1620 px; at 810 px, alpha is 1 -
        // 810/1620 = 0.5 and the bottom margin is -405 + 20 = -385 px.
        vaWave = ValueAnimator.ofInt(0, (int) (dm.widthPixels * 1.5f)).setDuration(duration);
        // The infinite repeat is set on the animator itself, so the set's start delay applies only
        // once per start.
        vaWave.setRepeatCount(ValueAnimator.INFINITE);
        vaWave.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                wave.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                wave.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                wave.setAlpha(1f - (float) (Integer) animation.getAnimatedValue() / (dm.widthPixels * 1.5f));
                ((ViewGroup.MarginLayoutParams) wave.getLayoutParams()).setMargins(0, 0, 0, (int) ((-(Integer) animation.getAnimatedValue()) * 0.5) + 20);
                wave.requestLayout();
            }
        });
        waveSet.setStartDelay(delay);
        waveSet.play(vaWave);
        // Linear timing makes the size and fade change at a constant rate through each cycle.
        waveSet.setInterpolator(new LinearInterpolator());
        waveSet.addListener(new AnimatorListenerAdapter() {
        });
    }

    /**
     * Maps levels 0–7 to arc angles about 21 degrees apart, from 21 up to 170. Any other value
     * leaves qualityDegrees unchanged, and a null quality throws when it is unboxed for the
     * switch.
     */
    public void setWifiQuality(Integer quality) {
        switch (quality) {
            case 7:
                qualityDegrees = 170;
                break;
            case 6:
                qualityDegrees = 149;
                break;
            case 5:
                qualityDegrees = 129;
                break;
            case 4:
                qualityDegrees = 107;
                break;
            case 3:
                qualityDegrees = 86;
                break;
            case 2:
                qualityDegrees = 64;
                break;
            case 1:
                qualityDegrees = 43;
                break;
            case 0:
                qualityDegrees = 21;
                break;
        }
    }
}
