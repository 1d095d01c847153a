/*
 * Shows the cards of the profile named by the "tag" argument as a grid. onViewCreated hides the
 * filter bar, adds bottom padding and starts setupUi. setupUi asks ProfileManager for the profile
 * and asks again every two seconds while the view exists but the profile or its stats are missing.
 * Once they are ready it builds a CardListAdapter whose clicks open a card deep link, and a grid
 * in which header items fill a whole row. The span lookup reads mCardsAdapter, so the field is
 * assigned before the layout manager is attached.
 */
package com.qualeza.statsroyale.fragments.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.CardListAdapter;
import com.qualeza.statsroyale.models.CardListModel;

public class CardListFragment extends Fragment
{
    /**
     * Replaced on each successful setupUi pass, and read later by the span lookup whenever the
     * grid lays out.
     */
    private CardListAdapter mCardsAdapter;

    /**
     * The tag is stored under the "tag" key, which onViewCreated reads back; a fragment created
     * without arguments never loads a profile.
     */
    public static CardListFragment newInstance(String tag)
    {
        Bundle args = new Bundle();
        args.putString("tag", tag);

        CardListFragment fragment = new CardListFragment();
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
        // The filter bar is hidden before the argument check, so it stays hidden even when no tag
        // was supplied.
        view.findViewById(R.id.match_list_filters_container).setVisibility(View.GONE);

        if (getArguments() == null) return;

        // The bottom padding is eight times the stock dp unit that DeviceProfiler reports for this
        // context.
        view.setPadding(0, 0, 0, DeviceProfiler.getInstance().getDpStock(view.getContext()) * 8);

        setupUi(getArguments().getString("tag"));
    }

    public void setupUi(final String tag)
    {
        ProfileManager.getInstance().getProfile(getContext(), tag, profileModel ->
        {
            if (getView() == null || getContext() == null || profileModel == null || profileModel.getStatsModel() == null)
            {
                // A retry is scheduled only while the view still exists, so the polling chain ends
                // once the view is destroyed; each retry makes a fresh getProfile request.
                if (getView() != null)
                    new Handler().postDelayed(() -> setupUi(tag), 2000);
                return;
            }

            RecyclerView recyclerCards = getView().findViewById(R.id.recycler);
            View emptyView = getView().findViewById(R.id.empty_view);
            View header = getView().findViewById(R.id.header_toolbar);
            header.setVisibility(View.GONE);

            // The card grid is built only when the profile has a card list. Otherwise the
            // recycler gets no adapter and the empty view is shown.
            if (profileModel.getCardListModel() != null)
            {
                emptyView.setVisibility(View.GONE);
                mCardsAdapter = new CardListAdapter(profileModel.getCardListModel(), true, null, null, cardView ->
                {
                    // The clicked view's tag is expected to hold its CardListModel.Card, whose id
                    // goes into the deep link.
                    CardListModel.Card card = (CardListModel.Card) cardView.getTag();

                    String deepLink = "clashroyale://card?id=" + card.getId();
                    Utils.startUrl(cardView.getContext(), deepLink);
                });

                // The column count is screen width divided by the stock card size, in integer
                // division; for example, a 1080 px screen with 200 px cards gives 1080 / 200 = 5
                // columns.
                final int spans = Utils.getScreenWidth(getContext()) / DeviceProfiler
                        .getInstance().getStockCardSize(getContext());

                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spans);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
                {
                    @Override public int getSpanSize(int position)
                    {
                        // Header items take every column so that they sit on their own row, and
                        // each card takes one column.
                        return mCardsAdapter.isHeaderItem(position) ? spans : 1;
                    }
                });

                int extraSpace = DeviceProfiler.getInstance().getDpStock(getContext());
                recyclerCards.setPadding(0, extraSpace, 0, extraSpace);
                // Without clipping to padding, cards scroll through the top and bottom padding
                // instead of being cut off at its edge.
                recyclerCards.setClipToPadding(false);
                recyclerCards.setLayoutManager(layoutManager);
                recyclerCards.setAdapter(mCardsAdapter);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
