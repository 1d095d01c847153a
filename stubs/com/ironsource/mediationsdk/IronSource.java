// Stand-in for the IronSource mediation SDK (not served here): its calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL }

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
