/*
 * Shows suggested decks for the player whose tag ProfileManager holds, and lets the user narrow
 * them by game mode and by cards to include or exclude. A private STATE machine in setState
 * decides which of the loading, no-profile, empty and deck containers is visible. The flow runs
 * onViewCreated → setState(SETUP) → setupUI, which loads the profile, builds the adapter and calls
 * requestDecks; that may pass through an ad request before internalRequestDecks asks Client for
 * decks. A shared request counter makes sure only the latest response is shown. Three inner
 * dialogs edit copies of the filter lists, which return through onApplyFilters and trigger a new
 * request.
 */
package com.qualeza.statsroyale.fragments.decks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.CardsManager.CARD_RARITY;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.CardListAdapter;
import com.qualeza.statsroyale.adapters.DeckBuilderAdapter;
import com.qualeza.statsroyale.interfaces.OnApplyFilters;
import com.qualeza.statsroyale.interfaces.OnCardOptionsChanged;
import com.qualeza.statsroyale.interfaces.OnCardPicked;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.CardListModel;
import com.qualeza.statsroyale.models.DeckBuilderModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.widgets.CardsGrid;
import com.qualeza.statsroyale.widgets.StyledSpinnerAdapter;
import com.qualeza.statsroyale.widgets.StyledViewController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own button clicks, for changes of the local profile (registered in onStart,
 * removed in onStop) and for filters applied from DeckBuilderDialog.
 */
