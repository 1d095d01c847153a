/*
 * Shows a paged leaderboard of users. Each request fetches one page from the client, and the
 * result is appended to the adapter. The first request runs when the view is created, and later
 * ones come from the scroll listener once the last row is fully visible. mIsLoading blocks
 * overlapping requests, and mCurrentOffset moves in steps of 20 up to 1000. Errors are broadcast
 * on the event bus and move the offset back, so the same page can be asked for again.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.exception.ApolloException;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.StatsRoyaleTournamentsLeaderboardAdapter;
import com.qualeza.statsroyale.general.FindUsersQuery;
import com.qualeza.statsroyale.models.BusMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class StatsRoyaleTournamentsLeaderboard extends Fragment {

    /**
     * Built in onViewCreated with the current user's tag and filled page by page through
     * appendUsers.
     */
    private StatsRoyaleTournamentsLeaderboardAdapter mAdapter;
    /**
     * Set when a scroll-triggered request is sent and cleared by its response or error.
     */
    private boolean mIsLoading = false;
    /**
     * Offset of the most recently requested page; 0 also decides when the full-page loading
     * indicator is hidden.
     */
    private int mCurrentOffset = 0;

    public static StatsRoyaleTournamentsLeaderboard newInstance() {
        return new StatsRoyaleTournamentsLeaderboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_statsroyale_tournaments_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On phones the toolbar is made 25 dp taller and gets 25 dp of top padding, so its content
        // sits below the added space instead of stretching into it.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.toolbar);
            int extra = (int)Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += extra;
            toolbar.setPadding(toolbar.getPaddingLeft(), extra, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        mAdapter = new StatsRoyaleTournamentsLeaderboardAdapter(ProfileManager.getInstance().getCurrentUserTag());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Loads more only when nothing is in flight and the last row is completely on
                // screen; e.g. with 40 rows loaded, position 39 must be fully visible.
                if (!mIsLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1 && mCurrentOffset < 1000) {
                    mCurrentOffset += 20;
                    // Requested offsets run 20, 40, … 980. The step after 980 lands on 1000, which
                    // requestLeaderBoard treats as the end, and the outer check stops further
                    // steps.
                    if (mCurrentOffset > 980) {
                        mCurrentOffset = 1000;
                    }
                    requestLeaderBoard();
                    mIsLoading = true;
                }
            }
        });
        requestLeaderBoard();
        view.findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void requestLeaderBoard() {
        // No fetch is made past offset 980, so at most 50 pages of 20 are requested.
        if (mCurrentOffset > 980) {
            return;
        }
        Client.getInstance().requestStatsRoyaleTournamentsLeaderboard(mCurrentOffset, new Client.StatsRoyaleTournamentsLeaderboardCallbacks() {
            @Override
            public void onResponse(List<FindUsersQuery.User> users, String query, String token) {
                mIsLoading = false;
                if (getView() != null) {
                    // Only the first page's response removes the loading indicator; later pages
                    // just append.
                    if (mCurrentOffset == 0) {
                        hideLoading();
                    }
                    mAdapter.appendUsers(users);
                }
            }

            @Override
            public void onError(ApolloException e, String query, String token) {
                // Posted before any view check, so bus listeners such as the tournament list pages
                // react even when this view is gone.
                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR, e, query, token));
                if (getView() != null && mCurrentOffset == 0) {
                    hideLoading();
                }
                // Stepping back 20 makes the next scroll to the end ask for the failed page again;
                // e.g. a failure at 60 resets the offset to 40, and the next trigger requests 60.
                if (mCurrentOffset > 0) {
                    mCurrentOffset -= 20;
                }
                mIsLoading = false;
            }
        });
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().findViewById(R.id.leaderboard_loading).setVisibility(View.GONE);
        }
    }
}
