/*
 * Lists the matches of the profile named by the "tag" argument, with a spinner that filters them
 * by mode. setupUi asks ProfileManager for the profile and asks again every two seconds while the
 * view exists but the profile or its stats are missing. When the profile has match models, it
 * builds a MatchPageAdapter and a five-entry filter list whose selected positions go to the
 * adapter. Otherwise it builds the adapter with null, hides the spinner and fills the empty view
 * with a matches image and a no-match label. The grid has two columns on phablets and tablets and
 * one elsewhere.
 */
package com.qualeza.statsroyale.fragments.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.adapters.MatchPageAdapter;
import com.qualeza.statsroyale.widgets.StyledSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchListFragment extends Fragment
{
    /**
     * Assigned in setupUi before the spinner listener is attached, and read by that listener on
     * each selection.
     */
    private MatchPageAdapter mMatchAdapter;

    /**
     * The tag and the own flag are stored under the "tag" and "own" keys. onViewCreated reads back
     * only the tag.
     */
    public static MatchListFragment newInstance(String tag, boolean own)
    {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putBoolean("own", own);

        MatchListFragment fragment = new MatchListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.page_profile_match_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Without arguments no tag is known, so no profile is requested and the layout stays
        // unfilled.
        if (getArguments() != null)
        {
            setupUi(getArguments().getString("tag"));
        }
    }

    private void setupUi(final String tag)
    {
        ProfileManager.getInstance().getProfile(getContext(), tag, profileModel ->
        {
            // A retry is scheduled only while the view exists, so the two-second polling stops
            // once the view is destroyed. Each retry makes a new getProfile call.
            if (getView() == null || getContext() == null || profileModel == null || profileModel.getStatsModel() == null)
            {
                if (getView() != null)
                    new Handler().postDelayed(() -> setupUi(tag), 2000);
                return;
            }

            final Spinner spinnerFilters = getView().findViewById(R.id.match_list_filters);
            RecyclerView recyclerMatches = getView().findViewById(R.id.recycler);

            View emptyView = getView().findViewById(R.id.empty_view);
            View header = getView().findViewById(R.id.header_toolbar);
            header.setVisibility(View.GONE);

            // A null match list and an empty one both take the empty-state branch below.
            if (profileModel.getMatchModels() != null && !profileModel.getMatchModels().isEmpty())
            {
                // The adapter receives the empty view, so it can show or hide that view itself
                // when filtering leaves no matches.
                mMatchAdapter = new MatchPageAdapter(profileModel.getMatchModels(), emptyView);

                // Spinner positions index this list, so the order all, ladder, challenge,
                // tournament, team battle decides the number filterItems receives; for example,
                // "tournament" sends 3.
                List<String> filters = new ArrayList<>();
                filters.add(getString(R.string.all));
                filters.add(getString(R.string.ladder));
                filters.add(getString(R.string.challenge));
                filters.add(getString(R.string.tournament));
                filters.add(getString(R.string.team_battle));

                StyledSpinnerAdapter adapter = new StyledSpinnerAdapter(spinnerFilters, filters);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerFilters.setAdapter(adapter);
                spinnerFilters
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override public void onItemSelected(AdapterView<?> parent, View view,
                                    int position, long id)
                            {
                                // The adapter applies the filter for the chosen index. The
                                // listener reads the field rather than a local variable, so it
                                // uses whichever adapter setupUi assigned last.
                                mMatchAdapter.filterItems(position);
                            }

                            @Override public void onNothingSelected(AdapterView<?> parent)
                            {}
                        });
            }
            else
            {
                // The recycler still gets an adapter, built with null matches, and the spinner is
                // hidden because there is nothing to filter.
                mMatchAdapter = new MatchPageAdapter(null, emptyView);
                spinnerFilters.setVisibility(View.GONE);

                // Unlike the deck list, this branch sets the empty view's image and label
                // explicitly, so the shared layout shows match-specific text.
                emptyView.setVisibility(View.VISIBLE);
                ImageView emptyViewImage = emptyView.findViewById(R.id.empty_view_image);
                emptyViewImage.setImageResource(R.drawable.matches_dummy);
                TextView emptyViewLabel = emptyView.findViewById(R.id.empty_view_label);
                emptyViewLabel.setText(R.string.no_match_tracked);
            }

            // The layout manager and adapter are attached in both branches, so the recycler is
            // never left without them once data has arrived.
            int spans = getColumnsCount();
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spans);
            recyclerMatches.setLayoutManager(layoutManager);
            recyclerMatches.setAdapter(mMatchAdapter);
        });
    }

    /**
     * Returns 2 on a phablet or a tablet and 1 otherwise. If DeviceProfiler throws, the exception
     * is ignored and one column is used.
     */
    private int getColumnsCount()
    {
        int spans = 1;
        try
        {
            if (DeviceProfiler.getInstance().isPhablet(getContext()) || DeviceProfiler
                    .getInstance()
                    .isTablet(getContext()))
                spans = 2;
        }
        catch (Exception ignored)
        {}

        return spans;
    }
}
