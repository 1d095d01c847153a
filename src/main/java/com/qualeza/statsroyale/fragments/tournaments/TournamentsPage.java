/*
 * Loads tournaments from the client and shows them in a list, switching between a loading view and
 * the content container through a small state machine. Creating the view moves INIT to SETUP,
 * which installs the swipe-to-refresh listener and sends the first request. Each request enters
 * LOADING. Both a JSON response and an error end in DATA after the adapter has been given its
 * models. The refresh button and the swipe both force a new request.
 */
package com.qualeza.statsroyale.fragments.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.TournamentsAdapter;
import com.qualeza.statsroyale.models.TournamentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentsPage extends Fragment implements Client.ClientCallbacks{

    /**
     * INIT before any view exists, SETUP while wiring refresh and starting the first load, LOADING
     * while a request is out, DATA once models are shown.
     */
    enum STATE {
        INIT, SETUP, LOADING, DATA
    }

    private TournamentsAdapter mAdapter;
    private STATE mState = STATE.INIT;
    private View mLoadingView;
    private View mContainer;

    public static TournamentsPage newInstance() {
        TournamentsPage fragment = new TournamentsPage();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_tournaments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.toolbar);
            int extra = (int)Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += extra;
            toolbar.setPadding(toolbar.getPaddingLeft(), extra, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        mLoadingView = view.findViewById(R.id.tourney_loading);
        mContainer = view.findViewById(R.id.container);

        view.findViewById(R.id.btn_tourney_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTournaments(true);
            }
        });

        setState(STATE.SETUP);
    }

    private void setState(STATE state) {
        // Repeating the current state does nothing, so a refresh while already LOADING still sends
        // a request but leaves the views untouched. Without a view, the state is not changed at
        // all.
        if (mState == state || getView() == null) { return; }
        mState = state;
        switch (state) {
            case DATA: {
                mLoadingView.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                break;
            }
            case SETUP: {
                final SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.refresher);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once; progress is shown by the page's
                        // own loading view instead.
                        swipeRefreshLayout.setRefreshing(false);
                        requestTournaments(true);
                    }
                });
                // Runs after mState has become SETUP, so the nested change to LOADING goes
                // through.
                this.requestTournaments(false);
                break;
            }
            case LOADING: {
                mLoadingView.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void requestTournaments(boolean force) {
        setState(STATE.LOADING);
        // force is false on the first load and true for user refreshes; the result comes back
        // through onResponse or onError on this fragment.
        Client.getInstance().requestTournaments(force, this);
    }

    @Override
    public void onResponse(int code, String requestContext, String response) {
        JSONArray array;
        try {
            // An unparsable body is handled like an empty array and ends in an empty list.
            array = new JSONArray(response);
        }
        catch (JSONException e) {
            array = new JSONArray();
        }
        ArrayList<TournamentModel> models = new ArrayList<>();
        // Elements that are not objects, or whose TournamentModel construction throws
        // JSONException, are skipped; e.g. three elements with one bad entry yield two models.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                TournamentModel model = new TournamentModel(object);
                models.add(model);
            }
            catch (JSONException e) {}
        }
        this.setModels(models);
        setState(STATE.DATA);
    }

    @Override
    public void onError(int code, String requestContext) {
        // A failed request shows an empty list rather than keeping earlier data.
        setModels(new ArrayList<TournamentModel>());
        setState(STATE.DATA);
    }

    private void setModels(ArrayList<TournamentModel> models) {
        // Results that arrive after the view is destroyed are dropped.
        if (getView() == null) { return; }
        RecyclerView recyclerView = getView().findViewById(R.id.page_recycler);
        // The adapter and layout manager are created and attached only on first use, so later
        // calls just replace the models in the same adapter.
        if (mAdapter == null) {
            mAdapter = new TournamentsAdapter();
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setModels(models);
    }
}
