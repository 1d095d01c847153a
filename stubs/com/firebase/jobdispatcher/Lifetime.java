// Small replacement for firebase JobDispatcher (not served here): FOREVER keeps the job across reboots.
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
