/*
 * Finds which Wi-Fi channel and network type the device is on, measures signal quality and shows
 * both on the diagnosis screen. doInBackground resolves the channel and the connectedTo flags via
 * setCurrentConnectedChannel, stores the channel in the shared holder and pushes a quality level
 * to the activity. onPostExecute then fills the two labels from those same fields. The result is
 * always OK.
 */
package com.lordalin.es.miwifi.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;
import com.lordalin.es.miwifi.activities.FailureDiagnosisWifiOnly;
import com.lordalin.es.miwifi.opimization.Utils;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.LastDiagnosisResultHolder;

import java.lang.reflect.Method;

public class TheSixChecksTaskWifi extends TheSixChecksTask {

  /**
   * Overwritten by setCurrentConnectedChannel. A 0 is replaced with the profile's stored channel,
   * while -1 is kept and selects the reduced label path in buildWifiTypeText.
   */
  int channel = 1;
  TextView wifiChannelText;
  TextView wifiTypeText;
  Context contexto;

  private boolean connectedToBasePort = false;
  private boolean connectedToWifiPlus = false;

  // Whether the connected base port is an old (non-V2) model
  private boolean connectedToOldBasePort = true;

  public TheSixChecksTaskWifi(ImageView processBar, FailureDiagnosis activity, TextView text, TextView textWifi, Context context) {
    super(processBar, activity);
    wifiChannelText = text;
    wifiTypeText = textWifi;
    contexto = context;
  }

  /**
   * Passes no view to the base class. Both constructors need non-null TextViews and a Context,
   * because onPostExecute and buildWifiTypeText use them.
   */
  public TheSixChecksTaskWifi(FailureDiagnosisWifiOnly activity, TextView text, TextView textWifi, Context context) {
    super(activity);
    wifiChannelText = text;
    wifiTypeText = textWifi;
    contexto = context;
  }

  public StatusResult doInBackground(Void... paramsArray) {

    this.setCurrentConnectedChannel();

    LastDiagnosisResultHolder.getInstance().channel = channel;

    Log.d("RSSI", "" + Utils.getCurrentRssi());

    // The RSSI is bucketed into 8 levels, so quality runs from 0 to 7.
    int quality = WifiManager.calculateSignalLevel(Utils.getCurrentRssi(), 8);

    Log.d("QUALITY", "" + quality);

    try {
      // getMethod finds only public methods, here setWifiQuality(Integer) on the activity's
      // runtime class, and quality is autoboxed for invoke. If the method is missing or throws,
      // the error is logged and the task still returns OK.
      Method setWifiQuality = activity.getClass().getMethod("setWifiQuality", Integer.class);
      setWifiQuality.invoke(activity, quality);
    } catch (Exception e) {
      Log.e("ERRORACO", "Reflection", e);
    }

    // TODO use status result in custom signal strenght icon
    return StatusResult.OK;
  }

  private void setCurrentConnectedChannel() {
    String bssid = NetworkServicesAccess.getCurrentWifiInformation().getConnectionInfo().getBSSID();
    // A null BSSID becomes an empty string; any other BSSID is uppercased before the exact equals
    // comparisons below.
    String currentBssid = bssid == null ? "" : bssid.toUpperCase();

    // The loop does not stop on a match, so when several base ports match, the last one sets the
    // channel and flags. An exception from one port is logged and sent to Crashlytics, and the
    // loop continues.
    for (BasePort bp : MyWifiApplication.getCurrentProfile().getBasePortList()) {
      try {
        if (currentBssid.equals(bp.getNormalWifi().getBssid())) {
          channel = bp.getAccess().getInnerAccess().getNormalWifiChannel();
          connectedToBasePort = true;
          connectedToWifiPlus = false;
          connectedToOldBasePort = !bp.getRouterManufacturer().isBasePortV2();
        } else if (currentBssid.equals(bp.getWifiPlus().getBssid())) {
          channel = bp.getAccess().getInnerAccess().getWifiPlusChannel();
          connectedToBasePort = true;
          connectedToWifiPlus = true;
          connectedToOldBasePort = !bp.getRouterManufacturer().isBasePortV2();
        }
      } catch (Exception e) {
        Log.e("Channel", "Error", e);
        Crashlytics.logException(e);
      }
    }

    // With no base-port match the router supplies the channel. It uses the 5G channel when the
    // device is on the profile's 5G SSID or isNewCliFw holds, otherwise the main channel.
    if (!connectedToBasePort) {
      // muestra el mensaje dependendiendo del canal y de si está conectado al principal o al 5G
      if(NetworkServicesAccess
              .isConnectedToSsid(MyWifiApplication
                      .getCurrentProfile()
                      .getWifi5G().getWifiSsid()) || this.isNewCliFw()){
        connectedToWifiPlus = true;
        channel = RouterAccess.getInstance().getWifiChannel5G();
      } else {
        channel = RouterAccess.getInstance().getWifiChannel();
        connectedToWifiPlus = false;
      }
    }

    // Debugging: if channel not trusted use last known channel
    if (channel==0){
      channel = MyWifiApplication.getCurrentProfile().getChannel();

      Log.w("WifiCheck", "Channel not trusted (0), using last known channel: " + channel);
    }
  }

