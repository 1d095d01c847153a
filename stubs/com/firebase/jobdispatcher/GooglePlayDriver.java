// Small replacement for firebase JobDispatcher (not served here): schedules a Job with Android's JobScheduler.
// The job id is the tag's hash; the extras travel in the JobInfo's extras.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

public class GooglePlayDriver {
    static final String KEY_EXTRAS = "jobdispatcher.extras";

    private final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context;
    }

    private JobScheduler scheduler() {
        return (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    boolean schedule(Job job) {
        JobScheduler scheduler = scheduler();
        // Jobs are told apart only by the tag's hashCode here, so two tags with equal hashes share
        // one JobScheduler id and replace or shadow each other. The real dispatcher tells jobs
        // apart by their tag string.
        int id = job.tag.hashCode();

        if (!job.replaceCurrent) {
            for (JobInfo pending : scheduler.getAllPendingJobs()) {
                if (pending.getId() == id)
                    return true;
            }
        }

        PersistableBundle extras = new PersistableBundle();
        if (job.extras != null)
            extras.putPersistableBundle(KEY_EXTRAS, toPersistableBundle(job.extras));

        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(mContext, job.service))
                .setExtras(extras)
                .setPersisted(job.lifetime == Lifetime.FOREVER);

        // The trigger's window is in seconds.
        long start = job.trigger.windowStart * 1000L;
        long end = job.trigger.windowEnd * 1000L;
        if (job.recurring) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                builder.setPeriodic(end, end - start);
            else
                builder.setPeriodic(end);
        } else {
            builder.setMinimumLatency(start).setOverrideDeadline(end);
        }

        if (job.retryStrategy != null)
            builder.setBackoffCriteria(job.retryStrategy.initialBackoffMillis, job.retryStrategy.policy);

        for (int constraint : job.constraints) {
            if (constraint == Constraint.ON_ANY_NETWORK)
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }

        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS;
    }

    void cancel(String tag) {
        scheduler().cancel(tag.hashCode());
    }

    private static PersistableBundle toPersistableBundle(Bundle bundle) {
        PersistableBundle result = new PersistableBundle();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String)
                result.putString(key, (String) value);
            else if (value instanceof Integer)
                result.putInt(key, (Integer) value);
            else if (value instanceof Long)
                result.putLong(key, (Long) value);
            else if (value instanceof Double)
                result.putDouble(key, (Double) value);
            else
                throw new IllegalArgumentException("Job extra " + key + " cannot be kept by JobScheduler");
        }
        return result;
    }
}
