/*
 * Lists the current season's top clans from Client in a RecyclerView, and lets a caller swap in
 * another clan list for a while and later return to the top list. Loading starts from
 * onViewCreated through restoreModels, or when the fragment becomes menu-visible. The response is
 * cached and installed only when no swapped list is showing. Each switch builds a new adapter, and
 * while the fragment is started, ad-free bus messages reach whichever adapter is current.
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
import com.qualeza.statsroyale.adapters.TopClansAdapter;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.TopClanModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the current season's top clans. The fetched list is kept in mTopClans so restoreModels
 * can bring it back after setModels has swapped in another list.
 */
public class ClanSearchFragment extends Fragment {

  private ArrayList<TopClanModel> mTopClans;
  private TopClansAdapter mAdapter;
  /**
   * Set while a top-clans request is in flight, so repeated visibility changes don't start a
   * second request. It is cleared on both response and error, so a failed load can be retried
   * later.
   */
  private boolean mInitializing = false;
  /**
   * True while setModels has swapped in another list, so a loaded top list is only cached.
   */
  private boolean mShowingSearch = false;

  public ClanSearchFragment() {
  }

  public static ClanSearchFragment newInstance() {
    return new ClanSearchFragment();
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

    // Clears any swapped-list state, then either reuses the cached top list or starts the first
    // load, so a recreated view shows the top clans again.
    restoreModels();
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      setupIfNeeded();
    }
  }

  private void setupIfNeeded() {
    // Loads when either piece is missing. For example, if the list arrived while the view was
    // gone, mTopClans is set but mAdapter stays null, so showing the page again fetches once more.
    if ((mAdapter == null || mTopClans == null) && !mInitializing) {
      mInitializing = true;
      Client.getInstance().requestCurrentSeasonTopClans(new Client.TopClanCallbacks() {
        @Override
        public void onResponse(ArrayList<TopClanModel> clans) {
          mInitializing = false;
          mTopClans = clans;
          if (!mShowingSearch) {
            setAdapter(mTopClans, true);
          }
        }

        @Override
        public void onError(String error) {
          mInitializing = false;
        }
      });
    }
  }

  /**
   * Builds a new adapter on every call. If the view is gone, nothing is shown, but mTopClans is
   * still cached for later.
   */
  private void setAdapter(ArrayList<TopClanModel> clans, boolean initAds) {
    if (getView() == null) {
      return;
    }

    RecyclerView recycler = getView().findViewById(R.id.page_recycler);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

    // The context is cast to HomeActivity, so this fragment only works when hosted by that
    // activity.
    mAdapter = new TopClansAdapter((HomeActivity) getContext(), clans, initAds);
    recycler.setLayoutManager(layoutManager);
    recycler.setAdapter(mAdapter);
  }

  public void setModels(ArrayList<TopClanModel> clans) {
    mShowingSearch = true;
    // Passes initAds as false, whereas the top list is always installed with true.
    setAdapter(clans, false);
  }

  public void restoreModels() {
    mShowingSearch = false;
    if (mTopClans == null) {
      setupIfNeeded();
    } else {
      setAdapter(mTopClans, true);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Events are received only between onStart and onStop, so a stopped fragment misses ad-free
    // changes.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusMessage busMessage) {
    // A detached fragment has no context to cast, so the event is dropped.
    if (getContext() == null) {
      return;
    }
    switch (busMessage.getMessage()) {
      case ADFREE_PURCHASED:
      case ADFREE_NOT_PURCHASED:
        // Before the first adapter exists there is nothing to update; later adapters get their ad
        // setup from the initAds flag.
        if (mAdapter != null) {
          mAdapter.initializeAds((HomeActivity) getContext());
        }
        break;
    }

  }

}
