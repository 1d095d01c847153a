/*
 * Lists popular decks filtered by three spinners: game mode, arena (shown only for ladder) and
 * sort order. Each choice goes through applyFilters, which compares it with the last applied
 * selections. It then either sends a new deck request through Client or re-sorts the adapter
 * locally. Every request gets a wrapper from newDecksCallback, so only the latest request's
 * response reaches mDecksCallback, which fills the adapter using the current sort. Mode and arena
 * names come from DBController, and EventBus messages received while the fragment is started
 * rebuild those spinners.
 */
package com.qualeza.statsroyale.fragments.decks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.adapters.PopularDecksAdapter;
import com.qualeza.statsroyale.models.ArenaModel;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.EventModel;
import com.qualeza.statsroyale.models.PopularDeckListModel;
import com.qualeza.statsroyale.widgets.StyledSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class PopularDecksFragment extends Fragment {

    private Spinner   mPrimary;
    private Spinner   mSecondary;
    private Spinner   mSort;
    private View      mProgress;

    private RecyclerView mRecycler;
    private PopularDecksAdapter mAdapter;

    /**
     * These hold the last applied positions of the mode, arena and sort spinners. applyFilters
     * compares new values with them to decide what changed.
     */
    private int mPrimarySelection      = 0;
    private int mSecondarySelection   = 0;
    private int mSortSelection        = 0;
    /**
     * Grows by one for each deck request; a response is used only if its captured value still
     * equals this one.
     */
    private int mRequestId            = 0;

    public static PopularDecksFragment newInstance() {
        return new PopularDecksFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_popular_decks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrimary    = view.findViewById(R.id.spinner_mode);
        mSecondary  = view.findViewById(R.id.spinner_arena);
        mSort       = view.findViewById(R.id.spinner_sort);
        mRecycler   = view.findViewById(R.id.recycler);
        mProgress   = view.findViewById(R.id.progress);
        mAdapter    = new PopularDecksAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), getColumnsCount());
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);

        setupEventSpinner();
        setupArenaSpinner();
        // Mode 0 is ladder, so the sort spinner starts without the completed-challenge entry.
        updateSortItems(0);

        // mPrimarySelection already starts at 0, so this call skips the mode branch and takes the
        // arena branch. For example, with five tracked arenas, arena 4 differs from the stored 0,
        // and ranked decks for the last arena are requested.
        applyFilters(0, getArenas().size() - 1, 0);
    }

    private void setupEventSpinner() {
        StyledSpinnerAdapter eventsAdapter = new StyledSpinnerAdapter(mPrimary, getGameModes());
        eventsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPrimary.setAdapter(eventsAdapter);
        mPrimary.setOnItemSelectedListener(mGameModeSelectionListener);
    }

    private void setupArenaSpinner() {
        StyledSpinnerAdapter arenasAdapter = new StyledSpinnerAdapter(mSecondary, getArenas());
        arenasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSecondary.setAdapter(arenasAdapter);
        // The default is the last position, which getArenas makes the tracked arena with the
        // largest getArena value.
        setSelection(mSecondary, arenasAdapter.getCount() - 1, mArenaSelectionListener);
    }

    /**
     * Clears the listener while the position is set, then restores the given one. Every selection
     * change made from code in this class goes through here.
     */
    private void setSelection(Spinner spinner, int item, AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(item);
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Only the first differing value is acted on, checked in the order mode, arena, sort. A mode
     * or arena change resets the sort to its first entry and requests new decks. A sort change
     * only re-sorts what the adapter already holds.
     */
    private void applyFilters(int mode, int arena, int sort) {
        if (mPrimarySelection != mode) {
            mPrimarySelection    = mode;
            // For modes other than ladder the arena selection keeps the passed value, which is -1
            // when it comes from the mode listener.
            mSecondarySelection = arena;
            setSelection(mSort, 0, mSortSelectionListener);
            mSortSelection      = 0;
            // The list stays hidden until mDecksCallback makes it visible again, on success or on
            // error.
            mRecycler.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);

            // Cases 0 to 2 are the three fixed labels at the start of getGameModes. Any higher
            // position is an active event, whose id is looked up by name.
            switch (mode) {
                case 0:
                    // Each switch back to ladder reselects the last arena rather than the one
                    // chosen before.
                    mSecondarySelection = mSecondary.getAdapter().getCount() - 1;
                    setSelection(mSecondary, mSecondarySelection, mArenaSelectionListener);
                    Client.getInstance().requestDecks("ranked", getSelectedArenaId(), newDecksCallback());
                    break;

                case 1:
                    Client.getInstance().requestDecks("tournament", "", newDecksCallback());
                    break;

                case 2:
                    Client.getInstance().requestDecks("2v2", "", newDecksCallback());
                    break;

                default:
                    Client.getInstance().requestDecks("challenge", getSelectedChallengeId(), newDecksCallback());
                    break;
            }
            mSecondary.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        } else if (mSecondarySelection != arena) {
            mSortSelection = 0;
            setSelection(mSort, 0, mSortSelectionListener);
            mSecondarySelection  = arena;
            Client.getInstance().requestDecks("ranked", getSelectedArenaId(), newDecksCallback());
        } else if (mSortSelection != sort) {
            mSortSelection   = sort;

            // ladder, tournaments and team battle have no "completed challenge" sort entry
            int prepareSort = mPrimarySelection < 3 ? sort + 1 : sort;
            // For a tournament list, sort position 1 (win rate) becomes 2. For a challenge,
            // position 1 (popularity) stays 1. Either way popularity, win rate and average crowns
            // reach the adapter as 1, 2 and 3.
            mAdapter.applySort(prepareSort);
        }
    }

    private final AdapterView.OnItemSelectedListener mGameModeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The sort entries are rebuilt for the new mode first, so the sort spinner already
            // holds the matching list when applyFilters resets it to position 0.
            updateSortItems(position);
            // -1 stands for the arena and sort values this spinner does not set.
            applyFilters(position, -1, -1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final AdapterView.OnItemSelectedListener mArenaSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            applyFilters(mPrimarySelection, position, -1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final AdapterView.OnItemSelectedListener mSortSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Mode and arena are passed as stored, so only the sort can differ here.
            applyFilters(mPrimarySelection, mSecondarySelection, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * One callback serves the latest request; older responses are dropped. The sort applied is the one selected when the response
     * arrives.
     */
    private final Client.ClientCallbacks mDecksCallback = new Client.ClientCallbacks() {
        @Override
        public void onResponse(int code, String message, String body) {
            if (getView() == null) {
                return;
            }

            // Each new result starts from the top of the list.
            mRecycler.scrollToPosition(0);
            PopularDeckListModel deckList;
            try {
                deckList = new PopularDeckListModel(new JSONArray(body));
            } catch (JSONException e) {
                // A body that is not a JSON array is handled like a network error: the progress
                // bar goes away and the previous items stay.
                onError(0, e.toString());
                return;
            }

            int sortType = mSortSelection;

            // ladder, tournaments and team battle have no "completed challenge" sort entry
            if (mPrimarySelection < 3) {
                sortType++;
            }

            // setItems receives the shifted sort together with the parsed decks, replacing what
            // was shown.
            mAdapter.setItems(sortType, deckList.getPopularDecks());
            mProgress.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int code, String message) {
            if (getView() == null) {
                return;
            }

            mProgress.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    };

    private Client.ClientCallbacks newDecksCallback() {
        // For example, a ladder request takes id 1 and a tournament request takes id 2 before the
        // first one answers. When the ladder response arrives, 1 no longer equals 2, so it is
        // ignored. This is why every request uses a wrapper from here rather than mDecksCallback
        // directly.
        final int requestId = ++mRequestId;
        return new Client.ClientCallbacks() {
            @Override
            public void onResponse(int code, String message, String body) {
                if (requestId == mRequestId) {
                    mDecksCallback.onResponse(code, message, body);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (requestId == mRequestId) {
                    mDecksCallback.onError(code, message);
                }
            }
        };
    }

    private String getSelectedArenaId() {
        try {
            // The spinner holds names, so the id is found by comparing the selected name with each
            // tracked arena in DBController. No match, or any exception such as a missing
            // selection, falls back to the fixed id below.
            String arenaName = (String) mSecondary.getAdapter().getItem(mSecondary.getSelectedItemPosition());
            for (ArenaModel model : DBController.getInstance().getArenas().values()) {
                if (arenaName.equals(model.getName()) && model.isTracked()) {
                    return String.valueOf(model.getId());
                }
            }
        } catch (Exception ignored) {

        }

        return "54000011";
    }

    private String getSelectedChallengeId() {
        // Compares against all events, not only the active ones listed in the spinner; an
        // unmatched name gives an empty id.
        String challengeName = (String) mPrimary.getAdapter().getItem(mPrimary.getSelectedItemPosition());
        for (EventModel model : DBController.getInstance().getEvents()) {
            if (challengeName.equals(model.getName())) {
                return String.valueOf(model.getId());
            }
        }

        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so spinner updates are received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and rebuilds the matching spinner from DBController. Rebuilding the
     * event spinner gives it a new adapter with mGameModeSelectionListener attached again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage message) {
        switch (message.getMessage()) {
            case EVENTS_UPDATED:
                setupEventSpinner();
                break;

            case ARENAS_UPDATED:
                setupArenaSpinner();
                break;

            default:
                break;
        }
    }

    private List<String> getArenas() {
        List<String> result = new ArrayList<>();
        ArrayList<ArenaModel> arenas = new ArrayList<>(DBController.getInstance().getArenas().values());
        // Sorted ascending by getArena, so the last name, which is the default selection, belongs
        // to the largest getArena value.
        Collections.sort(arenas, (o1, o2) -> Integer.compare(o1.getArena(), o2.getArena()));
        for (ArenaModel model : arenas) {
            // Untracked arenas are skipped, so spinner positions count only tracked arenas.
            if (!model.isTracked()) {
                continue;
            }

            result.add(model.getName());
        }

        return result;
    }

    private List<String> getGameModes() {
        List<String> result = new ArrayList<>();

        // The three fixed labels are added only while a context is attached.
        if (getContext() != null) {
            result.add(getContext().getString(R.string.ladder));
            result.add(getContext().getString(R.string.tournaments));
            result.add(getContext().getString(R.string.team_battle));
        }

        for (EventModel model : DBController.getInstance().getEvents()) {
            // Inactive events are left out of the mode spinner.
            if (!model.isActive()) {
                continue;
            }

            result.add(model.getName());
        }

        return result;
    }

    private int getColumnsCount() {
        return 1;
    }

    private void updateSortItems(int eventType) {
        List<String> sortArray = new ArrayList<>();
        // Only events, at positions above 2, get the completed-challenge entry at position 0. It
        // shifts the other three entries by one, which matches the +1 added for modes below 3 in
        // applyFilters and mDecksCallback.
        if (eventType > 2) {
            sortArray.add(getString(R.string.sort_by_completed_challenge));
        }
        sortArray.add(getString(R.string.sort_by_popularity));
        sortArray.add(getString(R.string.sort_by_win_rate));
        sortArray.add(getString(R.string.sort_by_avg_crown));

        StyledSpinnerAdapter sortAdapter = new StyledSpinnerAdapter(mSort, sortArray);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSort.setAdapter(sortAdapter);
        // Selects the first entry through setSelection, with the listener swapped out while it is
        // set.
        setSelection(mSort, 0, mSortSelectionListener);
    }
}
