/*
 * Shows the page given by the url extra in a WebView with JavaScript on, plus a toolbar title from
 * the title extra, a share button and a back button. The intent must carry a non-empty url, or the
 * activity closes before any layout is set. Browser keeps ordinary links inside the WebView and
 * hands clashroyale links to other apps. MyWebClient shows fullscreen custom views over the window
 * and restores the window when they close.
 */
package com.qualeza.statsroyale.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeza.statsroyale.R;

public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
            return;
        }
        final String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new Browser());
        webView.setWebChromeClient(new MyWebClient());
        webView.getSettings().setJavaScriptEnabled(true);

        TextView toolbarTitle = findViewById(R.id.guide_title);
        View share = findViewById(R.id.guide_share);
        String title = getIntent().getStringExtra("title");
        // A missing title becomes empty text, and the same value is used as the share subject.
        if (title == null) title = "";
        toolbarTitle.setText(title);
        final String guideTitle = title;

        // Shares the page URL as plain text through a chooser, with the title as the subject.
        share.setOnClickListener(view -> {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, guideTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareIntent, "Share guide!"));
        });

        // Back goes straight to the superclass handling; it does not step back through the
        // WebView's history.
        findViewById(R.id.back).setOnClickListener(view -> WebViewActivity.super.onBackPressed());
    }

    /**
     * Handles fullscreen custom views. onShowCustomView saves the window's system UI flags and
     * requested orientation before covering the decor view, and onHideCustomView restores both and
     * tells the callback the view is gone.
     */
    class MyWebClient extends WebChromeClient
    {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // Poster shown for a video before it plays, decoded from an app drawable.
            return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), R.drawable.replays);
        }

        @Override
        public void onHideCustomView()
        {
            ((FrameLayout)WebViewActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            // Restores the values saved in onShowCustomView, then notifies the WebView through the
            // stored callback and drops it.
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            WebViewActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // A show request while a view is already up hides the current one and returns without
            // showing the new view.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = WebViewActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)WebViewActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hide system bars while the custom (fullscreen) view is shown
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Returning true for every URL means this class, not the WebView, handles each navigation.
     */
    class Browser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // clashroyale links go to an installed app through ACTION_VIEW, and nothing happens
            // when no app can handle them; all other URLs load in this same WebView.
            if (url.startsWith("clashroyale://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
