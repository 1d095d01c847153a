/*
 * Lays out a grid of card views in rows of four and fills each slot by its position. setup must
 * run first: it builds the rows and gives each card view an id counting up from 1000, and every
 * later call finds a slot by adding 1000 to its position. bindCard shows a card's image and
 * computed level, bindEmptyCard shows a placeholder, invalidateCard hides a slot, and
 * setCardClickListener attaches a handler to one slot.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.models.PlayerModel;

public class CardsGrid extends LinearLayout {

    /**
     * Number of card slots; it also decides the image width rule in createCardView.
     */
    private int     mCardCountLimit = 8;
    private boolean mIsTeamMatch;

    public CardsGrid(Context context) {
        super(context);
    }

    public CardsGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardsGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(int cardImageHeight, boolean isTeamMatch) {
        setup(cardImageHeight, isTeamMatch, 8);
    }

    public void setup(int cardImageHeight, boolean isTeamMatch, int cardCountLimit) {

        setOrientation(VERTICAL);

        mIsTeamMatch     = isTeamMatch;
        mCardCountLimit  = cardCountLimit;

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows of four are built from the limit by integer division, so the default 8 gives two
        // rows and 12 gives three.
        for (int i=0; i<mCardCountLimit/4; i++) {
            addRow(inflater, 4, cardImageHeight);
        }
    }

    /**
     * Next id to hand out; ids only need to be unique within this grid, because findViewById
     * searches this grid's own descendants. Positions map to ids from 1000, so setup is meant to
     * run once per grid.
     */
    int nextCardViewId = 1000;
    private void addRow(LayoutInflater inflater, int cardCountInRow, int cardImageHeight) {
        final LinearLayout cardsRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardsRow.setOrientation(HORIZONTAL);
        for (int i=0; i<cardCountInRow; i++) {
            createCardView(inflater, cardsRow, cardImageHeight);
        }
        addView(cardsRow, params);
    }

    private void createCardView(LayoutInflater inflater, LinearLayout cardsRow, int imageHeight) {

        // Zero width with weight 1 splits the row's width equally among its four cards.
        final LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        cardParams.weight = 1;

        final View cardView  = inflater.inflate(R.layout.view_card, cardsRow, false);
        cardView.setId(nextCardViewId++);
        final View imageView = cardView.findViewById(R.id.view_card_image);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        imageParams.height = imageHeight;
        // Grids with more than eight slots get a narrower image whose width is the height divided
        // by 1.3, e.g. 130 px high gives 100 px wide.
        if (mCardCountLimit > 8) {
            imageParams.width = (int)(imageHeight / 1.3);
        }

        imageView.setLayoutParams(imageParams);

        final TextView levelView = cardView.findViewById(R.id.view_card_level);
        int textSize = DeviceProfiler.getInstance().getCardLevelTextSize(getContext());
        if (mIsTeamMatch) {
            // The compound division on an int truncates, so a size of 18 becomes 12 and 17 becomes
            // 11.
            textSize /= 1.5;
        }
        levelView.setTextSize(textSize);
        cardsRow.addView(cardView, cardParams);
    }

    public void bindCard(int index, PlayerModel.UsedCard usedCard, boolean showLevel) {
        // Positions with no card view, such as those past the built rows, are skipped by the null
        // check below.
        if (index > mCardCountLimit) return;
        final View cardView = getCardViewFromCardPosition(index);
        if (cardView == null) return;

        bindCard(cardView, usedCard, showLevel);
    }

    private void bindCard(View cardView, PlayerModel.UsedCard usedCard, boolean showLevel) {
        final TextView levelView = cardView.findViewById(R.id.view_card_level);
        final ImageView imageView = cardView.findViewById(R.id.view_card_image);
        // Padding and the color filter are reset because bindEmptyCard may have set them on this
        // same view.
        imageView.setPadding(0, 0, 0, 0);
        imageView.clearColorFilter();


        // A negative level hides the label as well as a false showLevel.
        if (!showLevel || usedCard.getLevel() < 0) {
            levelView.setVisibility(GONE);
        } else {
            levelView.setVisibility(VISIBLE);

            // The shown level is the stored level plus the rarity-based addition from CardsManager
            // plus one; e.g. stored 8 with an addition of 2 shows 11.
            int level = usedCard.getLevel() + CardsManager.getInstance().newLevelAddition(CardsManager.getInstance().getCardRarity(usedCard.getCardID())) + 1;
            levelView.setText(getContext().getString(R.string.level_format, String.valueOf(level)));
        }


        CardsManager.getInstance().loadImageFromCdn(usedCard.getCardID(), "cards/full", this, imageView);
        // The card model is kept as the view's tag so a click handler can read it back from the
        // view.
        cardView.setTag(usedCard);
    }

    public void bindEmptyCard(int index) {
        final View cardView = getCardViewFromCardPosition(index);
        final TextView levelView = cardView.findViewById(R.id.view_card_level);
        final ImageView imageView = cardView.findViewById(R.id.view_card_image);

        levelView.setVisibility(View.GONE);
        // The image is made visible again in case invalidateCard hid it.
        imageView.setVisibility(View.VISIBLE);

        // In the dark theme the placeholder gets a color filter; bindCard clears it when the slot
        // is reused.
        if (ThemeUtils.getCurrentTheme(getContext()).equals("dark"))
            imageView.setColorFilter(Color.parseColor("#cccccc"));

        imageView.setImageResource(R.drawable.card_placeholder);

        int padding = DeviceProfiler.getInstance().getDpStock(getContext());
        imageView.setPadding(0, padding, 0, padding);

    }

    private View getCardViewFromCardPosition(int cardPosition) {
        // Inverse of the id numbering in createCardView: position 0 maps to id 1000.
        return findViewById(cardPosition +1000);
    }

    public void setCardClickListener(int cardPosition, View.OnClickListener clickListener) {
        final View cardView  = getCardViewFromCardPosition(cardPosition);
        cardView.setOnClickListener(clickListener);
    }

    /**
     * @param cardPosition Invalidates the view of a card (Level / Image shown) in a given position.
     */
    public void invalidateCard(int cardPosition) {
        final View cardView = getCardViewFromCardPosition(cardPosition);
        final TextView levelView = cardView.findViewById(R.id.view_card_level);
        final ImageView imageView = cardView.findViewById(R.id.view_card_image);

        // Both level and image go GONE; bindEmptyCard makes the image visible again.
        levelView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }
}
