/*
 * Runs a router diagnosis screen. A fiber check runs first, and its result decides whether the
 * five other checks (internet, television, telephone, wifi and cable) start or are all marked
 * UNKNOWN. Each check task receives the activity and its icon; addAsyncTaskDone counts completions
 * in the shared static asyncTasksCompleted, reads the StatusResult stored in each icon's tag,
 * redraws the matching icon and, at six, picks the header verdict and opens the fiber or wifi
 * panel. Block clicks, the optimize dialog and the detail screens only act once all six checks are
 * done. Report actions depend on Flavor: a phone call behind a runtime permission, a dialog
 * leading to social pages or another app, or a separate error screen.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.task.FailureDiagnosisWifiArcRotationAndColoringTask;
import com.lordalin.es.miwifi.task.TheSixChecksTask.StatusResult;
import com.lordalin.es.miwifi.task.TheSixChecksTaskCable;
import com.lordalin.es.miwifi.task.TheSixChecksTaskFiber;
import com.lordalin.es.miwifi.task.TheSixChecksTaskInternet;
import com.lordalin.es.miwifi.task.TheSixChecksTaskTelephone;
import com.lordalin.es.miwifi.task.TheSixChecksTaskTelevision;
import com.lordalin.es.miwifi.task.TheSixChecksTaskWifi;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.WifiManagerNew;
import com.wang.avi.AVLoadingIndicatorView;

import customViews.TextViewMovistarRegular;
import customViews.TextViewTelefonicaLight;

import org.joda.time.DateTime;

public class FailureDiagnosis extends WifiRequiredAppCompatActivity {

    // Constants
    private static String ACTIVITY_CREATED = "ACTIVITY_CREATED";


    /** For receiving extras from the launching intent, which tell whether some graphic
     * elements of this screen have to be shown.
     */
    Bundle extras;

    /**
     * Application context kept in a static field so that static helpers such as
     * startWifiStatusAnimationTask, and the verdict text lookups, can reach resources without an
     * activity reference.
     */
    static Context statiContext;
    /**
     * Wifi quality arc, handed to a new rotation and colouring task each time the wifi panel is
     * shown.
     */
    public static View arc;
    /**
     * Label of the last call-permission answer, "Concedido" or "Denegado", sent with the
     * permission analytics event; it is null until the first answer arrives.
     */
    private String permissionResult;

    /**
     * These views are static so that static methods can reach them; every onCreate rebinds them
     * with findViewById, so they point at the layout of the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    static ImageView imgInternetCheck, imgTelevisionCheck, imgTelephoneCheck, imgWifiCheck,
            imgFiberCheck, imgCableCheck, wifiBlockIndicator;
    static RelativeLayout extendedTipsBlock, internetClickableBlock, televisionClickableBlock,
            telephoneClickableBlock
            , wifiClickableBlock, fiberClickableBlock, cableClickableBlock, wifiStateBlock
            , diagOptionsBlock, diagOptionsBlockBottomSubpart, rlChannelChanged, optimalTip;
    static TextView tvHeaderBaseStatus;
    TextView tvDescBaseStatus;
    /**
     * Public and static because the wifi check task and the arc task receive these same views, and
     * the static animation helper hides tvWifiPlusState before each run.
     */
    public static TextView tvWifiPlusChannel, tvWifiPlusState, tvWifiPlusStateTitle;
    /**
     * Arc angle set by setWifiQuality and 0 until then; it drives the arc animation and decides
     * whether bottomDiagBlock is shown after the final verdict.
     */
    private int qualityDegrees;
    public TextViewMovistarRegular tvInternetNotAvailable, tvTelephoneNotAvailable, tvTelevisionNotAvailable;
    ImageView movistarRouterHeader;
    AsyncTask backgroundWaveTask;
    RelativeLayout bottomDiagBlock;
    /**
     * Set only when the verdict is the OK header; wifiBlockClicked then keeps the extended tips
     * hidden when the wifi panel is reopened.
     */
    private boolean everythigWentOk = false;
    TextView tvFailureDiagnosisMovistar;
    Button btnOptimize;
    // While true, the diagnosis options block starts hidden
    static boolean diagnosisFirstExecution = true;

    /**
     * References to the six check tasks, kept so onStop can cancel them and repeatDiagnosisProcess
     * can drop them before a rerun.
     */
    static AsyncTask internetTask, televisionTask, telephoneTask, wifiTask, fiberTask,
            cableTask;

    /**
     * Only one arc task is tracked: startWifiStatusAnimationTask cancels the previous one before
     * starting the next, so two animations never drive the arc at once.
     */
    static AsyncTask wifiRotationAndColorTask;

    /**
     * Completion counter running from 0 to 6, shared by every instance because it is static.
     * Values 1 to 5 choose which icon addAsyncTaskDone redraws, and exactly 6 unlocks the block,
     * optimize and detail handlers.
     */
    static int asyncTasksCompleted;

    /**
     * Display metrics captured in onCreate; the wave animation sizes itself from widthPixels, so
     * this must be set before it runs.
     */
    static DisplayMetrics dm;

    /**
     * Value of the "OptimizationStatus" extra, or 0 without extras: 0 gives the compact header and
     * 1 the tall error header, and wifiBlockClicked also uses it to choose the panel title and
     * whether the options block shows.
     */
    static int launchStatus;

    AVLoadingIndicatorView internetLoadingDialog, televisionLoadingDialog, telephoneLoadingDialog,
            wifiLoadingDialog, fiberLoadingDialog, cableLoadingDialog;

    /**
     * Layout params of the app bar; the launchStatus switch writes the header height into them.
     */
    CoordinatorLayout.LayoutParams lp;

    /**
     * Static so that the anonymous button listeners can dismiss the dialog they belong to; each
     * show call builds a new instance and replaces the stored one.
     */
    static Dialog optimizeDialog, reportIssueDialog;

    /**
     * Binds every view, starts the fiber check, and sizes the header from the launch extras. The
     * counter reset and the view binding must come before the fiber task starts, because its
     * completion is counted as 1 and updates imgFiberCheck.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_failure_diagnosis);

        // Marks the intent so that the first onPostResume after creation does not recreate the
        // screen.
        getIntent().setAction(ACTIVITY_CREATED);

        statiContext = getApplicationContext();

        AnalyticsManager.sendScreenViewEvent("DiagnosticoRouter",
                this.getClass().getSimpleName());

        //Scanning may not be available
        try {
            // Only a NullPointerException is caught and logged here; the scan is best effort and
            // the diagnosis starts whether or not it succeeds.
            final WifiManagerNew mWifiManagerNew = new WifiManagerNew(FailureDiagnosis.this);
            mWifiManagerNew.startScan();
        } catch (NullPointerException npe) {
            Log.e("StartScan", "Not available");
        }

        // ********** GET THE DP EQUIVALENCE ******************************************************

        dm = getResources().getDisplayMetrics();

        // ********** GET THE LOGO ****************************************************************

        if(!Flavor.isBrasil())
            movistarRouterHeader = findViewById(R.id.movistarRouterHeader);

        // ********** GET THE TEXT FIELD **********************************************************

        tvHeaderBaseStatus = findViewById(R.id.tvHeaderBaseStatus);
        tvDescBaseStatus = findViewById(R.id.tvDescBaseStatus);
        tvFailureDiagnosisMovistar = findViewById(R.id.tvFailureDiagnosisMovistarBaseSectionTitle);

        tvInternetNotAvailable = findViewById(R.id.tvInternetNotAvailable);
        tvTelephoneNotAvailable = findViewById(R.id.tvTelephoneNotAvailable);
        tvTelevisionNotAvailable = findViewById(R.id.tvTelevisionNotAvailable);

        // ********** GET THE BLOCKS **************************************************************

        bottomDiagBlock = findViewById(R.id.bottomDiagBlock);
        wifiStateBlock = findViewById(R.id.wifiStateBlock);
        wifiBlockIndicator = findViewById(R.id.wifiBlockIndicator);
        extendedTipsBlock = findViewById(R.id.extendedTipsBlock);
        optimalTip = findViewById(R.id.rlOptimalTip);

        // ********** GET THE ICONS ***************************************************************

        imgInternetCheck = findViewById(R.id.imgInternetChk);
        imgTelevisionCheck = findViewById(R.id.imgTelevisionChk);
        imgTelephoneCheck = findViewById(R.id.imgTelephoneChk);
        imgWifiCheck = findViewById(R.id.imgWifiChk);
        imgFiberCheck = findViewById(R.id.imgFiberChk);
        imgCableCheck = findViewById(R.id.imgCableChk);

        // ********** GET THE CLICKABLE BLOCKS ****************************************************

        internetClickableBlock = findViewById(R.id.internetClickableBlock);
        televisionClickableBlock = findViewById(R.id.televisionClickableBlock);
        telephoneClickableBlock = findViewById(R.id.telephoneClickableBlock);
        wifiClickableBlock = findViewById(R.id.wifiClickableBlock);
        fiberClickableBlock = findViewById(R.id.fiberClickableBlock);
        cableClickableBlock = findViewById(R.id.cableClickableBlock);

        // ********** GET THE SPINNER DIALOGS *****************************************************

        internetLoadingDialog = findViewById(R.id.internetLoadingDialog);
        televisionLoadingDialog = findViewById(R.id.televisionLoadingDialog);
        telephoneLoadingDialog = findViewById(R.id.telephoneLoadingDialog);
        wifiLoadingDialog = findViewById(R.id.wifiLoadingDialog);
        fiberLoadingDialog = findViewById(R.id.fiberLoadingDialog);
        cableLoadingDialog = findViewById(R.id.cableLoadingDialog);
        cableLoadingDialog.setActivated(true);
        telephoneLoadingDialog.setEnabled(true);


        // Both listed router families relabel the fiber block with the same vdsl string; any other
        // manufacturer keeps the label from the layout.
        switch (MyWifiApplication.getCurrentProfile().getRouterManufacturer()){
            case VDSL_MITRASTAR:
            case VDSL_MITRASTAR_E1C:
            case VDSL_MITRASTAR_NEW_PLUS:
            case VDSL_MITRASTAR_NEW:
            case VDSL_ASKEY:
                //noinspection ConstantConditions
                ((TextView)findViewById(R.id.tvFiber)).setText(getString(R.string.vdsl));
                break;
            case HFC_ASKEY:
            case HFC_HITRON:
            case HFC_HITRON_V22:
            case HFC_ASKEY_NEW:
                //noinspection ConstantConditions
                ((TextView)findViewById(R.id.tvFiber)).setText(getString(R.string.vdsl));
        }
        tvWifiPlusChannel = findViewById(R.id.tvWifiPlusChannel);
        tvWifiPlusState = findViewById(R.id.tvWifiPlusState);
        tvWifiPlusStateTitle = findViewById(R.id.tvWifiPlusStateTitle);

        diagOptionsBlock = findViewById(R.id.diagOptionsBlock);
        diagOptionsBlockBottomSubpart = findViewById(R.id.diagOptionsBlockBottomSubpart);
        rlChannelChanged = findViewById(R.id.rlChannelChanged);

        // Keeps the options block hidden while the checks run; the final verdict in
        // addAsyncTaskDone decides whether it shows.
        if (diagnosisFirstExecution) {
            diagOptionsBlock.setVisibility(View.GONE);
        }
        tvHeaderBaseStatus.setText(getResources().getString(R.string.analyzing));
        // Reset before the fiber check starts, so that its completion counts as the first one and
        // triggers the dependent checks.
        asyncTasksCompleted = 0;
        findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.GONE);
        Logtrust.log(Logtrust.Action.START_DIAGNOSTIC, null);
        // execute() runs this task on AsyncTask's serial executor. When the count reaches 1,
        // addAsyncTaskDone reads its result from imgFiberCheck's tag.
        fiberTask = new TheSixChecksTaskFiber(imgFiberCheck, this).execute();

        arc = findViewById(R.id.wifiStateArc);
        findViewById(R.id.repeaterOffer).setVisibility(View.GONE);
        // *******Collapsing Toolbar Related***************************************************

        final AppBarLayout appbar = findViewById(R.id.appbar);
        // The cast requires the app bar's parent to be a CoordinatorLayout; the launchStatus
        // switch below changes the header height through this params object.
        lp = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        btnOptimize = findViewById(R.id.btnOptimize);
        // A null transformation method shows the button text exactly as written, without the
        // theme's all-caps transformation.
        btnOptimize.setTransformationMethod(null);
        final Button btnReport = findViewById(R.id.btnReport);
        btnReport.setTransformationMethod(null);

        // Sets the report button label by Flavor. CHILE fills the format with one of two support
        // numbers, depending on isMovistarPhone; COLOMBIA, PERU and SPAIN use getSATNumber;
        // BRASIL, ARGENTINA and any other flavor use the string without formatting.
        switch (Flavor.currentFlavor()){
            case CHILE:
               if(NetworkServicesAccess.isMovistarPhone())
                    ((Button)findViewById(R.id.btnReportIssue)).setText(String.format(getString(R.string.diagnosis_btn_report_frag_02), NetworkServicesAccess.getSATNumber()));
               else
                   ((Button)findViewById(R.id.btnReportIssue)).setText(String.format(getString(R.string.diagnosis_btn_report_frag_02), NetworkServicesAccess.getNonMovistarPhoneSATNumber()));
                break;
            case BRASIL:
            case ARGENTINA:
                ((Button)findViewById(R.id.btnReportIssue)).setText(getString(R.string.diagnosis_btn_report_frag_02));
                break;
            case COLOMBIA:
            case PERU:
            case SPAIN:
                ((Button)findViewById(R.id.btnReportIssue)).setText(String.format(getString(R.string.diagnosis_btn_report_frag_02), NetworkServicesAccess.getSATNumber()));
                break;
            default:
                ((Button)findViewById(R.id.btnReportIssue)).setText(getString(R.string.diagnosis_btn_report_frag_02));
        }
        ((Button)findViewById(R.id.btnTellMeMore)).setTransformationMethod(null);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportIssueDialog();
            }
        });
        ((TextView) findViewById(R.id.tvMaybe)).setText(getString(R.string.repeater_offer_title));
        //Obtain launch status from the intent extras, and then deactivate certain elements of this screen.
        final Intent intent = getIntent();
        // Reset on every creation because the field is static and would otherwise keep the value
        // from a previous instance.
        launchStatus = 0;
        extras = intent.getExtras();
        if (extras != null) {
            launchStatus = extras.getInt("OptimizationStatus");
        }
        // Worked example: at a display density of 3.0, applyDimension turns the 240 dp compact
        // header into 720 px and the 500 dp error header into 1500 px. A status other than 0 or 1
        // leaves the layout's own height and visibilities untouched.
        switch (launchStatus) {
            // 0 or no extras: compact header
            case 0:
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
                        this.getResources().getDisplayMetrics());
                // movistarRouterHeader is only looked up outside the Brasil flavor, so the same
                // guard is needed here to avoid touching a null field.
                if(!Flavor.isBrasil())
                    movistarRouterHeader.setVisibility(View.GONE);
                tvDescBaseStatus.setVisibility(View.GONE);
                btnReport.setVisibility(View.GONE);
                tvFailureDiagnosisMovistar.setVisibility(View.GONE);
                break;
            case 1:
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500,
                        this.getResources().getDisplayMetrics());
                if(!Flavor.isBrasil())
                    movistarRouterHeader.setVisibility(View.VISIBLE);
                tvHeaderBaseStatus.setText(R.string.failure_diagnosis_header_error);
                tvDescBaseStatus.setVisibility(View.VISIBLE);
                btnReport.setVisibility(View.VISIBLE);
                tvFailureDiagnosisMovistar.setVisibility(View.VISIBLE);
                break;
        }

        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        // i is the app bar's vertical offset: 0 when fully expanded and negative while collapsing.
        // Example: a 1500 px toolbar with a 168 px minimum height at offset -1200 leaves 300 px,
        // which is below 336, so the centered header image is hidden; at offset 0 it shows with
        // alpha 1, or 0.5 in the Brasil flavor.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (collapsingToolbar.getHeight() + i < ViewCompat.getMinimumHeight(collapsingToolbar) * 2) {
                    findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha(0);
                } else {
                    if(Flavor.isBrasil())
                        findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha(0.5f);
                    else
                        findViewById(R.id.movistarRouterCenteredDiagnosis).setAlpha(1);
                }
            }
        });
        // Stores this run's start time for the current profile as epoch milliseconds from Joda
        // DateTime, under the "COMP_DIAG:" key.
        RouterDates.persistDiagnosisDateForCurrentProfile("COMP_DIAG:", new DateTime().getMillis());
    }

    /**
     * Layout click handler; onBackPressed in this class only finishes the activity.
     */
    public void goBack(View view){
        AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "Back");
        onBackPressed();
    }

    /**
     * The first resume after onCreate clears the marker. Any later resume with fewer than six
     * completions recreates the activity, so a run interrupted by onStop, which cancels the
     * checks, starts over from scratch.
     */
    @Override
    protected void onPostResume(){
        // launchStatus is static, so it is refreshed from this instance's own extras on every
        // resume.
        if (extras != null) {
            launchStatus = extras.getInt("OptimizationStatus");
        }
        String action = this.getIntent().getAction();
        // Example: a fresh launch has ACTIVITY_CREATED, so the action is cleared and the run
        // continues. Returning later with a count of 3 finds a null action and recreates the
        // screen, while a count of 6 keeps the finished results.
        if ((action != null && action.equals(ACTIVITY_CREATED)) || asyncTasksCompleted >= 6){
            this.getIntent().setAction(null);
        } else {
            Log.d("Diagnosis Paused", "Force restart");
            this.recreate();
        }

        super.onPostResume();

    }

    public FailureDiagnosis() {
    }

    /**
     * Requires onCreate to have set statiContext, arc and tvWifiPlusState. The state text is
     * hidden and passed to the new task. THREAD_POOL_EXECUTOR lets the animation run alongside the
     * checks started with execute(), which share AsyncTask's serial executor.
     */
    private static void startWifiStatusAnimationTask(int progress) {

        tvWifiPlusState.setVisibility(View.INVISIBLE);

        if (wifiRotationAndColorTask != null) {
            wifiRotationAndColorTask.cancel(true);
        }
        wifiRotationAndColorTask = new FailureDiagnosisWifiArcRotationAndColoringTask(
                statiContext.getApplicationContext(), arc, progress, tvWifiPlusState, "DiagnosticoRouter")
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called once for each finished check, on the UI thread, since it changes views. The current
     * count, not the identity of the caller, selects the icon to redraw. This matches because the
     * dependent checks run one at a time on the serial executor in start order: 2 internet, 3
     * television, 4 telephone, 5 wifi, 6 cable.
     */
    public void addAsyncTaskDone() {

        FailureDiagnosis.asyncTasksCompleted++;

        // Count 1 is the fiber check. OK or FIBER_WARNING_PING_OK starts the other five checks;
        // FAIL or FIBER_WARNING_PING_NOK marks them UNKNOWN instead. The cast expects a
        // StatusResult in imgFiberCheck's tag.
        if (asyncTasksCompleted == 1) {
            fiberLoadingDialog.hide();
            //Start of asyncs based on first one
            switch ((StatusResult) imgFiberCheck.getTag()) {
                case OK:
                case FIBER_WARNING_PING_OK:
                    // All five are started with execute(), so they queue on the serial executor
                    // and finish in this order, which the count branches below depend on.
                    internetTask =
                            new TheSixChecksTaskInternet(imgInternetCheck, this).execute();
                    televisionTask =
                            new TheSixChecksTaskTelevision(imgTelevisionCheck, this).execute();
                    telephoneTask =
                            new TheSixChecksTaskTelephone(imgTelephoneCheck, this).execute();
                    wifiTask = new TheSixChecksTaskWifi(imgWifiCheck, this, tvWifiPlusChannel,
                            tvWifiPlusStateTitle, getApplicationContext()).execute();
                    cableTask = new TheSixChecksTaskCable(imgCableCheck, this,
                            findViewById(R.id.port1), findViewById(R.id.port2),
                            findViewById(R.id.port3), findViewById(R.id.port4),
                            (TextView) findViewById(R.id.availablePorts)).execute();
                    break;

                case FAIL:
                case FIBER_WARNING_PING_NOK:
                    // Example: 1 + 5 = 6, so the per-icon branches below are skipped and this same
                    // call goes straight to the final verdict, with every dependent icon tagged
                    // UNKNOWN.
                    asyncTasksCompleted += 5;

                    //The rest of the checks can't run, so they are marked as unknown
                    imgInternetCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_internet_nodis, null));
                    imgInternetCheck.setTag(StatusResult.UNKNOWN);
                    imgInternetCheck.setVisibility(View.VISIBLE);
                    tvInternetNotAvailable.setVisibility(View.VISIBLE);
                    internetClickableBlock.setClickable(false);

                    imgTelevisionCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_tv_nodis, null));
                    // Same dimmed white styling as the UNKNOWN television case at count 3, so both
                    // paths look alike.
                    imgTelevisionCheck.setColorFilter(getResources().getColor(R.color.white));
                    imgTelevisionCheck.setAlpha(78);
                    imgTelevisionCheck.setTag(StatusResult.UNKNOWN);
                    imgTelevisionCheck.setVisibility(View.VISIBLE);
                    tvTelevisionNotAvailable.setVisibility(View.VISIBLE);
                    televisionClickableBlock.setClickable(false);

                    imgTelephoneCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_telefono_nodis, null));
                    imgTelephoneCheck.setTag(StatusResult.UNKNOWN);
                    imgTelephoneCheck.setVisibility(View.VISIBLE);
                    tvTelephoneNotAvailable.setVisibility(View.VISIBLE);
                    telephoneClickableBlock.setClickable(false);

                    imgWifiCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_interrogante, null));
                    imgWifiCheck.setTag(StatusResult.UNKNOWN);
                    imgWifiCheck.setVisibility(View.VISIBLE);
                    wifiClickableBlock.setClickable(false);

                    imgCableCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_interrogante, null));
                    imgCableCheck.setTag(StatusResult.UNKNOWN);
                    imgCableCheck.setVisibility(View.VISIBLE);
                    cableClickableBlock.setClickable(false);

                    // fiberBlockClicked is called directly by the verdict code, so disabling
                    // clicks here does not stop the fiber panel from opening.
                    fiberClickableBlock.setClickable(false);
                    findViewById(R.id.fiberBlock).setBackgroundColor(
                            getResources().getColor(R.color.white));
                    // The cable spinner is not hidden here; the six-completion block further down
                    // hides it during this same call.
                    internetLoadingDialog.hide();
                    televisionLoadingDialog.hide();
                    telephoneLoadingDialog.hide();
                    wifiLoadingDialog.hide();
                default:
                    break;
            }
        }

        // Second completion redraws the internet icon: an OK tag gets the ok drawable, UNKNOWN
        // gets the unavailable drawable and its label, and any other status, FAIL included, gets
        // the ko drawable.
        if (asyncTasksCompleted == 2) {
            internetLoadingDialog.hide();
            if (StatusResult.OK.equals(imgInternetCheck.getTag())) {
                imgInternetCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_internet_ok, null));
            } else if (StatusResult.UNKNOWN.equals(imgInternetCheck.getTag())) {
                imgInternetCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_internet_nodis, null));
                tvInternetNotAvailable.setVisibility(View.VISIBLE);
            } else {
                imgInternetCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_internet_ko, null));
            }
        }

        else if (asyncTasksCompleted == 3) {
            // Third completion: the television icon gets the same three-way choice, and the
            // UNKNOWN case is dimmed with a white filter and low alpha.
            televisionLoadingDialog.hide();
            if (StatusResult.OK.equals(imgTelevisionCheck.getTag())) {
                imgTelevisionCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_tv_ok, null));
            } else if (StatusResult.UNKNOWN.equals(imgTelevisionCheck.getTag())) {
                imgTelevisionCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_tv_nodis, null));
                imgTelevisionCheck.setColorFilter(getResources().getColor(R.color.white));
                imgTelevisionCheck.setAlpha(78);
                tvTelevisionNotAvailable.setVisibility(View.VISIBLE);
            } else {
                imgTelevisionCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_tv_ko, null));
            }
        }

        else if (asyncTasksCompleted == 4) {
            // Fourth completion: the telephone icon gets the same three-way choice as internet.
            telephoneLoadingDialog.hide();
            if (StatusResult.OK.equals(imgTelephoneCheck.getTag())) {
                imgTelephoneCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_telefono_ok, null));
            } else if (StatusResult.UNKNOWN.equals(imgTelephoneCheck.getTag())) {
                imgTelephoneCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_telefono_nodis, null));
                tvTelephoneNotAvailable.setVisibility(View.VISIBLE);
            } else {
                imgTelephoneCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_telefono_ko, null));
            }
        }

        else if (asyncTasksCompleted == 5) {
            // Fifth completion is the wifi check; its icon is not redrawn here, and only its
            // spinner is hidden.
            wifiLoadingDialog.hide();
        }

        //We check if all the tasks have finished
        if (asyncTasksCompleted >= 6) {
            // Reached when all six checks are done, or directly after the fiber failure path adds
            // five. Reveals the results section that was hidden while the checks ran.
            cableLoadingDialog.hide();
            Logtrust.log(Logtrust.Action.SLOW_SPEED_TEST, null);
            findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.VISIBLE);

            // Verdict: any FAIL gives the warning header with options and tips; otherwise any OK
            // gives the OK header with both hidden and sets everythigWentOk; otherwise, with only
            // UNKNOWN or warning statuses, the warning header with tips. Example: fiber
            // FIBER_WARNING_PING_OK, internet OK and the rest UNKNOWN has no FAIL but has an OK,
            // so it shows the OK header.
            if (StatusResult.FAIL.equals(imgInternetCheck.getTag())
                || StatusResult.FAIL.equals(imgTelevisionCheck.getTag())
                || StatusResult.FAIL.equals(imgTelephoneCheck.getTag())
                || StatusResult.FAIL.equals(imgWifiCheck.getTag())
                || StatusResult.FAIL.equals(imgFiberCheck.getTag())
                || StatusResult.FAIL.equals(imgCableCheck.getTag())) {
                tvHeaderBaseStatus.setText(
                        statiContext.getResources().getString(R.string.failure_diagnosis_header_warning)
                );
                diagOptionsBlock.setVisibility(View.VISIBLE);
                extendedTipsBlock.setVisibility(View.VISIBLE);

            } else if (StatusResult.OK.equals(imgInternetCheck.getTag())
                || StatusResult.OK.equals(imgTelevisionCheck.getTag())
                || StatusResult.OK.equals(imgTelephoneCheck.getTag())
                || StatusResult.OK.equals(imgWifiCheck.getTag())
                || StatusResult.OK.equals(imgFiberCheck.getTag())
                || StatusResult.OK.equals(imgCableCheck.getTag())) {
                tvHeaderBaseStatus.setText(
                        statiContext.getResources().getString(R.string.failure_diagnosis_header_ok)
                );
                extendedTipsBlock.setVisibility(View.GONE);
                diagOptionsBlock.setVisibility(View.GONE);
                everythigWentOk = true;
            } else {
                tvHeaderBaseStatus.setText(
                        statiContext.getResources().getString(R.string.failure_diagnosis_header_warning)
                );
                extendedTipsBlock.setVisibility(View.VISIBLE);
            }

            // After a fiber failure the fiber panel opens and the method returns. This also skips
            // the connection check at the end, so btnOptimize keeps its current visibility.
            // Otherwise the wifi panel is selected.
            if (StatusResult.FAIL.equals(imgFiberCheck.getTag())
                || StatusResult.FIBER_WARNING_PING_NOK.equals(imgFiberCheck.getTag())) {
                fiberBlockClicked(null);
                return;
            } else {
                // performClick runs any click handler on the wifi block before the indicator below
                // becomes visible.
                wifiClickableBlock.performClick();
                wifiStateBlock.setVisibility(View.VISIBLE);
                findViewById(R.id.wifiBlock).setBackgroundColor(
                        getResources().getColor(R.color.white)
                );
                wifiBlockIndicator.setVisibility(View.VISIBLE);
                findViewById(R.id.cableStateBlock).setVisibility(View.GONE);

                // Each failed service gets a clickable block relabelled "check", which leads to
                // its detail screen. Services that did not fail lose clickability.
                if (StatusResult.FAIL.equals(imgInternetCheck.getTag())) {
                    internetClickableBlock.setClickable(true);
                    ((TextViewMovistarRegular) findViewById(R.id.tvInternet))
                            .setText(getString(R.string.check));
                } else {
                    internetClickableBlock.setClickable(false);
                }

                if (StatusResult.FAIL.equals(imgTelevisionCheck.getTag())) {
                    televisionClickableBlock.setClickable(true);
                    ((TextViewMovistarRegular) findViewById(R.id.tvTelevision))
                            .setText(getString(R.string.check));
                } else {
                    televisionClickableBlock.setClickable(false);
                }

                if (StatusResult.FAIL.equals(imgTelephoneCheck.getTag())) {
                    telephoneClickableBlock.setClickable(true);
                    ((TextViewMovistarRegular) findViewById(R.id.tvTelephone))
                            .setText(getString(R.string.check));
                } else {
                    telephoneClickableBlock.setClickable(false);
                }
                if(StatusResult.OK.equals(imgFiberCheck.getTag())) {
                    fiberClickableBlock.setClickable(true);
                }else {
                    fiberClickableBlock.setClickable(true);
                }
                tvWifiPlusChannel.setVisibility(View.VISIBLE);
                // Example: quality 3 gives qualityDegrees 86, which is passed to the arc task and,
                // being below 87, shows bottomDiagBlock; quality 4 gives 107 and hides it.
                startWifiStatusAnimationTask(qualityDegrees);
                if (qualityDegrees < 87) {
                    bottomDiagBlock.setVisibility(View.VISIBLE);
                } else {
                    bottomDiagBlock.setVisibility(View.GONE);
                }
            }

        }
        // Runs on every completion, not only the last. It hides the optimize button for the listed
        // connection types, NONE included, and leaves it unchanged for any other.
        switch (NetworkServicesAccess.getConnectedTo()) {
            case BASEPORT_V2_WIFIPLUS:
            case HGU_WIFI_PLUS:
            case OLD_BASEPORT_WIFIPLUS:
            case OLD_BASEPORT_WIFI:
            case NONE:
                btnOptimize.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Acts only when the count is exactly 6, so the dialog cannot open while checks are still
     * running.
     */
    public void optimizeButtonClicked(View view) {

        if (asyncTasksCompleted == 6) {

            showOptimizeDialog();

        }

    }

    // Click handler that opens the issue report flow.
    public void reportTo1002(View view) {

        // Same report flow as the listener on btnReport set in onCreate.
        showReportIssueDialog();

    }

    //Click on Repeat process button
    public void repeatDiagnosisProcess(View view) {

        //Hide writings
        tvTelephoneNotAvailable.setVisibility(View.GONE);
        tvInternetNotAvailable.setVisibility(View.GONE);
        tvTelevisionNotAvailable.setVisibility(View.GONE);
        //reappear loading dialogs
        fiberLoadingDialog.show();
        internetLoadingDialog.show();
        televisionLoadingDialog.show();
        telephoneLoadingDialog.show();
        wifiLoadingDialog.show();
        cableLoadingDialog.show();
        //Change backgrounds to original color
        findViewById(R.id.fiberBlock).setBackgroundColor(
                getResources().getColor(R.color.whitey)
        );
        findViewById(R.id.wifiBlock).setBackgroundColor(
                getResources().getColor(R.color.whitey)
        );

        findViewById(R.id.cableBlock).setBackgroundColor(
                getResources().getColor(R.color.whitey)
        );
        //Restore the original labels
        ((TextViewMovistarRegular) findViewById(R.id.tvInternet))
                .setText(getString(R.string.internet));
        ((TextViewMovistarRegular) findViewById(R.id.tvTelevision))
                .setText(getString(R.string.television));
        ((TextViewMovistarRegular) findViewById(R.id.tvTelephone))
                .setText(getString(R.string.telephone));
        AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "RepetirDiagnostico");
        //Repeat process
        final WifiManagerNew mWifiManagerNew =
                new WifiManagerNew(MyWifiApplication.getAppContext());
        // Starts a fresh wifi scan through the application context before the checks run again.
        mWifiManagerNew.startScan();
        // Hiding the icons does not clear their StatusResult tags.
        imgInternetCheck.setVisibility(View.INVISIBLE);
        imgTelevisionCheck.setVisibility(View.INVISIBLE);
        imgTelephoneCheck.setVisibility(View.INVISIBLE);
        imgWifiCheck.setVisibility(View.INVISIBLE);
        imgFiberCheck.setVisibility(View.INVISIBLE);
        imgCableCheck.setVisibility(View.INVISIBLE);
        diagOptionsBlock.setVisibility(View.GONE);
        findViewById(R.id.hidingOnDiagnosisExecution).setVisibility(View.GONE);
        internetTask = null;
        televisionTask = null;
        telephoneTask = null;
        wifiTask = null;
        fiberTask = null;
        cableTask = null;
        tvHeaderBaseStatus.setText(getResources().getString(R.string.analyzing));
        // Reset before the new fiber check starts, so that its completion counts as 1 and launches
        // the five dependent checks again.
        asyncTasksCompleted = 0;
        performScrollToTop();

        // On a rerun the fiber check uses THREAD_POOL_EXECUTOR; the five dependent checks are
        // still started with execute() once it completes.
        fiberTask = new TheSixChecksTaskFiber(imgFiberCheck, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Builds a new dialog on every call. Confirming logs the click, opens OptimizationSplashScreen
     * and then finishes this screen through onBackPressed.
     */
    public void showOptimizeDialog() {
        optimizeDialog = new Dialog(this, R.style.customDialogStyle);
        optimizeDialog.setContentView(R.layout.failure_diagnosis_optimization_dialog_content);
        ((Button) optimizeDialog.findViewById(R.id.btnCancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optimizeDialog.dismiss();
                    }
                });
        ((Button) optimizeDialog.findViewById(R.id.btnOptimize)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "Optimizar");
                        Logtrust.log(Logtrust.Action.OPTIMIZE_WIFI, null);
                        optimizeDialog.dismiss();
                        Intent intent = new Intent(FailureDiagnosis.this,
                                OptimizationSplashScreen.class);
                        startActivity(intent);
                        onBackPressed();
                    }
                });

        optimizeDialog.show();
    }

    /**
     * Picks the report route. The phone gate below runs first, then the Flavor switch; flavors
     * outside the listed cases do nothing.
     */
    public void showReportIssueDialog() {

        //Get route to call depending of the country, then call.
        if (!NetworkServicesAccess.isMovistarPhone()
            && !Flavor.isArgentina() && !Flavor.isChile() && !Flavor.isBrasil()
        ) {
            // Outside ARGENTINA, CHILE and BRASIL, a phone for which isMovistarPhone is false gets
            // an error event and a separate screen instead of any report route.
            AnalyticsManager.sendErrorEvent("noMovistarError", "DiagnosticoRouter");
            Intent intent = new Intent(FailureDiagnosis.this, PinkNotMovistarPhone.class);
            startActivity(intent);
            return;
        }
        switch (Flavor.currentFlavor()){
            case CHILE:
                // CHILE is the only flavor that still places a call when isMovistarPhone is false;
                // it uses the alternative number.
                if(NetworkServicesAccess.isMovistarPhone()){
                    callCAT();
                }else {
                    callternativeCAT();
                }
                break;
            case BRASIL:
                // BRASIL shows a dialog whose proceed button closes it and opens another app, or
                // that app's store page.
                reportIssueDialog = new Dialog(this, R.style.customDialogStyle);
                reportIssueDialog.setContentView(
                        R.layout.failure_diagnosis_report_issue_dialog_content);
                ((Button) reportIssueDialog.findViewById(R.id.btnCancel))
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reportIssueDialog.dismiss();
                                    }
                                });
                ((Button) reportIssueDialog.findViewById(R.id.btnProceed))
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reportIssueDialog.dismiss();
                                        openOrGoStoreMeuVivoFixoApp();
                                    }
                                });
                reportIssueDialog.show();
                break;
            // ARGENTINA offers social links in a dialog instead of a call.
            case ARGENTINA:
                reportIssueArgentinaViaFbTwitter();
                break;
            // COLOMBIA, PERU and SPAIN always reach the main support number, since the gate above
            // has already dealt with phones that fail the check.
            case COLOMBIA:
            case PERU:
            case SPAIN:
                callCAT();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the report dialog layout with the Facebook and Twitter buttons wired as well; the
     * proceed button only closes the dialog. Each link button dismisses the dialog after launching
     * its intent.
     */
    private void reportIssueArgentinaViaFbTwitter(){
        reportIssueDialog = new Dialog(this, R.style.customDialogStyle);
        reportIssueDialog.setContentView(
                R.layout.failure_diagnosis_report_issue_dialog_content);
        ((Button) reportIssueDialog.findViewById(R.id.btnFacebook))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String uri;
                                // getPackageInfo throws NameNotFoundException when the Facebook
                                // app is missing, and the catch turns that into the web page. An
                                // installed app gets one of two deep-link forms, chosen by
                                // comparing its versionCode with a fixed threshold.
                                PackageManager pm
                                        = getApplicationContext().getPackageManager();
                                try {
                                    PackageInfo mPackageInfo
                                            = pm.getPackageInfo("com.facebook.katana", 0);
                                    if (mPackageInfo.versionCode >= 3002850) {
                                        uri = "fb://facewebmodal/f?href=" +
                                                "https://www.facebook.com/movistarargentina/"
                                                + "?utm_source=AppSW";
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(uri));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        uri = "fb://page/movistarargentina";
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(uri));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    uri = "https://www.facebook.com/"
                                            + "movistarargentina/?utm_source=AppSW";
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                reportIssueDialog.dismiss();
                            }
                        });
        ((Button) reportIssueDialog.findViewById(R.id.btnTwitter))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri;
                                // startActivity throws ActivityNotFoundException when no installed
                                // app handles the twitter scheme; the catch then opens the https
                                // profile page instead.
                                try {
                                    uri = "twitter://user?user_id=19286574";
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    uri = "https://twitter.com/"
                                            + "movistararg/?utm_source=AppSW";
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                reportIssueDialog.dismiss();
                            }
                        });
        ((Button) reportIssueDialog.findViewById(R.id.btnProceed))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportIssueDialog.dismiss();
                            }
                        });
        reportIssueDialog.show();
    }

    public void openOrGoStoreMeuVivoFixoApp() {
        final String appName = "com.gvt.minhagvt.enterprise";
        final PackageManager pm = this.getPackageManager();
        final Intent appIntent = pm.getLaunchIntentForPackage(appName);

        if(appIntent != null){
            startActivity(appIntent);
        }else{
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appName)));
        }
    }

    /**
     * ACTION_CALL dials without a confirmation step and needs CALL_PHONE granted at runtime.
     * Without it the permission dialog is shown, and onRequestPermissionsResult places the call
     * once a grant arrives. The call starts with request code 0, which onActivityResult logs.
     */
    private void callCAT() {

        //This intent calls the support number
        Intent callCATIntent = new Intent(Intent.ACTION_CALL);
        callCATIntent.setData(Uri.parse("tel:" + NetworkServicesAccess.getSATNumber()));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {

            DialogUtils.showPermissionDialog(
                    this, 2,
                    getString(R.string.permission_call_name),
                    getString(R.string.permission_call_why),
                    Manifest.permission.CALL_PHONE);

        } else {
            // Call the phone!
            startActivityForResult(callCATIntent, 0);
        }

    }

    /**
     * Same flow as callCAT but dials getNonMovistarPhoneSATNumber; used for CHILE when
     * isMovistarPhone is false.
     */
    private void callternativeCAT() {

        //This intent calls the support number for non Movistar phones
        Intent callCATIntent = new Intent(Intent.ACTION_CALL);
        callCATIntent.setData(Uri.parse("tel:" + NetworkServicesAccess.getNonMovistarPhoneSATNumber()));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {

            DialogUtils.showPermissionDialog(
                    this, 2,
                    getString(R.string.permission_call_name),
                    getString(R.string.permission_call_why),
                    Manifest.permission.CALL_PHONE);

        } else {
            // Call the phone!
            startActivityForResult(callCATIntent, 0);
        }

    }

    /**
     * Request code 0 results are only logged. Any RESULT_OK, whatever the request code, opens
     * ReportSentGreenSplashScreen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            Log.d("ResultCode", "" + resultCode);
        }

        if (RESULT_OK == resultCode) {

            Intent launchin = new Intent(FailureDiagnosis.this, ReportSentGreenSplashScreen.class);
            startActivity(launchin);

        }

    }

    /**
     * Only grantResults[0] is read. A grant chooses the number with the same CHILE rule as
     * showReportIssueDialog. A denial sends an error event and opens the permission screen with
     * the permission name and its reason as extras. An empty result array is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionResult = "Concedido";

                if(Flavor.isChile() && !NetworkServicesAccess.isMovistarPhone()){
                    callternativeCAT();
                }else {
                    callCAT();
                }
            } else {
                permissionResult = "Denegado";
                Log.e("PERMISSION", "Phone call Denied");
                String permissionName = getString(R.string.permission_call_name);
                AnalyticsManager.sendErrorEvent("permisoError", "DiagnosticoRouter");
                // switch to permission denied screen
                Intent intent = new Intent(FailureDiagnosis.this,
                        PinkPermissionSplashScreen.class);
                intent.putExtra(PinkPermissionSplashScreen.PERMISSION, permissionName);
                intent.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN,
                        getString(R.string.permission_call_not_granted));
                startActivity(intent);
            }
            // Sent for both answers, because permissionResult has been set in either branch just
            // above.
            AnalyticsManager.sendPermissionEvent("DiagnosticoRouter", "Sms",
                    permissionResult);

        } else {

            Log.e("PERMISSION", "LENGTH 0!!");

        }

    }

    //Click handlers for the diagnosis blocks
    public void internetBlockClicked(View view) {

        // Ignored until all six checks are done; only failed services have a clickable block, set
        // in addAsyncTaskDone.
        if (asyncTasksCompleted == 6) {
            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoInternet");
            Intent intent = new Intent(FailureDiagnosis.this, InternetDiagnosisKOScreen.class);
            startActivity(intent);
        }

    }

    public void televisionBlockClicked(View view) {

        // Same gate as the internet block: acts only at six completions.
        if (asyncTasksCompleted == 6) {
            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoTV");
            Intent intent = new Intent(FailureDiagnosis.this, TelevisionDiagnosisKOScreen.class);
            startActivity(intent);
        }

    }

    public void telephoneBlockClicked(View view) {

        // Same gate as the internet block: acts only at six completions.
        if (asyncTasksCompleted == 6) {
            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoTelefono");
            Intent intent = new Intent(FailureDiagnosis.this, TelephoneDiagnosisKOScreen.class);
            startActivity(intent);
        }

    }

    /**
     * Opens the wifi panel only when it is not already selected, judged by the wifi indicator's
     * visibility. It deselects the fiber and cable panels, restarts the arc animation with the
     * current qualityDegrees, and fills all three tips with wifi advice.
     */
    public void wifiBlockClicked(View view) {

        if (asyncTasksCompleted == 6) {
            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoWifiRouter");
            if (findViewById(R.id.wifiBlockIndicator).getVisibility() != View.VISIBLE) {

                if(everythigWentOk){
                    extendedTipsBlock.setVisibility(View.GONE);
                }
                findViewById(R.id.wifiStateBlock).setVisibility(View.VISIBLE);
                findViewById(R.id.wifiBlock).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.cableStateBlock).setVisibility(View.GONE);
                findViewById(R.id.wifiBlockIndicator).setVisibility(View.VISIBLE);
                findViewById(R.id.fiberBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.fiberBlock).setBackgroundColor(
                        getResources().getColor(R.color.whitey)
                );
                findViewById(R.id.cableBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.cableBlock).setBackgroundColor(
                        getResources().getColor(R.color.whitey)
                );
                startWifiStatusAnimationTask(qualityDegrees);
                findViewById(R.id.tvFailureDiagnosisFiberOkContent).setVisibility(View.GONE);
                // launchStatus 0 gives the improvement-tips title and hides the options. Any other
                // value shows the options, with the bottom subpart in every flavor except
                // COLOMBIA.
                if(launchStatus == 0) {
                    ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                            .setText(getString(R.string.wifi_improvement_tips_title));
                    diagOptionsBlock.setVisibility(View.GONE);
                }else{
                    ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                            .setText(getString(R.string.wifi_still_not_working_properly));
                    diagOptionsBlock.setVisibility(View.VISIBLE);
                    if (!Flavor.isColombia()) {
                        diagOptionsBlockBottomSubpart.setVisibility(View.VISIBLE);
                    }
                }
                ((TextView) findViewById(R.id.block01Text))
                        .setText(getString(R.string.wifi_improvement_tip_01));
                ((TextView) findViewById(R.id.block02Text))
                        .setText(getString(R.string.wifi_improvement_tip_02));
                ((TextView) findViewById(R.id.block03Text))
                        .setText(getString(R.string.wifi_improvement_tip_03));
                findViewById(R.id.tipBlock01).setVisibility(View.VISIBLE);
                findViewById(R.id.tipBlock02).setVisibility(View.VISIBLE);
                findViewById(R.id.tip2separator).setVisibility(View.VISIBLE);
                findViewById(R.id.tipBlock03).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * view may be null, because addAsyncTaskDone calls this directly after a fiber failure. As
     * with the other blocks, it acts only at six completions and when the fiber indicator is not
     * already visible.
     */
    public void fiberBlockClicked(View view) {

        if (asyncTasksCompleted == 6) {

            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoFibra");
            if (findViewById(R.id.fiberBlockIndicator).getVisibility() != View.VISIBLE) {

                extendedTipsBlock.setVisibility(View.VISIBLE);
                findViewById(R.id.wifiStateBlock).setVisibility(View.GONE);
                findViewById(R.id.wifiBlock).setBackgroundColor(
                        getResources().getColor(R.color.whitey)
                );
                findViewById(R.id.cableStateBlock).setVisibility(View.GONE);
                findViewById(R.id.wifiBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.fiberBlockIndicator).setVisibility(View.VISIBLE);
                findViewById(R.id.fiberBlock).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.cableBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.cableBlock).setBackgroundColor(getResources().getColor(R.color.whitey));
                findViewById(R.id.bottomDiagBlock).setVisibility(View.GONE);
                diagOptionsBlock.setVisibility(View.GONE);
                diagOptionsBlockBottomSubpart.setVisibility(View.GONE);

                // An OK fiber tag replaces the tips with a connected message. Any other status
                // shows the options block and two fiber tips, hiding the third tip and its
                // separator.
                if(StatusResult.OK.equals(imgFiberCheck.getTag())){
                    findViewById(R.id.tipBlock01).setVisibility(View.GONE);
                    findViewById(R.id.tipBlock02).setVisibility(View.GONE);
                    findViewById(R.id.tipBlock03).setVisibility(View.GONE);
                    findViewById(R.id.tvFailureDiagnosisFiberOkContent).setVisibility(View.VISIBLE);

                    // The listed HFC and VDSL manufacturers get the cable-connected title and
                    // text; any other manufacturer gets the fiber-connected ones.
                    switch (MyWifiApplication.getCurrentProfile().getRouterManufacturer()) {
                        case HFC_HITRON_V22:
                        case HFC_HITRON:
                        case HFC_ASKEY:
                        case HFC_ASKEY_NEW:
                        case VDSL_ASKEY:
                        case VDSL_MITRASTAR:
                        case VDSL_MITRASTAR_E1C:
                        case VDSL_MITRASTAR_NEW_PLUS:
                        case VDSL_MITRASTAR_NEW:
                            ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                                    .setText(getString(R.string.diagnosis_cable_connected_header));
                            ((TextViewTelefonicaLight) findViewById(R.id.tvFailureDiagnosisFiberOkContent))
                                    .setText(getString(R.string.diagnosis_cable_connected_content));
                            break;
                        default:
                            ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                                    .setText(getString(R.string.diagnosis_fiber_connected_header));
                        ((TextViewTelefonicaLight) findViewById(R.id.tvFailureDiagnosisFiberOkContent))
                                .setText(getString(R.string.diagnosis_fiber_connected_content));
                    }
                }else{
                    // Same bottom-subpart rule as the wifi panel: shown in every flavor except
                    // COLOMBIA.
                    diagOptionsBlock.setVisibility(View.VISIBLE);
                    if (!Flavor.isColombia()) {
                        diagOptionsBlockBottomSubpart.setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                            .setText(getString(R.string.wifi_improvement_tips_title));
                    ((TextView) findViewById(R.id.block01Text))
                            .setText(getString(R.string.fiber_diagnosis_info_02));
                    ((TextView) findViewById(R.id.block02Text))
                            .setText(getString(R.string.fiber_diagnosis_info_03));
                    findViewById(R.id.tip2separator).setVisibility(View.GONE);
                    findViewById(R.id.tipBlock03).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Disabled in ARGENTINA and until all six checks are done.
     */
    public void cableBlockClicked(View view) {

        if (!Flavor.isArgentina() && asyncTasksCompleted == 6) {
            // Expects the availablePorts text to start with an integer followed by a space;
            // Integer.valueOf throws NumberFormatException otherwise. Example: text beginning "3 "
            // gives 3, and the event reports 4 - 3 = 1 port.
            int availablePorts = Integer.valueOf(((TextView) findViewById(R.id.availablePorts))
                    .getText().toString().split(" ")[0]);
            AnalyticsManager.sendMultiClickEvent(
                    new String[][]{{"pageName", "DiagnosticoRouter"},
                            {"puertos", String.valueOf(4 - availablePorts)},
                            {"clickLabel", "DiagnosticoCable"}});
            AnalyticsManager.sendSimpleClickEvent("DiagnosticoRouter", "DiagnosticoCable");
            // Opens the cable panel only if it is not already selected: the wifi and fiber panels
            // are deselected, the options block shows without its bottom subpart, and the three
            // tips get cable advice.
            if (findViewById(R.id.cableBlockIndicator).getVisibility() != View.VISIBLE) {

                extendedTipsBlock.setVisibility(View.VISIBLE);
                findViewById(R.id.wifiStateBlock).setVisibility(View.GONE);
                findViewById(R.id.wifiBlock)
                        .setBackgroundColor(getResources().getColor(R.color.whitey));
                findViewById(R.id.wifiBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.fiberBlockIndicator).setVisibility(View.INVISIBLE);
                findViewById(R.id.fiberBlock)
                        .setBackgroundColor(getResources().getColor(R.color.whitey));
                findViewById(R.id.cableBlockIndicator).setVisibility(View.VISIBLE);
                findViewById(R.id.cableStateBlock).setVisibility(View.VISIBLE);
                findViewById(R.id.cableBlock)
                        .setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.bottomDiagBlock).setVisibility(View.GONE);
                findViewById(R.id.tvFailureDiagnosisFiberOkContent).setVisibility(View.GONE);
                diagOptionsBlock.setVisibility(View.VISIBLE);
                diagOptionsBlockBottomSubpart.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvFailureDiagnosisBasicStepsTitle))
                        .setText(getString(R.string.cable_header_tip));
                ((TextView) findViewById(R.id.block01Text))
                        .setText(getString(R.string.cable_diagnosis_tip_01));
                ((TextView) findViewById(R.id.block02Text))
                        .setText(getString(R.string.cable_diagnosis_tip_02));
                ((TextView) findViewById(R.id.block03Text))
                        .setText(getString(R.string.cable_diagnosis_tip_03));
                findViewById(R.id.tipBlock01).setVisibility(View.VISIBLE);
                findViewById(R.id.tipBlock02).setVisibility(View.VISIBLE);
                findViewById(R.id.tip2separator).setVisibility(View.VISIBLE);
                findViewById(R.id.tipBlock03).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * cancel(true) may interrupt checks that are still running. The count then stays below six,
     * which is why onPostResume recreates the screen when the user returns.
     */
    @Override
    protected void onStop() {

        if (internetTask != null) internetTask.cancel(true);
        if (televisionTask != null) televisionTask.cancel(true);
        if (telephoneTask != null) telephoneTask.cancel(true);
        if (wifiTask != null) wifiTask.cancel(true);
        if (fiberTask != null) fiberTask.cancel(true);
        if (cableTask != null) cableTask.cancel(true);

        super.onStop();

    }

    /**
     * This method is used by onClick listeners to force the view to scroll to the top
     */
    @SuppressLint("RestrictedApi")
    public void performScrollToTop() {
        // Expands the app bar and scrolls the nested content back to its origin, so the header and
        // the first results show together; repeatDiagnosisProcess calls this after resetting the
        // screen.
        final AppBarLayout app_bar = findViewById(R.id.appbar);
        app_bar.setExpanded(true);

        final View nested = findViewById(R.id.diagnosisNsv);
        nested.scrollTo(0, 0);

    }

    /**
     * Finishes without calling super, so going back only closes this screen; goBack and the
     * optimize flow rely on this.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * This method sets required conditions for obtaining one growing, fading wave
     * @param view view
     * @param delay in milliseconds
     */
    private static void waveUploadAnimInit(final int duration, final int delay, final AnimatorSet animSet, final View view){

        // Grows the view from 0 to 1.5 times the screen width and repeats forever. Example: a 1080
        // px wide screen gives a 1620 px end value; at 810 the view is 810 px square with alpha 1
        // - 810/1620 = 0.5 and a bottom margin of -405 + 20 = -385.
        final ValueAnimator animation = ValueAnimator.ofInt(0, (int)(dm.widthPixels*1.5f)).setDuration(duration);
        animation.setRepeatCount(ValueAnimator.INFINITE);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                view.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                view.setAlpha(1-(int)valueAnimator.getAnimatedValue()/(dm.widthPixels*1.5f));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The negative bottom margin of half the current size, plus 20 px, keeps the
                // growing wave anchored near its bottom edge while it expands.
                layoutParams.setMargins(0, 0, 0, (int)(-(int)valueAnimator.getAnimatedValue()*0.5)+20);
                view.requestLayout();
            }
        });
        // The delay and the linear interpolator are applied to the set. Because the animation
        // repeats indefinitely, it stops only when the set is cancelled.
        animSet.setStartDelay(delay);
        animSet.play(animation);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
        });
    }

    /**
     * Maps a quality level from 0 to 7 to an arc angle, in steps of about 21 (for example, 2 gives
     * 64 and 7 gives 170). Any other value leaves qualityDegrees unchanged, which is 0 if it was
     * never set.
     */
    public void setWifiQuality(Integer quality){

        switch (quality) {
            case 0:
                qualityDegrees = 21;
                break;
            case 1:
                qualityDegrees = 43;
                break;
            case 2:
                qualityDegrees = 64;
                break;
            case 3:
                qualityDegrees = 86;
                break;
            case 4:
                qualityDegrees = 107;
                break;
            case 5:
                qualityDegrees = 129;
                break;
            case 6:
                qualityDegrees = 149;
                break;
            case 7:
                qualityDegrees = 170;
                break;
        }
    }


}
