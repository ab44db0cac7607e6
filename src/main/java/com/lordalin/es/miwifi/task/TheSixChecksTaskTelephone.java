/*
 * Checks the voice line through the router only when the service applies to this installation,
 * storing the answer in the holder's voipOk and returning OK or FAIL. When the service does not
 * apply, or anything throws, it reports UNKNOWN and leaves voipOk unchanged.
 */
package com.lordalin.es.miwifi.task;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

/**
 * OK
 * FAIL
 * UNKNOWN;
 */

public class TheSixChecksTaskTelephone extends TheSixChecksTask {
  public TheSixChecksTaskTelephone(ProgressBar processBar, TextView label, FailureDiagnosis activity) {
    super(processBar, label, activity);
  }

  public TheSixChecksTaskTelephone(ImageView image, FailureDiagnosis activity) {
    super(image, activity);
  }

  public StatusResult doInBackground(Void... paramsArray) {
    try {
      RouterManufacturer manufacturer = MyWifiApplication.getCurrentProfile().getRouterManufacturer();

      // The check runs for Chile profiles with one of the three listed Mitrastar VDSL routers, or
      // for any profile whose router reports voice as provisioned. Because of short-circuiting,
      // isVoiceProvisioned is not queried in the Chile case.
      if ((Flavor.isChile() && (manufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_E1C) || manufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_NEW) || manufacturer.equals(RouterManufacturer.VDSL_MITRASTAR_NEW_PLUS))) || RouterAccess.getInstance().isVoiceProvisioned()) {
        boolean success = RouterAccess.getInstance().isTelephoneOn();
        LastDiagnosisResultHolder.getInstance().voipOk = success;

        if (success) {
          return StatusResult.OK;
        }
        else{
          return StatusResult.FAIL;
        }
      }
      else {
        return StatusResult.UNKNOWN;
      }
    } catch (Exception e) {
      Log.e("Telephone", "Error", e);
      return StatusResult.UNKNOWN;
    }
  }
}
