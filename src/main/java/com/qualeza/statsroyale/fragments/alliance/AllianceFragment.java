/*
 * Shows one clan's page for a tag passed in the fragment arguments. The tag is normalized, a
 * stored model is read through ProfileManager, and the page is either built from that model or a
 * fresh copy is requested from Client when none is stored or it is older than two days. Client
 * reports back through onResponse and onError. A server-side refresh is then handled here: the
 * fragment waits the reported seconds, polls up to three times, and reacts to queue messages with
 * delayed retries. A STATE value picks which container is visible, and mLocker blocks user
 * refreshes while a refresh is being polled. Scroll and overscroll listeners scale and move the
 * header, and EventBus messages received between onStart and onStop trigger a refresh for the
 * matching tag.
 */
package com.qualeza.statsroyale.fragments.alliance;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.AlliancePagerAdapter;
import com.qualeza.statsroyale.models.AllianceFullModel;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.widgets.NavigationTabStrip;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ru.noties.scrollable.OverScrollListenerBase;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Alliance Fragment for Clan overview and tabs
 */

public class AllianceFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, Client.ClientCallbacks {

    /**
     * Set to true when a type-5 refresh succeeds. Cleared when polling gives up, when the queue is
     * too big, or when the clan was refreshed recently. While it is true, refreshAllianceData
     * returns at once, and isLocked exposes it to callers.
     */
    private boolean mLocker = false; // if true, return (lock)
    /**
     * Time in ms of the last accepted refresh. Because 0 means none yet, the first refresh always
     * passes the 2 second gate.
     */
    private long mLastClick = 0; // to counter user spam
    /**
     * sendRefreshCheck allows three polls. On the fourth call it resets this counter and gives up.
     */
    private int mCheckCounts = 0; // counts the number of alliance refresh calls
    /**
     * In the default onError branch this sets the retry delay ((count + 1) s) and shows MISSING
     * after three errors. In the queue branch it counts polls. Every successful response resets it
     * to 0.
     */
    private int mErrorCount = 0;
    /**
     * The page that was selected before a change, so onPageSelected can scroll that page's list
     * back to the top before recording the new position.
     */
    private int mCurrentPage = 0;
    /**
     * Kept so that a later setupAlliancePage call can remove the old listener before adding a new
     * one; otherwise listeners would pile up on the reused pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set by the first "TAG null or" error. If a second one arrives before any parsable response
     * clears it, a generic message is shown and initialization restarts instead of looking up the
     * stored model again.
     */
    private boolean mDidPassNullCheckError = false;
    /**
     * True only when the fragment is created without saved state. The next setupAlliancePage
     * resets the tab strip to tab 0 once and then clears the flag.
     */
    private boolean shouldInvalidateNav = false;

    /**
     * Selects the container that setState shows. NO_CONNECTION hides loading, missing and content
     * alike, so only the fallback toolbar stays visible.
     */
    private enum STATE {MISSING, LOADING, ALLIANCE, NO_CONNECTION}


    private String mClanTag;
    private boolean mIsFromSearch;

    private View
            mAllianceView,
            mAllianceHeaderContainer,
            mMissingAllianceView,
            mLoadingView;

    private STATE mState;
    private TextView mAllianceInfoTag;
    private ViewPager mPager;

