// Small replacement for firebase JobDispatcher (not served here): ON_ANY_NETWORK runs the job only with a network.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