public class DeckBuilderFragment extends Fragment
        implements View.OnClickListener, ProfileManager.OnLocalProfileChange, OnApplyFilters {

    private DeckBuilderAdapter mAdapter;
    private RecyclerView mRecycler;

    /**
     * Starts at INIT so the first setState(SETUP) differs from the current state and is not
     * skipped by the equality check in setState.
     */
    private STATE mState = STATE.INIT;
    private View mNoProfileContainer;
    private View mLoadingView;
    private TextView mCustomize;
    private View mDeckBuilder;
    private SwipeRefreshLayout mRefresher;
    private View mEmptyView;
    private Spinner mSpinner;

    /**
     * Current include and exclude filters sent with every deck request. Only onApplyFilters
     * replaces them; the dialogs work on copies.
     */
    private final ArrayList<PlayerModel.UsedCard> mIncludedCards = new ArrayList<>();
    private final ArrayList<PlayerModel.UsedCard> mExcludedCards = new ArrayList<>();
    private ProfileModel mProfile;
    /**
     * Spinner position of the selected game mode, which requestDecks turns into a mode string; 0
     * matches the first entry of getGameModes.
     */
    private int mCurrentMode = 0;
    /**
     * Raised on every requestDecks and again in internalRequestDecks. Each callback compares it
     * with the value it captured, so replies to superseded requests are dropped.
     */
    private int mDecksRequestId = 0;

    public static DeckBuilderFragment newInstance() {
        return new DeckBuilderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_deck_builder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoProfileContainer = view.findViewById(R.id.deck_builder_no_profile);
        mLoadingView = view.findViewById(R.id.progress_layout);
        mDeckBuilder = view.findViewById(R.id.deck_builder_container);
        mEmptyView = view.findViewById(R.id.empty_view);
        mCustomize = view.findViewById(R.id.customize_label);

        view.findViewById(R.id.btn_profile).setOnClickListener(this);
        view.findViewById(R.id.btn_customize_deck).setOnClickListener(this);

        // Containers must be looked up before this call, because the SETUP branch of setState sets
        // their visibility.
        setState(STATE.SETUP);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Re-checks the profile each time the page becomes visible, unless decks are already shown
        // or a request is running. From NO_PROFILE, EMPTY_VIEW or ERROR it goes back through
        // SETUP.
        if (menuVisible && (mState != STATE.DECK_BUILDER && mState != STATE.LOADING)) {
            setState(STATE.SETUP);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keyed by class name, so onStop can remove the same entry; together with the EventBus
        // registration this keeps callbacks limited to the started period.
        ProfileManager.getInstance().registerProfileChangeCallback(getClass().getName(), this);
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing without a view or when the state does not change. Because of that, a
     * requestDecks that finds the fragment already LOADING leaves the views untouched.
     */
    private void setState(STATE state) {
        if (getView() == null) return;
        if (state.equals(mState)) return;
        mState = state;

        switch (mState) {
            // SETUP does not stay current: the recursive call first moves to NO_PROFILE or
            // LOADING, and setupUI then loads the profile with an empty item list. With no tag,
            // setupUI's own check finds NO_PROFILE already set and returns early.
            case SETUP:
                if (ProfileManager.getInstance().getCurrentUserTag() == null ||
                        ProfileManager.getInstance().getCurrentUserTag().isEmpty()) {
                    setState(STATE.NO_PROFILE);
                } else {
                    setState(STATE.LOADING);
                }
                setupUI(new ArrayList<>());
                break;
            case LOADING:
                mEmptyView.setVisibility(View.GONE);
                mDeckBuilder.setVisibility(View.GONE);
                mNoProfileContainer.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case NO_PROFILE:
                mEmptyView.setVisibility(View.GONE);
                mDeckBuilder.setVisibility(View.GONE);
                mNoProfileContainer.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                break;
            // mRefresher is first assigned in setupUI. This branch and EMPTY_VIEW use it, and both
            // are reached only after a request that setupUI started.
            case DECK_BUILDER:
                mEmptyView.setVisibility(View.GONE);
                mDeckBuilder.setVisibility(View.VISIBLE);
                mRefresher.setVisibility(View.VISIBLE);
                mNoProfileContainer.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            // Keeps the deck container visible but hides the refresher inside it, so the mode
            // spinner and filter label stay usable while the empty message shows.
            case EMPTY_VIEW:
                mEmptyView.setVisibility(View.VISIBLE);
                mDeckBuilder.setVisibility(View.VISIBLE);
                mRefresher.setVisibility(View.GONE);
                mNoProfileContainer.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case ERROR:
                // Clears the adapter's list but leaves the empty view's visibility as it was.
                mNoProfileContainer.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.setItems(new ArrayList<>(), mCurrentMode);
                }
                mDeckBuilder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_customize_deck:
                //open customize page
                if (mProfile != null) {
                    // Gets the live filter lists, but the dialog copies them, so cancelling leaves
                    // the current filters as they are.
                    new DeckBuilderDialog(
                            v.getContext(), mProfile, mIncludedCards,
                            mExcludedCards, DeckBuilderFragment.this).show();
                }
                break;
            case R.id.btn_profile:
                //open profile view
                if (getContext() != null && getContext() instanceof HomeActivity) {
                    ((HomeActivity) getContext()).setCurrentPage(HomeActivity.PAGE.PROFILE);
                }
                break;
        }
    }

    @Override
    public void onLocalProfileChange(String userTag) {
        // Another player tag may now be current, so the profile, adapter and decks are rebuilt
        // from SETUP.
        setState(STATE.SETUP);
    }

    @Override
    public void onApplyFilters(ArrayList<PlayerModel.UsedCard> inclusions,
                               ArrayList<PlayerModel.UsedCard> exclusions) {
        // Clearing is safe because DeckBuilderDialog passes its own copies, not these lists.
        // Passing these same lists back would empty them before addAll.
        mIncludedCards.clear();
        mExcludedCards.clear();

        mIncludedCards.addAll(inclusions);
        mExcludedCards.addAll(exclusions);

        invalidateFilterButton();

        requestDecks();
    }

    /**
     * Shows the customized marker on the label while at least one card is included or excluded,
     * and removes it when both lists are empty.
     */
    private void invalidateFilterButton() {
        if (mExcludedCards.isEmpty() && mIncludedCards.isEmpty()) {
            mCustomize.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mCustomize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.customized, 0, 0, 0);
        }
    }

    /**
     * items seeds a new adapter only. When setupUI runs from a response, those decks show at
     * first, but requestDecks still runs once the profile arrives.
     */
    private void setupUI(ArrayList<DeckBuilderModel> items) {
        if (getView() == null) return;
        mSpinner = getView().findViewById(R.id.deck_builder_modes);
        // Views are looked up again on each call, because setupUI can run again after a profile
        // change or from a response that finds no adapter.
        mRefresher = getView().findViewById(R.id.deck_builder_refresher);

        if (ThemeUtils.getCurrentTheme(getContext()).equals("dark")) {
            mSpinner.getBackground().setColorFilter(Color.parseColor("#cccccc"),
                    PorterDuff.Mode.SRC_ATOP);
        }

        mRefresher.setOnRefreshListener(() -> {
            // The refresh spinner is turned off at once; the LOADING state shows progress instead.
            requestDecks();
            mRefresher.setRefreshing(false);
        });

        setupEventSpinner();

        if (ProfileManager.getInstance().getCurrentUserTag() == null ||
                ProfileManager.getInstance().getCurrentUserTag().isEmpty()) {
            setState(STATE.NO_PROFILE);
            return;
        }

        // Asynchronous: the adapter and RecyclerView are set up only when the profile arrives. A
        // null profile shows the no-profile view and no decks are requested.
        ProfileManager.getInstance().getProfile(getView().getContext(),
                ProfileManager.getInstance().getCurrentUserTag(), profileModel -> {
                    if (profileModel == null) {
                        setState(STATE.NO_PROFILE);
                        return;
                    }

                    mProfile = profileModel;

                    mRecycler = getView().findViewById(R.id.recycler);
                    // getColumnsCount always returns 1, so decks are laid out in a single column.
                    mRecycler.setLayoutManager(
                            new GridLayoutManager(getView().getContext(), getColumnsCount()));

                    mAdapter = new DeckBuilderAdapter(profileModel, items);

                    mRecycler.setAdapter(mAdapter);

                    requestDecks();
                });
    }

    private void requestDecks() {
        mDecksRequestId++;
        // If the previous state was LOADING, this call changes nothing on screen.
        setState(STATE.LOADING);

        String mode = "";
        // Positions follow the order of getGameModes: ladder, tournaments, grand challenge,
        // classic challenge.
        switch (mCurrentMode) {
            case 0:
                mode = "ladder";
                break;
            case 1:
                mode = "tournament";
                break;
            case 2:
                mode = "challenge-grand";
                break;
            case 3:
                mode = "challenge-classic";
                break;
        }

        // Only the first unfiltered request goes straight to Client. That is while the preference
        // is still 0; internalRequestDecks sets it to 1. Later requests, and any with filters,
        // first go through the activity's ad request, which calls internalRequestDecks when it
        // completes.
        if (mIncludedCards.isEmpty() &&
                mExcludedCards.isEmpty() && PreferenceManager.getInstance().getInt(getContext(), "first_time_deckb", 0) == 0) {
            internalRequestDecks(mode);
        } else {
            try {
                // If the host is not a HomeActivity, the cast throws and the catch asks for decks
                // directly, without the ad step.
                HomeActivity activity = (HomeActivity) getContext();
                if (activity != null) {
                    final String finalMode = mode;
                    activity.initializeAdRequest("deck", () -> internalRequestDecks(finalMode));
                }
            } catch (Exception e) {
                internalRequestDecks(mode);
            }
        }
    }

    private void internalRequestDecks(final String mode) {
        // Repeats the check from requestDecks, so the preference flips to 1 only after the first
        // unfiltered request has really been sent.
        if (mIncludedCards.isEmpty() &&
                mExcludedCards.isEmpty() && PreferenceManager.getInstance().getInt(getContext(), "first_time_deckb", 0) == 0) {
            PreferenceManager.getInstance().putInt(getContext(), "first_time_deckb", 1);
        }

        // Taken after the raise in requestDecks. For example, requestDecks moves the counter from
        // 3 to 4 and this line captures 5; if the user changes mode before the reply, the counter
        // reaches 7 and the reply for 5 is ignored.
        final int requestId = ++mDecksRequestId;

        Client.getInstance().requestDeckBuilder(ProfileManager.getInstance().getCurrentUserTag(),
                mode, mIncludedCards, mExcludedCards,
                new Client.ClientCallbacks() {
                    @Override
                    public void onResponse(int responseCode, String messages, String response) {
                        if (requestId != mDecksRequestId) return;
                        ArrayList<DeckBuilderModel> result = new ArrayList<>();
                        try {
                            // A body without a "decks" array throws JSONException and shows the
                            // empty view. Single entries that fail to parse are skipped, so the
                            // others still show.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("decks");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        result.add(new DeckBuilderModel(json));
                                    } catch (Exception ex) {
                                        //ignore
                                    }
                                }
                            }

                            if (!result.isEmpty()) {
                                // The adapter is missing when a reply arrives before setupUI's
                                // profile callback has built it. setupUI then builds it with these
                                // decks and asks for decks once more.
                                if (mAdapter == null) {
                                    setupUI(result);
                                } else {
                                    mAdapter.setItems(result, mCurrentMode);
                                    // Jumps back to the top so a new mode or filter starts at the
                                    // first deck.
                                    mRecycler.scrollToPosition(0);
                                    setState(STATE.DECK_BUILDER);
                                }
                            } else {
                                setState(STATE.EMPTY_VIEW);
                            }
                        } catch (JSONException ex) {
                            // Parse errors, an empty list and network errors all lead to the same
                            // empty view.
                            setState(STATE.EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (requestId != mDecksRequestId) return;
                        setState(STATE.EMPTY_VIEW);
                    }
                });
    }

    /**
     * Without a context, returns an empty list, leaving the mode spinner with no entries.
     */
    private List<String> getGameModes() {
        List<String> result = new ArrayList<>();
        if (getContext() != null) {
            result.add(getContext().getString(R.string.ladder));
            result.add(getContext().getString(R.string.tournaments));
            result.add(getContext().getString(R.string.grand_challenge));
            result.add(getContext().getString(R.string.classic_challenge));
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        ProfileManager.getInstance().unregisterProfileChangeCallback(getClass().getName());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so rebuilding the spinner adapter here touches views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage event) {
        if (event.getMessage() == BusMessage.MESSAGE.EVENTS_UPDATED) {
            setupEventSpinner();
        }
    }

    /**
     * Rebuilt with a new adapter on each call. The listener compares against mCurrentMode so
     * re-selecting the current mode does not send a second request.
     */
    private void setupEventSpinner() {
        StyledSpinnerAdapter adapter = new StyledSpinnerAdapter(mSpinner, getGameModes());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mCurrentMode == position) {
                    return;
                }

                mCurrentMode = position;

                requestDecks();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int getColumnsCount() {
        return 1;
    }

    /**
     * Screens the fragment can show. INIT exists only as the starting value; SETUP always passes
     * on to NO_PROFILE or LOADING.
     */
    private enum STATE {
        INIT,
        SETUP,
        LOADING,
        NO_PROFILE,
        DECK_BUILDER,
        EMPTY_VIEW,
        ERROR,
    }

    /**
     * Edits working copies of the filter lists in two fixed grids of eight cells and returns them
     * through OnApplyFilters only when the build button is pressed.
     */
    private class DeckBuilderDialog extends Dialog implements View.OnClickListener {

        private final OnApplyFilters mCallback;
        private final CardsGrid mExclusionsGrid;
        private final CardsGrid mInclusionsGrid;
        private final View mRootView;
        private final ProfileModel mProfile;
        private final ArrayList<PlayerModel.UsedCard> mInclusions;
        private final ArrayList<PlayerModel.UsedCard> mExclusions;

        DeckBuilderDialog(@NonNull Context context,
                          ProfileModel profile,
                          ArrayList<PlayerModel.UsedCard> inclusions,
                          ArrayList<PlayerModel.UsedCard> exclusions,
                          OnApplyFilters callback) {
            super(context, Utils.getDialogStyle(context));
            mProfile = profile;
            // Copies, so adds and removals in the dialog do not touch the fragment's lists until
            // the user confirms.
            mInclusions = new ArrayList<>(inclusions);
            mExclusions = new ArrayList<>(exclusions);
            mCallback = callback;

            mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_deck_customize, null);

            // On phones the toolbar gets 25dp more height and uses those 25dp as top padding, so
            // its content sits lower by that amount.
            if (!DeviceProfiler.getInstance().isTablet(getContext())) {
                int margin = (int) Utils.convertDpToPixel(25, getContext());
                View toolbar = mRootView.findViewById(R.id.toolbar);
                toolbar.getLayoutParams().height += margin;
                toolbar.setPadding(
                        toolbar.getPaddingLeft(),
                        margin,
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
            }

            mInclusionsGrid = mRootView.findViewById(R.id.included_cards);
            mExclusionsGrid = mRootView.findViewById(R.id.excluded_cards);

            // Both grids use the device's stock card size, and both are set up before the bind
            // calls fill their cells.
            mInclusionsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(context), false);
            mExclusionsGrid.setup(DeviceProfiler.getInstance().getStockCardSize(context), false);

            bindInclusions();
            bindExclusions();

            mRootView.findViewById(R.id.toolbar_deck_builder_close).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_build_deck).setOnClickListener(this);

            setContentView(mRootView);

            invalidateInclusionSummary();

            if (getWindow() != null && getWindow().getAttributes() != null) {
                getWindow().getAttributes().windowAnimations = Utils.getDialogStyle(context);
            }
        }


        /**
         * Fills eight slots. An index past the end of mInclusions throws inside get, and the catch
         * handles it. Example: with 3 inclusions, slots 0–2 show cards, slot 3 becomes the add
         * slot and slots 4–7 are blank with no listener. With 8 inclusions there is no add slot.
         */
        private void bindInclusions() {
            boolean addedEmptyCard = false;
            for (int i = 0; i < 8; i++) {
                try {
                    PlayerModel.UsedCard uc = mInclusions.get(i);
                    mInclusionsGrid.bindCard(i, uc, true);
                    mInclusionsGrid.setCardClickListener(i, mCardClickListener);
                } catch (Exception ex) {
                    if (!addedEmptyCard) {
                        mInclusionsGrid.bindEmptyCard(i);
                        mInclusionsGrid.setCardClickListener(i, mEmptyInclusionCardClickListener);
                        addedEmptyCard = true;
                    } else {
                        mInclusionsGrid.invalidateCard(i);
                        mInclusionsGrid.setCardClickListener(i, null);
                    }
                }
            }
        }

        /**
         * Same layout as bindInclusions, but filled cards here are removed on tap rather than
         * opening level options.
         */
        private void bindExclusions() {
            boolean addedEmptyCard = false;
            for (int i = 0; i < 8; i++) {
                try {
                    PlayerModel.UsedCard uc = mExclusions.get(i);
                    mExclusionsGrid.bindCard(i, uc, true);
                    mExclusionsGrid.setCardClickListener(i, mCardExclusionClickListener);
                } catch (Exception ex) {
                    if (!addedEmptyCard) {
                        mExclusionsGrid.bindEmptyCard(i);
                        mExclusionsGrid.setCardClickListener(i, mEmptyExclusionCardClickListener);
                        addedEmptyCard = true;
                    } else {
                        mExclusionsGrid.invalidateCard(i);
                        mExclusionsGrid.setCardClickListener(i, null);
                    }
                }
            }
        }

        /**
         * Only inclusions affect this summary; exclusions never show or hide it.
         */
        private void invalidateInclusionSummary() {
            mRootView.findViewById(R.id.include_cards_summary).setVisibility(
                    mInclusions.size() > 0 ? View.VISIBLE : View.GONE
            );
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_build_deck:
                    // Passes the working copies; the fragment copies their contents into its own
                    // lists and requests decks.
                    mCallback.onApplyFilters(mInclusions, mExclusions);
                    dismiss();
                    break;
                case R.id.toolbar_deck_builder_close:
                    dismiss();
                    break;
            }
        }

        private final View.OnClickListener mEmptyInclusionCardClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cards already in either list are passed as the picker's exclusions, so their IDs
                // go to the card list adapter.
                ArrayList<PlayerModel.UsedCard> cards = new ArrayList<>();
                cards.addAll(mInclusions);
                cards.addAll(mExclusions);
                new CardPickerDialog(getContext(), mProfile, cards, card -> {
                    PlayerModel.UsedCard uc = new PlayerModel.UsedCard();
                    uc.setCardID(card.getId());
                    // Stored one below the card list's level. CardOptionsDialog adds the same
                    // offset back when choosing which button to check.
                    uc.setLevel(card.getLevel() - 1);
                    mInclusions.add(uc);

                    bindInclusions();

                    // Only the inclusion callback refreshes the summary, since exclusions never
                    // affect it.
                    invalidateInclusionSummary();
                }).show();
            }
        };

        private final View.OnClickListener mEmptyExclusionCardClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<PlayerModel.UsedCard> cards = new ArrayList<>();
                cards.addAll(mInclusions);
                cards.addAll(mExclusions);
                new CardPickerDialog(getContext(), mProfile, cards, card -> {
                    PlayerModel.UsedCard uc = new PlayerModel.UsedCard();
                    uc.setCardID(card.getId());
                    uc.setLevel(card.getLevel() - 1);
                    mExclusions.add(uc);

                    bindExclusions();
                }).show();
            }
        };

        private final View.OnClickListener mCardClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Relies on the grid cell's tag holding the UsedCard that was bound to it.
                PlayerModel.UsedCard uc = (PlayerModel.UsedCard) v.getTag();

                new CardOptionsDialog(v.getContext(), uc, newLevel -> {
                    // Matches by card ID, not by reference, and changes only the first match. If
                    // no card matches, the grid is not redrawn.
                    int indexToDelete = -1;
                    for (int i = 0; i < mInclusions.size(); i++) {
                        PlayerModel.UsedCard card = mInclusions.get(i);
                        if (card.getCardID() == uc.getCardID()) {
                            indexToDelete = i;
                            break;
                        }
                    }
                    if (indexToDelete > -1) {
                        // -1 comes from the options dialog's remove button and means delete rather
                        // than a level.
                        if (newLevel == -1) {
                            mInclusions.remove(indexToDelete);
                        } else {
                            mInclusions.get(indexToDelete).setLevel(newLevel);
                        }

                        invalidateInclusionSummary();
                        bindInclusions();
                    }
                }).show();
            }
        };

        private final View.OnClickListener mCardExclusionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exclusions have no level choice: tapping a filled cell removes that card right
                // away.
                PlayerModel.UsedCard uc = (PlayerModel.UsedCard) v.getTag();
                int indexToDelete = -1;
                for (int i = 0; i < mExclusions.size(); i++) {
                    PlayerModel.UsedCard card = mExclusions.get(i);
                    if (card.getCardID() == uc.getCardID()) {
                        indexToDelete = i;
                        break;
                    }
                }
                if (indexToDelete > -1) {
                    mExclusions.remove(indexToDelete);
                    bindExclusions();
                }
            }
        };
    }


    /**
     * Shows the player's card list filtered by rarity, hiding the given cards. It passes the
     * tapped card to the callback and closes.
     */
    private class CardPickerDialog extends Dialog implements View.OnClickListener {

        private final View mRootView;
        private final OnCardPicked mOnCardPicked;
        private CARD_RARITY mCurrentRarity = CARD_RARITY.COMMON;

        CardPickerDialog(@NonNull Context context,
                         ProfileModel profile,
                         ArrayList<PlayerModel.UsedCard> exclusions,
                         OnCardPicked onCardPicked) {
            super(context, Utils.getDialogStyle(context));

            mOnCardPicked = onCardPicked;

            mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_card_picker, null);
            RecyclerView recycler = mRootView.findViewById(R.id.recycler);

            if (!DeviceProfiler.getInstance().isTablet(getContext())) {
                int margin = (int) Utils.convertDpToPixel(25, getContext());
                View toolbar = mRootView.findViewById(R.id.toolbar);
                toolbar.getLayoutParams().height += margin;
                toolbar.setPadding(
                        toolbar.getPaddingLeft(),
                        margin,
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
            }

            // The adapter takes card IDs as strings, so the numeric IDs are converted. The linked
            // set drops duplicates and keeps insertion order.
            LinkedHashSet<String> excludedIds = new LinkedHashSet<>();
            for (PlayerModel.UsedCard uc : exclusions) {
                excludedIds.add(String.valueOf(uc.getCardID()));
            }

            CardListAdapter adapter = new CardListAdapter(
                    profile.getCardListModel(), false, mCurrentRarity, excludedIds, v -> {
                CardListModel.Card card = (CardListModel.Card) v.getTag();
                mOnCardPicked.onCardPicked(card);
                dismiss();
            });

            // Integer division sets the columns, e.g. a 1080px screen with 180px cards gives 6.
            // Header items span all of them, so each rarity header takes a full row.
            final int gridSize = Utils.getScreenWidth(getContext()) /
                    DeviceProfiler.getInstance().getStockCardSize(getContext());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), gridSize);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isHeaderItem(position) ? gridSize : 1;
                }
            });
            recycler.setLayoutManager(layoutManager);

            recycler.setAdapter(adapter);

            Spinner spinner = mRootView.findViewById(R.id.cards_rarity_picker);
            List<String> pickerItems = new ArrayList<>();
            pickerItems.add(getString(R.string.common));
            pickerItems.add(getString(R.string.rare));
            pickerItems.add(getString(R.string.epic));
            pickerItems.add(getString(R.string.legendary));

            StyledSpinnerAdapter spinnerAdapter =
                    new StyledSpinnerAdapter(spinner, pickerItems);

            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Positions follow pickerItems. Any position past 3 maps to CHAMPION.
                    if (position == 0) {
                        mCurrentRarity = CARD_RARITY.COMMON;
                    } else if (position == 1) {
                        mCurrentRarity = CARD_RARITY.RARE;
                    } else if (position == 2) {
                        mCurrentRarity = CARD_RARITY.EPIC;
                    } else if (position == 3) {
                        mCurrentRarity = CARD_RARITY.LEGENDARY;
                    } else {
                        mCurrentRarity = CARD_RARITY.CHAMPION;
                    }
                    adapter.applyRarityFilter(mCurrentRarity);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //ignore
                }
            });

            // Vertical padding of three stock units. With clipToPadding off, the list can scroll
            // into the padded area instead of being cut at it.
            int margin = DeviceProfiler.getInstance().getDpStock(getContext()) * 3;
            recycler.setPadding(0, margin, 0, margin);
            recycler.setClipToPadding(false);

            mRootView.findViewById(R.id.toolbar_deck_builder_close).setOnClickListener(this);

            setContentView(mRootView);

            if (getWindow() != null && getWindow().getAttributes() != null) {
                getWindow().getAttributes().windowAnimations = Utils.getDialogStyle(context);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_deck_builder_close:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Lets the user pick a level for an included card, or remove it. The listener gets the chosen
     * level, or -1 for removal.
     */
    private class CardOptionsDialog extends Dialog implements View.OnClickListener {

        private final ViewGroup mRootView;
        private final PlayerModel.UsedCard mCard;
        private final OnCardOptionsChanged mListener;
        private int mLevel;

        CardOptionsDialog(@NonNull Context context, PlayerModel.UsedCard uc,
                          OnCardOptionsChanged listener) {
            super(context);
            mCard = uc;
            mListener = listener;

            // Keeps the current level when OK is pressed without touching the radio group.
            mLevel = uc.getLevel();

            mRootView = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.dialog_card_options, null);

            // The base value per rarity is raised by newLevelAddition, and both the button range
            // and the level mapping below use the same offset.
            int maxLevel;
            CardsManager.CARD_RARITY rarity = CardsManager.getInstance().getCardRarity(uc.getCardID());
            if (rarity == CardsManager.CARD_RARITY.COMMON) {
                maxLevel = 13;
            } else if (rarity == CARD_RARITY.RARE) {
                maxLevel = 11;
            } else if (rarity == CARD_RARITY.EPIC) {
                maxLevel = 8;
            } else if (rarity == CARD_RARITY.LEGENDARY) {
                maxLevel = 5;
            } else { //champion level
                maxLevel = 3;
            }

            maxLevel += CardsManager.getInstance().newLevelAddition(rarity);

            RadioGroup checkContainer = mRootView.findViewById(R.id.checks_container);

            int margin = DeviceProfiler.getInstance().getDpStock(context);
            // Button IDs run from 1 + offset to maxLevel, and each is inserted at ID − offset − 1,
            // so the first lands at index 0. Example: with an offset of 2 and maxLevel 10, IDs
            // 3–10 fill indices 0–7.
            for (int i = 1 + CardsManager.getInstance().newLevelAddition(rarity);
                 i <= maxLevel; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setTypeface(StyledViewController.getProxima(context));
                rb.setText(context.getString(R.string.level_format, String.valueOf(i)));
                rb.setPadding(margin, margin, margin, margin);
                rb.setId(i);
                checkContainer.addView(rb, i - CardsManager.getInstance().newLevelAddition(rarity) - 1,
                        new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                // The stored level is one below the displayed number before the offset. With an
                // offset of 2, a stored level of 4 checks button 7.
                if (i == uc.getLevel() + CardsManager.getInstance().newLevelAddition(rarity) + 1) {
                    checkContainer.check(i);
                }
            }

            checkContainer.setOnCheckedChangeListener((group, checkedId) ->
                    mLevel = checkedId - CardsManager.getInstance().newLevelAddition(rarity) - 1);

            mRootView.findViewById(R.id.btn_remove).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_ok).setOnClickListener(this);

            setContentView(mRootView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    this.dismiss();
                    break;
                case R.id.btn_ok:
                    // Sends mLevel, which is either the card's level at opening or the last
                    // checked button mapped back.
                    mListener.onLevelChanged(mLevel);
                    this.dismiss();
                    break;
                case R.id.btn_remove:
                    // -1 tells mCardClickListener to remove the card from the inclusions.
                    mListener.onLevelChanged(-1);
                    this.dismiss();
                    break;
            }
        }
    }
}
