/*
 * A RecyclerView adapter for a grid of cards. It lists the cards the model has, then a "missing
 * cards" header row and the missing cards, filtered by an optional rarity and a set of hidden card
 * ids. applyRarityFilter rebuilds mCardList from the model on every call. The header is a
 * placeholder Card with a negative id: isHeaderItem spots it, getItemViewType maps it to
 * TYPE_HEADER, and onCreateViewHolder then builds a HeaderHolder instead of a CardHolder.
 * CardHolder shows the level label, a bar of collected against needed cards, a greyscale image for
 * cards not found, and loads the card image.
 */
package com.qualeza.statsroyale.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.CardListModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.BaseHolder> {
    /**
     * View types. Only TYPE_CARD gets a CardHolder; onCreateViewHolder treats every other value as
     * a header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CARD = TYPE_HEADER + 1;
    private final CardListModel mCardListModel;
    private final ArrayList<CardListModel.Card> mCardList = new ArrayList<>();
    /**
     * Hidden ids are kept as strings and matched against String.valueOf(card.getId()). The
     * constructor copies the caller's set into this one.
     */
    private final HashSet<String> mHiddenCards = new LinkedHashSet<>();
    private final boolean mShowCollectedAmount;
    private final View.OnClickListener mCardListener;

    /**
     * A null rarity means every rarity is shown, and a null hiddenCards means nothing is hidden.
     */
    public CardListAdapter(CardListModel listModel, boolean showCollectedAmount, CardsManager.CARD_RARITY rarity,
                           LinkedHashSet<String> hiddenCards, View.OnClickListener listener) {
        mCardListModel = listModel;
        mShowCollectedAmount = showCollectedAmount;
        mCardListener = listener;
        if (hiddenCards != null) {
            mHiddenCards.addAll(hiddenCards);
        }
        // The list is built during construction without notifying observers; only the public
        // overload notifies.
        applyRarityFilter(rarity, false);
    }

    public void applyRarityFilter(CardsManager.CARD_RARITY rarity) {
        applyRarityFilter(rarity, true);
    }

    /**
     * A card is kept when its id is not hidden and, if rarity is non-null, CardsManager reports
     * that rarity for it. The header is added only when at least one missing card passes. For
     * example, with missing cards A (common) and B (rare) and rarity rare, the list ends with
     * header, B; with rarity epic, no header is added.
     */
    private void applyRarityFilter(CardsManager.CARD_RARITY rarity, boolean notify) {
        // Clearing first keeps repeated filter calls from piling entries onto the previous result.
        mCardList.clear();
        if (rarity == null) {
            if (mHiddenCards.isEmpty()) {
                mCardList.addAll(mCardListModel.getCards());
            } else {
                for (CardListModel.Card card : mCardListModel.getCards()) {
                    if (!mHiddenCards.contains(String.valueOf(card.getId()))) {
                        mCardList.add(card);
                    }
                }
            }
        } else {
            for (CardListModel.Card card : mCardListModel.getCards()) {
                if (CardsManager.getInstance().getCardRarity(card.getId()) == rarity
                        && !mHiddenCards.contains(String.valueOf(card.getId()))) {
                    mCardList.add(card);
                }
            }
        }

        // This flag makes the header appear once, directly before the first missing card that
        // passes the filter.
        boolean addedHeader = false;
        // An entry with a negative id stands for the "missing cards" header row
        CardListModel.Card headerModel = new CardListModel.Card(false, -1);
        if (mCardListModel.getMissingCards().size() > 0) {
            if (rarity == null) {
                if (mHiddenCards.isEmpty()) {
                    mCardList.add(headerModel);
                    mCardList.addAll(mCardListModel.getMissingCards());
                } else {
                    for (CardListModel.Card card : mCardListModel.getMissingCards()) {
                        if (!mHiddenCards.contains(String.valueOf(card.getId()))) {
                            if (!addedHeader) {
                                mCardList.add(headerModel);
                                addedHeader = true;
                            }
                            mCardList.add(card);
                        }
                    }
                }
            } else {
                for (CardListModel.Card card : mCardListModel.getMissingCards()) {
                    if (CardsManager.getInstance().getCardRarity(card.getId()) == rarity
                            && !mHiddenCards.contains(String.valueOf(card.getId()))) {
                        if (!addedHeader) {
                            mCardList.add(headerModel);
                            addedHeader = true;
                        }
                        mCardList.add(card);
                    }
                }
            }
        }

        if (notify) {
            // The whole data set is reported as changed because filtering can move, add or drop
            // any position, the header included.
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_CARD) {
            return new HeaderHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_text, parent, false));
        }

        return new CardHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_card, parent, false), mShowCollectedAmount, mCardListener);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Positions index mCardList directly. The header entry is bound too, but HeaderHolder
        // ignores the card it gets.
        holder.bindModel(mCardList.get(position));
    }

    /**
     * A position outside the list is reported as not a header rather than throwing.
     */
    public boolean isHeaderItem(int position) {
        boolean isHeader;
        try {
            isHeader = mCardList.get(position).getId() < 0;
        } catch (IndexOutOfBoundsException e) {
            isHeader = false;
        }
        return isHeader;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderItem(position) ? TYPE_HEADER : TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    /**
     * Binding casts itemView to TextView, so the root of row_text must be a TextView.
     */
    static class HeaderHolder extends BaseHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindModel(CardListModel.Card card) {
            ((TextView) itemView).setText(getContext().getString(R.string.cards_missing));
        }
    }

    static class CardHolder extends BaseHolder {
        /**
         * Shared by all card holders: the full bar width in pixels, computed once from 56dp by the
         * first holder built.
         */
        static int BAR_SIZE;
        /**
         * These gradients are static and shared. bindModel gives each view its own instance
         * through getConstantState().newDrawable().
         */
        static Drawable RED_GRADIENT = Utils.getGradientBackground(new int[]{
                Color.parseColor("#e60000"), Color.parseColor("#c20000")
        });
        static Drawable GREEN_GRADIENT = Utils.getGradientBackground(new int[]{
                Color.parseColor("#24d804"), Color.parseColor("#19aa02")
        });
        static Drawable BLUE_GRADIENT = Utils.getGradientBackground(new int[]{
                Color.parseColor("#0089ff"), Color.parseColor("#006ec9")
        });

        private final boolean mShowAmount;
        private ImageView mCardImage;
        private TextView mCardLevel;
        private TextView mCardCount;
        private CardView mCardCountContainer;
        private View mCardCountBackground;

        /**
         * The listener is attached to the whole row; bindModel tags the row with its card.
         */
        CardHolder(View itemView, boolean showAmount, View.OnClickListener listener) {
            super(itemView);
            mShowAmount = showAmount;
            mCardImage = itemView.findViewById(R.id.view_card_image);
            mCardLevel = itemView.findViewById(R.id.view_card_level);
            mCardCount = itemView.findViewById(R.id.view_card_count);
            mCardCountContainer = itemView.findViewById(R.id.view_card_count_container);
            mCardCountBackground = itemView.findViewById(R.id.view_card_count_container_background);
            itemView.setOnClickListener(listener);
            if (BAR_SIZE == 0) {
                BAR_SIZE = (int) Utils.convertDpToPixel(56, getContext());
            }
        }

        @Override
        public void bindModel(CardListModel.Card card) {
            CardsManager.CARD_RARITY rarity = CardsManager.getInstance().getCardRarity(card.getId());
            int cardLevel = card.getLevel();
            // Every rarity tops out at level 13 once its level addition is counted.
            int maxLevel = 13 - CardsManager.getInstance().newLevelAddition(rarity);

            // Found cards with a level below 1 or at maxLevel take this path. At maxLevel the
            // label reads max_lvl in its own text size; for levels below 1 only the visibility is
            // set.
            if ((card.getLevel() < 1 || cardLevel == maxLevel) && card.isFound()) {
                if (cardLevel == maxLevel) {
                    mCardLevel.setVisibility(View.VISIBLE);
                    mCardLevel.setText(getContext().getString(R.string.max_lvl));
                    mCardLevel.setTextSize(DeviceProfiler.getInstance().getMaxCardLevelTextSize(getContext()));
                } else {
                    mCardLevel.setVisibility(card.isFound() ? View.VISIBLE : View.GONE);
                }
            } else {
                mCardLevel.setVisibility(View.VISIBLE);
                // Found cards show the stored level plus the rarity addition; for example, stored
                // 5 with addition 2 shows 7. Cards not found always show 1.
                mCardLevel.setText(getContext().getString(R.string.level_format,card.isFound() ?
                        String.valueOf(card.getLevel() + CardsManager.getInstance().newLevelAddition(rarity)) : "1"));
                mCardLevel.setTextSize(DeviceProfiler.getInstance().getCardLevelTextSize(getContext()));
            }


            // The cast requires the row to be laid out by a GridLayoutManager. The row height is
            // set in every branch below because holders are reused for cards in other states.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            if (card.isFound()) {
                // Clearing the filter undoes the greyscale that a card not found may have left on
                // this recycled holder.
                mCardImage.setColorFilter(null);
                if (mShowAmount) {
                    int maxCards = CardsManager.getInstance().getMaxCardsPerLevel(rarity, card.getLevel());
                    String collectedCardsStr = card.getCount() + "/" + maxCards;
                    // Long counts use the smallest text size and a small bottom padding: "120/400"
                    // has 7 characters and switches, while "50/100" has 6 and keeps the normal
                    // size.
                    if (collectedCardsStr.length() > 6) {
                        mCardCount.setTextSize(DeviceProfiler.getInstance().getSmallestCardCountTextSize(getContext()));
                        mCardCount.setPadding(0, 0, 0,
                                DeviceProfiler.getInstance().getDpStock(getContext()) / 6);
                    } else {
                        mCardCount.setTextSize(DeviceProfiler.getInstance().getCardCountTextSize(getContext()));
                        mCardCount.setPadding(0, 0, 0, 0);
                    }

                    mCardCount.setText(collectedCardsStr);
                    mCardCount.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCardCountBackground.getLayoutParams();
                    int barWidth;
                    // The bar colour gives the state: red when the count has reached maxCards at
                    // max level, green when it has reached maxCards below max level, and blue
                    // while filling.
                    if (card.getCount() >= maxCards && cardLevel == maxLevel) {
                        barWidth = BAR_SIZE;
                        mCardCountBackground.setBackground(RED_GRADIENT.getConstantState().newDrawable());
                    } else if (card.getCount() >= maxCards) {
                        barWidth = BAR_SIZE;
                        mCardCountBackground.setBackground(GREEN_GRADIENT.getConstantState().newDrawable());
                    } else {
                        // The multiplication comes before the integer division so small fractions
                        // are not rounded to zero. For example, with BAR_SIZE 168, count 30 and
                        // max 80, the width is 168*30/80 = 63.
                        barWidth = BAR_SIZE * card.getCount() / maxCards;
                        mCardCountBackground.setBackground(BLUE_GRADIENT.getConstantState().newDrawable());
                    }
                    params.width = barWidth;
                    mCardCountBackground.setLayoutParams(params);

                    mCardCountContainer.setVisibility(View.VISIBLE);
                    // Rows showing the count bar use the taller info height; rows without it use
                    // the stock card size.
                    layoutParams.height = DeviceProfiler.getInstance().getCardsInfoHeight(getContext());
                    itemView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = DeviceProfiler.getInstance().getStockCardSize(getContext());
                    itemView.setLayoutParams(layoutParams);
                    mCardCount.setVisibility(View.GONE);
                    mCardCountContainer.setVisibility(View.GONE);
                }
            } else {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the image greyscale to mark a card that has not been found.
                matrix.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
                mCardImage.setColorFilter(cf);
                mCardCount.setVisibility(View.GONE);
                mCardCountContainer.setVisibility(View.GONE);
                layoutParams.height = DeviceProfiler.getInstance().getStockCardSize(getContext());
                itemView.setLayoutParams(layoutParams);
            }

            // The image is requested by card id under the "cards/full" path and loaded into
            // mCardImage.
            CardsManager.getInstance().loadImageFromCdn(card.getId(), "cards/full", itemView, mCardImage);

            // An OnClickListener receives only the clicked view, so the tag is how the shared
            // listener can reach the bound card.
            itemView.setTag(card);
        }
    }

    /**
     * The common base lets onBindViewHolder call bindModel without knowing the row type.
     * getContext takes the context from the row view.
     */
    abstract static class BaseHolder extends RecyclerView.ViewHolder {

        BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bindModel(CardListModel.Card card);

        Context getContext() {
            return itemView.getContext();
        }
    }
}
