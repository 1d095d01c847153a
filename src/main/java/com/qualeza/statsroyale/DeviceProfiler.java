/*
 * Computes and caches pixel sizes for card views and card text, derived from fixed dp values and
 * resource flags, plus the screen size, in one shared instance. The first Context-taking getter
 * runs init; getScreenWidth and getScreenHeight do not, so they return 0 until some other getter
 * has run. init casts the context to Activity, so the first initializing call must pass an
 * Activity.
 */
package com.qualeza.statsroyale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceProfiler {
    private static DeviceProfiler sInstance;

    private boolean mInitialized = false;

    private int mScreenWidth;
    private int mScreenHeight;

    private int mDpStock;
    private int mStockCardSize;
    private int mMatchCardSize;
    private int mTeamCardSize;
    private int mCardInfoHeight;
    private int mCardLevelTextSize;
    private int mMaxCardLevelTextSize;
    private int mCardCountTextSize;
    private int mSmallestCardCountTextSize;

    private boolean mIsLowRes;
    private boolean mIsTablet;
    private boolean mIsPhablet;

    public static DeviceProfiler getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceProfiler();
        }
        return sInstance;
    }

    /**
     * Dp values are converted to whole pixels by truncation. On a phone, the base size for text is
     * the larger of 240 and the 80dp card size; on a tablet or phablet it is the card size alone.
     */
    private void init(Context context) {
        Resources r = context.getResources();
        mDpStock =  ((int) Utils.convertDpToPixel(8, context));
        mStockCardSize =  ((int) Utils.convertDpToPixel(80, context));
        mMatchCardSize =  ((int) Utils.convertDpToPixel(65, context));
        mTeamCardSize =  ((int) Utils.convertDpToPixel(50, context));
        mCardInfoHeight =  ((int) Utils.convertDpToPixel(94, context));
        mIsLowRes = r.getBoolean(R.bool.isLowRes);
        mIsTablet = r.getBoolean(R.bool.isTablet);
        mIsPhablet = r.getBoolean(R.bool.isPhablet);

        mCardLevelTextSize = 0;
        if (!mIsPhablet && !mIsTablet) {
            mCardLevelTextSize = 240;
        }

        if (mStockCardSize > mCardLevelTextSize) {
            mCardLevelTextSize = mStockCardSize;
        }

        // The text sizes scale the base by a fraction, which is reduced by a per-device offset for
        // each smaller size.
        float vertical = mIsTablet ? 0.03f : mIsPhablet? 0.015f : 0.002f;
        float textSize = mIsTablet ? 0.12f : mIsPhablet? 0.1f : 0.05f;
        // All text sizes derive from the base size, taken before it is scaled
        float baseSize = mCardLevelTextSize;
        // For a phone whose base is 240: level size 240*0.05 = 12, max level 240*0.048 = 11.52
        // giving 11, count 240*0.035 = 8.4 giving 8, and smallest count 240*0.03 = 7.2 giving 7,
        // or 10 when the low-res flag is set.
        mCardLevelTextSize = (int) (baseSize * textSize);
        mMaxCardLevelTextSize = (int) (baseSize * (textSize - vertical));

        vertical = mIsTablet ? 0.045f : mIsPhablet? 0.03f : 0.015f;

        mCardCountTextSize = (int) (baseSize * (textSize - vertical));

        // The low-res flag only matters on devices that are neither tablet nor phablet, and only
        // for the smallest count size.
        vertical = mIsTablet ? 0.04f : mIsPhablet? 0.03f : mIsLowRes ? 0.005f : 0.02f;

        mSmallestCardCountTextSize = (int) (baseSize * (textSize - vertical));

        // Reads the window's display metrics, which requires the context to be an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        mInitialized = true;
    }

    /**
     * Returns 0 until init has been triggered by one of the Context-taking getters.
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDpStock(Context context) {
        initializeIfNeeded(context);
        return mDpStock;
    }

    public boolean isTablet(Context context) {
        initializeIfNeeded(context);
        return mIsTablet;
    }

    public boolean isPhablet(Context context) {
        initializeIfNeeded(context);
        return mIsPhablet;
    }

    public int getStockCardSize(Context context) {
        initializeIfNeeded(context);
        return mStockCardSize;
    }

    public int getMatchCardSize(Context context) {
        initializeIfNeeded(context);
        return mMatchCardSize;
    }

    public int getTeamCardSize(Context context) {
        initializeIfNeeded(context);
        return mTeamCardSize;
    }

    public int getCardLevelTextSize(Context context) {
        initializeIfNeeded(context);
        return mCardLevelTextSize;
    }

    public int getMaxCardLevelTextSize(Context context) {
        initializeIfNeeded(context);
        return mMaxCardLevelTextSize;
    }

    public int getCardCountTextSize(Context context) {
        initializeIfNeeded(context);
        return mCardCountTextSize;
    }

    public int getSmallestCardCountTextSize(Context context) {
        initializeIfNeeded(context);
        return mSmallestCardCountTextSize;
    }

    public int getCardsInfoHeight(Context context) {
        initializeIfNeeded(context);
        return mCardInfoHeight;
    }

    /**
     * Runs init only once; after the first call later contexts are ignored and the cached values
     * are reused.
     */
    private void initializeIfNeeded(Context context) {
        if (!mInitialized) {
            init(context);
        }
    }
}