    /**
     * Tag and search flag travel in the arguments bundle, so they survive re-creation.
     * onViewCreated reads them back.
     */
    public static AllianceFragment newInstance(String tag, boolean isFromSearch) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putBoolean("search", isFromSearch);
        AllianceFragment fragment = new AllianceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored fragment keeps its current tab instead of being reset to the first one.
        if (savedInstanceState == null)
            shouldInvalidateNav = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.page_alliance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // On non-tablets the header toolbar moves down 25dp. The plain toolbar grows by the same
        // pixel count and takes it as top padding, so its contents keep their place inside it.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            int px = (int) Utils.convertDpToPixel(25f, getContext());
            View h = view.findViewById(R.id.header_toolbar);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) h.getLayoutParams();
            params.topMargin = px;

            h.setLayoutParams(params);

            h = view.findViewById(R.id.toolbar);

            h.getLayoutParams().height += px;
            h.setPadding(h.getPaddingLeft(), px, h.getPaddingRight(), h.getPaddingBottom());
        }


        Bundle args = getArguments();
        if (args != null) {
            mClanTag = args.getString("tag");
            mIsFromSearch = args.getBoolean("search", false);
        }

        // An empty tag stops equals and isEmpty calls from throwing. initializeAlliance returns
        // early on it, so no request is made.
        if (mClanTag == null)
            mClanTag = "";


        setToolbarTitle(getString(R.string.alliance));
        mMissingAllianceView = view.findViewById(R.id.alliance_missing_container);
        mAllianceView = view.findViewById(R.id.alliance_container);
        mLoadingView = view.findViewById(R.id.alliance_loading);
        mPager = view.findViewById(R.id.alliance_pager);

        // save previous state of scale in the header container
        boolean wasCollapsed = false;

        // The header from an earlier view is still referenced here. A Y scale of exactly 0.7 is
        // the floor the scroll listener sets at full collapse, so that value marks the header as
        // collapsed.
        if (mAllianceHeaderContainer != null && mAllianceHeaderContainer.getScaleY() == 0.7f)
            wasCollapsed = true;


        mAllianceHeaderContainer = view.findViewById(R.id.page_alliance_header);
        // setup the state of the scale, if needed
        if (wasCollapsed) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAllianceHeaderContainer.getLayoutParams();
            // Gives the new header a 24 px top margin (raw pixels, not dp) when the previous one
            // was collapsed.
            params.topMargin = 24;
            mAllianceHeaderContainer.setLayoutParams(params);
        }


        view.findViewById(R.id.btn_missing_refresh_alliance).setOnClickListener(this);
        view.findViewById(R.id.header_toolbar_back).setOnClickListener(this);
        view.findViewById(R.id.alliance_page_back).setOnClickListener(this);

        initializeAlliance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Messages are received only while the fragment is started, and they are delivered on the
        // main thread (ThreadMode.MAIN).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage msg) {
        switch (msg.getMessage()) {
            case UPDATE_ALLIANCE:
                try {
                    // The first data item is compared with the current tag. Any exception from
                    // missing data is swallowed, so the message is simply skipped.
                    if (mClanTag.equals(msg.getData()[0]))
                        refreshAllianceData();

                } catch (Exception ignored) { }
                break;
        }

    }

    public void setLoadingState() {
        setState(STATE.LOADING);
    }

    //region Alliance flow
    private void initializeAlliance() {
        // Exits without a context or a tag. Every later step needs both.
        if (getContext() == null || mClanTag.isEmpty())
            return;

        // Normalizes the tag, for example "#abc" becomes "ABC", so lookups, requests and display
        // all use the same form.
        mClanTag = mClanTag.toUpperCase();

        if (mClanTag.startsWith("#"))
            mClanTag = mClanTag.substring(1);


        // Logs a search-history entry with the tag alone before any model exists.
        // setupAlliancePage logs again once the model's tag and name are known.
        addSearchModelIfNeeded(null);
        ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {
            if (getContext() == null)
                return;


            if (model != null) { //has previous memory data
                // A stored model is reused unless it is more than two days old (172,800,000 ms)
                // and the network is up. An old model is therefore still shown when offline.
                if (System.currentTimeMillis() - model.getLastInternalUpdate() > DateUtils.DAY_IN_MILLIS * 2 && Utils.isNetworkAvailable(getContext())) {
                    setState(STATE.LOADING);
                    Client.getInstance().requestAlliance(mClanTag, this);
                } else
                    setupAlliancePage(model);

            } else { // object is null
                if (Utils.isNetworkAvailable(getContext())) {
                    setState(STATE.LOADING);
                    Client.getInstance().requestAlliance(mClanTag, this);

                } else { // no memory, no internet connection
                    // There is neither a stored model nor a network, so the state hides all
                    // content and shows only the toolbar.
                    setState(STATE.NO_CONNECTION);
                }

            }

        });
    }

    /**
     * Builds the whole page from a model: title, pager and tabs, pull-to-refresh, header gradient
     * and scroll effects, flag image and header info. It can run again for the same view, for
     * example after a refresh, which is why the old page listener is removed first.
     */
    private void setupAlliancePage(final AllianceFullModel model) {
        if (getView() == null)
            return;


        // The toolbar title changes only while this fragment is the one visible to the user.
        if (getUserVisibleHint())
            attachAlliance();

        setState(STATE.ALLIANCE);

        // setState can return before touching views, so the view is checked again before the
        // lookups below.
        if (getView() == null)
            return;

        // necessary listeners
        getView().findViewById(R.id.header_toolbar_more).setOnClickListener(this);

        // tabs navigation
        NavigationTabStrip tabs = getView().findViewById(R.id.alliance_pager_tabs);

        // A new adapter is built for each model. The offscreen limit equals the page count, so all
        // tab fragments stay alive and getFragment can reach each one's list.
        final AlliancePagerAdapter alliancePagerAdapter = new AlliancePagerAdapter(getChildFragmentManager(), model);

        mPager.setOffscreenPageLimit(alliancePagerAdapter.getCount());
        mPager.setAdapter(alliancePagerAdapter);

        if (mPageChangeListener != null)
            mPager.removeOnPageChangeListener(mPageChangeListener);

        mPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int position) { // scroll the previous page's list to top

                try {
                    // Scrolls the previous page's list to the top. Any failure, such as a fragment
                    // or view not yet created, is ignored.
                    RecyclerView rec = alliancePagerAdapter.getFragment(mCurrentPage).getView().findViewById(R.id.recycler);
                    rec.scrollToPosition(0);
                } catch (Exception ignored) {}

                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        View tabsStub = getView().findViewById(R.id.tabs_stub);


        tabs.setViewPager(mPager);

        ScrollableLayout scrollableLayout = getView().findViewById(R.id.scrollable_layout);

        FrameLayout headerContainer = getView().findViewById(R.id.header_container);
        View headerToolbar = getView().findViewById(R.id.header_toolbar);
        final SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.alliance_refresher);

        // dpStock is used as a size unit: the pull must travel 10 units, and the spinner moves
        // from 2 to 10 units.
        final int dpStock = DeviceProfiler.getInstance().getDpStock(getContext());

        swipeRefreshLayout.setDistanceToTriggerSync(dpStock * 10);
        swipeRefreshLayout.setProgressViewOffset(false, dpStock * 2, dpStock * 10);// start, end
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once. When a refresh actually goes out, refreshAllianceData
            // shows progress through the LOADING state instead.
            swipeRefreshLayout.setRefreshing(false);

            if (getActivity() != null)
                refreshAllianceData();


        });


        ImageView headerBg = getView().findViewById(R.id.header_background);
        final View headerLayer = getView().findViewById(R.id.header_layer);

        // A black-to-transparent gradient from left to right. mutate() gives this drawable its own
        // state, so the type and radius changes below do not reach other users of the same
        // drawable.
        GradientDrawable dr = (GradientDrawable) Utils.getGradientBackground(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                Color.BLACK, Color.TRANSPARENT
        }).mutate(); // gradient background
        dr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dr.setGradientRadius(600f);


        headerLayer.setBackground(dr);
        View headerLayerDynamic = getView().findViewById(R.id.header_layer_dynamic);

        // The dynamic layer starts at 0.3 alpha, the same floor the scroll listener uses.
        headerLayerDynamic.setAlpha(0.3f);

        scrollableLayout.setFriction(0.4f);
        // The outer layout can scroll only when the current tab's list can scroll in that
        // direction. If the fragment, its view or its list is missing, the answer is false.
        scrollableLayout.setCanScrollVerticallyDelegate(direction -> {

            Fragment fragment = alliancePagerAdapter.getFragment(mPager.getCurrentItem());

            try {
                if (fragment.getView() != null && fragment.getView().findViewById(R.id.recycler).canScrollVertically(direction))
                    return true;

            } catch (Exception e) {}

            return false;
        });

        mAllianceInfoTag = mAllianceHeaderContainer.findViewById(R.id.header_alliance_tag_update);
        // Pivot used while collapsing, 18 dpStock units from the left edge. The overscroll
        // listener resets the pivot to 0, so both listeners set it on every call.
        final float pivotX = DeviceProfiler.getInstance().getDpStock(getContext()) * 18f;
        final float headerHidingThreshold = Utils.convertDpToPixel(24f, getView().getContext());

        scrollableLayout.addOnScrollChangedListener((y, oldY, maxY) -> {
            // The tab strip stays still until y passes maxY and then follows the excess. For
            // example, maxY 600 and y 650 move it 50 px.
            tabsStub.setTranslationY(y < maxY ? 0 : y - maxY);

            // Example with maxY 600 and y 300: alpha is max(0.5, 0.3) = 0.5, and proportion is
            // max(1 − 0.5·0.3, 0.7) = 0.85. At y = maxY the scale reaches its floor of 0.7.
            headerLayerDynamic.setAlpha(Math.max(y / (float) maxY, 0.3f));
            headerToolbar.setTranslationY(y);

            // Within 24dp of full collapse, the header moves with the scroll. At y = maxY the
            // shift is the threshold plus 0.2 dpStock. Below that point the shift is zero.
            if ((maxY - y) <= headerHidingThreshold)
                mAllianceHeaderContainer.setTranslationY(y - maxY + headerHidingThreshold + (0.2f * dpStock));
            else
                mAllianceHeaderContainer.setTranslationY(0f);

            float proportion = Math.max(1f - y / (float) maxY * 0.3f, 0.7f);

            mAllianceHeaderContainer.setPivotX(pivotX);
            mAllianceHeaderContainer.setScaleX(proportion);
            mAllianceHeaderContainer.setScaleY(proportion);

        });


        // Overscroll past the top is handled by AllianceOverScrollListener, which enlarges the
        // header instead of moving the content.
        scrollableLayout.setOverScrollListener(new AllianceOverScrollListener(headerContainer, headerBg, tabsStub, mPager, swipeRefreshLayout));


        // Loads the region's flag image from the main image host. If that fails, the load is
        // posted to the main looper and retried once from the mirror host.
        Picasso.get().load("https://cdn.app.example/images/flags/3d/" + model.getHeader().getRegion() + ".jpg").into(headerBg, new Callback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(Exception e) { // fallback if initial load fails
                new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load("http://cdn-mirror.app.example/images/flags/3d/" + model.getHeader().getRegion() + ".jpg").into(headerBg));
            }
        });


        // The header text and badge are set after the listeners. The search entry is then updated
        // with the model's real tag and name.
        setupAllianceHeaderInfo(model);

        addSearchModelIfNeeded(model);


        // Reset only once per fresh creation. The 200 ms delay lets the tab strip bind to the new
        // adapter before the index is set.
        if (shouldInvalidateNav) {
            shouldInvalidateNav = false;

            mPager.postDelayed(() -> tabs.setTabIndex(0, false), 200);
        }

    }


    /**
     * Fills the header with the badge, the name, and a label that joins the tag with the time of
     * the last update.
     */
    private void setupAllianceHeaderInfo(final AllianceFullModel model) {
        ImageView icon = mAllianceHeaderContainer.findViewById(R.id.page_alliance_header_icon); // icon imageview
        TextView name = mAllianceHeaderContainer.findViewById(R.id.header_clan_name); // textview name

        // getLastUpdate is in seconds, so it is multiplied by 1000 to build the Date.
        String timeLabel = getString(R.string.updated, Utils.getPrettyTime(getContext()).format(
                new Date(model.getLastUpdate() * 1000L)));

        mAllianceInfoTag.setText("#" + mClanTag + " • " + timeLabel);
        // The bare tag is stored on the label, and onLongClick copies it to the clipboard.
        mAllianceInfoTag.setTag(mClanTag);
        mAllianceInfoTag.setOnLongClickListener(this);

        Picasso.get().load("https://cdn.app.example/images/badges/" + model.getHeader().getBadge() + ".png").into(icon);
        name.setText(model.getName());


    }
    //endregion

    //region Networking
    @Override
    public void onResponse(int requestType, String tag, String strResponse) {
        // Responses that arrive after the view is gone are dropped.
        if (getView() == null)
            return;

        // A body that cannot be parsed goes to onError with a null error, which only switches back
        // to the content state.
        JSONObject response = Utils.buildObject(strResponse);
        if (response == null) {
            onError(requestType, null);
            return;
        }

        // Any parsable response, even a failed one, resets the null-check tracker. Only a
        // successful one resets the error count.
        mDidPassNullCheckError = false;

        // A parsed response without "success" set to true goes to internalHandleError, along with
        // the parsed body.
        if (!Utils.getBoolean(response, "success", false)) {
            internalHandleError(requestType, response);
            return;
        }

        mErrorCount = 0;


        // Type 4 carries the full clan: its "alliance" object is parsed, stored with the raw JSON,
        // and shown. Type 6 is a poll result and starts the wait directly. Type 5 first sets the
        // lock and then waits behind the activity's ad request.
        switch (requestType) {
            case 4:
                JSONObject allianceObj = Utils.getJSONObject(response, "alliance");
                AllianceFullModel model = new AllianceFullModel(allianceObj);

                ProfileManager.getInstance().putAlliance(getContext(), mClanTag, model, true, allianceObj);
                setupAlliancePage(model);
                break;

            case 6:
                onAllianceRefreshSuccess(response, true);
                break;

            case 5:
                mLocker = true;
                onAllianceRefreshSuccess(response, false);
                break;
        }
    }

    /**
     * Reads "secondsToUpdate", shows loading and evicts the in-memory copy, then schedules a poll
     * after the wait plus 2 s. For example, 5 seconds gives a 7 s wait, which is under 10, so a
     * single delayed check is made. 20 seconds gives 22, so a per-second countdown runs instead.
     */
    private void onAllianceRefreshSuccess(JSONObject response, boolean lockOnFirstCheck) {
        if (getContext() == null)
            return;


        int secondsToUpdate = Utils.getInt(response, "secondsToUpdate");

        setState(STATE.LOADING);
        ProfileManager.getInstance().removeFromMemory(mClanTag); // force new state
        int waitTime = secondsToUpdate + 2;

        // The poll counter resets for a new refresh. The wait starts only inside HomeActivity's
        // ad-request callback, so the cast requires the fragment to be hosted in that activity.
        if (!lockOnFirstCheck) {
            mCheckCounts = 0;

            ((HomeActivity) getContext()).initializeAdRequest("profile", () -> {
                if (getActivity() == null)
                    return;

                if (waitTime < 10) {
                    setLoadingLabelText(getString(R.string.alliance_loading));

                    new Handler().postDelayed(() -> {
                        if (getView() != null)
                            sendRefreshCheck();
                    }, waitTime * 1000);

                } else {
                    // Waits of 10 s or more show a countdown that ends in sendRefreshCheck.
                    Handler handler = new Handler();
                    handler.post(new SecondsLeftUpdater(handler, waitTime));
                }
            });
        } else {
            if (waitTime < 10) {
                setLoadingLabelText(getString(R.string.alliance_loading));

                new Handler().postDelayed(() -> {
                    if (getView() != null)
                        sendRefreshCheck();

                }, waitTime * 1000);
            } else {
                Handler handler = new Handler();
                handler.post(new SecondsLeftUpdater(handler, waitTime));
            }
        }
    }

    /**
     * Each call sends a check refresh until three have gone out. The fourth call resets the
     * counter, releases the lock, reports through the type-6 error path and shows the content
     * again.
     */
    private void sendRefreshCheck() {
        // With no activity or no tag, nothing is sent and no state changes.
        if (getActivity() == null || mClanTag == null || mClanTag.isEmpty());

        else if (mCheckCounts < 3) {
            ++mCheckCounts;
            Client.getInstance().refreshAlliance(mClanTag, true, this);
        } else {
            mCheckCounts = 0;
            mLocker = false;
            onError(6, "");

            setState(STATE.ALLIANCE);
        }
    }

    @Override
    public void onError(int requestType, String error) {
        if (getActivity() == null)
            return;

        // A null error comes from unparsable responses and offline refreshes, and it only restores
        // the content view. The "already fresh" text is also shown to the user.
        if (error == null) {
            setState(STATE.ALLIANCE);

            return;
        } else if (error.equals(getActivity().getString(R.string.alliance_already_fresh))) {
            setState(STATE.ALLIANCE);
            Utils.sneaker(getActivity(), error);

            return;
        }

        switch (requestType) {
            case 5:
            case 6:
                // If the server cannot find the tag, the stored model is tried once.
                // mDidPassNullCheckError limits this to one attempt before falling back to a full
                // initialization.
                if (error.startsWith("TAG null or")) { // check if profile is already in memory
                    if (mDidPassNullCheckError) { // a NULL check error was already handled once
                        Utils.sneaker(getActivity(),getString(R.string.something_wrong));
                        initializeAlliance();

                        return;
                    }

                    mDidPassNullCheckError = true;

                    ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {
                        if (getActivity() == null)
                            return;


                        if (model != null) {
                            // With a stored model the title is updated and
                            // refreshCurrentAlliance(false) runs. That reuses the model if it was
                            // updated internally within 10 minutes; otherwise it stores the model
                            // again and reinitializes.
                            attachAlliance(model);
                            refreshCurrentAlliance(false);
                        } else
                            initializeAlliance();

                    });
                } else
                    Utils.sneaker(getActivity(), error);


                break;
            default:
                if (getActivity() == null)
                    return;

                // Retries back off by count: the first error retries after 2 s, the second after 3
                // s, and the third switches to MISSING.
                ++mErrorCount;
                Utils.sneaker(getActivity(), getString(R.string.something_wrong));

                if (mErrorCount < 3)
                    new Handler().postDelayed(this::initializeAlliance, (mErrorCount + 1) * 1000); // multiply the error retry event

                else
                    setState(STATE.MISSING);
        }
    }

    /**
     * Internal error handler
     */
    private void internalHandleError(int requestType, JSONObject response) {
        // A failed full load (type 4) leaves the page in the MISSING state with the generic title.
        if (requestType == 4) {
            if (getUserVisibleHint())
                setToolbarTitle(getString(R.string.alliance));

            setState(STATE.MISSING);

        } else if (requestType == 5) {
            String message = Utils.getString(response, "message");

            // For type 5, "Already in Queue" means a refresh is already pending, so polling starts
            // at once.
            if (message.startsWith("Already in Queue"))
                sendRefreshCheck();

            else if (message.startsWith("Queue is too big")) {
                setLoadingLabelText(getString(R.string.queue_too_big));

                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;
                    mLocker = false;
                    initializeAlliance();
                }, 2500);
            } else if (message.startsWith("Clan was refreshed recently")) {
                // check for last internal update and decide the outcome
                ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {
                    long now = System.currentTimeMillis();

                    if (model != null) {
                        refreshCurrentAlliance(model, now - model.getLastInternalUpdate() > DateUtils.MINUTE_IN_MILLIS);
                        Utils.sneaker(getActivity(), getString(R.string.alliance_recently_updated));
                    } else
                        initializeAlliance();
                });

            } else
                initializeAlliance();


        } else if (requestType == 6) {
            String message = Utils.getString(response, "message");


            // For a poll, "refreshed recently" means the data is ready. The lock is released and
            // the stored model is force-refreshed, so it is reloaded.
            if (message.startsWith("Clan was refreshed recently")) {
                mLocker = false;
                ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {
                    if (model != null)
                        refreshCurrentAlliance(model, true);

                    else
                        initializeAlliance();
                });
                return;
            }

            if (message.startsWith("Already in Queue")) {
                try {
                    // Reads the queue position after '#'; for example, "...#12" gives 12. If
                    // parsing fails, the label is left unchanged.
                    String pos = message.substring(message.indexOf("#") + 1);

                    int position = Integer.parseInt(pos);
                    setLoadingLabelText(getString(R.string.alliance_loading) + ". " + getString(R.string.queue_position, position));

                } catch (Exception ignored) {}

                // This count shares mErrorCount with the default error retries, and any successful
                // response resets it.
                ++mErrorCount;
                // Polls again every 4 s. Past three counted retries it gives up through the error
                // path and shows the unlocked clan.
                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;

                    if (mErrorCount > 3) {
                        mErrorCount = 0;
                        mLocker = false;
                        onError(6, "Too much queue retry");
                        setState(STATE.ALLIANCE);
                    } else
                        sendRefreshCheck();
                }, 4000);

            } else if (message.startsWith("Queue is too big")) {
                setLoadingLabelText(getString(R.string.queue_too_big));

                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;
                    mLocker = false;
                    initializeAlliance();
                }, 2500);
            }


        }
    }
    //endregion

    @Override
    public void onClick(View view) {

        // Back buttons hand off to the activity. The more button opens refresh and share options.
        // The missing-view button asks for a server refresh.
        switch (view.getId()) {
            case R.id.header_toolbar_back:
            case R.id.alliance_page_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();

                break;

            case R.id.header_toolbar_more: // multiple options menu
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.profile_more, popup.getMenu());

                // Retitles the first item of the shared profile menu for a clan.
                popup.getMenu().getItem(0).setTitle(getString(R.string.refresh_alliance));
                popup.setOnMenuItemClickListener(item -> {

                    switch (item.getItemId()) {
                        case R.id.menu_refresh:
                            refreshAllianceData();
                            break;
                        case R.id.menu_share: // share alliance profile through any app
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);


                            // Shares the clan's public page link, built from the normalized tag,
                            // as plain text.
                            sendIntent.putExtra(Intent.EXTRA_TEXT,
                                    "https://app.example/clan/" + mClanTag);
                            sendIntent.setType("text/plain");

                            if (getContext() != null)
                                getContext().startActivity(sendIntent);

                            break;
                    }

                    return true;
                });

                popup.setGravity(Gravity.END);
                popup.show();
                break;

            case R.id.btn_missing_refresh_alliance:
                // This path calls Client directly, so it skips the 2 s gate, the lock and the
                // freshness check in refreshAllianceData.
                if (mClanTag != null && !mClanTag.isEmpty())
                    Client.getInstance().refreshAlliance(mClanTag, false, this);

                break;

            case R.id.view_notification_button:
                refreshAllianceData();
                break;
        }
    }

    private void setLoadingLabelText(String text) {
        if (getView() == null)
            return;

        TextView loadingLabel = getView().findViewById(R.id.alliance_loading_label);
        loadingLabel.setText(text);
    }

    /**
     * forceRefresh sets the internal update time to 0, so the 10 minute test passes. The model is
     * then stored with the opposite flag, and initializeAlliance reads it back. If the stored copy
     * keeps the zero time, it counts as older than two days and is requested again.
     */
    private void refreshCurrentAlliance(AllianceFullModel model, boolean forceRefresh) {
        if (model == null) {
            initializeAlliance();
            return;
        }

        if (forceRefresh)
            model.setLastInternalUpdate(0);

        long now = System.currentTimeMillis();

        // The 600,000 ms limit is 10 minutes. Offline, or when newer than that, the page is
        // rebuilt from the model as it is.
        if (now - model.getLastInternalUpdate() > 600_000 && Utils.isNetworkAvailable(getContext())) { // if latest update is older than 10 mins
            ProfileManager.getInstance().putAlliance(getContext(), mClanTag, model, forceRefresh == false, null);
            initializeAlliance();

        } else
            setupAlliancePage(model);
    }

    public void refreshCurrentAlliance(boolean forceRefresh) {
        ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {
            refreshCurrentAlliance(model, forceRefresh);
        });
    }

    public String getAllianceTag() {
        return mClanTag;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Runs when the pager shows this fragment, so the toolbar title follows the visible clan.
        if (menuVisible && getUserVisibleHint())
            attachAlliance();
    }


    public void attachAlliance() {
        if (mClanTag == null || getActivity() == null)
            return;

        // Looks up the stored model. A missing model triggers a full initialization; otherwise the
        // clan name becomes the title.
        ProfileManager.getInstance().getAlliance(getContext(), mClanTag, this::attachAlliance);
    }

    public void attachAlliance(AllianceFullModel model) {
        if (model == null) {
            initializeAlliance();
        } else
            setToolbarTitle(model.getName());
    }

    /**
     * Does nothing without an activity and a view, because the container fields come from the
     * view. Exactly one of loading, missing and content is visible, except for NO_CONNECTION,
     * which hides all three.
     */
    private void setState(STATE state) {
        if (getActivity() == null || getView() == null)
            return;

        mState = state;
        mLoadingView.setVisibility(state == STATE.LOADING ? View.VISIBLE : View.GONE);
        mMissingAllianceView.setVisibility(state == STATE.MISSING ? View.VISIBLE : View.GONE);
        mAllianceView.setVisibility(state == STATE.ALLIANCE ? View.VISIBLE : View.GONE);

        // The plain toolbar is shown whenever the content, with its own header toolbar, is hidden.
        getView().findViewById(R.id.toolbar).setVisibility(state == STATE.ALLIANCE ? View.GONE : View.VISIBLE); // toolbar fallback
    }

    public boolean isLocked() {
        return mLocker;
    }

    /**
     * Writes to search history only for clans opened from search. Before a model exists, the entry
     * has the tag and an empty name.
     */
    private void addSearchModelIfNeeded(AllianceFullModel model) {
        if (!mIsFromSearch)
            return;

        if (model != null)
            DBController.getInstance().updateSearchHistoryModel(getContext(), model.getTag(), model.getName(), 2);
        else
            DBController.getInstance().updateSearchHistoryModel(getContext(), mClanTag, "", 2);
    }

    /**
     * User-triggered refresh. It runs only with a context, at least 2 s after the last accepted
     * refresh, and while unlocked. Because the time is recorded only after the lock check, blocked
     * attempts do not extend the gate.
     */
    private void refreshAllianceData() {
        if (getContext() == null)
            return;

        long currentTime = System.currentTimeMillis();

        if (mLastClick != 0 && currentTime - mLastClick < 2000) // at least 2 seconds between clicks, prevent SPAM
            return;

        if (isLocked())
            return;


        mLastClick = currentTime;

        if (!Utils.isNetworkAvailable(getContext())) {
            // Offline: a notice is shown and onError(5, null) restores the content view.
            Utils.sneaker((Activity)getContext(), getContext().getString(R.string.internet_required));
            this.onError(5, null);
            return;
        }


        ProfileManager.getInstance().getAlliance(getContext(), mClanTag, model -> {


            if (model != null) {

                // getLastUpdate is in seconds. Data updated less than 15 minutes ago (900,000 ms)
                // is reported as already fresh. With no stored model, nothing is sent.
                if ((currentTime - model.getLastUpdate() * 1000l) < 900000) {
                    onError(5, getContext().getString(R.string.alliance_already_fresh));

                    return;
                }

                setLoadingState();
                Client.getInstance().refreshAlliance(mClanTag, false, this);
            }
        });
    }

    private void setToolbarTitle(String title) {
        if (getView() == null)
            return;

        TextView label = getView().findViewById(R.id.alliance_page_title);
        label.setText(title);
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the tag stored on the view to the clipboard. It returns true even without a tag,
        // so the long click is always consumed.
        String tag = (String) v.getTag();

        if (tag != null && !tag.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", tag);

            if (clipboard != null)
                clipboard.setPrimaryClip(clip);

        }

        return true;
    }

    /**
     * Enlarges the header while the layout is pulled past its top. The background grows more than
     * the header content, and the header height grows to match.
     */
    private class AllianceOverScrollListener extends OverScrollListenerBase {

        private final View mHeaderView, mHeaderBackground, mTabsStub, mContentView;
        private final SwipeRefreshLayout mSwipeRefreshLayout;
        private final float mHeaderHeight;

        AllianceOverScrollListener(View headerView, View headerBackground, View tabsStub, View contentView, SwipeRefreshLayout swipeRefreshLayout) {
            mHeaderView = headerView;
            mHeaderBackground = headerBackground;
            mTabsStub = tabsStub;
            mContentView = contentView;
            mSwipeRefreshLayout = swipeRefreshLayout;

            // 200dp is the base height that the header and background are resized from.
            mHeaderHeight = Utils.convertDpToPixel(200f, contentView.getContext());
        }

        @Override
        protected void onRatioChanged(ScrollableLayout layout, float ratio) {
            // Ratios above 1 are ignored, so growth stops at 1.33× for the background and 1.1× for
            // the content.
            if (ratio > 1) return;

            final int headerHeight = mHeaderView.getHeight();

            final float bgScaleFactor = 1f + 0.33f * ratio;
            final float bgContentScaleFactor = 1f + 0.1f * ratio;
            // Example: a 600 px header at ratio 0.5 gives a background scale of 1.165 and an
            // addedHeight of (699 − 600) / 2 = 49.5 px, which is added to the 200dp base height.
            final float addedHeight = (headerHeight * (bgScaleFactor) - headerHeight) / 2;

            mAllianceHeaderContainer.setPivotX(0f);

            mAllianceHeaderContainer.setScaleY(bgContentScaleFactor);
            mAllianceHeaderContainer.setScaleX(bgContentScaleFactor);

            mHeaderBackground.setScaleX(bgScaleFactor);
            mHeaderBackground.setScaleY(bgScaleFactor);


            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
            lp.height = (int) (mHeaderHeight + addedHeight);
            mHeaderView.setLayoutParams(lp);

            lp = (FrameLayout.LayoutParams) mHeaderBackground.getLayoutParams();
            lp.height = (int) (mHeaderHeight + addedHeight);
            mHeaderBackground.setLayoutParams(lp);

            // Keeps the tab strip aligned with the content, which ScrollableLayout moves during
            // overscroll.
            mTabsStub.setTranslationY(mContentView.getTranslationY());
        }
    }

    /**
     * Countdown that shows the seconds left once per second, then polls. Each step posts a new
     * instance with one second less.
     */
    private class SecondsLeftUpdater implements Runnable {

        private final Handler mHandler;
        private int mSecondsLeft;

        private SecondsLeftUpdater(Handler handler, int secondsLeft) {
            mHandler = handler;
            mSecondsLeft = secondsLeft;
        }

        @Override
        public void run() {
            // Stops the countdown once the activity is gone, so no label is set and no poll is
            // sent.
            if (getActivity() == null)
                return;

            setLoadingLabelText(getString(R.string.ready_in, mSecondsLeft));

            // Example for 12: the labels read 12 down to 1. After showing 1, the count reaches 0
            // and sendRefreshCheck runs right away, about 11 s after the first label.
            if (--mSecondsLeft > 0)
                mHandler.postDelayed(new SecondsLeftUpdater(mHandler, mSecondsLeft), 1000);

            else {
                if (getView() != null)
                    sendRefreshCheck();
            }
        }

    }
}
