package com.lordalin.snlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordalin.snlibcommons.HTTPComms;
import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibcommons.log2.Logger;

import java.io.File;

/**
 * Hears the local broadcast "snlib_model_update": downloads the default model, installs it in
 * app_models and starts ServiceLogic again, since it reads the default model when it is built.
 */
class SmartNotifLibModelUpdateListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Util.getModelDownloadUrl(appContext, SmartNotifLibActions.DEFAULT_MODEL);
                    String licenseToken = Util.getLibSharedPreferences(appContext).getString("license_token", null);
                    File downloaded = HTTPComms.getModelFromServer(appContext, url, licenseToken, appContext.getPackageName());
                    if (SmartNotifLibActions.installModel(appContext, downloaded, SmartNotifLibActions.DEFAULT_MODEL)) {
                        SmartNotifLib.stop();
                        SmartNotifLib.start(appContext);
                    }
                } catch (Exception e) {
                    SNLog.e("ModelUpdate", "Default model update failed", e);
                    Logger.getLogger(appContext).logException("ERROR", e);
                }
            }
        }, "SmartNotifLibModelUpdate").start();
    }
}
