// Stand-in for Ogury Presage (not served here): start does nothing.
package io.presage;

import android.content.Context;

public class Presage {
    private static final Presage INSTANCE = new Presage();

    private Presage() {
    }

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void start(String assetKey, Context context) {
    }
}
