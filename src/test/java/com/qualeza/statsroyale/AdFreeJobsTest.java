/*
 * Robolectric tests of the ad-free flow in HomeActivity. They cover opening the purchase dialog
 * from the toolbar, from settings and from the stats promo row, buying and restoring through the
 * activity's billing client, and when interstitials show while not ad-free. Each test starts from
 * a linked profile after the singletons and database are reset. pay swaps the ads binder's billing
 * client by reflection for one that reports the purchase, and the helpers read the stats list and
 * the binder's private interstitial timestamp.
 */
package com.qualeza.statsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBilling;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.ProfilePagerAdapter;
import com.qualeza.statsroyale.adapters.StatisticsAdapter;
import com.qualeza.statsroyale.adapters.StatisticsAdapter.StatisticModel.MODEL;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Remove ads: the dialog, purchase and restore through billing, and the ads while not ad-free. */
@RunWith(RobolectricTestRunner.class)
public class AdFreeJobsTest {

    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Dropping the singletons makes each test build a fresh ProfileManager and EventBus, so no
        // state or subscriber carries over from an earlier test.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.freshDatabase();
        TestSupport.setStatic(EventBus.class, "defaultInstance", null);
    }

    /** From now on billing answers paid for the SKU (test code: the stand-in answers unpaid). */
    private static void pay(HomeActivity activity, String sku) throws ReflectiveOperationException {
        AdsBinder binder = activity.getAdsBinder();
        // Swapped after the activity is built; the new client reports purchases to the listener
        // the old client held, so the binder learns of them as it would from a real purchase.
        ReflectionHelpers.setField(binder, "mBillingClient", PaidBilling.paid(ReflectionHelpers.getField(binder, "mBillingClient"), sku));
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper for 100 ms lets click handlers and posted work finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView statsList(HomeActivity activity) {
        ProfileFragment profile = (ProfileFragment) activity.getPagerAdapter().getFragment(ProfileFragment.class);
        // Walks home pager, then ProfileFragment, then its inner pager's first page, then that
        // page's recycler.
        return ((ProfilePagerAdapter) profile.getPager().getAdapter()).getFragment(0).getView().findViewById(R.id.recycler);
    }

    private static int position(HomeActivity activity, MODEL model) {
        StatisticsAdapter stats = (StatisticsAdapter) statsList(activity).getAdapter();
        // Linear search for the first row of the given model; -1 when none is present.
        for (int i = 0; i < stats.getItemCount(); i++)
            if (stats.getItem(i).getModel() == model) return i;
        return -1;
    }

    private static int adRows(HomeActivity activity) {
        // Counts 0 to 2 rows of either ad kind; while not ad-free the tests expect exactly one.
        return (position(activity, MODEL.ADVERTISEMENT) >= 0 ? 1 : 0) + (position(activity, MODEL.ADFREE_PROMO) >= 0 ? 1 : 0);
    }

    /** The time the last interstitial was shown, 0 while none was. */
    private static long lastInterstitial(HomeActivity activity) {
        // Reads the binder's private field and unboxes it to long.
        return ReflectionHelpers.<Long>getField(activity.getAdsBinder(), "mLastSeenInterstitial");
    }

    private static String thanksTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void removeAdsUnpaidKeepsTheAdsAndPaidThanksAndDropsThem() throws Exception {
        HomeActivity activity = TestSupport.homeWithLinkedProfile();
        assertEquals(1, adRows(activity));

        click(activity.findViewById(R.id.header_toolbar_adfree));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView buy = dialog.findViewById(R.id.btn_purchase_adfree);
        // The buy button label comes from the buy_for format filled with the price string.
        assertEquals(activity.getString(R.string.buy_for, "1,99\u20ac"), buy.getText().toString());

        click(buy);
        // An unpaid purchase leaves the dialog open, the binder not ad-free and the ad row in
        // place.
        assertTrue(dialog.isShowing());
        assertFalse(activity.getAdsBinder().isAdFreePurchased());
        assertEquals(1, adRows(activity));

        // Paid, from a dialog opened again (a second tap within a second is ignored).
        dialog.onBackPressed();
        // Billing must answer paid before the dialog is reopened, so the next purchase ends in a
        // purchase.
        pay(activity, "com.qualeza.statsroyale.plus");
        click(activity.findViewById(R.id.header_toolbar_adfree));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_purchase_adfree));
        // A paid purchase closes the dialog, shows the thanks alert, removes the ad rows and hides
        // the toolbar button.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.adfree_thanks_title), thanksTitle());
        assertTrue(activity.getAdsBinder().isAdFreePurchased());
        assertEquals(0, adRows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.header_toolbar_adfree).getVisibility());

        // A one-element array acts as a counter the lambdas can change.
        int[] continued = {0};
        activity.initializeAdRequest("profile", () -> continued[0]++);
        activity.initializeAdRequest("deck", () -> continued[0]++);
        // Continuations may be posted, so the looper is drained before counting; both run, and no
        // interstitial was shown, so the timestamp stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, continued[0]);
        assertEquals(0, lastInterstitial(activity));
    }

    @Test
    public void theDialogOpensFromSettingsAndTheStatsPromoRowAndRestoreQueriesThePurchases() throws Exception {
        HomeActivity activity = TestSupport.homeWithLinkedProfile();

        // While not ad-free the stats list keeps one ad row; now and then it is the ad-free offer.
        for (int i = 0; i < 100 && position(activity, MODEL.ADFREE_PROMO) < 0; i++) {
            // Repeats initPurchases up to 100 times until the promo row appears, checking on each
            // pass that exactly one ad row exists.
            activity.getAdsBinder().initPurchases();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(1, adRows(activity));
        }
        int row = position(activity, MODEL.ADFREE_PROMO);
        // Scrolling binds the row; findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        statsList(activity).scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View promo = statsList(activity).findViewHolderForAdapterPosition(row).itemView;
        click(promo.findViewById(R.id.btn_purchase_adfree));
        Dialog fromPromo = ShadowDialog.getLatestDialog();
        assertTrue(fromPromo.isShowing());
        click(fromPromo.findViewById(R.id.btn_close));
        assertFalse(fromPromo.isShowing());

        click(activity.findViewById(R.id.header_toolbar_settings));
        click(activity.findViewById(R.id.page_remove_ads));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Settings opens a new dialog instance, not the one shown from the promo row.
        assertNotSame(fromPromo, dialog);
        assertTrue(dialog.isShowing());

        // Restore while unpaid: the buttons wait two seconds, the dialog stays.
        View restore = dialog.findViewById(R.id.btn_purchase_restore);
        click(restore);
        // While the restore runs, the button is disabled and the progress indicator shown; two
        // idle seconds later the button is enabled again.
        assertFalse(restore.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.restore_purchase_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(restore.isEnabled());
        assertTrue(dialog.isShowing());

        // Restore of a purchase made elsewhere.
        dialog.onBackPressed();
        pay(activity, "com.qualeza.statsroyale.plus");
        click(activity.findViewById(R.id.page_remove_ads));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_purchase_restore));
        // A found purchase closes the dialog, shows thanks, hides the settings entry and removes
        // the ad rows.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.adfree_thanks_title), thanksTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.page_remove_ads).getVisibility());
        assertEquals(0, adRows(activity));
    }

    @Test
    public void whileNotAdFreeADeckAdShowsAtMostOnceAMinuteAndAProfileAdEachTime() {
        HomeActivity activity = TestSupport.homeWithLinkedProfile();
        int[] continued = {0};

        // With no interstitial seen yet, a deck request shows one and stores a nonzero time.
        activity.initializeAdRequest("deck", () -> continued[0]++);
        assertTrue(lastInterstitial(activity) > 0);

        long halfAMinuteAgo = System.currentTimeMillis() - 30_000;
        // Thirty seconds ago is inside the minute gap: a deck request leaves the time unchanged,
        // while a profile request shows an ad regardless.
        ReflectionHelpers.setField(activity.getAdsBinder(), "mLastSeenInterstitial", halfAMinuteAgo);
        activity.initializeAdRequest("deck", () -> continued[0]++);
        assertEquals(halfAMinuteAgo, lastInterstitial(activity));
        activity.initializeAdRequest("profile", () -> continued[0]++);
        assertTrue(lastInterstitial(activity) > halfAMinuteAgo);

        // 61 seconds is past the one-minute gap, so a deck request shows an ad again.
        long aMinuteAgo = System.currentTimeMillis() - 61_000;
        ReflectionHelpers.setField(activity.getAdsBinder(), "mLastSeenInterstitial", aMinuteAgo);
        activity.initializeAdRequest("deck", () -> continued[0]++);
        assertTrue(lastInterstitial(activity) > aMinuteAgo);
        shadowOf(Looper.getMainLooper()).idle();
        // All four continuations run once each, whether or not an ad was shown.
        assertEquals(4, continued[0]);
    }
}