  protected void onPostExecute(StatusResult result) {
    super.onPostExecute(result);
    wifiChannelText.setText(Integer.toString(channel));
    wifiTypeText.setText(this.buildWifiTypeText());
  }

  private String buildWifiTypeText() {

    // Channel -1 hides the Wi-Fi Plus state and the arc/channel views. connectedToOldBasePort
    // starts true and changes only on a base-port match, so a device on no base port gets a
    // base-port label here. out_of_sw appears only after matching a V2 port.
    if (channel == -1) {
      activity.findViewById(R.id.tvWifiPlusState).setVisibility(View.GONE);
      activity.findViewById(R.id.diagnosticArcAndChannel).setVisibility(View.GONE);

      if (connectedToOldBasePort && connectedToWifiPlus) {
        return contexto.getString(R.string.connected_to_bpwifiplus);
      } else if (connectedToOldBasePort && !connectedToWifiPlus) {
        return contexto.getString(R.string.connected_to_bpwifi);
      } else {
        return contexto.getString(R.string.out_of_sw);
      }
    } else if (connectedToBasePort && connectedToWifiPlus) {
      return contexto.getString(R.string.bp_plus_wf_status);
    } else if (connectedToBasePort && !connectedToWifiPlus) {
      return contexto.getString(R.string.bp_wf_status);
    } else if (!connectedToBasePort && connectedToWifiPlus) {
      return contexto.getString(R.string.wf_plus_status);
    } else {
      return contexto.getString(R.string.wf_status);
    }
  }

  /**
   * Reports true only in the Spain or Chile flavours, when the current uppercased BSSID equals the
   * profile's normal Wi-Fi band-steering BSSID. The router must also be HGU_ASKEY or HGU_MITRASTAR
   * with a CLI inner access, or HGU_ASKEY_ECONET without that CLI requirement. A null WifiManager
   * gives false.
   */
  private boolean isNewCliFw(){

    if (Flavor.isSpain() || Flavor.isChile()) {
      WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();

      if (wifiManager != null) {
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        String currentBssid = bssid == null ? "" : bssid.toUpperCase();
        if (MyWifiApplication
                .getCurrentProfile()
                .getRouterManufacturer()
                .equals(RouterManufacturer.HGU_ASKEY) &&
                RouterAccess.getInstance().getInnerAccess().isCliRouter() &&
                currentBssid.equals(
                        MyWifiApplication
                                .getCurrentProfile()
                                .getNormalWifi()
                                .getBandSteeringBssid())) {
          return true;
        } else if(MyWifiApplication.getCurrentProfile()
                .getRouterManufacturer()
                .equals(RouterManufacturer.HGU_MITRASTAR) &&
                RouterAccess.getInstance().getInnerAccess().isCliRouter() &&
                currentBssid.equals(
                        MyWifiApplication
                                .getCurrentProfile()
                                .getNormalWifi()
                                .getBandSteeringBssid())){
          return true;
        }else if(MyWifiApplication.getCurrentProfile()
                .getRouterManufacturer()
                .equals(RouterManufacturer.HGU_ASKEY_ECONET) &&
                currentBssid.equals(
                        MyWifiApplication
                                .getCurrentProfile()
                                .getNormalWifi()
                                .getBandSteeringBssid())){
          return true;
        }
      }
    }

    return false;
  }
}
