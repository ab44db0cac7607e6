package com.lordalin.snlibcommons;

import android.app.job.JobParameters;

/**
 * Told by the library's work when a job it was handed is done, so the job service can release it.
 */
public interface IJobFinished {
    void jobHasFinished(JobParameters jobParameters);
}
