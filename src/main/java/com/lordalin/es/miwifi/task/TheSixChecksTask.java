/*
 * Base for the diagnosis checks: a subclass computes a StatusResult in doInBackground, and this
 * class displays it on the UI thread. The three constructors decide which widgets are set.
 * onPostExecute picks its path from the activity type and the widgets present. A FailureDiagnosis
 * with an image gets an icon for the result plus a completion call, and a FailureDiagnosisWifiOnly
 * gets only the completion call. Any other case hides a progress bar and shows an OK or not-OK
 * text.
 */
package com.lordalin.es.miwifi.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.activities.FailureDiagnosisWifiOnly;

public abstract class TheSixChecksTask extends AsyncTask<Void, Float, TheSixChecksTask.StatusResult> {

    private static final String LOG_TAG = "SixChecksTask";

    ImageView imgToShow;
    TextView tvToShow;
    ProgressBar pbToHide;
    AppCompatActivity activity;


    public enum StatusResult {
        OK,
        FAIL,
        UNKNOWN,
        FIBER_WARNING_PING_OK,
        FIBER_WARNING_PING_NOK
    }

    public TheSixChecksTask(ProgressBar pbToHide, TextView tvToShow, FailureDiagnosis activity) {
        this.pbToHide = pbToHide;
        this.tvToShow = tvToShow;
        this.activity = activity;
    }

    /**
     * Leaves pbToHide and tvToShow null, so this form goes through the image branch of
     * onPostExecute.
     */
    public TheSixChecksTask(ImageView iv, FailureDiagnosis activity) {
        imgToShow = iv;
        this.activity = activity;
    }

    /**
     * Sets no widgets; this form goes through the wifi-only branch of onPostExecute.
     */
    public TheSixChecksTask(FailureDiagnosisWifiOnly activity) {

        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Compares the exact simple class name, unlike the instanceof test in onPostExecute, and
        // hides the image until a result arrives.
        if(activity.getClass().getSimpleName().equals("FailureDiagnosis") && imgToShow != null) {
            imgToShow.setVisibility(View.INVISIBLE);
        }

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(StatusResult result) {

        Log.d(LOG_TAG, "onPostexecute: " + activity.getClass().getName());

        if (activity instanceof FailureDiagnosis && imgToShow != null) {
            switch (result) {
                case OK:
                    imgToShow.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_action_ic_check_green, null));
                    break;
                case UNKNOWN:
                    imgToShow.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_interrogante, null));
                    break;
                case FAIL:
                    imgToShow.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_diagnostic_ko, null));
                    break;
                // Both fiber warnings show the same failure icon as FAIL.
                case FIBER_WARNING_PING_OK:
                case FIBER_WARNING_PING_NOK: {
                    imgToShow.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_diagnostic_ko, null));
                    break;
                }
            }

            // Stores the result as the image's tag, so it can be read back from the view later.
            imgToShow.setTag(result);

            imgToShow.setVisibility(View.VISIBLE);


            // Reports completion to the activity only after the icon is set and visible.
            Log.d(LOG_TAG, "Calling AsyncTaskDone");
            ((FailureDiagnosis) activity).addAsyncTaskDone();

        } else {

            // Reached by a FailureDiagnosis built with the progress-bar constructor, which sets no
            // image.
            if (!(activity instanceof FailureDiagnosisWifiOnly)) {
                pbToHide.setVisibility(View.GONE);

                // Any result other than OK, including UNKNOWN and both fiber warnings, shows the
                // not-OK text in red.
                if (StatusResult.OK.equals(result)) {
                    tvToShow.setText(activity.getApplicationContext().getString(R.string.status_ok));
                    tvToShow.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.pine_green));
                    tvToShow.setVisibility(View.VISIBLE);
                } else {
                    tvToShow.setText(activity.getApplicationContext().getString(R.string.status_not_ok));
                    tvToShow.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.friendly_red));
                    tvToShow.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d(LOG_TAG, "Calling AsyncTaskDone");
                ((FailureDiagnosisWifiOnly) activity).addAsyncTaskDone();
            }
        }
    }

    /**
     * Each subclass supplies the check, and its return value is delivered to onPostExecute.
     */
    @Override
    public abstract StatusResult doInBackground(Void... params);
}
