/*
 * Shows either active or completed tournaments, chosen by the "page" argument, inside a reused
 * match-list layout whose header and filters are hidden. The page fetches nothing itself. While
 * started, it listens on the event bus, and the matching result event fills the adapter and swaps
 * the empty view for the list when the payload is non-empty. An error event empties the list on
 * both page types.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.StatsRoyaleTournamentsRecyclerAdapter;
import com.qualeza.statsroyale.models.BusMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatsRoyaleTournamentsListPage extends StatsRoyaleTournamentBasePage {

    /**
     * Values stored under the "page" argument. Any other value, including the default 0, gets the
     * completed empty-view label and matches no result event.
     */
    public static final int PAGE_TYPE_ACTIVE = 1;
    public static final int PAGE_TYPE_COMPLETED = 2;

    private int mPageType;
    private View mEmptyView;
    private RecyclerView mRecycler;
    private View mProgressView;
    private StatsRoyaleTournamentsRecyclerAdapter mAdapter;
    private Handler mRefreshHandler;

    /**
     * The page type goes into the arguments bundle, which the fragment framework restores when the
     * fragment is recreated.
     */
    public static StatsRoyaleTournamentsListPage newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        StatsRoyaleTournamentsListPage fragment = new StatsRoyaleTournamentsListPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPageType = getArguments().getInt("page", 0);
        }
        mRefreshHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_profile_match_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View headerToolbar = view.findViewById(R.id.header_toolbar);
        headerToolbar.setVisibility(View.GONE);
        View filters = view.findViewById(R.id.match_list_filters_container);
        filters.setVisibility(View.GONE);

        mProgressView = view.findViewById(R.id.progress);
        mProgressView.setVisibility(View.GONE);

        // The page starts in its empty state; the list stays hidden until a result event with at
        // least one tournament arrives.
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.VISIBLE);

        ImageView image = view.findViewById(R.id.empty_view_image);
        image.setImageResource(R.drawable.matches_dummy);

        TextView label = view.findViewById(R.id.empty_view_label);
        label.setText(mPageType == PAGE_TYPE_ACTIVE ? R.string.no_active_tournaments : R.string.no_completed_tournaments);

        // The bottom margin grows with screen height: below 1000 gives 80 dp, below 2000 gives 96
        // dp, otherwise 124 dp. For example, a screen height of 1920 gets 96 dp.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mEmptyView.getLayoutParams();
        int screenHeight = DeviceProfiler.getInstance().getScreenHeight();
        float offset = screenHeight < 1000 ? 80 : screenHeight < 2000 ? 96 : 124;
        lp.bottomMargin = (int)Utils.convertDpToPixel(offset, getContext());
        mEmptyView.setLayoutParams(lp);

        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setVisibility(View.GONE);
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));

        mAdapter = new StatsRoyaleTournamentsRecyclerAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregistering in onStop, so events posted while the page is stopped never
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so views can be changed. The context check drops events that arrive
     * after the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage busMessage){
        if (getContext() == null) { return; }
        switch (busMessage.getMessage()) {
            case STATSROYALE_TOURNAMENTS_ERROR: {
                // Errors clear the adapter whatever the page type, so both the active and
                // completed pages fall back to the empty view.
                mAdapter.setTournaments(new ArrayList<>());
                mEmptyView.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.GONE);
                break;
            }
            case STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS: {
                if (mPageType == PAGE_TYPE_ACTIVE) {
                    // The first data element is cast to a raw ArrayList, so the event must carry
                    // the tournament list as its first item.
                    ArrayList tournaments = (ArrayList) busMessage.getData()[0];
                    if (tournaments.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        mAdapter.setTournaments(tournaments);
                    } else {
                        mRecycler.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case STATSROYALE_TOURNAMENTS_ON_GET_COMPLETED_TOURNAMENTS: {
                // Same handling as the active case, applied only on the completed page.
                if (mPageType == PAGE_TYPE_COMPLETED) {
                    ArrayList tournaments = (ArrayList) busMessage.getData()[0];
                    if (tournaments.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        mAdapter.setTournaments(tournaments);
                    } else {
                        mRecycler.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports whether the list can scroll in the given direction, and false before the view has
     * been created.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (mRecycler != null) {
            return mRecycler.canScrollVertically(direction);
        }
        return false;
    }
}
