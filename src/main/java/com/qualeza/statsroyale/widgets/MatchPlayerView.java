/*
 * Shows one player's side of a match: name, clan, score, average deck cost and a CardsGrid of used
 * cards. setup must run before bindModel, since it prepares the grid and sets the team-match flag
 * that bindModel uses for text sizes. Taps on the name or clan open a profile, a clan, or the
 * first page of the own profile, and the more-deck button opens a tooltip with the full card list.
 * The tooltip manager is static, so one tooltip is open across all instances, and the instance
 * that opened it closes it when detached.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.models.PlayerModel;
import com.squareup.picasso.Picasso;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.ArrayList;
import java.util.Locale;

public class MatchPlayerView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by every instance; holds the one open deck tooltip.
     */
    private static ToolTipsManager sToolTipsManager;
    /**
     * Instance that opened the current tooltip, so only that view dismisses it when detached.
     */
    private static MatchPlayerView sToolTipsOwner;

    private        String  mClanTag;
    private        String  mPlayerTag;
    /**
     * True for an opponent or team mate, whose profile opens on a new screen; false for the
     * player's own view.
     */
    private        boolean mOpponentOrMate;
    private        boolean mTeamMatch;

    private int mCardsHeight;

    private ArrayList<PlayerModel.UsedCard> mCards = null;

    public MatchPlayerView(Context context) {
        super(context);
    }

    public MatchPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the owner clears the shared tooltip, so detaching another instance leaves an open
        // tooltip in place.
        if (sToolTipsOwner == this && sToolTipsManager != null) {
            sToolTipsManager.dismissAll();
            sToolTipsManager = null;
            sToolTipsOwner = null;
        }
        super.onDetachedFromWindow();
    }

    public void setup(int cardsHeight, boolean opponentOrMate, boolean isTeamMatch) {
        mOpponentOrMate = opponentOrMate;
        mTeamMatch      = isTeamMatch;
        mCardsHeight    = cardsHeight;

        final CardsGrid cardsGrid = findViewById(R.id.player_view_cards_grid);
        // The grid uses its default of eight slots here.
        cardsGrid.setup(mCardsHeight, isTeamMatch);
        findViewById(R.id.player_view_name).setOnClickListener(this);
        findViewById(R.id.player_view_clan_container).setOnClickListener(this);

        // Team matches hide the score block.
        if (isTeamMatch) {
            findViewById(R.id.player_view_score_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.player_view_score_container).setVisibility(View.VISIBLE);
        }
    }

    public void bindModel(PlayerModel model) {

        mPlayerTag = model.getTag();

        TextView   nameView = findViewById(R.id.player_view_name);
        TextView   clanView = findViewById(R.id.player_view_clan_name);
        ImageView  badge    = findViewById(R.id.player_view_clan_badge);
        TextView   score    = findViewById(R.id.player_view_score);
        TextView   averageElixirCost = findViewById(R.id.player_average_deck_elixir);
        View       moreCardsButton = findViewById(R.id.player_more_deck);
        CardsGrid  cardsGrid = findViewById(R.id.player_view_cards_grid);

        nameView.setText(model.getName());
        clanView.setText(model.getAlliance());

        nameView.setTextSize(mTeamMatch ? 16 : 20);
        clanView.setTextSize(mTeamMatch ? 12 : 16);

        // The clan tag is reset to empty when there is no clan, so rebinding to a player without
        // one does not keep an old tag for clicks.
        if (!model.getAlliance().isEmpty()) {
            mClanTag = model.getAllianceTag();
            clanView.setText(model.getAlliance());
            Picasso.get().load("https://cdn.statsroyale.com/images/badges/"+model.getBadge()+".png").into(badge);
        } else {
            mClanTag = "";
            clanView.setText(getContext().getString(R.string.no_clan));
            // Cancelling the pending request stops an earlier badge download from overwriting the
            // placeholder when this view is rebound.
            Picasso.get().cancelRequest(badge);
            badge.setImageResource(R.drawable.badge_no_clan);
        }

        int currentScore = model.getScore();
        // A score below 1 falls back to getScoreP, e.g. a score of 0 with getScoreP 3 shows 3.
        score.setText(String.valueOf(currentScore < 1 ? model.getScoreP() : currentScore));


        ArrayList<PlayerModel.UsedCard> usedCards = model.getUsedCards();

        // Hide more cards button in case there are no more than 8 cards to show
        moreCardsButton.setVisibility(usedCards.size() > 8 ? View.VISIBLE : View.GONE);
        moreCardsButton.setOnClickListener(this);

        // Every card is passed to the grid; positions past its slots find no view and CardsGrid
        // skips them, while the full list stays in mCards for the tooltip.
        for (int i=0; i<usedCards.size(); i++) {
            cardsGrid.bindCard(i, usedCards.get(i), true);
        }

        // One decimal in the default locale, so 3.64 shows as 3.6, or as 3,6 where a comma is the
        // decimal separator.
        averageElixirCost.setText(String.format(Locale.getDefault(), "%.1f", CardsManager.getInstance().calculateAverageCost(usedCards)));
        mCards = usedCards;

    }

    @Override
    public void onClick(View clicked) {

        switch(clicked.getId()) {
            case R.id.player_view_name:
                if (mPlayerTag != null && !mPlayerTag.isEmpty()) {
                    // Opponents and mates open their own profile; for the own player the profile
                    // pager returns to its first page instead.
                    if (mOpponentOrMate) {
                        HomeActivity.showProfile(clicked.getContext(), mPlayerTag);
                    } else {
                        // Any failure, such as a context that is not a HomeActivity, is swallowed
                        // and the tap does nothing.
                        try {
                            final HomeActivity homeActivity = (HomeActivity) clicked.getContext();
                            final ProfileFragment profileFragment = (ProfileFragment) homeActivity.getPagerAdapter().getFragment(ProfileFragment.class);
                            if (profileFragment != null && profileFragment.getPager().getCurrentItem() != 0)
                                profileFragment.getPager().setCurrentItem(0);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }
                }
                break;
            case R.id.player_more_deck:
                // A tooltip open from any instance is dismissed before a new one opens, so at most
                // one is shown.
                if (mCards != null && sToolTipsManager != null) {
                    sToolTipsManager.dismissAll();
                    sToolTipsManager = null;
                    sToolTipsOwner = null;
                }
                if (mCards != null) {
                    sToolTipsManager = new ToolTipsManager();
                    sToolTipsOwner = this;
                    // Shown over the root view, anchored at the tapped button, with the full card
                    // list.
                    sToolTipsManager.showMegaDeck((ViewGroup)getRootView(), clicked, mCards);
                }
                break;
            case R.id.player_view_clan_container: {
                // A clan tap opens the clan when there is a tag; otherwise it behaves like a tap
                // on the name.
                if (mClanTag != null && !mClanTag.isEmpty()) {
                    HomeActivity.showAlliance(clicked.getContext(), this.mClanTag, false);
                } else if (mPlayerTag != null && !mPlayerTag.isEmpty()) {
                    if (mOpponentOrMate) {
                        HomeActivity.showProfile(clicked.getContext(), this.mPlayerTag);
                    } else {
                        try {
                            final HomeActivity homeActivity = (HomeActivity) clicked.getContext();
                            final ProfileFragment profileFragment = (ProfileFragment) homeActivity.getPagerAdapter().getFragment(ProfileFragment.class);
                            if (profileFragment != null && profileFragment.getPager().getCurrentItem() != 0)
                                profileFragment.getPager().setCurrentItem(0);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }
                }
                break;
            }
            default:
        }

    }
}
