/*
 * Shows tracked deck statistics, one row per deck with its cards, win, loss and draw counts, win
 * rate and last-used time. The constructor fills a shared empty view with an image and label and
 * shows it whenever there are no rows. filterItems switches the rows among the model's all,
 * ranked, challenge, tournament and team deck lists and updates that empty view. Each row's copy
 * button opens an external deck link built from its card ids.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.DecksStatsModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.widgets.CardsGrid;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DecksPageAdapter extends RecyclerView.Adapter<DecksPageAdapter.DeckHolder> {
    private final DecksStatsModel mDeckStatsModel;
    private ArrayList<DecksStatsModel.DeckStats> mCurrentStats;
    private final View mEmptyView;

    /**
     * A null model leaves the list empty, so the empty view shows and filterItems later does
     * nothing.
     */
    public DecksPageAdapter(DecksStatsModel deckStatsModel, View emptyView) {
        mDeckStatsModel = deckStatsModel;
        mCurrentStats = new ArrayList<>();

        if(mDeckStatsModel != null)
            mCurrentStats.addAll(mDeckStatsModel.getAllDecks());
        mEmptyView = emptyView;
        ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setImageResource(R.drawable.decks_dummy);
        ((TextView) emptyView.findViewById(R.id.empty_view_label)).setText(R.string.no_decks_tracked);
        invalidateEmpty();
    }

    @Override
    public DeckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deck_stats, parent, false));
    }

    @Override
    public void onBindViewHolder(DeckHolder holder, int position) {
        holder.bindModel(mCurrentStats.get(position));
    }

    @Override
    public int getItemCount() {
        return mCurrentStats.size();
    }

    /**
     * Modes 0 to 4 each pick one deck list. Any other mode leaves the list cleared, which shows
     * the empty view.
     */
    public void filterItems(int mode) {
        if(mDeckStatsModel == null) return;
        mCurrentStats.clear();

        switch (mode) {
            case 0:
                mCurrentStats.addAll(mDeckStatsModel.getAllDecks());
                break;
            case 1:
                mCurrentStats.addAll(mDeckStatsModel.getRankedDecks());
                break;
            case 2:
                mCurrentStats.addAll(mDeckStatsModel.getChallengeDecks());
                break;
            case 3:
                mCurrentStats.addAll(mDeckStatsModel.getTournamentsDecks());
                break;
            case 4:
                mCurrentStats.addAll(mDeckStatsModel.getTeamDecks());
                break;

        }

        notifyDataSetChanged();
        invalidateEmpty();
    }

    private void invalidateEmpty() {
        mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    static class DeckHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardsGrid mCardsGrid;
        private TextView mWins, mLosses, mDraws, mWinRate, mLastUsed;
        /**
         * Reused across binds and emptied at the start of each one, so the copy link holds only
         * the deck currently bound.
         */
        private final StringBuilder mDeckFormatBuilder = new StringBuilder();

        public DeckHolder(View itemView) {
            super(itemView);
            mCardsGrid = itemView.findViewById(R.id.row_deck_stats_cards);
            mWins = itemView.findViewById(R.id.row_deck_stats_wins);
            mLosses = itemView.findViewById(R.id.row_deck_stats_losses);
            mDraws = itemView.findViewById(R.id.row_deck_stats_draws);
            mWinRate = itemView.findViewById(R.id.row_deck_stats_winrate);
            mLastUsed = itemView.findViewById(R.id.row_deck_stats_lastused);

            mCardsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(itemView.getContext()), false);
            itemView.findViewById(R.id.row_deck_stats_copy).setOnClickListener(this);
        }

        /**
         * Card ids arrive as strings, are parsed to ints and shown at level 0. They are joined
         * with a trailing semicolon after each id, so ids 1 and 2 give "1;2;".
         */
        void bindModel(DecksStatsModel.DeckStats model) {
            mDeckFormatBuilder.setLength(0);
            int i = 0;
            for (String cardId : model.getCards()) {
                PlayerModel.UsedCard c = new PlayerModel.UsedCard();
                c.setCardID(Integer.parseInt(cardId));
                c.setLevel(0);
                mCardsGrid.bindCard(i, c, false);
                mDeckFormatBuilder.append(cardId).append(";");
                i++;
            }

            mWins.setText(String.valueOf(model.getWins()));
            mLosses.setText(String.valueOf(model.getLosses()));
            mDraws.setText(String.valueOf(model.getDraws()));
            // The win rate is used as a percentage as it stands, so 53.66 shows as 53.7%.
            mWinRate.setText(String.format(Locale.getDefault(), "%.1f", model.getWinRate()) + "%");
            // The last battle time is in seconds, so it is multiplied by 1000 to get the
            // milliseconds that Date expects, then formatted by the formatter from
            // Utils.getPrettyTime.
            mLastUsed.setText(itemView.getContext().getString(R.string.last_used_format, String.valueOf(Utils.getPrettyTime(itemView.getContext()).format(new Date(model.getLastBattle() * 1000L)))));
        }

        @Override
        public void onClick(View v) {
            Utils.startUrl(v.getContext(), "https://link.clashroyale.com/deck/en?deck=" + mDeckFormatBuilder.toString());
        }
    }


}
