/*
 * Checks TV service through the router when TV is provisioned, records the answer in the holder's
 * tvOk and returns OK or FAIL. An unprovisioned service or any exception gives UNKNOWN and leaves
 * tvOk unchanged.
 */
package com.lordalin.es.miwifi.task;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

/**
 * OK
 * FAIL
 * UNKNOWN;
 */

public class TheSixChecksTaskTelevision extends TheSixChecksTask {
  public TheSixChecksTaskTelevision(ProgressBar processBar, TextView label, FailureDiagnosis activity) {
    super(processBar, label, activity);
  }

  public TheSixChecksTaskTelevision(ImageView image, FailureDiagnosis activity) {
    super(image, activity);
  }

  public StatusResult doInBackground(Void... paramsArray) {

    try {
      if (RouterAccess.getInstance().isTVProvisioned()) {

        boolean descosResult = false;

        // With an empty getDescos() list the router is never asked and descosResult stays false,
        // so the task reports FAIL.
        if (!Devices.getInstance().getDescos().isEmpty()) descosResult = RouterAccess.getInstance().isTvOn();

        // TODO when TV should be considered not working?
        boolean success = descosResult;
        LastDiagnosisResultHolder.getInstance().tvOk = success;

        if (success) {
          return StatusResult.OK;
        } else {
          return StatusResult.FAIL;
        }
      } else
        return StatusResult.UNKNOWN;
    }
    catch (Exception e){
      Log.e("Television", "Error", e);
      return StatusResult.UNKNOWN;
    }
  }
}
