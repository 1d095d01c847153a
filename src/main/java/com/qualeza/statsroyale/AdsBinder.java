/*
 * Runs the ads and the ad-free in-app purchase for the home screen. init starts IronSource and
 * connects a BillingClient. Once connected, initPurchases restores the purchase state and then
 * fetches the product details. init also preloads two AdMob interstitials. mAdFreeState gates
 * loadInterstitial, which lets the caller continue through a main-thread callback whether or not
 * an ad is shown. createAd and bindAdView call each other to keep up to three Facebook native ads
 * and three AdMob banners cached, and rotate them into list rows. onPause and onDestroy destroy
 * the cached ads.
 */
package com.qualeza.statsroyale;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.BusMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdsBinder {
    private static final String TOP_PLAYERS_NATIVE_FB = "YOUR_FB_TOP_PLAYERS_PLACEMENT_ID";
    private static final String ALLIANCE_NATIVE_FB = "YOUR_FB_ALLIANCE_PLACEMENT_ID";
    private static final String ALLIANCE_BANNER_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String PROMO_BANNER_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String TOP_PLAYERS_BANNER_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";

    /**
     * Product id matched against the SKU of every purchase the billing client reports.
     */
    private static final String ADFREE_SKU = "com.qualeza.statsroyale.plus";

    /**
     * Both caches are capped at three by the load handlers in createAd, which destroy the oldest
     * entry before adding a new one.
     */
    private ArrayList<NativeAd> mNativeAds = new ArrayList<>();
    private ArrayList<AdView> mAdViews = new ArrayList<>();
    /**
     * One-based position that walks the native ads first, then the banners. With two native ads
     * and three banners, values 1 and 2 render the native ads, 3 shows mAdViews.get(2), and 4
     * exceeds both sizes and wraps back to 1.
     */
    private int mBannerRotator = 0;
    private BillingClient mBillingClient;
    /**
     * Wall-clock millis of the last shown interstitial. Starting at 0 makes the elapsed time huge,
     * so the first request is never held back by the 60 second window.
     */
    private long mLastSeenInterstitial = 0;

    /**
     * Filled only by querySkuDetails and cleared once the purchase completes.
     * startAdFreePurchaseFlow passes it straight to the flow builder, so the flow is meant to
     * start only after ADFREE_NOT_PURCHASED has been posted.
     */
    private SkuDetails mAdFreeSkuDetails = null;
    /**
     * Holds the PurchaseState of the latest ad-free purchase seen, so a PENDING purchase still
     * counts as not purchased. It starts UNSPECIFIED, so ads run until billing reports otherwise.
     */
    private int mAdFreeState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    private InterstitialAd mProfileRefreshInterstitial;
    private InterstitialAd mDeckBuilderInterstitial;

    /**
     * Notified on the main thread when the caller may continue after an interstitial request
     */
    public interface InterstitialCallbacks {
        void onStart();
    }

    public void init(HomeActivity activity) {
        // IronSource failures are swallowed so that billing and AdMob setup below still run.
        try {
            IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        } catch (Exception ignored) {
        }

        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> allPurchases) {
                        // Pending purchases pass this check too. They update the state below but
                        // are not acknowledged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && allPurchases != null) {
                            for (Purchase purchase : allPurchases) {
                                boolean purchasePerformed = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                                if (purchasePerformed && !purchase.isAcknowledged())
                                    acknowledgePurchase(purchase);

                                // The state is copied even when it is PENDING, which keeps
                                // isAdFreePurchased false until the purchase completes.
                                if (purchase.getSku().equals(ADFREE_SKU)) {
                                    mAdFreeState = purchase.getPurchaseState();

                                    if (purchasePerformed) {
                                        EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ADFREE_PURCHASED));
                                        // The details are dropped because the product can no
                                        // longer be bought.
                                        mAdFreeSkuDetails = null;
                                    }
                                }
                            }
                        }
                    }
                })
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The restore runs only on a ready connection. A later disconnect is ignored and
                // no reconnect is attempted.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                    initPurchases();
            }
            @Override
            public void onBillingServiceDisconnected() { }
        });

        // Preloading means the first loadInterstitial call can already find a loaded ad.
        prepareRefreshInterstitial(activity);
        prepareDeckBuilderInterstitial(activity);
    }

    /**
     * Loads asynchronously: the field holds the ad on success and null on failure. The show
     * callback gets no caller callback and a retry count of 0, so a failed show goes back through
     * loadInterstitial with count 1.
     */
    private void prepareRefreshInterstitial(Activity activity) {
        InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        mProfileRefreshInterstitial = ad;
                        mProfileRefreshInterstitial.setFullScreenContentCallback(newAdListener(activity, null, 0, "profile"));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        mProfileRefreshInterstitial = null;
                    }
                });
    }

    /**
     * Same flow as prepareRefreshInterstitial, for the "deck" slot.
     */
    private void prepareDeckBuilderInterstitial(Activity activity) {
        InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        mDeckBuilderInterstitial = ad;
                        mDeckBuilderInterstitial.setFullScreenContentCallback(newAdListener(activity, null, 0, "deck"));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        mDeckBuilderInterstitial = null;
                    }
                });
    }

    /**
     * Reads the purchases the client already knows, synchronously. Every unacknowledged purchase
     * is acknowledged whatever its state. ADFREE_PURCHASED is posted whenever the ad-free product
     * is listed.
     */
    public void initPurchases() {
        Purchase.PurchasesResult queryPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (queryPurchases != null && queryPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (queryPurchases.getPurchasesList() != null)
                for(Purchase purchase : queryPurchases.getPurchasesList()) {
                    if (!purchase.isAcknowledged())
                        acknowledgePurchase(purchase);

                    if (purchase.getSku().equals(ADFREE_SKU)) {
                        mAdFreeState = purchase.getPurchaseState();

                        EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ADFREE_PURCHASED));
                    }
                }
        }

        // Runs even when the query failed, so the UI still gets a purchased or not-purchased
        // message.
        querySkuDetails();
    }

    private void querySkuDetails() {
        // A known purchase skips the details request and simply re-announces the purchase.
        if (mAdFreeState != Purchase.PurchaseState.PURCHASED) {
            List<String> skuList = new ArrayList<>();
            skuList.add(ADFREE_SKU);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            mBillingClient.querySkuDetailsAsync(params.build(),  new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // The response code is not checked: only a non-empty list counts, and its
                    // first entry is taken as the ad-free product.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        mAdFreeSkuDetails = skuDetailsList.get(0);

                        EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ADFREE_NOT_PURCHASED));
                    }
                }
            });
        } else {
            EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ADFREE_PURCHASED));
        }
    }

    /**
     * Acknowledges by purchase token. The result is ignored, so a failed acknowledgement only gets
     * retried when the purchase is seen again.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        });
    }

    public boolean isAdFreePurchased() {
        return mAdFreeState == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The returned response
     * code is discarded.
     */
    public void startAdFreePurchaseFlow(Context context) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mAdFreeSkuDetails)
                .build();

        mBillingClient.launchBillingFlow((Activity)context, flowParams).getResponseCode();
    }

    /**
     * Shows the interstitial for the given tag if one is loaded and allowed, otherwise reloads it
     * @param activity current activity context
     * @param tag "profile" or "deck", null means "profile"
     * @param callback optional callback, posted on the main thread so the caller can continue
     */
    public void loadInterstitial(Activity activity, String tag, final InterstitialCallbacks callback) {
        loadInterstitial(activity, 0, tag, callback);
    }

    private void loadInterstitial(Activity activity, int retryCount, String adName, final InterstitialCallbacks callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Despite its name, shouldLoad set to true means no ad is shown and the caller just
        // continues. Ad-free users always take that path.
        boolean shouldLoad = isAdFreePurchased();

        if (!shouldLoad) {
            // Null and every tag except "profile" are throttled. Last shown 30000 ms ago gives
            // 30000 < 60000, so the request is skipped. At 75000 ms an ad may show.
            if (adName == null || !adName.equals("profile")) {
                // the profile interstitial is not throttled
                shouldLoad = System.currentTimeMillis() - mLastSeenInterstitial < 60000;
            }
        }

        // we show the interstitial only every 60 seconds
        if (shouldLoad) {
            // no need to have interstitial, continue
            handler.post(() -> {
                if (callback != null) {
                    callback.onStart();
                }
            });

            return;
        }

        // A null tag was throttled above but from here on is served as the profile ad.
        if (adName == null)
            adName = "profile"; // default

        boolean useProfileAd = adName.equals("profile");
        boolean useDeckAd = adName.equals("deck");
        // A tag other than "profile" or "deck" makes both flags false. The caller then continues
        // and nothing is reloaded.
        boolean displayAd = useProfileAd && mProfileRefreshInterstitial != null
                || useDeckAd  && mDeckBuilderInterstitial != null;

        if (displayAd) {
            // The timestamp is set for profile shows too, so a deck request within 60 seconds of
            // any shown ad is skipped.
            mLastSeenInterstitial = System.currentTimeMillis();

            if (useProfileAd) {
                mProfileRefreshInterstitial.show(activity);
                // An interstitial can be shown once, so the slot is emptied and a fresh load
                // starts at once.
                mProfileRefreshInterstitial = null;
                prepareRefreshInterstitial(activity);
            } else if (useDeckAd) {
                mDeckBuilderInterstitial.show(activity);
                mDeckBuilderInterstitial = null;
                prepareDeckBuilderInterstitial(activity);
            }

            // let the caller continue
            handler.post(() -> {
                // Posted right after show() returns, not on dismissal of the ad.
                if (callback != null)
                    callback.onStart();
            });

            return;
        }

        // no interstitial ready, let the caller continue
        handler.post(() -> {
            if (callback != null)
                callback.onStart();
        });

        // there is no ad loaded, lets reload
        if (useProfileAd) {
            // The caller has already been released. This load only prepares the next request.
            prepareRefreshInterstitial(activity);
        } else if (useDeckAd) {
            prepareDeckBuilderInterstitial(activity);
        }
    }

    /**
     * Loads a new ad only while both caches hold at most two entries, otherwise reuses a cached
     * one. A null itemView means a background refill that binds nothing.
     */
    public void createAd(final View itemView, final Context context, final boolean allianceTab) {
        if (mNativeAds.size() <= 2 && mAdViews.size() <= 2) {
            // The Facebook native ad is tried first. The AdMob banner is used only when onError
            // fires.
            NativeAd nativeAd = new NativeAd(context, allianceTab ? ALLIANCE_NATIVE_FB : TOP_PLAYERS_NATIVE_FB);

            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) { }
                @Override
                public void onLoggingImpression(Ad ad) { }
                @Override
                public void onAdClicked(Ad ad) { }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load, try AdMob
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(allianceTab ? ALLIANCE_BANNER_ADMOB : TOP_PLAYERS_BANNER_ADMOB);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() { }
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) { }
                        @Override
                        public void onAdOpened() { }

                        @Override
                        public void onAdLoaded() {
                            // Evicting and destroying the oldest banner keeps the cache at three
                            // at most.
                            if (mAdViews.size() > 2) {
                                mAdViews.remove(0).destroy();
                            }

                            mAdViews.add(adView);

                            // Binding here calls createAd(null, ...) again, so each bound row
                            // starts one more background load.
                            if (itemView != null) {
                                bindAdView(itemView, allianceTab);
                            }
                        }
                    });
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same cap of three as the banner cache.
                    if (mNativeAds.size() > 2) {
                        mNativeAds.remove(0).destroy();
                    }

                    mNativeAds.add(nativeAd);

                    if (itemView != null) {
                        bindAdView(itemView, allianceTab);
                    }
                }
            };

            // Asynchronous: nothing is bound until one of the listener callbacks fires.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());

            return;
        }

        // Both caches are full enough, so an existing ad is rotated in without loading.
        bindAdView(itemView, allianceTab);
    }

    public void bindAdView(final View itemView, final boolean allianceTab) {
        // With nothing cached, createAd binds this row itself once an ad loads.
        if (mNativeAds.isEmpty() && mAdViews.isEmpty()) {
            createAd(itemView, itemView.getContext(), allianceTab);

            return;
        }

        if (itemView != null) {
            mBannerRotator++;

            // Wraps only past the larger cache, so the smaller one's spare positions go unused.
            if (mBannerRotator > mNativeAds.size() && mBannerRotator > mAdViews.size()) {
                mBannerRotator = 1;
            }

            View adView;

            if (mBannerRotator <= mNativeAds.size()) {
                // Native ads are rendered into a new view on each bind. Banners are the same view
                // objects, reused across rows.
                adView = NativeAdView.render(itemView.getContext(), mNativeAds.get(mBannerRotator - 1));
            } else {
                adView = mAdViews.get(mBannerRotator - 1);
            }

            // A view can have only one parent, so a banner still attached to an earlier row is
            // detached first.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }

            addView(itemView, adView);

            // always create new ads for the next time
            createAd(null, itemView.getContext(), allianceTab);
        }
    }

    /**
     * Clears the row, inflates the shared ad container and adds it full width and centred.
     * itemView must be a ViewGroup.
     */
    private void addView(View itemView, View adView) {
        ViewGroup parent = (ViewGroup) itemView;
        parent.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ViewGroup adContainer = (ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(R.layout.row_ad_container,
                parent, false);
        ViewGroup container = adContainer.findViewById(R.id.ad_container);
        container.addView(adView);
        parent.addView(adContainer, params);
    }

    public void onResume(HomeActivity activity) {
        IronSource.onResume(activity);
    }

    public void onPause(HomeActivity activity) {
        // Destroy failures are swallowed so each ad gets its turn.
        for(AdView adView : mAdViews) {
            try {
                adView.destroy();
            } catch (Exception ignored) { }
        }

        for(NativeAd nativeAd : mNativeAds) {
            try {
                nativeAd.destroy();
            } catch (Exception ignored) { }
        }

        // Clearing lets createAd and bindAdView rebuild the caches with fresh ads after resume.
        mAdViews.clear();
        mNativeAds.clear();

        IronSource.onPause(activity);
    }

    /**
     * Destroys the cached ads like onPause but leaves both lists filled.
     */
    public void onDestroy(HomeActivity activity) {
        for(AdView adView : mAdViews) {
            try {
                adView.destroy();
            } catch (Exception ignored) { }
        }

        for(NativeAd nativeAd : mNativeAds) {
            try {
                nativeAd.destroy();
            } catch (Exception ignored) { }
        }
    }

    public SkuDetails getAdFreeSkuDetails() {
        return mAdFreeSkuDetails;
    }

    /**
     * A dismissal needs no action. On a failed show, a count above 2 releases any callback on the
     * main thread. Otherwise the same tag is requested again through loadInterstitial with the
     * count plus one.
     */
    private final FullScreenContentCallback newAdListener(Activity activity,
                                                          final InterstitialCallbacks callback,
                                                          final int retryCount,
                                                          final String adName) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                if (retryCount > 2) {
                    if (callback != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(callback::onStart);
                    }
                } else {
                    loadInterstitial(activity, retryCount + 1, adName, callback);
                }

                return;
            }
        };
    }
}
