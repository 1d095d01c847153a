// Small replacement for firebase JobDispatcher (not served here): what to run, when, and how.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final int lifetime;
    final boolean replaceCurrent;
    final Bundle extras;
    final Trigger trigger;
    final RetryStrategy retryStrategy;
    final int[] constraints;

    private Job(Builder builder) {
        service = builder.mService;
        tag = builder.mTag;
        recurring = builder.mRecurring;
        lifetime = builder.mLifetime;
        replaceCurrent = builder.mReplaceCurrent;
        extras = builder.mExtras;
        trigger = builder.mTrigger;
        retryStrategy = builder.mRetryStrategy;
        constraints = builder.mConstraints;
    }

    public static class Builder {
        private Class<? extends JobService> mService;
        private String mTag;
        private boolean mRecurring;
        private int mLifetime;
        private boolean mReplaceCurrent;
        private Bundle mExtras;
        /**
         * Left null unless setTrigger is called, and GooglePlayDriver reads its window directly;
         * the real builder starts with a trigger that runs the job at once.
         */
        private Trigger mTrigger;
        private RetryStrategy mRetryStrategy;
        private int[] mConstraints = new int[0];

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            mRecurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            mLifetime = lifetime;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            mTrigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            mRetryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            mConstraints = constraints;
            return this;
        }

        /**
         * Nothing is checked here; the real builder validates the job, for example its service and
         * tag, and throws when it is invalid.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
