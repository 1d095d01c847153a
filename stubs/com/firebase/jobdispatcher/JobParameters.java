// Small replacement for firebase JobDispatcher (not served here): a started job's tag and extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;
import android.os.PersistableBundle;

public class JobParameters {
    final android.app.job.JobParameters platformParams;
    private final String mTag;
    private final Bundle mExtras;

    JobParameters(android.app.job.JobParameters params) {
        platformParams = params;
        PersistableBundle extras = params.getExtras();
        mTag = extras.getString(GooglePlayDriver.KEY_TAG);
        PersistableBundle jobExtras = extras.getPersistableBundle(GooglePlayDriver.KEY_EXTRAS);
        mExtras = jobExtras == null ? null : new Bundle(jobExtras);
    }

    public String getTag() {
        return mTag;
    }

    /** The extras the job was built with, or null when it had none. */
    public Bundle getExtras() {
        return mExtras;
    }
}
