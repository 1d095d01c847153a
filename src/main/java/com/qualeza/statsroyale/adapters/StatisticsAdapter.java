/*
 * Builds the rows of a player's profile statistics list for a RecyclerView: an optional refresh
 * notice, grouped stat titles and values, the current deck, upcoming chests and a trophy chart,
 * with an ad or promo row inserted later. The constructor fills mModels once in a fixed order.
 * Each StatisticModel pairs a MODEL kind with a data array whose layout depends on that kind;
 * getItemViewType turns the kind into an integer view type, and onCreateViewHolder turns that back
 * into a holder whose bindModel reads the array. The host, a HomeActivity, calls initializeAdViews
 * after construction to add an ad, ad-free promo or app promo row near the top, and
 * onAdFreePurchased strips those rows later. Holders reach shared state (spans, sorted chest keys,
 * profile, loaded AdView) through their adapter reference.
 */
package com.qualeza.statsroyale.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.fragments.home.DecksFragment;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.DeckModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.widgets.AdFreeDialog;
import com.qualeza.statsroyale.widgets.CardsGrid;
import com.qualeza.statsroyale.widgets.StyledSemiBoldButton;
import com.qualeza.statsroyale.widgets.StyledTextView;
import com.qualeza.statsroyale.widgets.charter.CharterLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns the row list and every holder type; holders are static and get adapter state only through
 * the reference passed in at creation.
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.BaseHolder> {
    private final Context mContext;
    private final ProfileModel mProfileModel;
    /**
     * Column count of the grid hosting this list; ChestsHolder uses it to tell first-column and
     * last-column chests apart for padding.
     */
    private final int mSpans;
    /**
     * Backing list for every row; all insertions and removals go through it and are paired with
     * the matching notifyItem call so RecyclerView stays in step.
     */
    private final ArrayList<StatisticModel> mModels = new ArrayList<>();
    /**
     * Chest order keys from the profile, sorted numerically; a CHEST row stores only its position
     * in this list, not the key itself.
     */
    private final ArrayList<String> mChestKeys = new ArrayList<>();
    /**
     * Set only when a banner finishes loading; AdvertisementHolder moves this single view into
     * whichever row binds it, and an ADVERTISEMENT row stays empty while it is null.
     */
    private AdView mAdvertisementView;

    public StatisticsAdapter(Context context, ProfileModel profileModel, int spans) {
        mContext = context;
        mProfileModel = profileModel;
        mSpans = spans;

        // The notification row goes first, into the still empty list, so it always sits at index
        // 0; dismissNotification and addOrNotifyModelAfter depend on that position.
        addNotificationModelIfNeeded();
        addStatisticsModels();
        addCurrentDeckModel();
        addChestModels();

        // With two or fewer trophy points there is nothing worth charting, so no CHART row is
        // added and the chart is always the last row when present.
        if (profileModel.getStatsModel().getTrophyGraph().size() > 2)
            addGraphModel(profileModel.getStatsModel().getTrophyGraph());
    }

    /**
     * Adds at most one ad-related row near the top. Users with ad-free get only the app promo
     * check. Other users first go through refreshAdFreePromo, which clears old ad and promo rows
     * and may show the ad-free offer; only when it shows nothing is a banner requested, and the
     * row for it is added once loading succeeds or fails.
     */
    public void initializeAdViews(Context context) {
        // Nothing to insert next to when the list is empty.
        if (getItemCount() < 1)
            return;

        // The cast fails with ClassCastException if the adapter lives in any other activity.
        final HomeActivity homeActivity = ((HomeActivity) context);

        if (homeActivity.getAdsBinder().isAdFreePurchased()) {
            initializePromo(homeActivity);
        } else {
            // A non-negative result means an ad-free promo row is already shown or was just
            // inserted, so no banner is loaded alongside it.
            if (refreshAdFreePromo(homeActivity) >= 0)
                return;

            final AdView adView = new AdView(context);
            // SMART_BANNER lets the ad library choose the banner height from the screen size.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Both outcomes end in initializePromo, so the top row is decided only after the ad
            // request resolves; on failure mAdvertisementView stays null and any ADVERTISEMENT row
            // added renders empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Stored before initializePromo so that, when an ADVERTISEMENT row already
                    // exists, the notifyItemChanged issued by addOrNotifyModelAfter rebinds it and
                    // the holder picks up this view.
                    mAdvertisementView = adView;
                    initializePromo(homeActivity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    initializePromo(homeActivity);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            adView.loadAd(adRequest);
        }
    }

    /**
     * Picks the row placed under the notification. r is uniform over 0 to 9, so r < 4 gives a 40%
     * chance. For example, with the first package installed, the second missing and r = 2, a
     * non-paying user gets the app promo; with r = 7 they get the banner row. Paying users get the
     * promo only when the package check passes and otherwise no row at all.
     */
    private void initializePromo(HomeActivity homeActivity) {
        boolean isBrawlStarsInstalled = Utils.isAppInstalled(homeActivity, "com.supercell.brawlstars");
        boolean isBrawlStatsInstalled = Utils.isAppInstalled(homeActivity, "com.qualeza.brawlstats");
        int r = new Random().nextInt(10);

        if (homeActivity.getAdsBinder().isAdFreePurchased()) {
            if (isBrawlStarsInstalled && !isBrawlStatsInstalled)
                addOrNotifyModelAfter(StatisticModel.MODEL.BRAWL_STATS_PROMO, StatisticModel.MODEL.NOTIFICATION);
        } else {
            if (isBrawlStarsInstalled && !isBrawlStatsInstalled && r < 4)
                addOrNotifyModelAfter(StatisticModel.MODEL.BRAWL_STATS_PROMO, StatisticModel.MODEL.NOTIFICATION);
            else
                addOrNotifyModelAfter(StatisticModel.MODEL.ADVERTISEMENT, StatisticModel.MODEL.NOTIFICATION);
        }
    }

    /**
     * Removes any existing app promo or banner rows, then with 40% odds inserts the ad-free offer.
     * Returns the index of an existing or newly inserted ADFREE_PROMO row, or -1 when none is
     * shown, which tells initializeAdViews to load a banner instead.
     */
    private int refreshAdFreePromo(HomeActivity homeActivity) {
        for (int i = 0; i < getItemCount(); i++) {
            // An offer already on screen is kept as is and its index returned, so the caller skips
            // the banner.
            if (getItem(i).getModel().equals(StatisticModel.MODEL.ADFREE_PROMO))
                return i;
            if (getItem(i).getModel().equals(StatisticModel.MODEL.BRAWL_STATS_PROMO) || getItem(i).getModel().equals(StatisticModel.MODEL.ADVERTISEMENT)) {
                mModels.remove(i);
                notifyItemRemoved(i);
                // After a removal the indices shift, so the scan restarts: i becomes -1 and the
                // loop increment brings it back to 0.
                i = -1;
            }
        }

        // The offer row is only added when price details exist, which AdFreePromoHolder relies on
        // when it reads the price. The row is known to be absent here, so addOrNotifyModelAfter
        // always inserts and returns 0 or 1.
        if (homeActivity.getAdsBinder().getAdFreeSkuDetails() != null && new Random().nextInt(10) < 4) {
            return addOrNotifyModelAfter(StatisticModel.MODEL.ADFREE_PROMO, StatisticModel.MODEL.NOTIFICATION);
        }

        return -1;
    }

    /**
     * Inserts a row of the given kind unless one exists; an existing row is only refreshed and -1
     * is returned. The insert goes to index 1 if a row of kind after exists anywhere, else index
     * 0. Because the notification can only be at index 0, a list [NOTIFICATION, STAT_TITLE, ...]
     * gets the new row at 1, and a list without it gets the row at 0.
     */
    private int addOrNotifyModelAfter(StatisticModel.MODEL model, StatisticModel.MODEL after) {
        int index = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getModel().equals(model)) {
                notifyItemChanged(i);
                return -1;
            } else if (getItem(i).getModel().equals(after))
                index = 1;
        }

        mModels.add(index, new StatisticModel(model));
        notifyItemInserted(index);
        return index;
    }

    /**
     * Strips every banner and ad-free offer row; app promo rows stay. Each removal restarts the
     * scan from the top through the labelled continue, since indices after it have shifted, and
     * the outer loop ends only after a full pass finds nothing.
     */
    public void onAdFreePurchased() {
        outerLoop:
        while (true) {
            for (int i = 0; i < getItemCount(); i++)
                if (getItem(i).getModel().equals(StatisticModel.MODEL.ADVERTISEMENT) || getItem(i).getModel().equals(StatisticModel.MODEL.ADFREE_PROMO)) {
                    mModels.remove(i);
                    notifyItemRemoved(i);
                    continue outerLoop;
                }
            break;
        }
    }

    private void addNotificationModelIfNeeded() {
        long now = System.currentTimeMillis();
        // The stored update time is in seconds; multiplying by 1000 makes it comparable to
        // currentTimeMillis.
        long then = mProfileModel.getStatsModel().getLastFullUpdate() * 1000L;

        // Shows the refresh notice when the last full update is more than five minutes (300,000
        // ms) old; for example an update 301 seconds ago qualifies, one 299 seconds ago does not.
        if (now - then > 5 * 60 * 1000)
            mModels.add(new StatisticModel(StatisticModel.MODEL.NOTIFICATION, then));
    }

    /**
     * Adds title rows and value rows tagged with the integer type codes that StatsTitleHolder and
     * StatsHolder switch on; titles use 0, 3, 8, 11, 14 and 18, values use the others up to 19.
     * Phones get each group in sequence, tablets and phablets get the same rows in a different
     * order.
     */
    private void addStatisticsModels() {
        boolean tablet = DeviceProfiler.getInstance().isTablet(mContext);
        boolean phablet = DeviceProfiler.getInstance().isPhablet(mContext);

        if (!tablet && !phablet) {
            // trophies

            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 0));
            // Value rows hold [type, value]; the holder casts the value back to int, so each
            // getter result must box to Integer.
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 1, mProfileModel.getStatsModel().getMaxScore()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 2, mProfileModel.getStatsModel().getTrophies()));

            // wins, losses and three crowns

            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 3));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 4, mProfileModel.getStatsModel().getWins()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 5, mProfileModel.getStatsModel().getLosses()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 6, mProfileModel.getStatsModel().getThreeCrownWins()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 7, mProfileModel.getStatsModel().getTotalDonations()));

            // challenges

            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 8));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 9, mProfileModel.getStatsModel().getChallengeStats().getMaxWins()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 10, mProfileModel.getStatsModel().getChallengeStats().getCardsWon()));

            // tournaments

            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 11));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 12, mProfileModel.getStatsModel().getTournamentStats().getBattleCount()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 13, mProfileModel.getStatsModel().getTournamentStats().getCardsWon()));

            // last season or basically season info

            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 14));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 15, mProfileModel.getStatsModel().getPreviousSeasonRank()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 16, mProfileModel.getStatsModel().getPreviousSeasonHighestTrophies()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 17, mProfileModel.getStatsModel().getPreviousSeasonTrophies()));

            // Title 18 also carries the league number, which StatsTitleHolder uses to choose the
            // league icon; value row 19 carries the same number to choose the league name.
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 18, mProfileModel.getStatsModel().getLeague()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 19, mProfileModel.getStatsModel().getLeague()));
        } else {
            // Entries from two groups alternate here: both titles, then the first value of each
            // group, then the second, and so on, so neighbouring rows come from different groups.
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 0)); // TROPHIES
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 8)); // CHALLENGES
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 1, mProfileModel.getStatsModel().getMaxScore())); // MAX TROPHIES
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 9, mProfileModel.getStatsModel().getChallengeStats().getMaxWins())); // MAX WINS
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 2, mProfileModel.getStatsModel().getTrophies()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 10, mProfileModel.getStatsModel().getChallengeStats().getCardsWon()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 3)); // WINS
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 11)); // TOURNAMENTS
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 4, mProfileModel.getStatsModel().getWins()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 12, mProfileModel.getStatsModel().getTournamentStats().getBattleCount()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 5, mProfileModel.getStatsModel().getLosses()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 13, mProfileModel.getStatsModel().getTournamentStats().getCardsWon()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 6, mProfileModel.getStatsModel().getThreeCrownWins()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 14)); // SEASONS
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 7, mProfileModel.getStatsModel().getTotalDonations()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 15, mProfileModel.getStatsModel().getPreviousSeasonRank()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_TITLE, 18, mProfileModel.getStatsModel().getLeague()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 16, mProfileModel.getStatsModel().getPreviousSeasonHighestTrophies()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 19, mProfileModel.getStatsModel().getLeague()));
            mModels.add(new StatisticModel(StatisticModel.MODEL.STAT_VALUE, 17, mProfileModel.getStatsModel().getPreviousSeasonTrophies()));
        }
    }

    /**
     * The deck row's data is [deck, favorite card name]; CurrentDeckHolder reads them in that
     * order.
     */
    private void addCurrentDeckModel() {
        mModels.add(new StatisticModel(StatisticModel.MODEL.CURRENT_DECK,
                mProfileModel.getStatsModel().getCurrentDeck(), mProfileModel.getStatsModel().getFavoriteCardName()));
    }

    /**
     * Adds a text header, then one CHEST row per chest whose data is its index into the sorted key
     * list, so row order follows numeric key order, not map order.
     */
    private void addChestModels() {
        mModels.add(new StatisticModel(StatisticModel.MODEL.TEXT, mContext.getString(R.string.upcoming_chests)));

        for (Map.Entry<String, String> pair : getProfileModel().getChestsListModel().getChests().entrySet())
            mChestKeys.add(pair.getKey());

        // Keys are compared as integers, so "10" sorts after "9"; a key that is not a number makes
        // Integer.valueOf throw here.
        Collections.sort(mChestKeys, (before, after) -> Integer.valueOf(before) - Integer.valueOf(after));

        for (int i = 0; i < mProfileModel.getChestsListModel().getChests().size(); i++)
            mModels.add(new StatisticModel(StatisticModel.MODEL.CHEST, i));
    }

    /**
     * Turns the trophy history into two parallel string arrays, labels on x and values on y, in
     * the map's insertion order, which a LinkedHashMap preserves.
     */
    private void addGraphModel(LinkedHashMap<String, Integer> trophyGraph) {
        final String[] x = new String[trophyGraph.size()];
        final String[] y = new String[trophyGraph.size()];

        int i = 0;

        for (Map.Entry<String, Integer> entry : trophyGraph.entrySet()) {
            final String key = entry.getKey();
            // Keeps all but the last five characters of each key, so a ten-character key keeps its
            // first five; a key shorter than five characters would make substring throw.
            x[i] = key.substring(0, key.length() - 5);
            // Values are stored as strings and parsed back to floats in ChartHolder.
            y[i] = String.valueOf(entry.getValue());
            i++;
        }

        mModels.add(new StatisticModel(StatisticModel.MODEL.CHART, x, y));
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // These numbers must match those returned by getItemViewType; a view type missing from
        // this switch yields a null holder.
        switch (viewType) {
            case 0:
                return new NotificationsHolder(this, inflater.inflate(R.layout.view_notification, parent, false));
            case 1:
                return new StatsTitleHolder(this, inflater.inflate(R.layout.row_profile_stat_title, parent, false));
            case 2:
                return new ChestsHolder(this, inflater.inflate(R.layout.chest_view, parent, false));
            case 3:
                return new TextHolder(this, inflater.inflate(R.layout.row_text, parent, false));
            case 4:
                return new ChartHolder(this, inflater.inflate(R.layout.row_chart, parent, false));
            case 5:
                return new StatsHolder(this, inflater.inflate(R.layout.row_profile_stat, parent, false));
            case 6:
                return new StatsHolder(this, inflater.inflate(R.layout.row_profile_stat_no_gap, parent, false));
            case 8:
                return new CurrentDeckHolder(this, inflater.inflate(R.layout.row_profile_current_deck, parent, false));
            case 9:
                // The banner row is an empty LinearLayout; AdvertisementHolder adds the loaded
                // AdView into it at bind time.
                return new AdvertisementHolder(this, new LinearLayout(parent.getContext()));
            case 10:
                return new AdFreePromoHolder(this, inflater.inflate(R.layout.row_adfree_promo, parent, false));
            case 11:
                return new BrawlStatsPromoHolder(this, inflater.inflate(R.layout.row_brawlstats_promo, parent, false));
            default:
                return null;
        }
    }

    private int getSpans() {
        return mSpans;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Each holder reads only its own model's data array, so correct binding depends on
        // getItemViewType having chosen the matching holder.
        holder.bindModel(getItem(position));
    }

    public StatisticModel getItem(int position) {
        return mModels.get(position);
    }

    /**
     * Removes the refresh notice, which can only be the first row; the check makes a second call,
     * or a list without the notice, leave the list unchanged.
     */
    private void dismissNotification() {
        if (getItem(0).getModel() == StatisticModel.MODEL.NOTIFICATION) {
            mModels.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // STAT_VALUE_NO_GAP shares type 5 with STAT_VALUE, so both are bound by a StatsHolder
        // using the gapped layout.
        switch (mModels.get(position).getModel()) {
            case NOTIFICATION:
                return 0;
            case STAT_TITLE:
                return 1;
            case CHEST:
                return 2;
            case TEXT:
                return 3;
            case CHART:
                return 4;
            case STAT_VALUE:
            case STAT_VALUE_NO_GAP:
                return 5;
            case CURRENT_DECK:
                return 8;
            case ADVERTISEMENT:
                return 9;
            case ADFREE_PROMO:
                return 10;
            case BRAWL_STATS_PROMO:
                return 11;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    private ProfileModel getProfileModel() {
        return mProfileModel;
    }

    private ArrayList<String> getChestKeys() {
        return mChestKeys;
    }

    /**
     * Base for every row holder: keeps the owning adapter so static holders can reach its private
     * state, and wraps string lookup through the row's context.
     */
    abstract static class BaseHolder extends RecyclerView.ViewHolder {
        private final StatisticsAdapter statisticsAdapter;

        BaseHolder(@NonNull StatisticsAdapter statisticsAdapter, View view) {
            super(view);

            this.statisticsAdapter = statisticsAdapter;
        }

        String getString(int id) {
            return itemView.getContext().getString(id);
        }

        String getString(int id, Object... args) {
            return itemView.getContext().getString(id, args);
        }

        StatisticsAdapter getStatisticsAdapter() {
            return statisticsAdapter;
        }

        /**
         * Called on every bind, including rebinds of recycled holders, so implementations must
         * overwrite all state they show.
         */
        public abstract void bindModel(StatisticModel model);
    }

    /**
     * Shows the refresh notice; the button asks for a profile update through the event bus instead
     * of calling into the activity.
     */
    private static class NotificationsHolder extends BaseHolder implements View.OnClickListener {
        private TextView mLabelView;
        private Button mAction;

        NotificationsHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mLabelView = view.findViewById(R.id.view_notification_label);
            mAction = view.findViewById(R.id.view_notification_button);
        }

        @Override
        public void bindModel(StatisticModel model) {
            mLabelView.setText(getString(R.string.notification_profile_update));
            mAction.setText(getString(R.string.refresh_profile));
            mAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The message carries the profile tag so the receiver knows which profile to refresh.
            if (v.getId() == R.id.view_notification_button)
                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.UPDATE_PROFILE, getStatisticsAdapter().getProfileModel().getTag()));
        }
    }

    private static class StatsTitleHolder extends BaseHolder {
        private ImageView mStatIcon;
        private TextView mStatLabel;

        StatsTitleHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mStatIcon = view.findViewById(R.id.row_profile_stat_icon);
            mStatLabel = view.findViewById(R.id.row_profile_stat_label);
        }

        /**
         * Data is [type] or [type, league]; rows without a second element take league 0, which
         * only matters for type 18.
         */
        @Override
        public void bindModel(StatisticModel model) {
            final int type = (Integer) model.getData()[0];
            final int value = model.getData().length > 1 ? (int) model.getData()[1] : 0;

            // Type codes not in this switch leave the recycled icon and label unchanged.
            switch (type) {
                case 0:
                    mStatIcon.setImageResource(R.drawable.trophy);
                    mStatLabel.setText(getString(R.string.trophies).toUpperCase());
                    break;
                case 3:
                    mStatIcon.setImageResource(R.drawable.wins);
                    mStatLabel.setText(getString(R.string.profile_stats_wins).toUpperCase());
                    break;
                case 8:
                    mStatIcon.setImageResource(R.drawable.challenges);
                    mStatLabel.setText(getString(R.string.challenge_stats).toUpperCase());
                    break;
                case 11:
                    mStatIcon.setImageResource(R.drawable.tourney_cards);
                    mStatLabel.setText(getString(R.string.tournament_stats).toUpperCase());
                    break;
                case 14:
                    mStatIcon.setImageResource(R.drawable.season_rank);
                    mStatLabel.setText(getString(R.string.profile_stats_previous_season).toUpperCase());
                    break;
                case 18:
                    // League 0 shows the no-league icon, 1 to 9 map to the icons below; other
                    // numbers keep the previous icon.
                    switch (value) {
                        case 0:
                            mStatIcon.setImageResource(R.drawable.no_league);
                            break;
                        case 1:
                            mStatIcon.setImageResource(R.drawable.ultimate_champion);
                            break;
                        case 2:
                            mStatIcon.setImageResource(R.drawable.grand_champion);
                            break;
                        case 3:
                            mStatIcon.setImageResource(R.drawable.champion);
                            break;
                        case 4:
                            mStatIcon.setImageResource(R.drawable.master_3);
                            break;
                        case 5:
                            mStatIcon.setImageResource(R.drawable.master_2);
                            break;
                        case 6:
                            mStatIcon.setImageResource(R.drawable.master_1);
                            break;
                        case 7:
                            mStatIcon.setImageResource(R.drawable.challenger_3);
                            break;
                        case 8:
                            mStatIcon.setImageResource(R.drawable.challenger_2);
                            break;
                        case 9:
                            mStatIcon.setImageResource(R.drawable.challenger_1);
                            break;
                    }
                    mStatLabel.setText(getString(R.string.league_season).toUpperCase());
                    break;
            }
        }
    }

    private static class StatsHolder extends BaseHolder {
        private TextView mStatLabel;
        private TextView mStatValue;

        StatsHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mStatLabel = view.findViewById(R.id.row_profile_stat_label);
            mStatValue = view.findViewById(R.id.row_profile_stat_value);
        }

        /**
         * Data is [type, value]; most types print the number, type 19 turns the league number into
         * its name instead.
         */
        @Override
        public void bindModel(StatisticModel model) {
            int type = (int) model.getData()[0];
            int value = (int) model.getData()[1];

            switch (type) {
                case 1:
                    mStatLabel.setText(getString(R.string.profile_stats_highest_trophies));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 2:
                    mStatLabel.setText(getString(R.string.profile_stats_trophies));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 4:
                    mStatLabel.setText(getString(R.string.profile_stats_wins));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 5:
                    mStatLabel.setText(getString(R.string.profile_stats_losses));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 6:
                    mStatLabel.setText(getString(R.string.profile_stats_three_crowns));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 7:
                    mStatLabel.setText(getString(R.string.profile_stats_donations));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 9:
                    mStatLabel.setText(getString(R.string.max_wins));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 10:
                    mStatLabel.setText(getString(R.string.cards_won));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 12:
                    mStatLabel.setText(getString(R.string.matches_played));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 13:
                    mStatLabel.setText(getString(R.string.cards_won));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 15:
                    mStatLabel.setText(getString(R.string.profile_stats_rank));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 16:
                    mStatLabel.setText(getString(R.string.profile_stats_highest_trophies));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 17:
                    mStatLabel.setText(getString(R.string.trophies));
                    mStatValue.setText(String.valueOf(value));
                    break;
                case 19:
                    mStatLabel.setText(getString(R.string.profile_stats_league));

                    // Same league numbering as the title row's icon switch, so icon and name agree
                    // for a given profile.
                    switch (value) {
                        case 0:
                            mStatValue.setText(getString(R.string.league_none));
                            break;
                        case 1:
                            mStatValue.setText(getString(R.string.league_ultimate_champion));
                            break;
                        case 2:
                            mStatValue.setText(getString(R.string.league_grand_champion));
                            break;
                        case 3:
                            mStatValue.setText(getString(R.string.league_champion));
                            break;
                        case 4:
                            mStatValue.setText(getString(R.string.league_master_three));
                            break;
                        case 5:
                            mStatValue.setText(getString(R.string.league_master_two));
                            break;
                        case 6:
                            mStatValue.setText(getString(R.string.league_master_one));
                            break;
                        case 7:
                            mStatValue.setText(getString(R.string.league_challenger_three));
                            break;
                        case 8:
                            mStatValue.setText(getString(R.string.league_challenger_two));
                            break;
                        case 9:
                            mStatValue.setText(getString(R.string.league_challenger_one));
                            break;
                    }
                    break;
            }
        }
    }

    private static class TextHolder extends BaseHolder {
        private TextView mLabelView;

        TextHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mLabelView = (TextView) view;
        }

        @Override
        public void bindModel(StatisticModel model) {
            // The header text was resolved when the row was created, so it does not follow later
            // locale changes.
            mLabelView.setText((String) model.getData()[0]);
        }
    }

    private static class ChestsHolder extends BaseHolder {
        private View mChestContainer;
        private ImageView mChestIcon;
        private TextView mChestCount;

        ChestsHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mChestContainer = view.findViewById(R.id.chest_container);
            mChestIcon = view.findViewById(R.id.chest_icon);
            mChestCount = view.findViewById(R.id.chest_counter);
        }

        /**
         * Pads the chest by grid column, highlights the chest at the current order index, labels
         * each chest by its distance from it, and picks the icon from the chest name.
         */
        @Override
        public void bindModel(StatisticModel model) {
            int index = (int) model.getData()[0];

            int spans = getStatisticsAdapter().getSpans();

            // Outer padding is 1.5 times the device's stock dp size, inner padding half of it, so
            // two neighbours together make one full gap.
            int paddingPx = (int) (1.5 * DeviceProfiler.getInstance().getDpStock(itemView.getContext()));
            int halfPaddingPx = paddingPx / 2;

            // (index + 1) % spans == 1 holds when index is a multiple of spans, meaning first
            // column; (index + 2) % spans == 1 holds when index % spans == spans - 1, meaning last
            // column. With spans 4, chests 0 and 4 get a full left pad, 3 and 7 a full right pad,
            // the rest half on both sides.
            if (index == 0 || (index + 1) % spans == 1) {
                itemView.setPadding(paddingPx, 0, halfPaddingPx, 0);
            } else if ((index + 2) % spans == 1) {
                itemView.setPadding(halfPaddingPx, 0, paddingPx, 0);
            } else {
                itemView.setPadding(halfPaddingPx, 0, halfPaddingPx, 0);
            }

            String number = getStatisticsAdapter().getChestKeys().get(index);
            // The key is compared as text with the order index, so only a key written exactly like
            // that number is highlighted.
            if (number.equals(String.valueOf(getStatisticsAdapter().getProfileModel().getStatsModel().getChestOrderIndex())))
                mChestContainer.setBackgroundResource(R.drawable.next_chest_background);
            else
                mChestContainer.setBackgroundColor(Color.TRANSPARENT);

            String chestName = getStatisticsAdapter().getProfileModel().getChestsListModel().getChests().get(number);
            // This is the distance from the next chest. Key 12 with order index 9 shows "+3", and
            // a distance of 0 shows "Next". Chests behind the order index show theirs dimmed.
            int distanceFromNext = Integer.valueOf(number) - getStatisticsAdapter().getProfileModel().getStatsModel().getChestOrderIndex();
            // Alpha is reset on every bind because a recycled holder may still carry the dimmed
            // value from a chest behind the order index.
            mChestIcon.setAlpha(1f);
            mChestCount.setAlpha(1f);

            if (distanceFromNext == 0)
                mChestCount.setText(getString(R.string.next));
            else if (distanceFromNext > 0)
                mChestCount.setText("+" + distanceFromNext);
            else {
                mChestCount.setText(String.valueOf(distanceFromNext));
                mChestCount.setAlpha(0.3f);
            }

            // The string "null" also gets the wooden icon; names not listed keep whatever icon the
            // recycled view had.
            switch (chestName) {
                case "Wooden":
                case "null":
                    mChestIcon.setImageResource(R.drawable.wooden_chest);
                    break;
                case "Silver":
                    mChestIcon.setImageResource(R.drawable.silver_chest);
                    break;
                case "Gold":
                    mChestIcon.setImageResource(R.drawable.gold_chest);
                    break;
                case "Magic":
                    mChestIcon.setImageResource(R.drawable.magical_chest);
                    break;
                case "Giant":
                    mChestIcon.setImageResource(R.drawable.giant_chest);
                    break;
                case "GoldCrate":
                    mChestIcon.setImageResource(R.drawable.gold_crate);
                    break;
                case "Legendary":
                    mChestIcon.setImageResource(R.drawable.legendary_chest);
                    break;
                case "Super":
                    mChestIcon.setImageResource(R.drawable.super_magical_chest);
                    break;
                case "Mega":
                    mChestIcon.setImageResource(R.drawable.chest_sl);
                    break;
                case "Epic":
                    mChestIcon.setImageResource(R.drawable.epic_chest);
                    break;
                case "RoyalWildChest":
                    mChestIcon.setImageResource(R.drawable.royal_wild_chest);
                    break;
            }
        }
    }

    /**
     * Shows the current deck grid and favorite card, and offers copying the deck as a link or
     * jumping to the deck tools.
     */
    private static class CurrentDeckHolder extends BaseHolder implements View.OnClickListener {
        private TextView mFavoriteCard;
        private CardsGrid mCardsGrid;
        /**
         * Rebuilt on each bind so a recycled holder never carries card ids from the previous deck.
         */
        private StringBuilder mDeckId;

        CurrentDeckHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mFavoriteCard = view.findViewById(R.id.favorite_card);
            mCardsGrid = view.findViewById(R.id.current_deck);
            mCardsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(view.getContext()), false);
            view.findViewById(R.id.btn_copy_deck).setOnClickListener(this);
            view.findViewById(R.id.btn_improve_deck).setOnClickListener(this);
        }

        @Override
        public void bindModel(StatisticModel model) {
            mDeckId = new StringBuilder();

            String favoriteCardString = getString(R.string.favorite_card) + " — "
                    + model.getData()[1];
            mFavoriteCard.setText(favoriteCardString);
            DeckModel deckModel = (DeckModel) model.getData()[0];
            PlayerModel.UsedCard usedCard;

            for (int i = 0; i < deckModel.getCards().size(); i++) {
                usedCard = new PlayerModel.UsedCard();
                usedCard.setCardID(deckModel.getCards().get(i).getCardId());
                // The stored level is one higher than what the card grid expects, hence the minus
                // one.
                usedCard.setLevel(deckModel.getCards().get(i).getLevel() - 1);
                mCardsGrid.bindCard(i, usedCard, true);

                // Ids are joined with a semicolon after each one, including the last, to form the
                // deck parameter of the copy link.
                mDeckId.append(usedCard.getCardID()).append(";");
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_copy_deck) {
                // Opens a deck link whose deck parameter is the semicolon-joined id string built
                // during bind.
                Utils.startUrl(view.getContext(), "https://link.clashroyale.com/deck/en?deck=" + mDeckId.toString());
            } else if (id == R.id.btn_improve_deck) {
                // Switches the host to the decks page and shows that fragment's second tab without
                // animation; any failure, such as a different activity or a missing fragment, is
                // ignored and the tap does nothing.
                try {
                    HomeActivity homeActivity = (HomeActivity) view.getContext();
                    homeActivity.setCurrentPage(HomeActivity.PAGE.DECKS);
                    ((DecksFragment) homeActivity.getPagerAdapter().getFragment(DecksFragment.class)).getPager().setCurrentItem(1, false);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Draws the trophy line chart with six value labels on the side and as many date labels
     * underneath as fit the screen width.
     */
    private static class ChartHolder extends BaseHolder {
        private final CharterLine mCharterLine;
        private final int mChartXItems;
        private final LinearLayout mChartXLabels;
        private final LinearLayout mChartYLabels;

        ChartHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mChartYLabels = view.findViewById(R.id.chart_labels);
            mChartXLabels = view.findViewById(R.id.charter_line_XLabel);
            mCharterLine = view.findViewById(R.id.charter);

            // Integer division of the screen width by eight stock dp units gives the number of x
            // label slots; for example a width of 1080 with a stock dp of 3 gives 1080 / 24 = 45
            // slots.
            int screenWidth = Utils.getScreenWidth(view.getContext()) / (8 * DeviceProfiler.getInstance().getDpStock(view.getContext()));

            mChartXItems = screenWidth;

            // Six y label views share the column height equally through weight 1; bindModel fills
            // them from top to bottom.
            for (int i = 0; i < 6; i++) {
                StyledTextView textView = new StyledTextView(view.getContext());
                textView.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.weight = 1;
                params.topMargin = 6;
                mChartYLabels.addView(textView, params);
            }

            for (int i = 0; i < screenWidth; i++) {
                StyledTextView textView = new StyledTextView(view.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mChartXLabels.addView(textView, params);
            }
        }

        private int getTextColor() {
            // Dark theme gets a light grey, every other theme black.
            return ThemeUtils.getCurrentTheme(itemView.getContext()).equals("dark") ? Color.parseColor("#cccccc") : Color.BLACK;
        }

        @Override
        public void bindModel(StatisticModel model) {
            String[] keys = (String[]) model.getData()[0];
            String[] values = (String[]) model.getData()[1];

            // Zero means "not set yet" for both bounds, so an actual value of 0 is replaced by the
            // next value read.
            float max = 0;
            float min = 0;
            float[] floats = new float[values.length];
            String[] labels = new String[6];

            for (int i = 0; i < values.length; i++) {
                float value = Float.parseFloat(values[i]);

                if (min == 0 || value < min)
                    min = value;
                if (max == 0 || value > max)
                    max = value;

                floats[i] = value;
            }

            // Spread and gap use integer math: spread 607 gives gap 607 / 6 = 101, not 101.17.
            int spread = (int) (max - min);
            float gap = spread / 6;

            // Label i sits at min plus (i + 1) gaps, rounded up to a multiple of ten. With min
            // 4003 and gap 101 the first label is round(4104) = 4104, which becomes 4110; with min
            // 4000 and gap 100 the labels are 4100 to 4600 unchanged.
            for (int i = 0; i < labels.length; i++) {
                int value = Math.round((i + 1) * gap + min);

                // round the label up to the next multiple of ten
                while (true) {
                    if (value % 10 == 0)
                        break;
                    value++;
                }

                labels[i] = String.valueOf(value);
            }

            for (int i = 0; i < 6; i++) {
                StyledTextView textView = (StyledTextView) mChartYLabels.getChildAt(i);
                // Labels are stored lowest first, so they are reversed to put the highest value in
                // the top view.
                textView.setText(labels[5 - i]);
            }

            // With more keys than slots, every stepX-th key is shown. For 100 keys and 45 slots,
            // stepX is 100 / 45 + 1 = 3, so slots show keys 0, 3, 6 and so on; from slot 34 on, i
            // * 3 passes 99, the array throws, and the catch shows the last key instead.
            if (keys.length > mChartXItems) {
                int stepX = (keys.length / mChartXItems) + 1;
                for (int i = 0; i < mChartXItems; i++) {
                    StyledTextView textView = (StyledTextView) mChartXLabels.getChildAt(i);

                    try {
                        textView.setText(keys[(i) * stepX]);
                    } catch (Exception e) {
                        textView.setText(keys[keys.length - 1]);
                    }
                }
            } else {
                // Fewer keys than slots: keys are shown one per slot and the surplus slots are
                // hidden. Visibility is set on every pass because a recycled holder may have
                // hidden slots for a shorter chart.
                for (int i = 0; i != mChartXItems; i++) {
                    StyledTextView textView = (StyledTextView) mChartXLabels.getChildAt(i);

                    if (i >= keys.length) {
                        textView.setVisibility(View.GONE);
                        continue;
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(keys[i]);
                    }
                }
            }

            mCharterLine.setValues(floats);
            mCharterLine.setSmoothness(0.4f);
            mCharterLine.setFullWidth(true);
        }
    }

    /**
     * Hosts the single shared banner view, if one has loaded; otherwise the row binds as an empty
     * layout.
     */
    private static class AdvertisementHolder extends BaseHolder {
        AdvertisementHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);
        }

        @Override
        public void bindModel(StatisticModel model) {
            // A view can have only one parent, so the banner is detached from any row that held it
            // before being added here; adding it while still attached would throw.
            if (getStatisticsAdapter().mAdvertisementView != null) {
                if (getStatisticsAdapter().mAdvertisementView.getParent() != null)
                    ((ViewGroup) getStatisticsAdapter().mAdvertisementView.getParent()).removeView(getStatisticsAdapter().mAdvertisementView);

                ((ViewGroup) itemView).addView(getStatisticsAdapter().mAdvertisementView);
            }
        }
    }

    /**
     * Shows the ad-free offer with its store price and opens the purchase dialog on tap.
     */
    private static class AdFreePromoHolder extends BaseHolder implements View.OnClickListener {
        private final StyledSemiBoldButton mPurchaseAdFree;

        AdFreePromoHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mPurchaseAdFree = view.findViewById(R.id.btn_purchase_adfree);
            mPurchaseAdFree.setOnClickListener(this);
        }

        @Override
        public void bindModel(StatisticModel model) {
            HomeActivity homeActivity = (HomeActivity) itemView.getContext();
            // Spaces are stripped from the price string; the row is only inserted when price
            // details exist, so they are read here without a null check.
            mPurchaseAdFree.setText(itemView.getContext().getString(R.string.buy_for,
                    homeActivity.getAdsBinder().getAdFreeSkuDetails().getPrice().replace(" ", "")));
        }

        @Override
        public void onClick(View v) {
            AdFreeDialog.buildAndShow(((HomeActivity) v.getContext()));
        }
    }

    /**
     * Static promo row; the whole view links to the promoted app's store page, so bindModel has
     * nothing to set.
     */
    private static class BrawlStatsPromoHolder extends BaseHolder implements View.OnClickListener {
        private final View mMainView;

        BrawlStatsPromoHolder(StatisticsAdapter statisticsAdapter, View view) {
            super(statisticsAdapter, view);

            mMainView = view.findViewById(R.id.main_view);
            mMainView.setOnClickListener(this);
        }

        @Override
        public void bindModel(StatisticModel model) {

        }

        @Override
        public void onClick(View v) {
            // Tries the store app's market: scheme first and falls back to the web store page when
            // no activity handles that scheme.
            try {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.qualeza.brawlstats")));
            } catch (ActivityNotFoundException e) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.qualeza.brawlstats")));
            }
        }
    }

    /**
     * One row of the list: a kind plus positional data. The data layout per kind is NOTIFICATION
     * [update time ms], STAT_TITLE [type] or [type, league], STAT_VALUE [type, value], CHEST
     * [sorted key index], TEXT [string], CHART [x labels, y values], CURRENT_DECK [deck, favorite
     * card name], and no data for the ad and promo kinds.
     */
    public static class StatisticModel {
        private final Object[] data;
        public final MODEL model;

        public enum MODEL {
            NOTIFICATION,
            STAT_TITLE,
            STAT_VALUE,
            STAT_VALUE_NO_GAP,
            CHEST,
            TEXT,
            CHART,
            CURRENT_DECK,
            ADVERTISEMENT,
            ADFREE_PROMO,
            BRAWL_STATS_PROMO,
        }

        /**
         * The varargs array is kept as passed, so each holder relies on the order used by the add
         * methods that built it.
         */
        StatisticModel(MODEL model, Object... data) {
            this.model = model;
            this.data = data;
        }

        public MODEL getModel() {
            return model;
        }

        public Object[] getData() {
            return data;
        }
    }
}
