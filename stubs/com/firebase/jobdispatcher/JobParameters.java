// Small replacement for firebase JobDispatcher (not served here): a started job's extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;
import android.os.PersistableBundle;

public class JobParameters {
    final android.app.job.JobParameters platformParams;
    private final Bundle mExtras;

    JobParameters(android.app.job.JobParameters params) {
        platformParams = params;
        PersistableBundle extras = params.getExtras();
        PersistableBundle jobExtras = extras.getPersistableBundle(GooglePlayDriver.KEY_EXTRAS);
        mExtras = jobExtras == null ? null : new Bundle(jobExtras);
    }

    /** The extras the job was built with, or null when it had none. */
    public Bundle getExtras() {
        return mExtras;
    }
}
