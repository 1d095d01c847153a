/*
 * Connects Facebook interstitial ads to the mediation framework, which drives this adapter through
 * its interstitial methods and gets results back on the stored InterstitialManagerListener. The
 * expected order is setInterstitialListener, then initInterstitial (validates config and builds
 * the InterstitialAd with this object as its ad listener), then loadInterstitial and
 * showInterstitial. Facebook's callbacks at the end of the class turn SDK events into manager
 * events and stop the load timer that loadInterstitial started. Rewarded video is not offered: its
 * methods do nothing and availability is always false.
 */
package com.supersonic.adapters.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

/**
 * Implements InterstitialAdListener itself, so the Facebook SDK calls back into the callback
 * methods at the bottom of this class.
 */
public class FacebookAdapter extends AbstractAdapter implements InterstitialAdListener {
    // Facebook specific
    private final static String VERSION = "2.1.2";
    private final static String CORE_SDK_VERSION = "4.16.0";
    // config
    private FacebookConfig mAdapterConfig;

    // Listeners    
    private InterstitialManagerListener mInterstitialManager;

    /**
     * Null until initInterstitial runs; isInterstitialReady and showInterstitial check for null,
     * while loadInterstitial assumes it is set.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Static factory standing in for the private constructor; providerVersion is ignored.
     */
    public static FacebookAdapter startAdapter(String providerName, String providerVersion) {
        return new FacebookAdapter(providerName);
    }

    private FacebookAdapter(String providerName) {
        super(providerName, null);
        // Each adapter instance owns one config object, read later by initInterstitial and
        // getMaxISAdsPerIteration.
        mAdapterConfig = new FacebookConfig();
    }

    // Facebook specific
    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    @Override
    public int getMaxRVAdsPerIteration() {
        // Zero keeps the mediation layer from requesting rewarded ads, in line with the
        // rewarded-video stubs below.
        return 0;
    }

    @Override
    public int getMaxISAdsPerIteration() {
        // Delegates to FacebookConfig's package-private getter.
        return mAdapterConfig.getMaxISAdsPerIteration();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
    
    @Override
    public void setAge(int age) {
    }
    
    @Override
    public void setGender(String gender) {
    }

    @Override
    public void setMediationSegment(String segment) {
    }

    /**
     * RewardedVideo is not supported by this adapter
     */

    @Override
    public boolean isRewardedVideoAvailable() {
        return false;
    }
    
    @Override
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
    }
    
    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManagerListener) {
    }

    @Override
    public void showRewardedVideo() {
    }
    
    @Override
    public void showRewardedVideo(String placementName) {
    }

    /**
     * Interstitial related methods
     */

    @Override
    public void setInterstitialListener(InterstitialManagerListener interstitialManagerListener) {
        // Must be set before initInterstitial, which passes this listener to validation and the
        // init timer.
        mInterstitialManager = interstitialManagerListener;
    }

    @Override
    public void initInterstitial(Activity activity, String userId, String metaData) {        
        // validate adapter configurations.
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(mAdapterConfig, mInterstitialManager);
        // When validation fails, the validation call has already reported init failure to the
        // listener, so return before starting the init timer.
        if (!validationResult.isValid()) {
            return;
        }

        // Init finishes within this method, so the timer started here is cancelled at its end.
        startISInitTimer(mInterstitialManager);

        String placementId = mAdapterConfig.getPlacementId();

        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":init(placementId:" + placementId + ")", 1);

        // Registering this adapter as the ad listener routes all SDK events for this ad to the
        // callbacks below.
        mInterstitialAd = new InterstitialAd(activity, placementId);
        mInterstitialAd.setAdListener(this);

        if (mInterstitialManager != null && mInterstitialAd != null) {
            // assume init success!
            mInterstitialManager.onInterstitialInitSuccess(this);
        }

        cancelISInitTimer();
    }

    @Override
    public void loadInterstitial() {
        // This timer is stopped in onAdLoaded or onError when Facebook reports how the load ended.
        startISLoadTimer(mInterstitialManager);        
        
        // Posting to the main looper runs loadAd on the UI thread whatever thread called
        // loadInterstitial; the call returns before loading starts.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInterstitialAd.loadAd();
                }  catch (IllegalStateException e ) {
                    // An IllegalStateException from loadAd is reported to the manager as a load
                    // failure rather than escaping the posted Runnable.
                    SupersonicError error = ErrorBuilder.buildLoadFailedError("Interstitial Load Fail, " + getProviderName() + " - " + e.getLocalizedMessage());
                    mInterstitialManager.onInterstitialLoadFailed(error, FacebookAdapter.this);
                }
            }
        });   
    }

    /**
     * The placement-less overload does nothing; showing goes through showInterstitial(String).
     */
    @Override
    public void showInterstitial() {
    }

    @Override
    public void showInterstitial(String placement) {
        // Same readiness test as isInterstitialReady; when no loaded ad exists the manager gets a
        // no-ads-to-show error.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
            log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placement + ")", 1);
        } else {
            log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placement + ") : failed", 0);
            mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
        }
    }

    @Override
    public boolean isInterstitialReady() {
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded();
    }

    /**
     * Interstitial related callbacks
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {        
        // Facebook's single displayed event becomes two manager events, open and then show
        // success.
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onInterstitialDisplayed", 1);
        if (mInterstitialManager != null) {
            mInterstitialManager.onInterstitialOpen(this);
            mInterstitialManager.onInterstitialShowSuccess(this);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onInterstitialDismissed", 1);
        if (mInterstitialManager != null) {
            mInterstitialManager.onInterstitialClose(this);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onError ; error: " + error.getErrorMessage(), 1);
        // Facebook sends load failures here, so the load timer is stopped and the SDK message is
        // wrapped as a load-failed error.
        cancelISLoadTimer();
        SupersonicError supersonicError = ErrorBuilder.buildLoadFailedError("Interstitial Load Fail, " + getProviderName() + " - " + error.getErrorMessage());
        mInterstitialManager.onInterstitialLoadFailed(supersonicError, this);
    }

    @Override
    public void onAdLoaded(Ad ad) {     
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdLoaded", 1);
        // A successful load ends the timer and marks this adapter ready to show.
        cancelISLoadTimer();
        mInterstitialManager.onInterstitialReady(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdClicked", 1);
        if (mInterstitialManager != null) {
            mInterstitialManager.onInterstitialClick(this);
        }
    }
}
