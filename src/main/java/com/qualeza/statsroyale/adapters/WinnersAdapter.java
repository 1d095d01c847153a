/*
 * Lists winning matches in a RecyclerView, one row per WinnerModel. setModels replaces the rows
 * and the category that every row is bound with, while appendModels adds rows under the current
 * category. Each ItemHolder picks which of the match's two players is featured, then fills the
 * rank, deck grid, score and opponent. It stores the player tags, the serialized deck and the
 * replay id as view tags, and its single click handler reads them back to open a deck link, a
 * video or a player profile.
 */
package com.qualeza.statsroyale.adapters;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.WinnerModel;
import com.qualeza.statsroyale.widgets.CardsGrid;

import java.util.ArrayList;
import java.util.Date;

public class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.ItemHolder> {

    /**
     * Owned backing list; setModels and appendModels copy elements in, so later edits to a
     * caller's list do not change the rows.
     */
    private final ArrayList<WinnerModel> mModels = new ArrayList<>();

    /**
     * Category passed to every bind; only setModels changes it.
     */
    private String mActiveCategory;

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_winner, parent, false);
        return new ItemHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(mActiveCategory, mModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * Replaces all rows and the category, then redraws every visible row.
     */
    public void setModels(String category, ArrayList<WinnerModel> winnerModels) {
        mActiveCategory = category;
        mModels.clear();
        mModels.addAll(winnerModels);
        notifyDataSetChanged();
    }

    /**
     * Adds rows after the existing ones under the current category, then redraws everything.
     */
    public void appendModels(ArrayList<WinnerModel> winnerModels) {
        mModels.addAll(winnerModels);
        notifyDataSetChanged();
    }

    /**
     * Row holder whose views are looked up once per inflated row and then reused as the row is
     * recycled for other positions.
     */
    static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mWhen, mRankLabel, mRank, mPlayerName, mPlayerTrophies, mResult, mOpponent;
        private final View mCopy, mWatch;
        private final Drawable mRankBackground;

        private final CardsGrid mGrid;

        ItemHolder(View itemView) {
            super(itemView);

            mWhen = itemView.findViewById(R.id.when);
            mRankLabel = itemView.findViewById(R.id.rank_label);
            mRank = itemView.findViewById(R.id.rank);
            // Keeps the layout's original rank background so ranks outside the top three can get
            // it back after a recycled row showed a podium drawable.
            mRankBackground = mRank.getBackground();
            mPlayerName = itemView.findViewById(R.id.player_name);
            mPlayerTrophies = itemView.findViewById(R.id.trophies);
            mResult = itemView.findViewById(R.id.result);
            mOpponent = itemView.findViewById(R.id.opponent);
            mGrid = itemView.findViewById(R.id.cards_grid);
            mCopy = itemView.findViewById(R.id.btn_copy_deck);
            mWatch = itemView.findViewById(R.id.btn_watch_replay);

            // The grid is sized once from the device's stock card size, before any card is bound.
            mGrid.setup(DeviceProfiler.getInstance().getStockCardSize(itemView.getContext()), false);

            // All four clickable views share this holder as listener, and onClick tells them apart
            // by view id.
            mPlayerName.setOnClickListener(this);
            mOpponent.setOnClickListener(this);
            mCopy.setOnClickListener(this);
            mWatch.setOnClickListener(this);
        }

        private void bind(String category, WinnerModel winnerModel) {
            // The match timestamp is in seconds and is scaled to milliseconds for Date, e.g. 1,500
            // seconds becomes 1,500,000 ms.
            mWhen.setText(Utils.getPrettyTime(itemView.getContext()).format(new Date(winnerModel.getMatchModel().getTimestamp() * 1000L)));
            // category is dereferenced here, so setModels must run before any bind; appendModels alone
            // leaves the category null. The "top-200" category shows the rank label, and any other
            // category shows the challenge win count followed by the wins string.
            mRankLabel.setText(category.equals("top-200") ? itemView.getContext().getString(R.string.profile_stats_rank) : winnerModel.getChallengeWinsCount() + " " + itemView.getContext().getString(R.string.wins));

            // Needs at least two player models; the first pick is whichever player carries the
            // winner flag.
            PlayerModel winnerPlayer = winnerModel.getMatchModel().getPlayerModels().get(0);
            PlayerModel loserPlayer = winnerModel.getMatchModel().getPlayerModels().get(1);
            if (winnerPlayer.isWinner()) {
                winnerPlayer = winnerModel.getMatchModel().getPlayerModels().get(0);
                loserPlayer = winnerModel.getMatchModel().getPlayerModels().get(1);
            } else {
                winnerPlayer = winnerModel.getMatchModel().getPlayerModels().get(1);
                loserPlayer = winnerModel.getMatchModel().getPlayerModels().get(0);
            }
            // When the record names a player who is not the flagged winner, that named player is
            // featured instead. Example: players A (not flagged) and B, name "A": B is picked
            // first, the name differs, index 0 is A, so A is featured and B becomes the opponent.
            // An empty name keeps the flag's choice.
            if (!winnerModel.getPlayerName().equals("") && !winnerModel.getPlayerName().equals(winnerPlayer.getName())) {
                if (winnerModel.getMatchModel().getPlayerModels().get(0).getName().equals(winnerModel.getPlayerName())) {
                    winnerPlayer = winnerModel.getMatchModel().getPlayerModels().get(0);
                    loserPlayer = winnerModel.getMatchModel().getPlayerModels().get(1);
                } else {
                    winnerPlayer = winnerModel.getMatchModel().getPlayerModels().get(1);
                    loserPlayer = winnerModel.getMatchModel().getPlayerModels().get(0);
                }
            }

            if (category.equals("top-200")) {
                mRank.setVisibility(View.VISIBLE);
                // Ranks 1 to 3 get their own drawable and white text; any other rank restores the
                // saved background and a fixed text color, undoing what a recycled row may have
                // set.
                if (winnerModel.getPlayerRank() == 3) {
                    mRank.setBackgroundResource(R.drawable.rank_3);
                    mRank.setTextColor(Color.WHITE);
                } else if (winnerModel.getPlayerRank() == 2) {
                    mRank.setBackgroundResource(R.drawable.rank_2);
                    mRank.setTextColor(Color.WHITE);
                } else if (winnerModel.getPlayerRank() == 1) {
                    mRank.setBackgroundResource(R.drawable.rank_1);
                    mRank.setTextColor(Color.WHITE);
                } else {
                    mRank.setBackground(mRankBackground);
                    mRank.setTextColor(Color.parseColor("#8a8a8a"));
                }
                mRank.setText(String.valueOf(winnerModel.getPlayerRank()));
            } else {
                mRank.setVisibility(View.GONE);
            }

            mPlayerName.setText(winnerPlayer.getName());
            // The tag rides on the name view so onClick can open this player's profile.
            mPlayerName.setTag(winnerPlayer.getTag());
            mPlayerTrophies.setText(String.valueOf(winnerPlayer.getScore()));

            // Each card ID is followed by a separator, e.g. IDs 1, 2, 3 give "1;2;3;", and onClick
            // appends this string to the deck link.
            StringBuilder serializedDeck = new StringBuilder();
            for (PlayerModel.UsedCard deckCard : winnerPlayer.getUsedCards()) {
                serializedDeck.append(deckCard.getCardID()).append(";");
            }
            mCopy.setTag(serializedDeck.toString());

            ArrayList<PlayerModel.UsedCard> deck = winnerPlayer.getUsedCards();
            for (int i = 0; i < deck.size(); i++) {
                mGrid.bindCard(i, deck.get(i), true);
            }

            // Stars are shown in player list order, first player then second, whichever one is
            // featured, e.g. "3-1".
            mResult.setText(winnerModel.getMatchModel().getPlayerModels().get(0).getStars() + "-" + winnerModel.getMatchModel().getPlayerModels().get(1).getStars());
            mOpponent.setText(loserPlayer.getName());
            mOpponent.setTag(loserPlayer.getTag());
            // The replay button is shown only when a video id exists, and the id is kept as its
            // tag for onClick.
            if (winnerModel.getYoutubeId() != null) {
                mWatch.setVisibility(View.VISIBLE);
                mWatch.setTag(winnerModel.getYoutubeId());
            } else {
                mWatch.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_copy_deck) {
                // The tag holds the separator-joined card IDs set in bind.
                String link = "https://link.clashroyale.com/deck/en?deck=" + v.getTag();
                Utils.startUrl(v.getContext(), link);
            } else if (v.getId() == R.id.btn_watch_replay) {
                String replay = String.valueOf(v.getTag());
                String link = "https://www.youtube.com/watch?v=";
                Utils.startUrl(v.getContext(), link + replay);
            } else if (v.getId() == R.id.opponent || v.getId() == R.id.player_name) {
                // The name and opponent views carry the player tags set in bind.
                HomeActivity.showProfile(v.getContext(), (String) v.getTag());
            }
        }

    }

}
