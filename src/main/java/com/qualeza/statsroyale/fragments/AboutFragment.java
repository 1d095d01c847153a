/*
 * Shows a static About page whose buttons open external web pages or go back. onViewCreated
 * enlarges the header on phones and registers this fragment as the click listener for every
 * button, and onClick maps each button id to one action.
 */
package com.qualeza.statsroyale.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Static factory; the fragment takes no arguments.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On non-tablet devices, grow the toolbar by 25dp and push its content down by the same amount
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.header_toolbar);
            // The 25dp are converted to pixels and truncated to an int, e.g. at density 2 this
            // gives 50 px.
            int padding = (int) Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += padding;
            toolbar.setPadding(toolbar.getPaddingLeft(), padding, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        view.findViewById(R.id.page_back).setOnClickListener(this);

        // The method reference and the plain listener below both end in the same onClick.
        view.findViewById(R.id.page_about_support).setOnClickListener(this::onClick);
        view.findViewById(R.id.page_about_our_website).setOnClickListener(this);
        view.findViewById(R.id.page_about_facebook).setOnClickListener(this);
        view.findViewById(R.id.page_about_discord).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each link case opens one fixed URL through Utils.startUrl; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.page_about_support:
                String supportUrl = "https://support.example/support/solutions/folders/1000000000";
                Utils.startUrl(v.getContext(), supportUrl);
                break;
            case R.id.page_about_our_website:
                String ourWebsiteUrl = "https://stats.example";
                Utils.startUrl(v.getContext(), ourWebsiteUrl);
                break;
            case R.id.page_about_facebook:
                String facebookUrl = "https://www.facebook.com/examplepage/";
                Utils.startUrl(v.getContext(), facebookUrl);
                break;
            case R.id.page_about_discord:
                String discordUrl = "https://discord.gg/exampleinvite";
                Utils.startUrl(v.getContext(), discordUrl);
                break;
            // Going back needs the view's context to be the hosting Activity, as the cast assumes.
            case R.id.page_back:
                ((Activity) v.getContext()).onBackPressed();
                break;
        }
    }
}
