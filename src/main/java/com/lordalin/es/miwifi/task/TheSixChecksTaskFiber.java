/*
 * Checks the optical fibre link and maps its state to a StatusResult, recording the outcome in the
 * shared LastDiagnosisResultHolder. It first waits for a connection, then logs into the router and
 * reads the fibre state. A PROBLEM state is refined by an internet check into one of two warning
 * results.
 */
package com.lordalin.es.miwifi.task;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

/**
 * FAIL
 * FIBER_WARNING_PING_OK
 * FIBER_WARNING_PING_NOK
 * OK
 * UNKNOWN;
 */

public class TheSixChecksTaskFiber extends TheSixChecksTask {

  public TheSixChecksTaskFiber(ProgressBar check, TextView result, FailureDiagnosis activity) {
    super(check, result, activity);
  }

  public TheSixChecksTaskFiber(ImageView check, FailureDiagnosis activity) {
    super(check, activity);
  }

  public StatusResult doInBackground(Void... paramsArray) {
    try {
      NetworkServicesAccess.waitUntilConnectedAnywhere();
    }
    catch (WifiNotFoundException wifiNotFound) {
      Log.e("FiberTask", "Not connected");

      // Only a complete lack of connection aborts with FAIL. Any other connectedTo value falls
      // through and the check continues. The early return also skips the holder initialisation
      // below.
      if (NetworkServicesAccess.WifiConnectedTo.NONE.equals(wifiNotFound.getConnectedTo())) {
        return StatusResult.FAIL;
      }
    }

    LastDiagnosisResultHolder.getInstance().initialize();

    RouterAccess.getInstance().doLogin();
    FiberStatus opticalFiberState = RouterAccess.getInstance().isFiberOn();

    // fibraOk is true only for GREAT, so PROBLEM is recorded as not OK even when the ping that
    // follows succeeds.
    LastDiagnosisResultHolder.getInstance().fibraOk = FiberStatus.GREAT == opticalFiberState;

    if (FiberStatus.DISCONNECTED == opticalFiberState) LastDiagnosisResultHolder.getInstance().type = LastDiagnosisResultHolder.Type.CONECTIVIDAD;

    switch (opticalFiberState) {

      case DISCONNECTED:
        return StatusResult.FAIL;

      case GREAT:
        return StatusResult.OK;

      case PROBLEM:
        boolean success = NetworkServicesAccess.checkInternetStatus();
        if (success) return StatusResult.FIBER_WARNING_PING_OK;
        else return  StatusResult.FIBER_WARNING_PING_NOK;

    }

    // Reached for any fibre state that none of the three cases above handles.
    return StatusResult.UNKNOWN;
  }
}
