// Small replacement for firebase JobDispatcher (not served here): the service Android's JobScheduler starts; it
// passes the job on to onStartJob/onStopJob with the job's tag and extras.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }

    /** Tells JobScheduler that the job is done; needsReschedule asks for it to be retried. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (job != null && job.platformParams != null)
            jobFinished(job.platformParams, needsReschedule);
    }
}
