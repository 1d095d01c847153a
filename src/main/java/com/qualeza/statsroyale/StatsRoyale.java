/*
 * Sets up the application process: it installs a process-wide uncaught exception handler, then
 * starts the ad SDKs and the push notification SDK, each in its own try so one failing start does
 * not block the rest. Each uncaught exception first goes to crashInterceptor, which can swallow
 * selected ones. Exceptions it does not swallow reach mExceptionHandler, which ends at the default
 * handler that was in place before onCreate.
 */
package com.qualeza.statsroyale;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import io.presage.Presage;

import java.util.Map;

public class StatsRoyale extends MultiDexApplication {
    /**
     * Handler for exceptions crashInterceptor does not swallow; null until onCreate assigns it.
     */
    private Thread.UncaughtExceptionHandler mExceptionHandler;

    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Swallows the exception when crashInterceptor returns true. Otherwise it passes to
            // mExceptionHandler, which is assigned at the start of onCreate.
            if (!crashInterceptor(t, e))
                mExceptionHandler.uncaughtException(t, e);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // The previous default is captured before being replaced, so delegation never loops back
        // into uncaughtExceptionHandler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mExceptionHandler = defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Once initialization reports back, logs the name, description and latency of
                    // each adapter.
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.e("bam", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Presage.getInstance().start("YOUR_PRESAGE_ASSET_KEY", getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.initWithContext(this);
            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
            // Opened notifications are handed to a NotificationOpenedHandler built with this
            // application.
            OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prints the stack trace, then passes the exception to the original default handler, if any.
        mExceptionHandler = (t, e) -> {
            e.printStackTrace();
            if (defaultHandler != null)
                defaultHandler.uncaughtException(t, e);
        };
    }

    /**
     * Returns true to swallow the exception: never for a null throwable or thread id 1, otherwise
     * when the top stack frame's text contains one of the listed strings or the message contains
     * "NoClassDefFoundError". Example: an exception on another thread whose first frame is in
     * io.presage is swallowed, while the same frame on thread 1 is passed on.
     */
    public static boolean crashInterceptor(Thread t, Throwable e) {
        if (e == null || t.getId() == 1) return false;
        String trace = null;
        e.getStackTrace();
        if (e.getStackTrace().length > 0) {
            StackTraceElement traceElement = e.getStackTrace()[0];
            trace = traceElement.toString();
        }

        if (trace != null) {
            try {
                if (trace.contains("com.google.")) return true;
                if (trace.contains("rx.internal.util.unsafe.UnsafeAccess.addressOf")) return true;

                if (trace.contains("io.presage") || (e.getMessage() != null && (e.getMessage().contains("NoClassDefFoundError")))) {
                    return true;
                }
            } catch (Exception e1) {
            }
        }

        return false;
    }
}
