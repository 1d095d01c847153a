// Stand-in for Google Mobile Ads (not served here): a banner view that loads at once as a plain grey
// bar of a phone banner's height (50 dp).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        if (mAdListener != null)
            mAdListener.onAdLoaded();
    }

    public void pause() {
    }

    public void destroy() {
    }
}
