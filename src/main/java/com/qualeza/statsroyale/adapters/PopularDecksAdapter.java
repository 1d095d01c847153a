/*
 * Lists popular decks with their cards and stats, keeps them sorted by one of four descending
 * criteria, and opens a deck link when the copy control is tapped. setItems replaces the contents
 * with the given decks and sorts; applySort re-sorts in place and refreshes the whole list. Each
 * Holder renders the card ids into a CardsGrid and shows either a challenge-wins stat or an
 * average-crowns stat.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.PopularDeckListModel;
import com.qualeza.statsroyale.widgets.CardsGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PopularDecksAdapter extends RecyclerView.Adapter<PopularDecksAdapter.Holder> {
    
    /**
     * The adapter owns this list; setItems copies elements into it, so sorting never reorders the
     * caller's list.
     */
    private final ArrayList<PopularDeckListModel.PopularDeck> mModels = new ArrayList<>();
    
    public void setItems(int sortType, ArrayList<PopularDeckListModel.PopularDeck> models) {
        mModels.clear();
        mModels.addAll(models);
        applySort(sortType);
    }
    
    public void applySort(int sortType) {
        sort(sortType);
        notifyDataSetChanged();
    }
    
    private void sort(int sortType) {
        // Comparing second against first gives descending order, e.g. win rates 55.2 and 48.0 put
        // 55.2 first; 0 sorts by challenge wins, 1 by count, 2 by win percentage, 3 by stars, and
        // any other value makes all decks equal, so the stable Collections.sort keeps the current
        // order.
        Collections.sort(mModels, (first, second) -> {
            if (sortType == 0)
                return Float.compare(second.getChallengeWinCount(), first.getChallengeWinCount());
            else
            if (sortType == 1)
                return Float.compare(second.getCount(), first.getCount());
            else
            if (sortType == 2)
                return Float.compare(second.getWinp(), first.getWinp());
            else
            if (sortType == 3)
                return Float.compare(second.getStars(), first.getStars());
            return 0;
        });
    }
    
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_popular_deck, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bindModel(mModels.get(position));
    }
    
    @Override
    public int getItemCount() {
        return mModels.size();
    }
    
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private CardsGrid mCardsGrid;
        private TextView mWinRate, mManaCost, mVarValue, mVarLabel;
        private ImageView mVarImg;
        /**
         * Deck id of the last bound model, read by onClick.
         */
        private String mDeckId;
        
        Holder(View itemView) {
            super(itemView);
            mCardsGrid = itemView.findViewById(R.id.cards_grid);
            mWinRate = itemView.findViewById(R.id.winp);
            mManaCost = itemView.findViewById(R.id.mana_cost);
            mVarImg = itemView.findViewById(R.id.var_icon);
            mVarValue = itemView.findViewById(R.id.var_value);
            mVarLabel = itemView.findViewById(R.id.var_label);
            mCardsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(itemView.getContext()), false);
            itemView.findViewById(R.id.row_deck_stats_copy).setOnClickListener(this);
        }
        
        void bindModel(PopularDeckListModel.PopularDeck model) {
            mDeckId = model.getDeckId();
            PlayerModel.UsedCard card;
            // Card ids arrive as strings and are parsed with Integer.valueOf, so a non-numeric id
            // throws NumberFormatException; each grid slot i gets a fresh UsedCard that carries
            // only the id.
            for (int i = 0; i < model.getCards().size(); i++) {
                card = new PlayerModel.UsedCard();
                card.setCardID(Integer.valueOf(model.getCards().get(i)));
                mCardsGrid.bindCard(i, card, false);
            }
            // One decimal in the device locale, e.g. 52.37 shows as "52.4", or "52,4" where the
            // locale uses a comma.
            mWinRate.setText(String.format(Locale.getDefault(), "%.1f", model.getWinp()));
            mManaCost.setText(String.format(Locale.getDefault(), "%.1f", model.getManaCost()));
            // A challenge win count of -1 or lower selects the average-crowns display instead.
            if (model.getChallengeWinCount() > -1) {
                mVarImg.setImageResource(R.drawable.tourney_cards);
                mVarValue.setText(String.valueOf(model.getChallengeWinCount()));
                mVarLabel.setText(itemView.getContext().getString(R.string.completed));
            } else {
                mVarImg.setImageResource(R.drawable.blue_crown);
                mVarValue.setText(String.format(Locale.getDefault(), "%.1f", model.getStars()));
                mVarLabel.setText(itemView.getContext().getString(R.string.avg_crowns));
            }
        }
        
        @Override
        public void onClick(View v) {
            // The stored deck id is appended to a fixed deck link, which is handed to
            // Utils.startUrl.
            Utils.startUrl(v.getContext(), "https://link.clashroyale.com/deck/en?deck=" + mDeckId);
        }
    }
}
