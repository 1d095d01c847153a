package com.qualeza.statsroyale.fragments.home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.models.BusMessage;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * StatsRoyaleTournamentsFragment
 * <p>
 * Fragment used to load tournaments area
 */
public class StatsRoyaleTournamentsFragment extends Fragment {

    /**
     * Start page loaded at setup, on pull-to-refresh, and after an ad either fails to load or
     * grants its reward.
     */
    private static final String URL = "https://tournaments.site.example/";

    public StatsRoyaleTournamentsFragment() {
        // Required empty public constructor
    }

    public static StatsRoyaleTournamentsFragment newInstance() {
        return new StatsRoyaleTournamentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_statsroyale_tournaments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.refresher);

        mWebView = view.findViewById(R.id.webview);
        // Browser is installed before the first load, so link navigations from the very first page
        // already pass through shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new Browser());

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the page, and the user agent is replaced
        // entirely by a fixed string, so the site receives that string instead of the default
        // WebView agent.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString("statsroyaleAndroid");
        mWebView.loadUrl(URL);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once because Browser does not hook page completion;
                // the refresh always goes back to the start URL rather than reloading the current
                // page.
                swipeRefreshLayout.setRefreshing(false);
                mWebView.loadUrl(URL);
            }
        });
    }

    /**
     * Stays null until onViewCreated runs, which is why onBackPressed checks it before use.
     */
    private WebView mWebView = null;

    /**
     * Is there is a back stack, go back in it
     */
    public boolean onBackPressed() {
        // Returns true only when the WebView had history and stepped back; false tells the caller
        // to do its own back handling.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Create & load a rewarded ad
     */
    private void createAndLoadRewardedAd(final WebView webView, final String playerTag) {
        // Without a context neither the dialog nor the ad load can be created, so the reward
        // request is dropped silently.
        if (this.getContext() == null) {
            return;
        }

        // Create a loading progress box
        final ProgressDialog progressDialog = new ProgressDialog(this.getContext());
        // The dialog stays up until one of the two load callbacks below dismisses it.
        progressDialog.setMessage(this.getString(R.string.please_wait));
        progressDialog.show();

        // Define what we do with the full-screen ad
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {

            }

            @Override
            public void onAdDismissedFullScreenContent() {

            }
        };

        // Start loading the ad
        RewardedAd
                .load(
                        this.getContext(),
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        new AdRequest.Builder().build(),
                        new RewardedAdLoadCallback()
                        {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A null activity means the fragment was detached while the ad
                                // loaded; the callback then returns without dismissing the dialog
                                // or touching the WebView.
                                if (getActivity() == null) {
                                    return;
                                }

                                // Failed to load the ad, give up
                                progressDialog.dismiss();
                                // Reloading the start URL shows the page again, with no reward
                                // granted.
                                webView.loadUrl(URL);
                            }

                            @Override
                            public void onAdLoaded(final RewardedAd rewardedAd) {
                                if (getActivity() == null) {
                                    return;
                                }

                                // Ad has been successfully loaded
                                progressDialog.dismiss();

                                // Start to play the ad
                                rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                                // The verification user id puts back the '#' that was cut off when
                                // the tag was extracted; for example, tag ABC gives user id #ABC.
                                rewardedAd
                                        .setServerSideVerificationOptions(new ServerSideVerificationOptions
                                                .Builder()
                                                .setUserId("#" + playerTag)
                                                .build());
                                // The page is reloaded only when the reward callback fires, so
                                // closing the ad early leaves the WebView unchanged.
                                rewardedAd.show(getActivity(), new OnUserEarnedRewardListener()
                                {
                                    // Reward the user when the ad is complete
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        // Reload the website to get the reward
                                        webView.loadUrl(URL);
                                    }
                                });
                            }
                        });
    }

    /**
     * Used to handle webview urls
     */
    class Browser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("clashroyale://") || url.startsWith("discord://")) {
                // If is an app scheme, hand it over to the system
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // When no installed app handles the scheme, the exception is only logged and
                    // the tap has no effect.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app installed to handle this scheme
                    e.printStackTrace();
                }
            } else if (url.startsWith("statsroyale://")) {
                // If is a statsroyale call
                if (url.contains("tournamentsReward?")) {
                    // Tournament reward ad
                    try {
                        // Extract the player tag
                        String playerTag = url.split("#")[1];
                        createAndLoadRewardedAd(view, playerTag);
                    } catch (Exception e) {
                        // No player tag for any reason
                        e.printStackTrace();
                    }
                }
            } else {
                // Not an app scheme, load it in the webview
                view.loadUrl(url);
            }

            return true;
        }
    }

    ////////////////////////////////////////////////////////////////
    // Event bus

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so bus events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage message) {
        // Events that arrive after the view has been destroyed are ignored.
        if (getView() == null) {
            return;
        }

        switch (message.getMessage()) {
            default:
                break;
        }
    }
}
