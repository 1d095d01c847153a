// Stand-in for Google Play Billing (not served here): a bought SKU. The stand-in makes none: it answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            mResponseCode = responseCode;
            mPurchases = purchases;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }

    private final String mSku;
    private final boolean mAcknowledged;

    Purchase(String sku, boolean acknowledged) {
        mSku = sku;
        mAcknowledged = acknowledged;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * Fixed at PURCHASED here; the real Purchase can also report a pending or unspecified state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getPurchaseToken() {
        return "token-" + mSku;
    }
}
