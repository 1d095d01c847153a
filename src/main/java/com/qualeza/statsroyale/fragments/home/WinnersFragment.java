/*
 * Shows a paged list of winners in a RecyclerView, fetched through Client for the active category
 * and the two filter switches. Page 1 is requested when the view is created and again on every
 * category or filter change. Each page-1 request bumps mRequestGeneration, so replies to
 * superseded requests are dropped. Scrolling the last item fully into view requests the next page,
 * and mLoading blocks duplicate requests until a reply or error clears it. The filter panel
 * toggles together with an overlay, and the own-collection filter shows only while ProfileManager
 * reports a user tag.
 */
package com.qualeza.statsroyale.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.WinnersAdapter;
import com.qualeza.statsroyale.models.WinnerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WinnersFragment
 * <p>
 * List of winners, filterable by category
 */
public class WinnersFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ProfileManager.OnLocalProfileChange {

    public static WinnersFragment newInstance() {
        return new WinnersFragment();
    }

    public WinnersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_winners, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Extra padding for mobiles
        if (!DeviceProfiler.getInstance().isTablet(this.getContext())) {
            View header_toolbar = view.findViewById(R.id.header_toolbar);

            // 25dp is converted to pixels for the screen density and replaces only the top
            // padding; the other three sides keep their current values.
            int newTopPadding = (int) Utils.convertDpToPixel(25.0f, view.getContext());
            header_toolbar.setPadding(header_toolbar.getPaddingLeft(), newTopPadding, header_toolbar.getPaddingRight(), header_toolbar.getPaddingBottom());
        }

        // Register for profile change callback
        ProfileManager.getInstance().registerProfileChangeCallback(this.getClass().getName(), this);

        // Cache details
        mFilters = view.findViewById(R.id.filters);
        mOverlay = view.findViewById(R.id.recycler_overlay);

