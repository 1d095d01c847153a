/*
 * Shows the current season's top players from Client in a RecyclerView. A request starts from
 * onViewCreated, and again when the fragment becomes menu-visible while no adapter exists.
 * mInitializing keeps requests from overlapping, and each response builds a fresh adapter. While
 * the fragment is started, ad-free bus messages re-run ad setup on the current adapter.
 */
package com.qualeza.statsroyale.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.TopPlayersAdapter;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.TopPlayerModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileSearchFragment extends Fragment {

  private TopPlayersAdapter mAdapter;
  /**
   * True from request start until response or error, so a failed load can be retried.
   */
  private boolean mInitializing = false;

  public ProfileSearchFragment() {
  }

  public static ProfileSearchFragment newInstance() {
    return new ProfileSearchFragment();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.page_recycler_title, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getView() == null) {
      return;
    }

    getView().findViewById(R.id.card_title_container).setVisibility(View.GONE);

    // Unlike the visibility path, this load runs even when an adapter already exists, so a
    // recreated view always fetches its own list.
    setupIfNeeded();
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible && mAdapter == null) {
      setupIfNeeded();
    }
  }

  private void setupIfNeeded() {
    // Only the in-flight flag is checked here; callers decide whether a load is needed at all.
    if (!mInitializing) {
      mInitializing = true;
      Client.getInstance().requestCurrentSeasonTopPlayers(new Client.TopPlayersCallbacks() {
        @Override
        public void onResponse(ArrayList<TopPlayerModel> players) {
          mInitializing = false;
          // If the view was destroyed meanwhile, the players are discarded and mAdapter keeps its
          // previous value.
          if (getView() == null) {
            return;
          }

          RecyclerView recycler = getView().findViewById(R.id.page_recycler);
          RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

          // The cast requires HomeActivity as the host.
          mAdapter = new TopPlayersAdapter((HomeActivity) getContext(), players);
          recycler.setLayoutManager(layoutManager);
          recycler.setAdapter(mAdapter);
        }

        @Override
        public void onError(String error) {
          mInitializing = false;
        }
      });
    }
  }


  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusMessage busMessage) {
    // Events that arrive after detach are ignored.
    if (getContext() == null) {
      return;
    }
    switch (busMessage.getMessage()) {
      case ADFREE_PURCHASED:
      case ADFREE_NOT_PURCHASED:
        if (mAdapter != null) {
          mAdapter.initializeAds((HomeActivity) getContext());
        }
        break;
    }

  }

}
