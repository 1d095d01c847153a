/*
 * An Android fragment page that shows the tournaments a player can join. A row of group buttons
 * (special, freeroll, then one per auto slot level) sits above two areas: one panel that shows a
 * single special or freeroll tournament, and a grid of game modes for auto tournaments. Taps on
 * buttons and grid cells go to the shared tournaments controller reached through HomeActivity. The
 * page then redraws only when BusMessage events arrive over EventBus, which it listens to between
 * onStart and onStop. Each group button's view has its group in tag_a and its slot count in tag_b,
 * and the code reads these back to highlight and sync buttons.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.StatsRoyaleTournamentsController;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.StatsRoyaleTournamentsGameModeAdapter;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.tournaments.fragment.EventField;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.GameMode;
import com.qualeza.statsroyale.tournaments.type.TournamentGroup;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;
import com.qualeza.statsroyale.widgets.StatsRoyaleTournamentGroupButton;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout lookups happen in onViewCreated, so the view fields stay null until then.
 * canScrollVertically is the one method that checks for this.
 */
public class StatsRoyaleTournamentsJoinPage extends StatsRoyaleTournamentBasePage {
    private LinearLayout mInputGroupsContainer;

    /**
     * The redirect container and the join scroll view take turns on screen. A started tournament
     * shows the redirect, and an update, end or free event brings back the join list.
     */
    private View mTournamentRedirectContainer, mTournamentModesContainer, mSpecialTournamentContainer;
    private ScrollView mJoinTournamentModesContainer;
    /**
     * The special-panel views serve both the special and the freeroll group. The label text is the
     * only thing that tells them apart.
     */
    private TextView mSpecialTournamentLabel, mSpecialTournamentDescription, mSpecialTournamentGameModeLabel, mSpecialTournamentPlayersCount, mSpecialTournamentStartTime;
    private ImageView mSpecialTournamentGameModeIcon, mSpecialTournamentImage;

    private StatsRoyaleTournamentsGameModeAdapter mAutoTournamentsModeAdapter;
    private RecyclerView mAutoTournamentsModeRecycler;
    /**
     * Holds the id of the last tournament opened from this page, whether by the button or
     * automatically. It starts at 0 and stops a repeated started message from opening the same
     * tournament again.
     */
    private int mLastTournamentDisplayId = 0;

    /**
     * Kept as a field because the special button stays hidden until a special data update makes it
     * visible.
     */
    private StatsRoyaleTournamentGroupButton mSpecialTournamentButtonHolder;

    public static StatsRoyaleTournamentsJoinPage newInstance() {
        return new StatsRoyaleTournamentsJoinPage();
    }

