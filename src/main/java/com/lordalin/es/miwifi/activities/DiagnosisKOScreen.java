/*
 * Shows the screen reached after a failed diagnosis and offers the ways out of it: repeat the
 * diagnosis, contact support by call, social channels or SMS, or go back. onCreate inflates one
 * shared layout, binds the toolbar, buttons and KO blocks, and calls the subclass's drawLayout
 * only after all of them are bound. Call and SMS actions check a permission first and otherwise
 * show a dialog with request code 2 or 1. onRequestPermissionsResult then resumes the matching
 * action. When a started call or SMS activity returns RESULT_OK, onActivityResult opens a
 * report-sent screen.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;

/*
        This is meant to be subclassed: each subclass draws its own diagnosis KO layout
        and picks the Logtrust action logged when sending the SAT report.
 */
public abstract class DiagnosisKOScreen extends WifiRequiredAppCompatActivity {

    /**
     * Bound in onCreate; contact1002 is hidden in the Colombia flavor.
     */
    Button resetRouter;
    Button repeatDiagnosis;
    Button contact1002;

    /**
     * Bound in onCreate before drawLayout runs, so subclasses can show or hide these blocks there;
     * telephoneKOBlock02 is a TextView, unlike the other blocks.
     */
    RelativeLayout telephoneKOBlock01;
    TextView telephoneKOBlock02;
    RelativeLayout telephoneKOBlock03;

    RelativeLayout televisionKOBlock01;
    RelativeLayout televisionKOBlock02;
    RelativeLayout televisionKOBlock03;
    RelativeLayout televisionKOBlock04;
    RelativeLayout televisionKOBlock05;

    RelativeLayout internetKOBlock01;
    RelativeLayout internetKOBlock02;
    RelativeLayout internetKOBlock03;
    RelativeLayout internetKOBlock04;

    TextView toolbarTitle;

    /*
        Called at the end of onCreate to show the correct diagnosis KO layout
     */
    public abstract void drawLayout();

    /*
        Return the Logtrust.Action logged when sending the SMS
    */
    public abstract Logtrust.Action whatAction();

    /**
     * Set to "Concedido" or "Denegado" only when grantResults is non-empty, then sent with the
     * permission analytics event.
     */
    private String permissionResult;

    /**
     * The call permission uses the literal 2 instead, and onRequestPermissionsResult branches on
     * both values, so the two codes must stay distinct.
     */
    private static final int REQUEST_PERMISSION_SMS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_ko_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AnalyticsManager.sendScreenViewEvent("ErrorDiagnosticoKO",getClass().getSimpleName());

        // getSupportActionBar returns the toolbar set just above; the built-in title is hidden
        // because toolbarTitle is shown instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }
        // The back arrow goes through onBackPressed, which only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);


        resetRouter = (Button) findViewById(R.id.btnResetRouter);
        repeatDiagnosis = (Button) findViewById(R.id.btnRepeatDiagnosis);
        contact1002 = (Button) findViewById(R.id.btnContact1002);
        // Clearing the transformation method removes the button's default text transform, such as
        // all caps, so labels show as written.
        resetRouter.setTransformationMethod(null);
        repeatDiagnosis.setTransformationMethod(null);
        contact1002.setTransformationMethod(null);

        if(Flavor.isColombia()){
            contact1002.setVisibility(View.GONE);
        }

        // Every block must be bound before drawLayout runs at the end of onCreate, since
        // subclasses use these fields there.
        telephoneKOBlock01 = (RelativeLayout) findViewById(R.id.telephoneKOBlock01);
        telephoneKOBlock02 = (TextView) findViewById(R.id.telephoneKOBlock02);
        telephoneKOBlock03 = (RelativeLayout) findViewById(R.id.telephoneKOBlock03);

        televisionKOBlock01 = (RelativeLayout) findViewById(R.id.televisionKOBlock01);
        televisionKOBlock02 = (RelativeLayout) findViewById(R.id.televisionKOBlock02);
        televisionKOBlock03 = (RelativeLayout) findViewById(R.id.televisionKOBlock03);
        televisionKOBlock04 = (RelativeLayout) findViewById(R.id.televisionKOBlock04);
        televisionKOBlock05 = (RelativeLayout) findViewById(R.id.televisionKOBlock05);

