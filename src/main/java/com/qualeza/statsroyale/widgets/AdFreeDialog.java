/*
 * Shows a full-screen offer to remove ads, with buttons to buy, to restore an earlier purchase, or
 * to close. The static buildAndShow is the only way to open it, since the constructor is private
 * and reads the product price that buildAndShow has checked is available. Every click passes
 * through a one-second debounce before it reaches the ads binder. While the dialog is started it
 * listens on the default EventBus, and a completed ad-free purchase replaces it with a thanks
 * dialog.
 */
package com.qualeza.statsroyale.widgets;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualeza.statsroyale.AdsBinder;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.BusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdFreeDialog extends Dialog implements View.OnClickListener {

    /**
     * Time of the last accepted click in milliseconds; starting at zero lets the first click
     * through.
     */
    private long                    mLastClickTime = 0;
    private final AdsBinder         mAdsBinder;
    private       TextView          mBtnPurchase;
    private       View              mBtnPurchaseRestore;

    public static void buildAndShow(HomeActivity activity) {
        // Only show the dialog when Sku Details are available, the purchase button shows their price.
        if (activity.getAdsBinder().getAdFreeSkuDetails() != null) {
            new AdFreeDialog(activity).show();
        }
    }

    private AdFreeDialog(HomeActivity context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        mAdsBinder     = context.getAdsBinder();
        View rootView  = LayoutInflater.from(context).inflate(R.layout.dialog_ad_free, null);

        mBtnPurchase        = rootView.findViewById(R.id.btn_purchase_adfree);
        // Spaces are stripped from the formatted price before it fills the label, so a price such
        // as "4,99 €" shows as "4,99€".
        mBtnPurchase.setText(context.getString(R.string.buy_for, context.getAdsBinder().getAdFreeSkuDetails().getPrice().replace(" ", "")));
        mBtnPurchase.setOnClickListener(this);
        mBtnPurchaseRestore = rootView.findViewById(R.id.btn_purchase_restore);
        mBtnPurchaseRestore.setOnClickListener(this);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);

        setContentView(rootView);
    }

    @Override
    public void onClick(final View clicked) {
        final long time = System.currentTimeMillis();
        // Clicks less than 1000 ms after the last accepted one are dropped on every button, so a
        // double tap cannot start two purchase flows or two restores.
        if ((time - mLastClickTime) < 1000) return;
        mLastClickTime = time;

        switch (clicked.getId()) {
            case R.id.btn_purchase_adfree:
                mAdsBinder.startAdFreePurchaseFlow(clicked.getContext());
                break;
            case R.id.btn_purchase_restore:
                // Both buttons are dimmed and disabled while restore runs, so neither can be
                // pressed again until the delayed task below undoes it.
                final View progressView = findViewById(R.id.restore_purchase_progress);
                progressView.setVisibility(View.VISIBLE);
                mBtnPurchase.setAlpha(0.3f);
                mBtnPurchase.setEnabled(false);
                mBtnPurchaseRestore.setAlpha(0.3f);
                mBtnPurchaseRestore.setEnabled(false);
                mAdsBinder.initPurchases();
                // The buttons come back after a fixed 2000 ms, whether or not initPurchases has
                // finished by then.
                clicked.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBtnPurchase.setAlpha(1f);
                        mBtnPurchase.setEnabled(true);
                        mBtnPurchaseRestore.setAlpha(1f);
                        mBtnPurchaseRestore.setEnabled(true);
                        progressView.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so purchase messages reach the dialog only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage event) {
        // Messages other than ADFREE_PURCHASED are ignored.
        switch (event.getMessage()) {
            case ADFREE_PURCHASED:
                AdFreeThanksDialog.buildAndShow(getContext());
                dismiss();
                break;
        }
    }
}
