package com.lordalin.snlib;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.lordalin.snlibcommons.IJobFinished;

import java.util.concurrent.TimeUnit;

/**
 * The library's periodic job: each run is a sensors pass, after which ServiceLogic scores the
 * queued notifications and contacts the server. The job ends when the pass reports back.
 */
public class SmartNotifLibJobService extends JobService implements IJobFinished {
    static final int JOB_ID_UPDATE_SENSORS = 0x5A11B;

    /** Schedules the periodic job unless it is already scheduled. */
    static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == JOB_ID_UPDATE_SENSORS) {
                return;
            }
        }
        scheduler.schedule(new JobInfo.Builder(JOB_ID_UPDATE_SENSORS, new ComponentName(context, SmartNotifLibJobService.class))
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .setPersisted(true)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        SmartNotifLib.getServiceLogic(this).updateSensors(this, params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void jobHasFinished(JobParameters jobParameters) {
        jobFinished(jobParameters, false);
    }
}