        internetKOBlock01 = (RelativeLayout) findViewById(R.id.internetKOBlock01);
        internetKOBlock02 = (RelativeLayout) findViewById(R.id.internetKOBlock02);
        internetKOBlock03 = (RelativeLayout) findViewById(R.id.internetKOBlock03);
        internetKOBlock04 = (RelativeLayout) findViewById(R.id.internetKOBlock04);

        // Call the correct layout draw
         drawLayout();

    }

    public void repeatDiagnosisProcess(View v) {

        AnalyticsManager.sendSimpleClickEvent("ErrorDiagnosticoKO", "RepetirDiagnostico");

        // The flags aim to drop the existing activity stack so the diagnosis starts again; finish
        // then closes this screen too.
        Intent restartTest = new Intent(this, FailureDiagnosis.class);
        restartTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartTest);
        finish();
    }

    public void reportTo1002(View v) {
        // Outside the Argentina flavor, a failed isMovistarPhone check logs an error and opens
        // PinkNotMovistarPhone, and a passing one goes to callCAT. The Argentina flavor instead
        // shows a dialog with social-network and proceed buttons.
        if(!Flavor.isArgentina()) {
            if (!NetworkServicesAccess.isMovistarPhone()) {
                AnalyticsManager.sendErrorEvent("noMovistarError", "ErrorDiagnosticoKO");
                Intent pinkNoMovistar = new Intent(this, PinkNotMovistarPhone.class);
                startActivity(pinkNoMovistar);
            } else {
                callCAT();
            }
        }else{
            final Dialog reportIssueDialog = new Dialog(this, R.style.customDialogStyle);
            reportIssueDialog.setContentView(R.layout.failure_diagnosis_report_issue_dialog_content);

            Button btnFacebook = (Button) reportIssueDialog.findViewById(R.id.btnFacebook);
            btnFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    try {
                        // getPackageInfo throws when the app is not installed, which drops into
                        // the catch and opens the web page. Otherwise versionCode, compared with
                        // the threshold, picks which deep-link form is used.
                        PackageInfo info = pm.getPackageInfo("com.facebook.katana", 0);
                        if (info.versionCode >= 3002850) {
                            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleSupport"));
                            fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(fbIntent);
                        } else {
                            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/ExampleSupport"));
                            fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(fbIntent);
                        }
                    } catch (Exception e) {
                        Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleSupport"));
                        fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fbIntent);
                    }
                    reportIssueDialog.dismiss();
                }
            });

            Button btnTwitter = (Button) reportIssueDialog.findViewById(R.id.btnTwitter);
            btnTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=000000000"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleSupport"));
                        fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fbIntent);
                    }
                    reportIssueDialog.dismiss();
                }
            });

            // Proceed only closes the dialog without starting anything.
            Button btnProceed = (Button) reportIssueDialog.findViewById(R.id.btnProceed);
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportIssueDialog.dismiss();
                }
            });
            reportIssueDialog.show();
        }
    }
    private void callCAT() {
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE. When that is missing,
        // the dialog is shown with request code 2, and a later grant calls callCAT again.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + NetworkServicesAccess.getSATNumber()));
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showPermissionDialog(this, 2, getString(R.string.permission_call_name), getString(R.string.permission_call_why), Manifest.permission.CALL_PHONE);
        } else {
            // Request code 0 is shared with the SMS intent, so onActivityResult handles both the
            // same way.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Collects a phone number, keeps it in LastDiagnosisResultHolder, then sends the SMS, or asks
     * for SEND_SMS first.
     */
    public void showInsertPhoneNumberDialog() {
        final Dialog insertPhoneNumberDialog = new Dialog(this, R.style.customDialogStyle);
        insertPhoneNumberDialog.setContentView(R.layout.failure_diagnosis_insert_telephone_dialog);
        Button btnCancel = (Button) insertPhoneNumberDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertPhoneNumberDialog.dismiss();
            }
        });

        final Button confirm = (Button) insertPhoneNumberDialog.findViewById(R.id.btnAccept);
        // Accept stays hidden until the text watcher sees a valid first digit.
        confirm.setVisibility(View.GONE);
        final TextView phoneNumber = (TextView) insertPhoneNumberDialog.findViewById(R.id.editTextPhone);
        phoneNumber.addTextChangedListener(new TextWatcher() {

            // For example, typing "912" shows Accept, "612" hides it, and deleting all text hides
            // it again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cextS) {
                // Only numbers starting with 9 or 8 can be confirmed
                if (s != null && !s.toString().isEmpty() && ((s.charAt(0) == '9') || (s.charAt(0) == '8'))) {
                    confirm.setVisibility(View.VISIBLE);
                } else {
                    confirm.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the shared singleton, whose toString becomes the SMS body in sendSms.
                LastDiagnosisResultHolder.getInstance().phone = phoneNumber.getText().toString();
                insertPhoneNumberDialog.dismiss();
                if (PermissionsUtil.isPermissionGranted(DiagnosisKOScreen.this, Manifest.permission.SEND_SMS)) {
                    sendSms();
                } else {
                    // A grant comes back to onRequestPermissionsResult with request code 1, which
                    // calls sendSms.
                    DialogUtils.showPermissionDialog(DiagnosisKOScreen.this, REQUEST_PERMISSION_SMS, getString(R.string.permission_sms_name), getString(R.string.permission_sms_why), Manifest.permission.SEND_SMS);
                }

            }
        });

        insertPhoneNumberDialog.show();
    }

    private void sendSms() {
        // Logs the subclass's action first, then opens the messaging app on an sms: URI for the
        // SAT number. The body is prefilled from the holder, and exit_on_sent asks messaging apps
        // that read it to return once the message is sent.
        Logtrust.log(whatAction(), null);
        AnalyticsManager.sendSimpleClickEvent("ErrorDiagnosticoKO", "LLamadaSoporte");
        Intent sendMail = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + NetworkServicesAccess.getSATNumber()));
        sendMail.putExtra("sms_body", LastDiagnosisResultHolder.getInstance().toString());
        sendMail.putExtra("exit_on_sent", true);
        startActivityForResult(sendMail, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the call and the SMS start with request code 0, so this logs the result of either.
        if (requestCode == 0) {
            Log.d("ResultCode", resultCode + "");
        }
        // -1 equals Activity.RESULT_OK; any returning activity that reports it, whatever its
        // request code, opens the report-sent screen.
        if (-1 == resultCode) {
            Intent intent = new Intent(MyWifiApplication.getAppContext(), ReportSentGreenSplashScreen.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String askedPermission = null;
        // grantResults can be empty when the permission request is interrupted, and then nothing
        // is resumed or reported.
        if (grantResults.length > 0) {
            // On a grant the pending action resumes by request code: 1 sends the SMS and 2 places
            // the call.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionResult = "Concedido";
                if (requestCode == REQUEST_PERMISSION_SMS) {
                    sendSms();
                } else if (requestCode == 2) {
                    callCAT();
                }
            } else {
                // On a denial askedPermission is filled only for the SMS code, so a denied call
                // passes null as the permission name to PinkPermissionSplashScreen.
                permissionResult = "Denegado";
                Log.e("PERMISSION", "SMS Denied");
                if (requestCode == REQUEST_PERMISSION_SMS) {
                    askedPermission = getString(R.string.permission_sms_name);
                }
                AnalyticsManager.sendErrorEvent("permisoError","ErrorDiagnosticoKO");
                Intent permissionActivity = new Intent(this, PinkPermissionSplashScreen.class);
                permissionActivity.putExtra(PinkPermissionSplashScreen.PERMISSION, askedPermission);
                permissionActivity.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_sms_not_granted));
                startActivity(permissionActivity);
            }
            // Sent with the label "Sms" for either request code.
            AnalyticsManager.sendPermissionEvent("ErrorDiagnosticoKO", "Sms", permissionResult);

        } else {
            Log.e("PERMISSION", "LENGTH 0!!");
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly; the toolbar back arrow also ends here.
        finish();
    }
}
