/*
 * Shows the list of guides fetched through Client, with pull-to-refresh, driven by a small state
 * machine. onViewCreated resets the state to INIT and moves to SETUP, which installs the refresh
 * listener and starts a non-forced request. A pull switches to LOADING, which hides the list
 * behind a progress bar, and starts a forced request. A response and an error both move to DATA,
 * which shows the list again; a response first replaces the adapter with the parsed guides.
 */
package com.qualeza.statsroyale.fragments.decks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.GuidesAdapter;
import com.qualeza.statsroyale.models.GuideListItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidesFragment extends Fragment {

    /**
     * mState holds the current state, and setState acts only when it changes.
     */
    enum STATE {INIT, SETUP, LOADING, DATA}
    private STATE mState = STATE.INIT;

    public static GuidesFragment newInstance() {
        return new GuidesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_guides, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mState outlives a destroyed and recreated view. If it were still SETUP, setState(SETUP)
        // would return early and the new view would get no refresh listener and no request.
        mState = STATE.INIT;
        setState(STATE.SETUP);
    }

    private void setState(STATE state) {
        // Setting the current state again does nothing, so an error while already in DATA leaves
        // the screen unchanged.
        if (getContext() == null || getView() == null || mState == state) {
            return;
        }
        mState = state;

        final ProgressBar progressBar = getView().findViewById(R.id.loading);
        final SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.refresher);

        switch (mState) {
            case SETUP:
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setState(STATE.LOADING);
                        requestData(true);
                        // The swipe indicator is cleared at once; the LOADING state shows the
                        // progress instead.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                // The first load does not pass through LOADING, so the progress bar and list keep
                // the layout's own visibility until DATA.
                requestData(false);
                break;

            case LOADING:
                swipeRefreshLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case DATA:
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void requestData(boolean force) {
        // Every call here passes 0 as the first argument; force is true only for a
        // pull-to-refresh.
        Client.getInstance().requestGuides(0, force, new Client.ClientCallbacks() {
            @Override
            public void onResponse(int code, String message, String body) {
                // A response after the view is gone is dropped, and the state stays as it was.
                if (getView() == null) {
                    return;
                }

                ArrayList<GuideListItemModel> guides = new ArrayList<>();
                // A parse error stops the loop but keeps the guides read before it. For example, a
                // body whose third entry is malformed still shows the first two. A body that is
                // not a JSON object, or that yields no data array, gives an empty list.
                try {
                    JSONArray array = Utils.getJSONArray(new JSONObject(body), "data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            guides.add(new GuideListItemModel(array.getJSONObject(i)));
                        }
                    }
                } catch (JSONException ignored) {
                }

                RecyclerView recycler = getView().findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                recycler.setLayoutManager(manager);
                // Each response gets a new adapter instead of updating the old one.
                recycler.setAdapter(new GuidesAdapter(guides));
                setState(STATE.DATA);
            }

            @Override
            public void onError(int code, String message) {
                // An error keeps the adapter already shown and only brings the list back into
                // view.
                setState(STATE.DATA);
            }
        });
    }
}
