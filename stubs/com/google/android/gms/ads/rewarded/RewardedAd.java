// Stand-in for Google Mobile Ads (not served here): load succeeds at once; show() runs the full-screen
// callback and grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback mCallback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // Succeeds at once inside load; the real SDK loads asynchronously and can fail.
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /**
     * Shows nothing and grants the reward immediately.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (mCallback != null)
            mCallback.onAdShowedFullScreenContent();
        if (rewardListener != null)
            rewardListener.onUserEarnedReward(new RewardItem());
        if (mCallback != null)
            mCallback.onAdDismissedFullScreenContent();
    }
}
