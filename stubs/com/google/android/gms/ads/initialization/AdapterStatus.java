// Stand-in for Google Mobile Ads (not served here): one adapter's initialization status.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
