/*
 * Drives the home screen's tournaments tab under Robolectric and checks how the tab's
 * WebViewClient routes each kind of URL, and how back presses are shared between the page history
 * and the pager. setUp builds the activity, switches to the tab, and then takes the WebView and
 * the client the fragment installed on it. The tests call shouldOverrideUrlLoading directly and
 * read the outcome from the ShadowWebView, the latest dialog and the activity's started intents.
 */
package com.qualeza.statsroyale.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The Tournaments tab's web page, its reward links and the links it hands to other apps. */
@RunWith(RobolectricTestRunner.class)
public class TournamentsTabJobsTest {

    private static final String PAGE = "https://tournaments.site.example/";

    private HomeActivity mActivity;
    private WebView mWeb;
    private ShadowWebView mShadow;
    private WebViewClient mBrowser;

    @Before
    public void setUp() {
        // Nulls the static sInstance of both managers before the activity is built, so profile and
        // preference state from an earlier test does not carry into this one.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(PreferenceManager.class, "sInstance", null);
        // The mocked Client is not kept here, because these tests only look at the web view and
        // the intents.
        TestSupport.mockClient("[]");
        mActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mActivity.findViewById(R.id.btn_tournaments).performClick();
        // Runs the work the click posted to the main looper, so the tab's fragment has a view
        // before it is looked up below.
        shadowOf(Looper.getMainLooper()).idle();
        mWeb = mActivity.getPagerAdapter().getFragment(StatsRoyaleTournamentsFragment.class).getView().findViewById(R.id.webview);
        mShadow = shadowOf(mWeb);
        // This is the client the fragment installed on the WebView, so calling it stands in for
        // the page following a link.
        mBrowser = mShadow.getWebViewClient();
    }

    @Test
    public void theTabLoadsItsPageRewardsAnAdAndHandsAppLinksOut() {
        assertEquals(3, mActivity.getCurrentPage());
        assertEquals(PAGE, mShadow.getLastLoadedUrl());

        // A link under the tab's own site stays inside the WebView and becomes the last loaded
        // URL.
        mBrowser.shouldOverrideUrlLoading(mWeb, PAGE + "rules");
        assertEquals(PAGE + "rules", mShadow.getLastLoadedUrl());

        // A statsroyale reward link leaves the latest dialog not showing and sends the WebView
        // back to the start page.
        mBrowser.shouldOverrideUrlLoading(mWeb, "statsroyale://tournamentsReward?ad=1#2ABC");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGE, mShadow.getLastLoadedUrl());

        // Each outside scheme is handed to another app as an ACTION_VIEW intent whose data is the
        // link exactly as given.
        for (String link : new String[]{"clashroyale://joinTournament?id=7", "discord://invite/abc"}) {
            mBrowser.shouldOverrideUrlLoading(mWeb, link);
            Intent out = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
    }

    @Test
    public void backWalksThePageHistoryBeforeLeavingTheTab() {
        // While the WebView has history, back calls goBack once and the pager stays on position 3.
        // Once it has none, back leaves the tab and the pager returns to position 0.
        mShadow.setCanGoBack(true);
        mActivity.onBackPressed();
        assertEquals(1, mShadow.getGoBackInvocations());
        assertEquals(3, mActivity.getCurrentPage());

        mShadow.setCanGoBack(false);
        mActivity.onBackPressed();
        assertEquals(0, mActivity.getCurrentPage());
    }
}
