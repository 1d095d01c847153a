/*
 * Shows the statistics of the profile named by the "tag" argument in a grid whose rows have
 * different widths, along with a compact update banner. onViewCreated passes the tag to setupUi.
 * setupUi asks ProfileManager for the profile, polling every two seconds while the view exists and
 * the data is not ready. It then hides the progress bar, picks an even column count, builds the
 * StatisticsAdapter and sets span rules per item model. The fragment is registered with EventBus
 * only between onStart and onStop, and the ad-free messages it receives act on mAdapter only after
 * setupUi has assigned it. The compact banner fades out while the full notification row is
 * attached to the recycler and fades back in once it is detached.
 */
package com.qualeza.statsroyale.fragments.profile;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Debugger;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.StatisticsAdapter;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsFragment extends Fragment
{
    /**
     * Assigned only in setupUi after the profile loads; scrollToChests uses it directly, so it
     * must not be called before then.
     */
    private RecyclerView      mRecycler;
    /**
     * Null until the profile has loaded; getAdapter, the span lookup and the bus handler all read
     * it.
     */
    private StatisticsAdapter mAdapter;
    private GridLayoutManager mManager;

    public static StatisticsFragment newInstance(String tag)
    {
        Bundle args = new Bundle();
        args.putString("tag", tag);

        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.page_profile_stats, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null)
        {
            // With no arguments the method returns early, so the progress bar is never hidden and
            // nothing is loaded.
            Debugger.log("[StatisticFragment] null arguments");
            return;
        }

        // A missing "tag" key becomes an empty string rather than null before it is passed to
        // ProfileManager.
        setupUi(getArguments().getString("tag", ""));
    }

    private void setupUi(final String tag)
    {
        ProfileManager.getInstance().getProfile(getContext(), tag, new ProfileManager.ProfileLoaderListener()
        {
            @Override public void onResult(final ProfileModel profileModel)
            {
                // A late callback on a destroyed view does nothing, and while the view exists an
                // incomplete profile triggers another request two seconds later.
                if (getView() == null || getContext() == null || profileModel == null || profileModel.getStatsModel() == null)
                {
                    if (getView() != null)
                        new Handler().postDelayed(() -> setupUi(tag), 2000);
                    return;
                }

                // The progress indicator is cleared only here, once usable stats exist, so it
                // stays visible for the whole retry loop.
                View progressBar = getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.GONE);

                mRecycler = getView().findViewById(R.id.recycler);
                View notificationCompact = getView().findViewById(R.id.update_notification_compact);

                boolean isTablet = DeviceProfiler.getInstance().isTablet(getContext());
                boolean isPhablet = DeviceProfiler.getInstance().isPhablet(getContext());

                // The column count is the screen width divided by the column width in pixels,
                // using 100 dp on tablets and 92 dp elsewhere. For example, a 1080 px screen where
                // 92 dp is 276 px gives 1080 / 276 = 3 columns.
                int widthPixels = Utils.getScreenWidth(getContext());
                float columnWidthDp = isTablet ? 100.0f : 92.0f;
                int spans = widthPixels / (int) Utils.convertDpToPixel(columnWidthDp, getContext());

                // Round up to an even column count so stat rows can take half the grid.
                if (spans % 2 != 0) spans++;
                // A final copy is needed because the span lookup below captures it; after the even
                // rounding, 3 columns become 4.
                final int spanCount = spans;

                mManager = new GridLayoutManager(getContext(), spanCount);

                // The adapter receives the same span count the grid uses.
                mAdapter = new StatisticsAdapter(getContext(), profileModel, spanCount);

                mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
                {
                    @Override public int getSpanSize(int position)
                    {
                        // Each position's width depends on the model of the item the adapter holds
                        // at that position, so the lookup needs mAdapter, which is assigned just
                        // above.
                        StatisticsAdapter.StatisticModel.MODEL model = mAdapter.getItem(position).getModel();

                        if (model == StatisticsAdapter.StatisticModel.MODEL.STAT_TITLE || model ==
                                StatisticsAdapter.StatisticModel.MODEL.STAT_VALUE_NO_GAP || model ==
                                StatisticsAdapter.StatisticModel.MODEL.STAT_VALUE)
                        {
                            // Stat rows take half the grid on tablets and phablets, so two sit
                            // side by side (2 of 4 columns each), and on phones they take the full
                            // width.
                            return (isTablet || isPhablet) ? spanCount / 2 : spanCount;
                        }
                        else if (model == StatisticsAdapter.StatisticModel.MODEL.CHEST)
                            return 1;

                        return spanCount;
                    }
                });

                mRecycler.setLayoutManager(mManager);
                // The ad views are prepared before the adapter is attached; the
                // ADFREE_NOT_PURCHASED message calls the same method again later.
                mAdapter.initializeAdViews(getContext());
                mRecycler.setAdapter(mAdapter);
                mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override public void onScrollStateChanged(RecyclerView recyclerView,
                            int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                });

                // The compact banner's button posts UPDATE_PROFILE with this tag on the default
                // bus; this fragment's own handler does nothing with that message.
                getView().findViewById(R.id.view_notification_compact_button)
                        .setOnClickListener(view ->
                                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.UPDATE_PROFILE, tag)));

                mRecycler.addOnChildAttachStateChangeListener(
                        new RecyclerView.OnChildAttachStateChangeListener()
                        {
                            @Override public void onChildViewAttachedToWindow(View view)
                            {
                                // Only the full notification row triggers the fade; every other
                                // child that attaches is ignored.
                                if (view.getId() == R.id.view_notification)
                                {
                                    notificationCompact.animate()
                                            .alpha(0.0f)
                                            .setDuration(200)
                                            .setListener(new Animator.AnimatorListener()
                                            {
                                                @Override public void onAnimationStart(
                                                        Animator animation)
                                                {}

                                                @Override public void onAnimationEnd(
                                                        Animator animation)
                                                {
                                                    // The banner is removed from layout only after the
                                                    // 200 ms fade ends, so the fade stays visible.
                                                    notificationCompact
                                                            .setVisibility(View.GONE);
                                                }

                                                @Override public void onAnimationCancel(
                                                        Animator animation)
                                                {}

                                                @Override public void onAnimationRepeat(
                                                        Animator animation)
                                                {}
                                            }).start();
                                }
                            }

                            @Override public void onChildViewDetachedFromWindow(View view)
                            {
                                if (view.getId() == R.id.view_notification)
                                {
                                    notificationCompact.animate()
                                            .alpha(1.0f)
                                            .setDuration(200)
                                            .setListener(new Animator.AnimatorListener()
                                            {
                                                @Override public void onAnimationStart(
                                                        Animator animation)
                                                {
                                                    // The banner is made visible when the fade-in
                                                    // starts, because a GONE view would show nothing
                                                    // while its alpha rises.
                                                    notificationCompact
                                                            .setVisibility(View.VISIBLE);
                                                }

                                                @Override public void onAnimationEnd(
                                                        Animator animation)
                                                {}

                                                @Override public void onAnimationCancel(
                                                        Animator animation)
                                                {}

                                                @Override public void onAnimationRepeat(
                                                        Animator animation)
                                                {}
                                            }).start();
                                }
                            }
                        });
            }
        });
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onStart()
    {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so bus messages reach the
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are delivered on the main thread, so the handler can touch the adapter and views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage message)
    {
        // A detached fragment has no context for initializeAdViews, so every message is dropped in
        // that state.
        if (getContext() == null) return;

        switch (message.getMessage())
        {
            case ADFREE_PURCHASED: {
                // mAdapter is unset until the profile has loaded, so purchase messages arriving
                // earlier are dropped; setupUi places the ad rows itself.
                if (mAdapter != null) mAdapter.onAdFreePurchased();
                break;
            }
            case ADFREE_NOT_PURCHASED: {
                // The ad views are rebuilt with the current context whenever the bus reports that
                // the ad-free purchase is not owned.
                if (mAdapter != null) mAdapter.initializeAdViews(getContext());
                break;
            }
        }
    }

    /**
     * Smoothly scrolls to a fixed adapter position. It dereferences mRecycler, which is set only
     * after a successful load.
     */
    public void scrollToChests()
    {
        mRecycler.smoothScrollToPosition(2);
    }

    /**
     * Returns null until setupUi has built the adapter, so callers must handle the not-yet-loaded
     * case.
     */
    public StatisticsAdapter getAdapter()
    {
        return mAdapter;
    }
}
