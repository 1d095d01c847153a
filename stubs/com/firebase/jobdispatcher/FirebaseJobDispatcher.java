// Small replacement for firebase JobDispatcher (not served here): builds jobs and hands them to the driver,
// which schedules them with Android's own JobScheduler.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job; throws when JobScheduler refuses it. */
    public void mustSchedule(Job job) {
        if (!mDriver.schedule(job))
            throw new IllegalStateException("JobScheduler refused job " + job.tag);
    }

    public void cancel(String tag) {
        mDriver.cancel(tag);
    }
}
