// Small replacement for firebase JobDispatcher (not served here): how a failed job is retried.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(JobInfo.BACKOFF_POLICY_LINEAR, 30_000);

    final int policy;
    final long initialBackoffMillis;

    private RetryStrategy(int policy, long initialBackoffMillis) {
        this.policy = policy;
        this.initialBackoffMillis = initialBackoffMillis;
    }
}