        // Register click
        view.findViewById(R.id.filters_handler).setOnClickListener(this);
        view.findViewById(R.id.btn_top_200).setOnClickListener(this);
        view.findViewById(R.id.btn_grand_challenge).setOnClickListener(this);
        view.findViewById(R.id.btn_classic_challenge).setOnClickListener(this);
        ((Switch) view.findViewById(R.id.switch_media_only)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.switch_own_collection)).setOnCheckedChangeListener(this);

        // RecyclerView
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WinnersAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Check for end detection, if we are not already loading (the flag is reset in onResponse())
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 items loaded, position 19 becoming fully visible requests page
                // mCurrentPage + 1. The check only fires on the exact last position.
                if (!mLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    // Set before the request so later scroll events don't request the same page
                    // again. It is cleared once a response is parsed or the request fails.
                    mLoading = true;
                    requestWinners(true, mCurrentPage + 1);
                }
            }
        });

        invalidateFilters();
        // On a fresh fragment mCurrentPage is 1, so this is a page-1 request that also starts a
        // new generation. It is the only call that passes cachedIsValid false; category and filter
        // changes pass true.
        requestWinners(false, mCurrentPage);
    }

    // RecyclerView
    private String mActiveCategory = "top-200";
    private RecyclerView mRecyclerView;
    private WinnersAdapter mAdapter;
    private View mFilters;
    private View mOverlay;
    private boolean mOnlyMedia = false;
    private boolean mOwnCollection = false;
    /**
     * Last page whose reply was accepted, not the last one requested; it only advances in
     * onResponse.
     */
    private int mCurrentPage = 1;
    /**
     * True while a next-page request is outstanding. The scroll listener sets it, and a reply or
     * error from the current generation clears it.
     */
    private boolean mLoading = false;
    /**
     * Bumped on every page 1 request; responses from older requests are ignored.
     */
    private int mRequestGeneration = 0;

    /**
     * Request a page of winners
     */
    private void requestWinners(final boolean cachedIsValid, final int page) {
        // Only page-1 requests start a new generation, so a category or filter change also voids
        // any pending next-page reply. Example: generation 3 is loading page 2 and the user taps a
        // category; the generation becomes 4, and the page-2 reply fails the 3 != 4 check.
        if (page == 1) {
            mRequestGeneration++;
        }
        final int generation = mRequestGeneration;
        Client.getInstance()
                .requestWinners(mActiveCategory, cachedIsValid, mOnlyMedia, mOwnCollection, page,
                        new Client.ClientCallbacks() {
                            @Override
                            public void onResponse(int code, String errorMessage, String response) {
                                // A dropped stale reply leaves mLoading as it is; the newer
                                // request's own reply or error clears it.
                                if (generation != mRequestGeneration) {
                                    return;
                                }

                                // Cache the page
                                mCurrentPage = page;

                                try {
                                    // A body that is not JSON, or has no "data" array, throws
                                    // JSONException and goes to onError, which clears mLoading.
                                    JSONObject root = new JSONObject(response);
                                    JSONArray data = root.getJSONArray("data");

                                    // Create models, from data
                                    ArrayList<WinnerModel> models = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        WinnerModel winnerModel = new WinnerModel(data.getJSONObject(i));
                                        models.add(winnerModel);
                                    }

                                    // Send for adapter creation, or to append new items to the view
                                    if (mCurrentPage == 1) {
                                        mAdapter.setModels(mActiveCategory, models);
                                    } else {
                                        mAdapter.appendModels(models);
                                    }

                                    mLoading = false;
                                } catch (JSONException e) {
                                    // Forward to the error handler
                                    onError(code, e.toString());
                                }
                            }

                            @Override
                            public void onError(int code, String errorMessage) {
                                // Swallow the error, but allow further page requests
                                if (generation == mRequestGeneration) {
                                    mLoading = false;
                                }
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        if (this.getView() == null) {
            return;
        }

        // Tapping the category that is already active only scrolls to the top. Choosing another
        // one resets all three button backgrounds so exactly one shows as active, then reloads
        // page 1; the two branches below follow the same pattern.
        if (view.getId() == R.id.btn_top_200) {
            if (mActiveCategory.equals("top-200")) {
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mActiveCategory = "top-200";
                this.getView().findViewById(R.id.btn_top_200).setBackgroundResource(R.drawable.winners_rounded_button_active);
                this.getView().findViewById(R.id.btn_grand_challenge).setBackgroundResource(R.drawable.winners_rounded_button);
                this.getView().findViewById(R.id.btn_classic_challenge).setBackgroundResource(R.drawable.winners_rounded_button);

                requestWinners(true, 1);
            }
        } else if (view.getId() == R.id.btn_grand_challenge) {
            if (mActiveCategory.equals("challenge-winners&type=65000000")) {
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mActiveCategory = "challenge-winners&type=65000000";
                this.getView().findViewById(R.id.btn_top_200).setBackgroundResource(R.drawable.winners_rounded_button);
                this.getView().findViewById(R.id.btn_grand_challenge).setBackgroundResource(R.drawable.winners_rounded_button_active);
                this.getView().findViewById(R.id.btn_classic_challenge).setBackgroundResource(R.drawable.winners_rounded_button);

                requestWinners(true, 1);
            }
        } else if (view.getId() == R.id.btn_classic_challenge) {
            if (mActiveCategory.equals("challenge-winners&type=65000001")) {
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mActiveCategory = "challenge-winners&type=65000001";
                this.getView().findViewById(R.id.btn_top_200).setBackgroundResource(R.drawable.winners_rounded_button);
                this.getView().findViewById(R.id.btn_grand_challenge).setBackgroundResource(R.drawable.winners_rounded_button);
                this.getView().findViewById(R.id.btn_classic_challenge).setBackgroundResource(R.drawable.winners_rounded_button_active);

                requestWinners(true, 1);
            }
        } else if (view.getId() == R.id.filters_handler) {
            // The panel's current visibility decides whether it collapses or expands, and the
            // overlay follows the same state.
            if (mFilters.getVisibility() == View.VISIBLE) {
                // Collapse
                Utils.collapse(mFilters);
                mOverlay.setVisibility(View.GONE);
            } else {
                // Expand
                mFilters.measure(0, 0);
                Utils.expand(mFilters, mFilters.getMeasuredHeight(), true);
                mOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Each switch updates only its own flag, but every reload sends both flags, so the two
        // filters combine.
        if (compoundButton.getId() == R.id.switch_media_only) {
            mOnlyMedia = checked;
        } else if (compoundButton.getId() == R.id.switch_own_collection) {
            mOwnCollection = checked;
        }

        Utils.collapse(mFilters);
        requestWinners(true, 1);
        mOverlay.setVisibility(View.GONE);

        // Show tag in the header
        boolean showFilteredTag = mOnlyMedia || mOwnCollection;
        // The header tag is shown while at least one of the two filters is on.
        this.getView().findViewById(R.id.header_filters_enabled).setVisibility(showFilteredTag ? View.VISIBLE : View.GONE);
    }

    ////////////////////////////////////////////////////////////////
    // ProfileManager

    @Override
    public void onLocalProfileChange(String newProfile) {
        invalidateFilters();
    }

    private void invalidateFilters() {
        // Also reached from onLocalProfileChange, which can arrive while no view exists, so the
        // missing view is checked first.
        if (getView() == null) {
            return;
        }

        // Hide own collection option if no user tag is set
        getView().findViewById(R.id.own_collection_filter).setVisibility(ProfileManager.getInstance().getCurrentUserTag() == null ? View.GONE : View.VISIBLE);
    }
}