    /**
     * Only inflates the layout. All lookups and wiring wait for onViewCreated, where the view
     * hierarchy exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statsroyale_join_tournaments, container, false);

        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mJoinTournamentModesContainer = view.findViewById(R.id.join_tournament_modes_scroll);

        mTournamentRedirectContainer = view.findViewById(R.id.tournament_redirect_container);
        // The cast needs the redirect container's parent to be a FrameLayout, or this line throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTournamentRedirectContainer.getLayoutParams();
        int deviceHeight = DeviceProfiler.getInstance().getScreenHeight();
        // The bottom margin follows screen height: below 1000 gives 80dp, below 2000 gives 96dp,
        // and anything else gives 124dp. A height of 1920, for example, gives 96dp. The starting
        // 96 is overwritten in every branch.
        int bottomMarginDp = 96;
        if (deviceHeight < 1000) {
            bottomMarginDp = 80;
        } else if (deviceHeight < 2000) {
            bottomMarginDp = 96;
        } else {
            bottomMarginDp = 124;
        }
        params.bottomMargin = (int) Utils.convertDpToPixel(bottomMarginDp, getContext());
        mTournamentRedirectContainer.setLayoutParams(params);

        mInputGroupsContainer = view.findViewById(R.id.statsroyale_tournament_join_groups_container);
        // The special button is added first and the freeroll button second, with position -1
        // appending each one. syncAutoTournaments counts on these two being at indexes 0 and 1
        // when it inserts auto buttons. Slots of 0 makes the button show an icon instead of a
        // number.
        mSpecialTournamentButtonHolder = createTournamentGroupButton(StatsRoyaleTournamentsController.GAME_GROUP.SPECIAL, 0, R.drawable.special, -1);
        mSpecialTournamentButtonHolder.getView().setVisibility(View.GONE);

        createTournamentGroupButton(StatsRoyaleTournamentsController.GAME_GROUP.FREEROLL, 0, R.drawable.freeroll, -1);

        mTournamentModesContainer = view.findViewById(R.id.tournament_modes_container);
        mSpecialTournamentContainer = view.findViewById(R.id.special_tournament_container);
        mSpecialTournamentLabel = view.findViewById(R.id.special_tournament_label);
        mSpecialTournamentDescription = view.findViewById(R.id.special_tournament_description);

        mSpecialTournamentImage = view.findViewById(R.id.special_tournament_image);
        mSpecialTournamentGameModeIcon = view.findViewById(R.id.special_tournament_game_mode_icon);
        mSpecialTournamentGameModeLabel = view.findViewById(R.id.special_tournament_game_mode_label);
        mSpecialTournamentPlayersCount = view.findViewById(R.id.special_tournament_players_count);
        mSpecialTournamentStartTime = view.findViewById(R.id.special_tournament_start);

        mAutoTournamentsModeRecycler = view.findViewById(R.id.tournament_modes_recycler);

        int sizeInDPs = 156;
        // The column count is the screen width divided by 156dp in pixels, cut down to a whole
        // number. A width of 1080 px at density 3 gives 1080 / 468, which is 2 columns.
        int columns = (int) (DeviceProfiler.getInstance().getScreenWidth() / Utils.convertDpToPixel(sizeInDPs, getContext()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);

        int margin = (int) Utils.convertDpToPixel(8, getContext());
        // Each cell gets 8dp on every side, so neighbouring cells end up 16dp apart.
        mAutoTournamentsModeRecycler.addItemDecoration(new SpacesItemDecoration(margin));
        mAutoTournamentsModeRecycler.setLayoutManager(layoutManager);

        mAutoTournamentsModeAdapter = new StatsRoyaleTournamentsGameModeAdapter(new StatsRoyaleTournamentsGameModeAdapter.OnEventSelected() {
            @Override
            public void onEventSelected(EventField event) {
                // The chosen mode goes to the controller first, and then the whole grid is rebound
                // so each cell redraws.
                setCurrentGameMode(event.gameMode(), event.id());
                mAutoTournamentsModeAdapter.notifyDataSetChanged();
            }
        });

        mAutoTournamentsModeRecycler.setAdapter(mAutoTournamentsModeAdapter);

        // The page starts on freeroll with force set to true, so the controller receives the group
        // even if it already holds it. The mode starts at REGULAR with id 0.
        setCurrentGroup(StatsRoyaleTournamentsController.GAME_GROUP.FREEROLL, 2, true);
        setCurrentGameMode(GameMode.REGULAR, 0);
    }

    /**
     * Builds one group button and adds it to the row. A slots value of 0 shows the drawable, and
     * any other value shows the slot number as text. A position of 0 or more inserts the button at
     * that index, and a negative position appends it.
     */
    private StatsRoyaleTournamentGroupButton createTournamentGroupButton(StatsRoyaleTournamentsController.GAME_GROUP group, int slots, int drawResId, int position) {
        StatsRoyaleTournamentGroupButton tournamentButton = new StatsRoyaleTournamentGroupButton(getContext());

        tournamentButton.setSelected(false);
        tournamentButton.setGameGroup(group, slots);

        if (slots == 0) {
            tournamentButton.setIcon(drawResId);
        } else {
            tournamentButton.setText(String.valueOf(slots));
        }

        tournamentButton.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the group and slots back from the view tags instead of capturing
                // the arguments, so it follows whatever setGameGroup stored.
                StatsRoyaleTournamentsController.GAME_GROUP newGroup = (StatsRoyaleTournamentsController.GAME_GROUP) v.getTag(R.integer.tag_a);
                setCurrentGroup(newGroup, (int) v.getTag(R.integer.tag_b));
            }
        });

        if (position >= 0) {
            mInputGroupsContainer.addView(tournamentButton.getView(), position);
        } else {
            mInputGroupsContainer.addView(tournamentButton.getView());
        }

        return tournamentButton;
    }

    /**
     * Same as the three-argument form with force set to false.
     */
    private boolean setCurrentGroup(StatsRoyaleTournamentsController.GAME_GROUP group, int slots) {
        return setCurrentGroup(group, slots, false);
    }

    /**
     * Highlights the chosen button and hands the choice to the controller, whose boolean it
     * returns. For a non-AUTO group, any button with the same tag_a becomes active. For AUTO, only
     * tag_b is compared, so selecting AUTO with 5 slots lights up only the button tagged 5.
     */
    private boolean setCurrentGroup(StatsRoyaleTournamentsController.GAME_GROUP group, int slots, boolean force) {
        for (int i = 0; i < mInputGroupsContainer.getChildCount(); ++i) {
            View groupView = mInputGroupsContainer.getChildAt(i);
            boolean isTarget = ((StatsRoyaleTournamentsController.GAME_GROUP) groupView.getTag(R.integer.tag_a)).equals(group);
            if (group.equals(StatsRoyaleTournamentsController.GAME_GROUP.AUTO)) {
                isTarget = ((int) groupView.getTag(R.integer.tag_b)) == slots;
            }

            View buttonView = groupView.findViewById(R.id.button_statsroyale_tournament);
            buttonView.setBackgroundResource(isTarget ? R.drawable.winners_rounded_button_active : R.drawable.winners_rounded_button);
        }

        return HomeActivity.getTournamentsController().setCurrentGameGroup(group, slots, force);
    }

    private boolean setCurrentGameMode(GameMode gameMode, int id) {
        return HomeActivity.getTournamentsController().setCurrentGameMode(gameMode, id);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before the view exists, while the scroll field is still null.
        return mJoinTournamentModesContainer != null ? mJoinTournamentModesContainer.canScrollVertically(direction) : false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events only reach the page
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so it can touch views. It returns early when the fragment is
     * detached, because getString and the date helpers need a Context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage busMessage) {
        if (getContext() == null) {
            return;
        }

        switch (busMessage.getMessage()) {
            case STATSROYALE_TOURNAMENTS_ON_AUTO_EVENTS_UPDATE:
                // New auto event data rebuilds the auto buttons and refreshes the grid.
                syncAutoTournaments();
                break;

            case STATSROYALE_TOURNAMENTS_ON_SPECIAL_DATA_UPDATE:
            case STATSROYALE_TOURNAMENTS_ON_FREEROLL_DATA_UPDATE: {
                StatsRoyaleTournamentsController.GAME_GROUP currentGameGroup = HomeActivity.getTournamentsController().getCurrentGameGroup();

                // A special update always reveals the special button, even when another group is
                // selected.
                if (busMessage.getMessage().equals(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_SPECIAL_DATA_UPDATE)) {
                    mSpecialTournamentButtonHolder.getView().setVisibility(View.VISIBLE);
                }

                // A data update is drawn only when it matches the group currently selected, so
                // freeroll data never overwrites the special panel and special data never
                // overwrites the freeroll panel.
                if ((busMessage.getMessage().equals(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_FREEROLL_DATA_UPDATE) && currentGameGroup.equals(StatsRoyaleTournamentsController.GAME_GROUP.FREEROLL)) ||
                    (busMessage.getMessage().equals(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_SPECIAL_DATA_UPDATE) && currentGameGroup.equals(StatsRoyaleTournamentsController.GAME_GROUP.SPECIAL))) {
                    // If the first data item is not a TournamentField, or the tournament is not
                    // OPEN, the panel is reset to its coming-soon state.
                    if (busMessage.getData()[0] instanceof TournamentField) {
                        TournamentField tournament = (TournamentField) busMessage.getData()[0];

                        if (tournament.status().equals(TournamentStatus.OPEN)) {
                            if (currentGameGroup == StatsRoyaleTournamentsController.GAME_GROUP.SPECIAL) {
                                mSpecialTournamentLabel.setText(getString(R.string.special_tournament));
                            } else if (currentGameGroup == StatsRoyaleTournamentsController.GAME_GROUP.FREEROLL) {
                                mSpecialTournamentLabel.setText(getString(R.string.freeroll_tournament));
                            }

                            Picasso.get().load(tournament.event().fragments().eventField().gameModeMeta().icon()).into(mSpecialTournamentGameModeIcon);

                            String tournamentTitle = tournament.event().fragments().eventField().gameModeMeta().title();
                            // The title is set only when it differs from the text already shown.
                            if (!mSpecialTournamentGameModeLabel.getText().toString().equals(tournamentTitle)) {
                                mSpecialTournamentGameModeLabel.setText(tournamentTitle);
                            }

                            // The counts are ints and the subtraction runs before the string
                            // concatenation. With 64 slots and 10 free, this shows "54/64".
                            mSpecialTournamentPlayersCount.setText((tournament.slots() - tournament.freeSlots() + "/" + tournament.slots()));
                            mSpecialTournamentPlayersCount.setVisibility(View.VISIBLE);

                            // The prize text is written only for FREE_ROLL tournaments. Any other
                            // group keeps whatever description was there, which the group-change
                            // handler clears.
                            if (tournament.group().equals(TournamentGroup.FREE_ROLL)) {
                                mSpecialTournamentDescription.setText(getString(R.string.prize_pool, tournament.reward()));
                            }

                            // A null or empty link hides the image. Any other link shows the image
                            // and loads it.
                            if (tournament.imageLink() == null || tournament.imageLink().isEmpty()) {
                                mSpecialTournamentImage.setVisibility(View.GONE);
                            } else {
                                mSpecialTournamentImage.setVisibility(View.VISIBLE);
                                Picasso.get().load(tournament.imageLink()).into(mSpecialTournamentImage);
                            }

                            long currentTime = System.currentTimeMillis();
                            long startTime = Utils.parseIsoDate((String) tournament.startAt()).getTime();

                            // A start time in the past shows the starting-soon text. Otherwise the
                            // relative span is used, except when it contains "soon" in any letter
                            // case, which also maps to starting-soon.
                            if (startTime < currentTime) {
                                mSpecialTournamentStartTime.setText(getString(R.string.starting_soon));
                            } else {
                                String relativeTime = Utils.calculateRelativeTimeSpan(getContext(), (String) tournament.startAt());
                                if (relativeTime.toLowerCase().contains("soon")) {
                                    mSpecialTournamentStartTime.setText(getString(R.string.starting_soon));
                                } else {
                                    mSpecialTournamentStartTime.setText(getString(R.string.starts_in, relativeTime));
                                }
                            }
                        } else {
                            cleanSpecialTournament();
                        }
                    } else {
                        cleanSpecialTournament();
                    }
                }
                break;
            }

            case STATSROYALE_TOURNAMENTS_ON_GROUP_CHANGED: {
                // A group change clears every panel field and the grid data before new data
                // arrives. This keeps the previous group's values from showing through.
                mSpecialTournamentGameModeIcon.setImageDrawable(null);
                mSpecialTournamentGameModeLabel.setText("");
                mSpecialTournamentLabel.setText("");
                mSpecialTournamentPlayersCount.setText("");
                mSpecialTournamentPlayersCount.setVisibility(View.GONE);
                mSpecialTournamentStartTime.setText("");
                mSpecialTournamentDescription.setText("");
                mSpecialTournamentImage.setImageDrawable(null);
                mAutoTournamentsModeAdapter.clear();

                StatsRoyaleTournamentsController.GAME_GROUP currentGameGroup = HomeActivity.getTournamentsController().getCurrentGameGroup();
                // AUTO shows the mode grid. Special and freeroll show the single-tournament panel
                // with the matching label.
                if (currentGameGroup != StatsRoyaleTournamentsController.GAME_GROUP.AUTO) {
                    mTournamentModesContainer.setVisibility(View.GONE);

                    if (currentGameGroup == StatsRoyaleTournamentsController.GAME_GROUP.SPECIAL) {
                        mSpecialTournamentLabel.setText(getString(R.string.special_tournament));
                    } else if (currentGameGroup == StatsRoyaleTournamentsController.GAME_GROUP.FREEROLL) {
                        mSpecialTournamentLabel.setText(getString(R.string.freeroll_tournament));
                    }

                    mSpecialTournamentContainer.setVisibility(View.VISIBLE);
                } else {
                    mSpecialTournamentContainer.setVisibility(View.GONE);
                    mTournamentModesContainer.setVisibility(View.VISIBLE);
                }
                break;
            }

            case STATSROYALE_TOURNAMENTS_TOURNAMENT_UPDATE:
            case STATSROYALE_TOURNAMENTS_TOURNAMENT_ENDED:
            case STATSROYALE_TOURNAMENTS_EVENT_FREE: {
                // An update, an end or a free event swaps the redirect view back to the join list.
                // Visibility is set only when it actually changes.
                if (mTournamentRedirectContainer.getVisibility() != View.GONE) {
                    mTournamentRedirectContainer.setVisibility(View.GONE);
                }
                if (mJoinTournamentModesContainer.getVisibility() != View.VISIBLE) {
                    mJoinTournamentModesContainer.setVisibility(View.VISIBLE);
                }
                break;
            }

            // Maintenance resyncs the auto buttons from the controller and resets the panel.
            case STATSROYALE_TOURNAMENTS_MAINTENANCE_ACTIVE: {
                syncAutoTournaments();
                cleanSpecialTournament();
                break;
            }

            case STATSROYALE_TOURNAMENTS_TOURNAMENT_STARTED: {
                // The first data item must be an Integer, since it is cast and unboxed to the
                // tournament id.
                final int tournamentId = (int) busMessage.getData()[0];

                if (mJoinTournamentModesContainer.getVisibility() != View.GONE) {
                    mJoinTournamentModesContainer.setVisibility(View.GONE);
                }
                if (mTournamentRedirectContainer.getVisibility() != View.VISIBLE) {
                    mTournamentRedirectContainer.setVisibility(View.VISIBLE);
                }

                final View view = getView();
                // The go button's listener is replaced on every started message, so it always
                // opens the most recent tournament id.
                view.findViewById(R.id.btn_go_tournament).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mLastTournamentDisplayId = tournamentId;
                        HomeActivity.showStatsRoyaleTournament(v.getContext(), tournamentId);
                    }
                });

                HomeActivity activity = (HomeActivity) getActivity();
                // The tournament opens on its own only when the activity reports page 3 and this
                // id was not opened before. If two started messages for id 42 arrive, it opens
                // once.
                if (activity.getCurrentPage() == 3 && mLastTournamentDisplayId != tournamentId) {
                    mLastTournamentDisplayId = tournamentId;
                    HomeActivity.showStatsRoyaleTournament(activity, tournamentId);
                }
                break;
            }
        }
    }

    /**
     * Brings the auto buttons in line with the controller's auto events, then fills the grid. The
     * first pass removes buttons whose slot level has disappeared. The second pass inserts buttons
     * for new levels in ascending order and gathers the events of the current auto slot.
     */
    private void syncAutoTournaments() {
        final LinkedHashMap<Integer, LinkedHashMap<GameMode, EventField>> autoEvents = HomeActivity.getTournamentsController().getAutoEvents();

        List<Integer> monthlyLevels = new ArrayList<Integer>();
        View groupView = null;
        // The loop has no upper bound. It ends when getChildAt returns null because the index has
        // passed the last child.
        for (int i = 0; ; ++i) {
            groupView = mInputGroupsContainer.getChildAt(i);
            if (groupView == null) {
                break;
            }

            StatsRoyaleTournamentsController.GAME_GROUP currentGroup = (StatsRoyaleTournamentsController.GAME_GROUP) groupView.getTag(R.integer.tag_a);
            if (currentGroup == StatsRoyaleTournamentsController.GAME_GROUP.AUTO) {
                int monthlySlots = (int) groupView.getTag(R.integer.tag_b);
                if (!autoEvents.containsKey(monthlySlots)) {
                    mInputGroupsContainer.removeViewAt(i);
                    // the next child moved into index i, check it again
                    --i;
                } else {
                    // monthlyLevels collects the kept levels in row order, which the insertion
                    // below keeps ascending.
                    monthlyLevels.add(monthlySlots);
                }
            }
        }

        ArrayList<EventField> currentEventList = new ArrayList<EventField>();
        for (Map.Entry<Integer, LinkedHashMap<GameMode, EventField>> entry : autoEvents.entrySet()) {
            int level = entry.getKey();
            // A new level goes in front of the first larger level. With levels 3 and 5 shown, a
            // new level 4 gives i = 1 and position 3, after special at 0, freeroll at 1 and level
            // 3 at 2. A level larger than all the others appends both to the list and to the row.
            if (!monthlyLevels.contains(level)) {
                int position = -1;
                for (int i = 0; i < monthlyLevels.size(); ++i) {
                    int monthlyLevel = monthlyLevels.get(i);
                    if (level < monthlyLevel) {
                        monthlyLevels.add(i, level);
                        // offset by the special and freeroll buttons placed first
                        position = 1 + i + 1;
                        break;
                    }
                }

                if (position < 0) {
                    monthlyLevels.add(level);
                }
                createTournamentGroupButton(StatsRoyaleTournamentsController.GAME_GROUP.AUTO, level, 0, position);
            }

            // Events are collected for the controller's current auto slot whether its button is
            // new or already there.
            if (level == HomeActivity.getTournamentsController().getCurrentAutoSlots()) {
                currentEventList.addAll(entry.getValue().values());
            }
        }

        // Sorts the grid by the natural ordering of gameMode, so the cells come out in a fixed
        // order however the map was filled.
        Collections.sort(currentEventList, new Comparator<EventField>() {
            @Override
            public int compare(EventField o1, EventField o2) {
                return o1.gameMode().compareTo(o2.gameMode());
            }
        });

        mAutoTournamentsModeAdapter.setEvents(currentEventList);
    }

    /**
     * Resets the single-tournament panel to a coming-soon state. Unlike the group-change handler,
     * it leaves the label text and the players-count visibility as they are, and it sets the
     * icon's tag to 0.
     */
    private void cleanSpecialTournament() {
        mSpecialTournamentGameModeIcon.setImageDrawable(null);
        mSpecialTournamentGameModeIcon.setTag(0);
        mSpecialTournamentGameModeLabel.setText("");
        mSpecialTournamentPlayersCount.setText("");
        mSpecialTournamentStartTime.setText("");

        mSpecialTournamentDescription.setText(getString(R.string.coming_soon));
        mSpecialTournamentImage.setImageDrawable(null);
    }

    /**
     * Gives every grid cell the same inset on all four sides, so the space between two cells is
     * twice the given value.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
