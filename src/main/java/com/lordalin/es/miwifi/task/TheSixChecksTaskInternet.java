/*
 * Asks the router whether internet access is up, stores the answer in the holder's internetOk and
 * returns OK or FAIL. This task never yields UNKNOWN.
 */
package com.lordalin.es.miwifi.task;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

public class TheSixChecksTaskInternet extends TheSixChecksTask {

  public TheSixChecksTaskInternet(ProgressBar processBar, TextView label, FailureDiagnosis activity) {
    super(processBar, label, activity);
  }

  public TheSixChecksTaskInternet(ImageView image, FailureDiagnosis activity) {
    super(image, activity);
  }

  public StatusResult doInBackground(Void... paramsArray) {

    boolean success = RouterAccess.getInstance().isInternetOn();
    // The holder is written on both outcomes, unlike the telephone and TV tasks, which leave their
    // field unchanged when the service is not checked.
    LastDiagnosisResultHolder.getInstance().internetOk = success;

    if (success) {
      return TheSixChecksTask.StatusResult.OK;
    }
    else{
      return TheSixChecksTask.StatusResult.FAIL;
    }
  }
}
