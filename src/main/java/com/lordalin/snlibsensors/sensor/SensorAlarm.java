package com.lordalin.snlibsensors.sensor;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordalin.snlibcommons.IJobFinished;
import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibsensors.features.FeatureExtractionManager;

/**
 * One pass over the sensors: samples the features on the given handler (or a new one on looper),
 * announces it with the local broadcast "snlib_sensors_updated", then ends whatever started it.
 */
public class SensorAlarm {
    public static final String ACTION_SENSORS_UPDATED = "snlib_sensors_updated";

    public static void sensorsPass(final Context context, final BroadcastReceiver.PendingResult pendingResult, Handler handler, Looper looper, final Runnable whenDone, final IJobFinished jobFinished, final JobParameters jobParameters) {
        Handler target = handler != null ? handler : new Handler(looper);
        target.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FeatureExtractionManager.extract(context);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SENSORS_UPDATED));
                } catch (RuntimeException e) {
                    SNLog.e("SensorAlarm", "sensors pass failed", e);
                } finally {
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                    if (whenDone != null) {
                        whenDone.run();
                    }
                    if (jobFinished != null) {
                        jobFinished.jobHasFinished(jobParameters);
                    }
                }
            }
        });
    }
}
