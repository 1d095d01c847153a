/*
 * Shows suggested decks as rows with their cards, mana cost, a trophy or win-rate figure, an
 * optional challenge-win count and up to three distinct players who used the deck. setItems
 * replaces the whole list and records a mode. Every Holder reads that mode through getMode to
 * choose between regular and tournament card levels. Only the first row also shows the profile
 * owner's name, trophies and card count. Row buttons open an external deck link, expand the player
 * list, or open a dialog that turns the deck id into cards, asks Client for matching replays and
 * lists their video thumbnails.
 */
package com.qualeza.statsroyale.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.DeckBuilderModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.models.SimilarDeckReplaysModel;
import com.qualeza.statsroyale.widgets.CardsGrid;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeckBuilderAdapter extends RecyclerView.Adapter<DeckBuilderAdapter.Holder> {
    private final ProfileModel mProfile;
    private final ArrayList<DeckBuilderModel> mModels;
    /**
     * Mode 0 makes bound cards use their regular level; any other value makes them use their
     * tournament level.
     */
    private int mMode = 0;

    /**
     * The list is kept by reference, so the clear and addAll in setItems act on the caller's list
     * object as well.
     */
    public DeckBuilderAdapter(ProfileModel profile, ArrayList<DeckBuilderModel> models) {
        mProfile = profile;
        mModels = models;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deck_builder, parent, false);
        return new Holder(v, this);
    }

    public ProfileModel getProfile() {
        return mProfile;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bindModel(mModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * The mode is stored before notifyDataSetChanged so that rows rebound after the change already
     * pick levels for the new mode. An empty decks list leaves the adapter with no rows.
     */
    public void setItems(ArrayList<DeckBuilderModel> decks, int mode) {
        mMode = mode;
        mModels.clear();
        mModels.addAll(decks);
        notifyDataSetChanged();
    }

    private int getMode() {
        return mMode;
    }


    /**
     * Holds one recycled row's views and handles clicks for the copy, expand and replay buttons
     * and for each player slot.
     */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ProfileModel mProfile;
        private final DeckBuilderAdapter mAdapter;
        /**
         * Set on every bind and read in onClick, so the copy and replay buttons always act on the
         * deck currently bound to this recycled holder.
         */
        private String mDeckId;

        private final View mPlayerInfo;
        private final TextView mName, mScore, mCardsNum;
        private final CardsGrid mCardsGrid;
        private final ImageView mWinRateIcon;
        private final TextView mWinRateLabel, mWinRate, mWinRatePerc, mManaCost;
        private final View mVarContainer;
        private final TextView mVarCount;
        private final View mPlayersContainer;
        private final LinearLayout mPlayersList;
        private final TextView mExpandLabel;
        private final ImageView mExpand;

        Holder(View itemView, DeckBuilderAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            mProfile = adapter.getProfile();
            mPlayerInfo = itemView.findViewById(R.id.info_container);
            mName = itemView.findViewById(R.id.player_name);
            mScore = itemView.findViewById(R.id.player_trophies);
            mCardsNum = itemView.findViewById(R.id.player_cards);
            mCardsGrid = itemView.findViewById(R.id.cards_grid);
            mWinRateIcon = itemView.findViewById(R.id.winp_icon);
            mWinRateLabel = itemView.findViewById(R.id.winp_label);
            mWinRate = itemView.findViewById(R.id.winp);
            mWinRatePerc = itemView.findViewById(R.id.winp_perc);
            mManaCost = itemView.findViewById(R.id.mana_cost);
            mVarContainer = itemView.findViewById(R.id.var_container);
            mVarCount = itemView.findViewById(R.id.var_value);
            mPlayersContainer = itemView.findViewById(R.id.players_container);
            mPlayersList = itemView.findViewById(R.id.players_list_container);
            // The label and arrow icon are taken as the handler's first and second children, so
            // the layout must keep that child order.
            ViewGroup expandHandler = itemView.findViewById(R.id.players_container_handler);
            mExpandLabel = (TextView) expandHandler.getChildAt(0);
            mExpand = (ImageView) expandHandler.getChildAt(1);

            // Grid setup and listener registration happen once per holder rather than on each
            // bind, because bindModel only changes content.
            mCardsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(itemView.getContext()), false);
            itemView.findViewById(R.id.row_deck_stats_copy).setOnClickListener(this);
            itemView.findViewById(R.id.players_container_handler).setOnClickListener(this);
            itemView.findViewById(R.id.btn_watch_replay).setOnClickListener(this);
        }

        void bindModel(DeckBuilderModel model, int position) {
            mDeckId = model.getDeckId();
            mPlayersList.setTag(position);

            // Only position 0 fills and shows the profile header. Other rows hide it, so a
            // recycled holder does not keep header content in a later row.
            if (position == 0) {
                mName.setText(mProfile.getStatsModel().getName());
                mScore.setText(String.valueOf(mProfile.getStatsModel().getTrophies()));
                mCardsNum.setText(itemView.getContext().getString(R.string.cards_found, mProfile.getCardListModel().getCards().size()));
                mPlayerInfo.setVisibility(View.VISIBLE);
            } else {
                mPlayerInfo.setVisibility(View.GONE);
            }

            // Each deck card becomes a UsedCard in grid slot i. Mode 0 takes getLevel and any
            // other mode takes getTournamentLevel.
            for (int i = 0; i < model.getCards().size(); i++) {
                PlayerModel.UsedCard c = new PlayerModel.UsedCard();
                c.setCardID(model.getCards().get(i).getSpell());
                c.setLevel(mAdapter.getMode() == 0 ? model.getCards().get(i).getLevel() : model.getCards().get(i).getTournamentLevel());
                mCardsGrid.bindCard(i, c, true);
            }

            // Formatted to one decimal in the device locale, so a cost of 3.75 may appear as 3.8
            // or 3,8.
            mManaCost.setText(String.format(Locale.getDefault(), "%.1f", model.getManaCost()));

            // A positive highest-trophies value fills the stat slot with a trophy icon and no
            // percent sign. Otherwise the win rate is treated as a fraction and scaled by 100, so
            // 0.537 shows as 53.7 with the percent view visible.
            if (model.getHighestTrophies() > 0) {
                mWinRateIcon.setImageResource(R.drawable.trophy);
                mWinRate.setText(String.valueOf(model.getHighestTrophies()));
                mWinRatePerc.setVisibility(View.GONE);
                mWinRateLabel.setText(itemView.getContext().getString(R.string.profile_stats_highest_trophies));
            } else {
                mWinRateIcon.setImageResource(R.drawable.wins);
                mWinRate.setText(String.format(Locale.getDefault(), "%.1f", model.getWinRate() * 100));
                mWinRatePerc.setVisibility(View.VISIBLE);
                mWinRateLabel.setText(itemView.getContext().getString(R.string.winrate));
            }

            // Any value of -1 or below hides the challenge-win count, while 0 is still shown.
            if (model.getChallengeWinCount() > -1) {
                mVarCount.setText(String.valueOf(model.getChallengeWinCount()));
                mVarContainer.setVisibility(View.VISIBLE);
            } else {
                mVarContainer.setVisibility(View.GONE);
            }

            // Fills the three player slots in order and skips any hash tag already shown. Reading
            // past the end of the player list throws, and the catch sends that slot to the
            // clearing code below. For example, players A, A, B give slot 0 A, slot 1 hidden and
            // slot 2 B, with numPlayers 2.
            if (model.getPlayers().size() > 0) {
                ArrayList<String> tagsStack = new ArrayList<>();

                int numPlayers = 0;
                // Assumes mPlayersList has at least three children, each a LinearLayout with name
                // at child 0 and score at child 2.
                for (int i = 0; i < 3; i++) {
                    LinearLayout playersContainer = (LinearLayout) mPlayersList.getChildAt(i);

                    TextView name = (TextView) playersContainer.getChildAt(0);
                    TextView score = (TextView) playersContainer.getChildAt(2);
                    try {
                        DeckBuilderModel.Player player = model.getPlayers().get(i);
                        if (!tagsStack.contains(player.getHashTag())) {
                            tagsStack.add(player.getHashTag());
                            name.setText(player.getName());
                            score.setText(String.valueOf(player.getScore()));
                            // The hash tag stored here is what the default branch of onClick reads
                            // to open that player's profile.
                            playersContainer.setTag(player.getHashTag());
                            playersContainer.setOnClickListener(this);
                            playersContainer.setVisibility(View.VISIBLE);
                            numPlayers++;
                            continue;
                        }
                    } catch (Exception ignored) {
                    }

                    // Clearing the text, tag and listener keeps a recycled slot from showing or
                    // opening the previous deck's player.
                    name.setText("");
                    score.setText("");
                    playersContainer.setTag("");
                    playersContainer.setVisibility(View.GONE);
                    playersContainer.setOnClickListener(null);
                }
                mPlayersContainer.setVisibility(View.VISIBLE);
                // The count of shown slots is stored as the container's tag so that onClick can
                // size the expanded list.
                mPlayersContainer.setTag(numPlayers);
            } else {
                mPlayersContainer.setVisibility(View.GONE);
                // A tag of 0 makes a later expand use zero height.
                mPlayersContainer.setTag(0);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.players_container_handler:
                    // The expanded height is 48dp per shown player, so two players expand to 96dp,
                    // converted to pixels for the current screen density.
                    int visiblePlayerCount = (int) mPlayersContainer.getTag();
                    // The toggle follows the list's current visibility, so each click on the
                    // handler flips between collapsed and expanded and swaps the icon and label to
                    // match.
                    if (mPlayersList.getVisibility() == View.VISIBLE) {
                        Utils.collapse(mPlayersList);
                        mExpand.setImageResource(R.drawable.expand);
                        mExpandLabel.setText(itemView.getContext().getString(R.string.deck_builder_players_summary));
                    } else {
                        Utils.expand(mPlayersList, (int) (Utils.convertDpToPixel(48 * visiblePlayerCount, v.getContext())));
                        mExpand.setImageResource(R.drawable.collapse);
                        mExpandLabel.setText(itemView.getContext().getString(R.string.deck_builder_players_hide_summary));
                    }
                    break;
                case R.id.row_deck_stats_copy:
                    // The current deck id is appended to a fixed deck-link address and opened
                    // through Utils.startUrl.
                    Utils.startUrl(v.getContext(), "https://link.clashroyale.com/deck/en?deck=" + mDeckId);
                    break;
                case R.id.btn_watch_replay:
                    // A new dialog is created for each click, using this row's current deck id.
                    new SimilarDeckReplaysDialog(v.getContext(), mDeckId).show();
                    break;
                // Any other clicked view is a player slot. Its String tag is the hash tag, and the
                // profile only opens when the view's context is a HomeActivity.
                default:
                    if (v.getTag() instanceof String) {
                        if (v.getContext() instanceof HomeActivity) {
                            HomeActivity.showProfile(v.getContext(), (String) v.getTag());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Dialog that fetches and lists replay videos for decks similar to mDeckId. Its context is
     * cast to HomeActivity in the constructor, and the replay rows use that activity for ad
     * requests.
     */
    private static class SimilarDeckReplaysDialog extends Dialog implements View.OnClickListener {
        private final HomeActivity mContext;
        private final String mDeckId;
        private RecyclerView mRecycler;
        private View mProgress, mEmptyView;

        SimilarDeckReplaysDialog(Context context, String deckId) {
            super(context, Utils.getDialogStyle(context));
            this.mContext = (HomeActivity) context;
            this.mDeckId = deckId;

            // The dialog style value is also used as the window animation. The window and its
            // attributes are null-checked before use.
            if (getWindow() != null && getWindow().getAttributes() != null) {
                getWindow().getAttributes().windowAnimations = Utils.getDialogStyle(context);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_similar_deck_replays);

            // On phones the toolbar grows by 25dp (held as statusbarHeight) and uses that amount
            // as top padding; tablets keep the layout height.
            if (!DeviceProfiler.getInstance().isTablet(getContext())) {
                int statusbarHeight = (int) Utils.convertDpToPixel(25, getContext());
                View toolbar = findViewById(R.id.toolbar);
                toolbar.getLayoutParams().height += statusbarHeight;
                toolbar.setPadding(toolbar.getPaddingLeft(), statusbarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            }

            mProgress = findViewById(R.id.progress);
            mEmptyView = findViewById(R.id.empty_view);
            mRecycler = findViewById(R.id.recycler);
            // Tablets get a two-column grid and other devices a single column.
            GridLayoutManager recyclerLayoutManager = new GridLayoutManager(getContext(), DeviceProfiler.getInstance().isTablet(getContext()) ? 2 : 1);
            mRecycler.setLayoutManager(recyclerLayoutManager);
            mProgress.setVisibility(View.VISIBLE);

            findViewById(R.id.btn_close).setOnClickListener(this);

            ArrayList<PlayerModel.UsedCard> cards = new ArrayList<>();
            // The deck id is read as semicolon-separated integer card ids, so "1;2;3" becomes
            // three cards with ids 1, 2 and 3. A part that is not a number makes Integer.parseInt
            // throw inside onCreate.
            for (String s : mDeckId.split(";")) {
                cards.add(new PlayerModel.UsedCard().setCardID(Integer.parseInt(s)));
            }

            requestReplays(cards);
        }

        /**
         * Switches to a loading state and detaches any old adapter before the request, so only the
         * progress view shows until the callback chooses either the list or the empty view.
         */
        private void requestReplays(ArrayList<PlayerModel.UsedCard> cards) {
            mProgress.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRecycler.setAdapter(null);

            Client.getInstance().requestSimilarDeckReplays(cards, new Client.ClientCallbacks() {
                @Override
                public void onResponse(int code, String type, String response) {
                    mProgress.setVisibility(View.GONE);
                    try {
                        // A response that is not valid JSON goes to onError, which shows the empty
                        // view. A parsed response with no replays also shows the empty view
                        // instead of the list.
                        SimilarDeckReplaysModel model = new SimilarDeckReplaysModel(new JSONObject(response));
                        if (model.getReplayModels().size() > 0) {
                            mRecycler.setAdapter(new SimilarDeckReplaysRecyclerAdapter(mContext, model));
                            mRecycler.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        onError(code, e.toString());
                    }
                }

                @Override
                public void onError(int code, String response) {
                    mProgress.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The close button uses the same path as the back key.
            if (v.getId() == R.id.btn_close) onBackPressed();
        }

        private static class SimilarDeckReplaysRecyclerAdapter extends RecyclerView.Adapter<SimilarDeckReplaysRecyclerAdapter.SimilarDeckReplayHolder> {
            private final HomeActivity mContext;
            private final ArrayList<SimilarDeckReplaysModel.SimpleReplayModel> similarDeckReplaysModels;

            SimilarDeckReplaysRecyclerAdapter(HomeActivity context, SimilarDeckReplaysModel similarDeckReplaysModel) {
                mContext = context;
                // Keeps the model's replay list itself, so row count and binding follow that list.
                similarDeckReplaysModels = similarDeckReplaysModel.getReplayModels();
            }

            @Override
            public SimilarDeckReplaysRecyclerAdapter.SimilarDeckReplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimilarDeckReplaysRecyclerAdapter.SimilarDeckReplayHolder(mContext, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_similar_deck_replay, parent, false));
            }

            @Override
            public void onBindViewHolder(SimilarDeckReplaysRecyclerAdapter.SimilarDeckReplayHolder h, int i) {
                h.bind(similarDeckReplaysModels.get(i));
            }

            @Override
            public int getItemCount() {
                return similarDeckReplaysModels.size();
            }

            static class SimilarDeckReplayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                private final ImageView thumbnail;
                private final ImageView playIcon;
                private final HomeActivity mContext;

                SimilarDeckReplayHolder(HomeActivity context, View itemView) {
                    super(itemView);
                    this.mContext = context;
                    thumbnail = itemView.findViewById(R.id.video_thumbnail);
                    playIcon = itemView.findViewById(R.id.play_icon);
                    itemView.setOnClickListener(this);
                }

                /**
                 * The play icon starts hidden and only appears once Picasso reports that the
                 * thumbnail loaded, so a failed load leaves a row without it. The video id stored
                 * as the item's tag is what onClick plays.
                 */
                void bind(SimilarDeckReplaysModel.SimpleReplayModel model) {
                    playIcon.setVisibility(View.GONE);
                    itemView.setTag(model.videoId);
                    Picasso.get().load("https://img.youtube.com/vi/" + model.videoId + "/0.jpg").into(thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            playIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }

                @Override
                public void onClick(View v) {
                    // Each click raises a stored counter. Clicks 1 to 3 play at once and store 1,
                    // 2 and 3. The fourth click gives 4, so the video plays from the callback
                    // passed to initializeAdRequest and the stored count goes back to 0, and the
                    // cycle then repeats.
                    int videoWatchCount = PreferenceManager.getInstance().getInt(v.getContext(), "video_watch_count", 0) + 1;

                    // After a few videos an ad is shown first and the counter starts over
                    if (videoWatchCount > 3) {
                        mContext.initializeAdRequest("profile", () -> playVideo(v.getContext(), (String) v.getTag()));
                        videoWatchCount = 0;
                    } else {
                        playVideo(v.getContext(), (String) v.getTag());
                    }

                    PreferenceManager.getInstance().putInt(v.getContext(), "video_watch_count", videoWatchCount);
                }

                /**
                 * First tries an intent with the video app's URI scheme. If no activity can handle
                 * it, the ActivityNotFoundException falls back to the same video on the web.
                 */
                private void playVideo(Context context, String videoId) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("vnd.youtube:" + videoId));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://www.youtube.com/watch?v=" + videoId));
                    try {
                        context.startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        context.startActivity(webIntent);
                    }
                }
            }
        }
    }
}
