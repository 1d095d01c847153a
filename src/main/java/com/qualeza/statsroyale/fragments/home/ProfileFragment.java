/*
 * Shows one player's profile and switches the fragment among five screens (setup form, loading,
 * missing profile, profile, no connection) through setState. onViewCreated reads the arguments and
 * either shows the tag-entry form or calls initializeProfile. initializeProfile normalizes the
 * tag, uses ProfileManager's cached copy when it is recent enough or the device is offline, and
 * otherwise asks Client, whose replies come back to onResponse or onError with a request type.
 * Refreshes run as a small state machine over shared fields: refreshProfileData sets off a
 * refresh, the server reports a wait, and a countdown ends in sendRefreshCheck polls, guarded by
 * mLocker, mCheckCounts, mErrorCount and two 2-second stamps. The fragment receives EventBus
 * messages only between onStart and onStop.
 */
package com.qualeza.statsroyale.fragments.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.ChestCycleController;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.Debugger;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.DailyRecapActivity;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.NotificationsFeed;
import com.qualeza.statsroyale.adapters.ProfilePagerAdapter;
import com.qualeza.statsroyale.fragments.SettingsFragment;
import com.qualeza.statsroyale.models.AllianceModel;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.widgets.AdFreeDialog;
import com.qualeza.statsroyale.widgets.NavigationTabStrip;
import com.qualeza.statsroyale.widgets.StyledViewController;
import com.qualeza.statsroyale.widgets.TDialog;
import com.qualeza.statsroyale.widgets.home.ChestCycle;
import com.squareup.picasso.Picasso;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ru.noties.scrollable.OverScrollListenerBase;
import ru.noties.scrollable.ScrollableLayout;

/**
 * The fragment is itself the click, long-click and Client listener, so every header button and
 * every profile request reports back to this one instance, and onClick tells the sources apart by
 * view id.
 */
public class ProfileFragment extends Fragment
        implements View.OnClickListener, Client.ClientCallbacks,
        View.OnLongClickListener {
    /**
     * Static, so one tooltip manager is shared by all profile fragments; onBadgeClicked creates it
     * lazily on the first badge tap, and mTooltipBadge records which badge's tooltip it is
     * showing.
     */
    private static ToolTipsManager sTooltipsManager;

    /**
     * These five containers are looked up in initialSetup and switched by setState: at most one of
     * the four content containers is visible, and the toolbar is hidden only in the PROFILE state.
     */
    private View mToolbar;
    private View mSetupView;
    private View mLoadingView;
    private View mMissingProfileView;
    private View mProfileView;

    /**
     * mProfileInfoTag is bound in setupPagerView and mProfileInfoClanContainer in
     * setupPlayerHeaderInfo, and both are then changed on every scroll event, so the scroll
     * listener depends on setupPlayerHeaderInfo having run.
     */
    private View mProfileHeaderContainer;
    private TextView mProfileInfoTag;
    private View mProfileInfoClanContainer;

    /**
     * True while a server-side refresh is in progress; isLocked reports it and refreshProfileData
     * does nothing while it is set.
     */
    private boolean mLocker = false;
    /**
     * Time of the last refresh check that was sent; sendRefreshCheck drops any call that comes
     * less than 2000 ms after it.
     */
    private long mCheckStamp = 0;
    /**
     * Time of the last refreshProfileData attempt that got past the lock check, used for the same
     * 2000 ms debounce.
     */
    private long mLastClick = 0;
    /**
     * Number of refresh checks sent in the current wait; sendRefreshCheck allows 3 and then gives
     * up.
     */
    private int mCheckCounts = 0;
    /**
     * Counts failures in a row; onResponse resets it on each successful reply, and onError and the
     * queue handling in internalHandleError use it for their retry limits.
     */
    private int mErrorCount = 0;
    /**
     * The pager page to restore when the pager is rebuilt; onPageSelected updates it only after it
     * has used the old value.
     */
    private int mCurrentPage = 0;
    /**
     * -1 while no badge tooltip is shown, otherwise the id of the badge view whose tooltip is
     * open.
     */
    private int mTooltipBadge = -1;
    /**
     * Negative until the first scroll event, which measures the header's resting position once and
     * caches it here.
     */
    private float mProfileHeaderY = -1;

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mOwnProfile;
    private String mProfileTag;
    private boolean mIsFromSearch; //used to add the profile to the history
    /**
     * Set only through setState, and only while the view exists.
     */
    private STATE mState;
    /**
     * Set after the first "TAG null or" error on a refresh, so a second one goes straight to a
     * fresh fetch; any reply that parses as JSON clears it.
     */
    private boolean mDidPassNullCheckError = false;
    /**
     * Set when a profile fetch is sent, so initializeProfile ignores new calls until onResponse or
     * onError clears it.
     */
    private boolean mRequestingProfile = false;
    /**
     * True only for a fresh creation, so the first setupPagerView jumps to mCurrentPage once;
     * after a restore from saved state the jump is skipped.
     */
    private boolean shouldInvalidateNav = false;
    /**
     * Guards setupPagerView against running again while it is still running.
     */
    private boolean settingUpPagerView = false;

    public STATE getState() {
        return mState;
    }

    /**
     * Same as the three-argument form with isFromSearch false, so the profile is not added to the
     * search history.
     */
    public static ProfileFragment newInstance(boolean mine, String tag) {
        return newInstance(mine, tag, false);
    }

    /**
     * The values go into the fragment arguments under "own", "tag" and "search", which parseArgs
     * reads back; the arguments are kept when the fragment is recreated.
     */
    public static ProfileFragment newInstance(boolean mine, String tag, boolean isFromSearch) {
        Debugger.log("ProfileFragment instance: " + tag + " [" + mine + "]");
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("own", mine);
        args.putString("tag", tag);
        args.putBoolean("search", isFromSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh creation, with no saved state, asks for the one-time tab jump in
        // setupPagerView.
        if (savedInstanceState == null)
            shouldInvalidateNav = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before initialSetup, which reads mOwnProfile to decide how the back buttons
        // look and act.
        parseArgs();

        // A bundle without a tag gives "", but with no bundle at all the field stays null, so it
        // is normalized here before the isEmpty checks below.
        if (mProfileTag == null)
            mProfileTag = "";
        // Clears a fetch flag that may be left over from an earlier view of this fragment;
        // otherwise initializeProfile would return without doing anything.
        mRequestingProfile = false;

        initialSetup();

        // On phones the toolbar grows by 25 dp and the same 25 dp is added as top padding, which
        // keeps the content height and moves it down.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.toolbar);
            int padding = (int) Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += padding;
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    padding,
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
        }


        Debugger.log("ProfileFragment view created [" + mProfileTag + "]");

        // Own profile with no tag shows the tag-entry form, any tag starts loading, and another
        // player's profile with no tag is left as the layout was inflated.
        if (mProfileTag.isEmpty() && mOwnProfile) {
            setupProfileInitPage();
        } else if (!mProfileTag.isEmpty()) {
            initializeProfile(mProfileTag);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so bus messages posted while it
        // is stopped never reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. UPDATE_PROFILE acts only when the first data item equals the
     * shown tag, and a missing data array or tag is swallowed by the catch; ADFREE_PURCHASED
     * refreshes with error messages suppressed before it updates the ad-free button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage event) {
        switch (event.getMessage()) {
            case UPDATE_PROFILE:
                try {
                    if (mProfileTag.equals(event.getData()[0]))
                        refreshProfileData(false);
                } catch (Exception e) {
                    //ignore
                }
                break;
            case ADFREE_PURCHASED:
                refreshProfileData(true);
                updateAdFreeView();
                break;
            case ADFREE_NOT_PURCHASED:
                updateAdFreeView();
                break;
        }
    }

    /**
     * Binds the container views and sets up the back buttons; onError calls it again before it
     * falls back to the setup form. Reading the pager's current item keeps the page when this runs
     * again.
     */
    private void initialSetup() {
        if (getView() == null) return;

        Debugger.log("ProfileFragment initial setup [" + mProfileTag + "]");

        if (mOwnProfile && getUserVisibleHint() && getActivity() != null)
            setToolbarTitle(getString(R.string.profile));

        mToolbar = getView().findViewById(R.id.toolbar);
        mSetupView = getView().findViewById(R.id.profile_setup_container);
        mLoadingView = getView().findViewById(R.id.profile_loading);
        mMissingProfileView = getView().findViewById(R.id.profile_missing_container);
        mProfileView = getView().findViewById(R.id.profile_container);
        mProfileHeaderContainer = getView().findViewById(R.id.page_profile_player_header);
        mPager = getView().findViewById(R.id.profile_pager);
        if (mPager != null)
            mCurrentPage = mPager.getCurrentItem();

        invalidateLoadingLabelText();

        getView().findViewById(R.id.btn_missing_refresh_profile).setOnClickListener(this);
        ImageView header_toolbar_back = getView().findViewById(R.id.header_toolbar_back);
        header_toolbar_back.setOnClickListener(this);
        // For another player's profile, the separate page back button is shown and goes back. For
        // the own profile, the header back button becomes a ring icon that opens the notifications
        // feed, with padding and side margins of one device stock dp unit.
        if (!mOwnProfile) {
            getView().findViewById(R.id.profile_page_back).setOnClickListener(this);
            getView().findViewById(R.id.profile_page_back).setVisibility(View.VISIBLE);
        } else {
            header_toolbar_back.setImageResource(R.drawable.ring);
            header_toolbar_back.setPadding(
                    DeviceProfiler.getInstance().getDpStock(getContext()),
                    DeviceProfiler.getInstance().getDpStock(getContext()),
                    DeviceProfiler.getInstance().getDpStock(getContext()),
                    DeviceProfiler.getInstance().getDpStock(getContext())
            );

            ((LinearLayout.LayoutParams) header_toolbar_back.getLayoutParams())
                    .setMargins(
                            DeviceProfiler.getInstance().getDpStock(getContext()),
                            0,
                            DeviceProfiler.getInstance().getDpStock(getContext()),
                            0);
        }
    }

    /**
     * getString needs the fragment to be attached, so the label is left unchanged when there is no
     * Activity.
     */
    private void invalidateLoadingLabelText() {
        if (getActivity() == null) return;

        setLoadingLabelText(getString(R.string.profile_loading));
    }

    private void setLoadingLabelText(String text) {
        if (getView() == null) return;

        TextView label = getView().findViewById(R.id.profile_loading_label);
        label.setText(text);
    }

    /**
     * Clears the tag field, shows the SETUP state and wires the input. The keyboard Done action
     * and the show button both reject "" and a lone "#", and for any other text they store the raw
     * text as mProfileTag and start a forced fetch.
     */
    private void setupProfileInitPage() {
        if (getView() == null) return;

        setState(STATE.SETUP);
        final EditText input = getView().findViewById(R.id.input_tag);
        final View clear = getView().findViewById(R.id.input_tag_clear_input);
        input.setText("");

        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String hash = input.getText().toString();
                if (hash.isEmpty() || hash.equals("#")) {
                    Utils.sneaker(getActivity(), getString(R.string.empty_tag_warning));
                } else {
                    // The raw input is stored as mProfileTag before the request, as on the button
                    // path below, so that an error's retry asks for it again.
                    mProfileTag = hash;
                    initializeProfile(hash, true);
                    return true;
                }
            }
            return false;
        });
        // Hides the soft keyboard once the field loses focus.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && getContext() != null) {
                InputMethodManager inputMethodMgr = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null) {
                    inputMethodMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // Shows the clear button only while the field has text; the clear button empties the field
        // and hides itself.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(v -> {
            input.setText("");
            clear.setVisibility(View.GONE);
        });
        getView().findViewById(R.id.btn_show_profile).setOnClickListener(v -> {
            String hash = input.getText().toString();
            if (hash.isEmpty() || hash.equals("#")) {
                Utils.sneaker(getActivity(), getString(R.string.empty_tag_warning));
            } else {
                mProfileTag = hash;
                initializeProfile(hash, true);
            }
        });
    }

    /**
     * Shows a loaded profile. A model that is null, has no stats or has an empty tag is purged
     * from the cache and fetched again, so this never renders partial data.
     */
    private void setupProfilePage(final ProfileModel mProfileModel) {
        if (getActivity() == null || getView() == null) return;

        if (mProfileModel == null || mProfileModel.getStatsModel() == null
                || mProfileModel.getTag().isEmpty()) {
            ProfileManager.getInstance().purgeProfile(getContext(), mProfileTag);
            initializeProfile(mProfileTag);
            return;
        }

        Debugger.log("ProfileFragment setup profile page [" + mProfileTag + "]");
        setState(STATE.PROFILE);

        // The welcome notifications dialog shows once per install: the preference goes from 0 to 1
        // right after the first showing.
        if (mOwnProfile) {
            if (PreferenceManager.getInstance().getInt(getContext(), "welcome_notification_dialog", 0) == 0) {
                showWelcomeNotificationsDialog();
                PreferenceManager.getInstance().putInt(getContext(), "welcome_notification_dialog", 1);
            }
        }

        // For the own profile, the chest keys "0" to "499" are read in order and the first special
        // chest is saved and pushed to the widget. For example, if "0" and "1" are normal chests
        // and "2" is special, the name under "2" is stored and the loop stops.
        if (mOwnProfile) {
            SettingsFragment.invalidateNotificationsServices(getContext(), true);
            for (int i = 0; i < 500; ++i) {
                String chestName = mProfileModel.getChestsListModel().getChests().get(String.valueOf(i));
                if (chestName != null && ChestCycleController.isSpecialChest(chestName)) {
                    PreferenceManager.getInstance().putString(getActivity(), "last_refreshed_special_chest", chestName);
                    ChestCycle.updateWidget(getActivity());
                    break;
                }
            }
        }

        // The notification extras are removed as soon as they are read, so calling
        // setupProfilePage again for the same intent does not reopen the dialog or the recap
        // screen; any failure here is swallowed.
        try {
            if (mOwnProfile) {
                Intent intent = getActivity().getIntent();
                if (intent.getBooleanExtra("com.qualeza.chest.notification", false)) {
                    intent.removeExtra("com.qualeza.chest.notification");
                    String chestName = intent.getStringExtra("com.qualeza.chest.name");
                    int chestCount = intent.getIntExtra("com.qualeza.chest.index", 0);
                    showUpcomingChestDialog(chestName, chestCount);
                } else if (intent.getBooleanExtra("com.qualeza.dailyrecap.notification", false)) {
                    intent.removeExtra("com.qualeza.dailyrecap.notification");
                    startActivity(new Intent(getActivity(), DailyRecapActivity.class));
                }
            }
        } catch (Exception e) {
        }

        // The pager is built the first time. After that, its tag holds the update time of the
        // model it was built from: a different time clears the adapter and rebuilds it on the same
        // page 500 ms later, and the same time leaves the pages as they are.
        if (mPager.getAdapter() == null) {
            setupPagerView(mProfileModel, mCurrentPage);
        } else {
            if (mPager.getTag() != null) {
                long tag = (long) mPager.getTag();
                if (mProfileModel.getLastInternalUpdate() != tag) {
                    int page = mPager.getCurrentItem();
                    mPager.setAdapter(null);
                    new Handler().postDelayed(() -> {
                        if (getContext() == null) return;

                        setupPagerView(mProfileModel, page);
                    }, 500);
                }
            }
        }

        // Runs for every profile shown, even when the pager was not rebuilt.
        addSearchModelIfNeeded(mProfileModel);
    }

    /**
     * Shows the welcome layout in a dialog with a transparent window background, so only the
     * layout's own background is visible; "got it" closes it.
     */
    private void showWelcomeNotificationsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_welcome_notification, null);

        View btn_gotit = v.findViewById(R.id.btn_gotit);

        builder.setView(v);
        Dialog dialog = builder.show();

        btn_gotit.setOnClickListener(view -> {
            dialog.dismiss();
        });
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Fills the upcoming-chest dialog from the notification's chest name and count; the update
     * button closes it and starts a profile refresh.
     */
    private void showUpcomingChestDialog(String chestName, int chestCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_upcoming_chest, null);

        TextView topLabel = v.findViewById(R.id.dialog_upcoming_chest_label);
        ImageView chestIcon = v.findViewById(R.id.dialog_upcoming_chest_icon);
        TextView chestCountTextView = v.findViewById(R.id.dialog_upcoming_chest_count);
        View btn_not_now = v.findViewById(R.id.btn_not_now);
        View btn_update = v.findViewById(R.id.btn_update);

        topLabel.setText(getString(R.string.upcoming_chest_notification, chestName.toLowerCase(), chestCount));
        // The count is shown with a plus sign, so 3 becomes "+3".
        chestCountTextView.setText("+" + String.valueOf(chestCount));

        // The tests run in order, so a name that contains both "Super" and "Magical" gets the
        // first icon; a name that matches none falls back to the legendary icon.
        if (chestName.contains("Super")) {
            chestIcon.setImageResource(R.drawable.notification__0000_supermagical);
        } else if (chestName.contains("Magical")) {
            chestIcon.setImageResource(R.drawable.notification__0003_magical);
        } else if (chestName.contains("Legend")) {
            chestIcon.setImageResource(R.drawable.notification__0004_legendary);
        } else if (chestName.contains("Giant")) {
            chestIcon.setImageResource(R.drawable.notification__0002_giant);
        } else if (chestName.contains("Epic")) {
            chestIcon.setImageResource(R.drawable.notification__0001_epic);
        } else {
            chestIcon.setImageResource(R.drawable.notification__0004_legendary);
        }

        builder.setView(v);
        Dialog dialog = builder.show();

        btn_not_now.setOnClickListener(view -> {
            dialog.dismiss();
        });
        btn_update.setOnClickListener(view -> {
            dialog.dismiss();
            refreshProfileData(false);
        });
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The ad-free button is visible and clickable only while HomeActivity's ads binder reports no
     * purchase; the Activity is assumed to be a HomeActivity.
     */
    private void updateAdFreeView() {
        View adFreeView = getView().findViewById(R.id.header_toolbar_adfree);
        if (getActivity() != null) {
            if (!((HomeActivity) getActivity()).getAdsBinder().isAdFreePurchased()) {
                adFreeView.setOnClickListener(this);
                adFreeView.setVisibility(View.VISIBLE);
            } else {
                adFreeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the label to the default loading text before the loading screen shows, so queue or
     * countdown text from an earlier refresh does not stay on it.
     */
    public void setLoadingState() {
        invalidateLoadingLabelText();
        setState(STATE.LOADING);
    }

    /**
     * Builds the tabbed pager and every header effect tied to scrolling; setupProfilePage calls it
     * on first load and when the model's update time changes.
     */
    private void setupPagerView(ProfileModel mProfileModel, int page) {
        if (getView() == null || settingUpPagerView) return;

        settingUpPagerView = true;

        final ProfilePagerAdapter profilePagerAdapter =
                new ProfilePagerAdapter(getChildFragmentManager(),
                        mProfileModel.getTag(), mOwnProfile);
        // An offscreen limit equal to the page count keeps every page's fragment alive, so the
        // listeners below can reach any page's view through getFragment.
        final int totalPages = profilePagerAdapter.getCount();
        mPager.setOffscreenPageLimit(totalPages);
        mPager.setAdapter(profilePagerAdapter);
        // The pager's tag stores the model's internal update time, which setupProfilePage compares
        // to decide on a rebuild.
        mPager.setTag(mProfileModel.getLastInternalUpdate());
        // A rebuild removes the old listener first, so listeners do not pile up on the same pager.
        if (mPageChangeListener != null)
            mPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // mCurrentPage still holds the page being left, so its list is scrolled back to
                // the top before the new position is recorded; a page with no view or no recycler
                // is skipped.
                try {
                    RecyclerView mRecycler = profilePagerAdapter.getFragment(mCurrentPage).getView().findViewById(R.id.recycler);
                    mRecycler.scrollToPosition(0);
                } catch (Exception e) {
                    //Ignore
                }

                mCurrentPage = position;
            }
        };
        mPager.addOnPageChangeListener(mPageChangeListener);

        NavigationTabStrip tabs = getView().findViewById(R.id.profile_pager_tabs);
        final View tabsStub = getView().findViewById(R.id.tabs_stub);

        tabs.setViewPager(mPager);
        // One-time jump to the saved page, 200 ms after the tabs attach; a page index that is out
        // of range is ignored.
        if(shouldInvalidateNav) {
            shouldInvalidateNav = false;
            tabs.postDelayed(() -> {
                try {
                    tabs.setTabIndex(page, false);
                    mPager.setCurrentItem(page, false);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }, 200);
        }

        final ScrollableLayout scrollableLayout =
                getView().findViewById(R.id.scrollable_layout);

        final FrameLayout headerContainer = getView().findViewById(R.id.header_container);
        final View header_toolbar = getView().findViewById(R.id.header_toolbar);

        SwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.page_profile_refresher);
        // Pull-to-refresh triggers after 10 stock dp units, and the spinner travels from 2 to 10
        // units. The spinner is stopped at once because the loading screen shows progress instead.
        float stockDp = DeviceProfiler.getInstance().getDpStock(getContext());
        float max = stockDp * 10;
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) max);
        mSwipeRefreshLayout.setProgressViewOffset(false, (int) (stockDp * 2), (int) max);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshProfileData(false);
            mSwipeRefreshLayout.setRefreshing(false);
        });

        final ImageView headerBackground =
                getView().findViewById(R.id.header_background);
        final View headerLayer = getView().findViewById(R.id.header_layer);
        // A left-to-right gradient from black to transparent; mutate gives this view its own
        // drawable state before the radius and type are changed.
        GradientDrawable background = (GradientDrawable) Utils.getGradientBackground(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.BLACK,
                        Color.TRANSPARENT,
                }
        ).mutate();
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setGradientRadius(600);
        headerLayer.setBackground(background);
        final View headerLayerDynamic =
                getView().findViewById(R.id.header_layer_dynamic);
        // The dynamic layer starts half opaque, and the scroll listener raises its alpha with the
        // scroll ratio but never below 0.5.
        headerLayerDynamic.setAlpha(0.5f);

        // On phones the header toolbar's top margin becomes 3 stock dp units plus 2 pixels.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) header_toolbar.getLayoutParams();
            headerParams.topMargin = 2 + DeviceProfiler.getInstance().getDpStock(getContext()) * 3;
            header_toolbar.setLayoutParams(headerParams);
        }
        // The scrollable layout asks the current page's recycler whether it can still scroll; a
        // page with no view or recycler answers false.
        scrollableLayout.setFriction(0.4f);
        scrollableLayout.setCanScrollVerticallyDelegate(direction -> {
            Fragment fragmentPage = profilePagerAdapter.getFragment(mPager.getCurrentItem());
            try {
                RecyclerView mRecycler = fragmentPage.getView().findViewById(R.id.recycler);
                return mRecycler.canScrollVertically(direction);
            } catch (Exception e) {
                return false;
            }
        });

        // Binds the tag label and remembers its starting top margin, which the scroll listener
        // shrinks in proportion to the scroll.
        final LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams)
                (mProfileInfoTag = mProfileHeaderContainer
                        .findViewById(R.id.header_profile_playertag_update)).getLayoutParams();
        final int min = tagParams.topMargin;
        // The header shrinks around this x pivot: 4 stock dp units for the own profile, 18 for
        // others.
        final float pivotX = mOwnProfile ? stockDp * 4 : stockDp * 18;
        final View back = getView().findViewById(R.id.header_toolbar_back);
        // y runs from 0 to maxY and ratio = y / maxY. Example: maxY 400 and y 200 give ratio 0.5,
        // so the dynamic layer alpha is 0.5, the header scale is max(1 - 0.15, 0.7) = 0.85, the
        // clan alpha is 0.3, and the tag margin is min × (1 - 1.25), a quarter of min below zero.
        scrollableLayout.addOnScrollChangedListener((y, oldY, maxY) -> {
            dismissTooltipIfNeeded();

            // The header's resting Y is measured once, on the first scroll event when layout is
            // done, less 1.2 stock dp units.
            if (mProfileHeaderY < 0) mProfileHeaderY = mProfileHeaderContainer.getY() - stockDp * 1.2f;
            // The tabs stub moves only by the part of y that goes past maxY, and the header
            // toolbar moves by y, which keeps it in place on screen.
            tabsStub.setTranslationY(y < maxY ? 0 : y - maxY);
            float ratio = (y / (maxY * 1f));
            headerLayerDynamic.setAlpha(Math.max(ratio, 0.5f));
            header_toolbar.setTranslationY(y);

            // The own profile's ring button is fully opaque below 10% scroll, then fades as 0.7 -
            // ratio, so at ratio 0.5 its alpha is 0.2.
            if (mOwnProfile) {
                if (ratio < 0.1) {
                    back.setAlpha(1.0f);
                } else {
                    back.setAlpha(1.0f - ratio - 0.3f);
                }
            }

            // delta is the scroll left before the top. Once it is no more than the header's
            // resting Y, the header moves along. Example: maxY 400, header Y 100, y 350 gives
            // delta 50, so the header moves by 350 - 400 + 100 = 50 plus 0.2 stock dp.
            float delta = (maxY - y);
            if (delta <= mProfileHeaderY) {
                float amount = y - maxY + mProfileHeaderY + stockDp * 0.2f;
                mProfileHeaderContainer.setTranslationY(amount);
            } else {
                mProfileHeaderContainer.setTranslationY(0);
            }

            float newScaleX = Math.max(1.0f - ratio * 0.3f, 0.7f);
            mProfileHeaderContainer.setPivotX(pivotX);
            mProfileHeaderContainer.setScaleX(newScaleX);
            mProfileHeaderContainer.setScaleY(newScaleX);

            // The tag margin shrinks 2.5 times as fast as the scroll, reaching 0 at ratio 0.4 and
            // going negative after that.
            tagParams.topMargin = (int) (min - min * ratio * 2.5f);
            mProfileInfoTag.setLayoutParams(tagParams);

            mProfileInfoClanContainer.setAlpha(1.0f - (ratio + 0.2f));
        });
        // Overscroll past the top is handed to ProfileOverScrollListener, which stretches the
        // header; the pager is passed as the content view.
        scrollableLayout.setOverScrollListener(
                new ProfileOverScrollListener(
                        headerContainer, headerBackground, tabsStub,
                        mPager, mSwipeRefreshLayout));

        // Loads the favourite card's image from the "characters" folder into the header background
        // through CardsManager.
        CardsManager.getInstance().loadImageFromCdn(
                mProfileModel.getStatsModel().getFavoriteCard(),
                "characters", getView(), headerBackground);
        setupPlayerHeaderInfo(mProfileModel);
        getView().findViewById(R.id.header_toolbar_more).setOnClickListener(this);
        getView().findViewById(R.id.header_toolbar_settings).setOnClickListener(this);
        updateAdFreeView();

        // Released only when the whole setup has finished.
        settingUpPagerView = false;
    }

    /**
     * Fills the player header from the model and makes the badges and clan row clickable. The clan
     * row's view tag carries the clan tag for onClick, and "" means there is nothing to open.
     */
    private void setupPlayerHeaderInfo(ProfileModel mProfileModel) {
        if (getView() == null) return;

        mProfileInfoClanContainer = mProfileHeaderContainer.findViewById(R.id.header_profile_clan_root);

        TextView mProfileInfoName = mProfileHeaderContainer.findViewById(R.id.header_profile_name);
        TextView mProfileInfoLevel = mProfileHeaderContainer.findViewById(R.id.header_profile_level);
        TextView mProfileInfoClanName;
        ImageView mProfileInfoClanArrow, mProfileInfoClanBadge, mProfileInfoVerifiedBadge, mProfileInfoCRLBadge;
        mProfileInfoClanName = mProfileHeaderContainer.findViewById(R.id.header_profile_clan_name);
        mProfileInfoClanArrow = mProfileHeaderContainer.findViewById(R.id.header_profile_clan_arrow);
        mProfileInfoClanBadge = mProfileHeaderContainer.findViewById(R.id.header_profile_clan_badge);
        View mBadgesContainer = mProfileHeaderContainer.findViewById(R.id.header_badges_container);
        mProfileInfoVerifiedBadge = mProfileHeaderContainer.findViewById(R.id.header_profile_verified_badge);
        mProfileInfoCRLBadge = mProfileHeaderContainer.findViewById(R.id.header_profile_crl_badge);

        mProfileInfoVerifiedBadge.setOnClickListener(this);
        mProfileInfoCRLBadge.setOnClickListener(this);
        mProfileInfoClanBadge.setOnClickListener(this);
        mProfileInfoClanContainer.setOnClickListener(this);

        AllianceModel allianceModel = null;
        try {
            allianceModel = mProfileModel.getStatsModel().getAllianceModel();
        } catch (Exception e) {
        }
        // A clan is shown only when it has a tag and a badge number above 0; the badge image URL
        // is built from that number and loaded by Picasso. Otherwise the placeholder text and icon
        // are shown, and the arrow is hidden.
        if (allianceModel != null && allianceModel.getTag() != null && allianceModel.getBadge() > 0) {
            mProfileInfoClanName.setText(allianceModel.getName());
            String url = "https://cdn.game-stats.example/images/badges/" + allianceModel.getBadge() + ".png";
            Picasso.get().load(url).into(mProfileInfoClanBadge);
            mProfileInfoClanContainer.setTag(allianceModel.getTag());
            mProfileInfoClanArrow.setVisibility(View.VISIBLE);
        } else {
            mProfileInfoClanName.setText(getString(R.string.no_clan));
            mProfileInfoClanName.setCompoundDrawables(null, null, null, null);
            mProfileInfoClanName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mProfileInfoClanBadge.setImageResource(R.drawable.badge_no_clan);
            mProfileInfoClanContainer.setTag("");
            mProfileInfoClanArrow.setVisibility(View.GONE);
        }


        // An empty name shows the no-name placeholder instead of a blank header.
        if(mProfileModel.getStatsModel().getName().isEmpty()) {
            mProfileInfoName.setText(getString(R.string.no_name));
        } else {
            mProfileInfoName.setText(mProfileModel.getStatsModel().getName());
        }
        mProfileInfoLevel.setText(String.valueOf(mProfileModel.getStatsModel().getLevel()));
        // Each known badge string ("userVerify", "CRL20wins") turns on its own icon.
        if(mProfileModel.getStatsModel().getBadges().contains("userVerify")) {
            mProfileInfoVerifiedBadge.setImageResource(R.drawable.verified);
            mProfileInfoVerifiedBadge.setVisibility(View.VISIBLE);
        }
        else
            mProfileInfoVerifiedBadge.setVisibility(View.GONE);

        if(mProfileModel.getStatsModel().getBadges().contains("CRL20wins")) {
            mProfileInfoCRLBadge.setImageResource(R.drawable.crl);
            mProfileInfoCRLBadge.setVisibility(View.VISIBLE);
        }
        else
            mProfileInfoCRLBadge.setVisibility(View.GONE);

        // The badge row shows whenever the list has any entry, even one with no icon of its own.
        mBadgesContainer.setVisibility(mProfileModel.getStatsModel().getBadges().size() > 0 ? View.VISIBLE : View.GONE);

        // The last full update is in seconds and is multiplied by 1000 for Date. The label reads
        // "#TAG • updated …", and the bare tag without "#" goes in the view tag for long-press
        // copying.
        String current = getString(R.string.updated, Utils.getPrettyTime(getView().getContext()).format(new Date(mProfileModel.getStatsModel().getLastFullUpdate() * 1000L)));
        mProfileInfoTag.setText("#" + mProfileModel.getStatsModel().getTag() + " • " + current);
        mProfileInfoTag.setTag(mProfileModel.getStatsModel().getTag());
        mProfileInfoTag.setOnLongClickListener(this);
    }

    private void initializeProfile(String hash) {
        initializeProfile(hash, false);
    }

    /**
     * Does nothing without a context, with an empty tag, or while a fetch is pending.
     * Normalization example: " #abo 12" becomes "#ABO 12", then "#AB0 12" (every O to zero), then
     * "#AB012", then "AB012". Only one leading "#" is removed, and mProfileTag itself is left as
     * it was.
     */
    private void initializeProfile(String tag, boolean update) {
        if (getContext() == null || tag == null || tag.isEmpty() || mRequestingProfile)
            return;

        tag = tag.toUpperCase().replaceAll("O", "0").replaceAll(" ", "");
        if (tag.startsWith("#"))
            tag = tag.substring(1);


        Debugger.log("ProfileFragment initialize profile  [" + mProfileTag + "]");

        final String normalizedTag = tag;
        // update = true zeroes the cached model's time, so online the fetch always happens.
        // Otherwise a cached model older than 172800000 ms (48 hours) or without stats is fetched
        // again when online and shown as is when offline.
        ProfileManager.getInstance().getProfile(getContext(), tag, (profileModel) -> {
            if (getContext() == null) return;

            //If the profile was already fetched then check its age
            //If it is old enough request new information
            if (profileModel != null) {
                if (update) profileModel.setLastInternalUpdate(0);

                if (System.currentTimeMillis() - profileModel.getLastInternalUpdate() > 172800000
                        || profileModel.getStatsModel() == null) {
                    if (Utils.isNetworkAvailable(getContext())) {
                        setState(STATE.LOADING);
                        mRequestingProfile = true;
                        Client.getInstance().requestProfile(normalizedTag, ProfileFragment.this);
                    } else {
                        setupProfilePage(profileModel);
                    }
                } else {
                    setupProfilePage(profileModel);
                }
            } else {
                // With no cached model, an invalid tag only shows a message and leaves the current
                // screen; offline with a valid tag leads to NO_CONNECTION.
                if (Utils.isValidTag(normalizedTag)) {
                    if (Utils.isNetworkAvailable(getContext())) {
                        setState(STATE.LOADING);
                        mRequestingProfile = true;
                        Client.getInstance().requestProfile(normalizedTag, ProfileFragment.this);
                    } else {
                        setState(STATE.NO_CONNECTION);
                    }
                } else {
                    Utils.sneaker(getActivity(), getString(R.string.invalid_tag));
                }
            }
        });

    }

    /**
     * Handles Client replies. The switch treats 1 as a profile fetch, 2 as a refresh request and 3
     * as a refresh check, the same numbers this class passes to onError from refreshProfileData
     * and sendRefreshCheck.
     */
    @Override
    public void onResponse(int type, String tag, String result) {
        if (getActivity() == null || getView() == null) return;

        mRequestingProfile = false;

        Debugger.log("ProfileFragment result " + result + " [" + mProfileTag + "]");

        // A reply that does not parse as JSON goes to onError with a null message, which shows a
        // generic failure and retries from the cache.
        JSONObject object = Utils.buildObject(result);

        if (object == null) {
            onError(type, null);
            return;
        }

        mDidPassNullCheckError = false;
        boolean successful = Utils.getBoolean(object, "success", false);
        String message = Utils.getString(object, "message");

        // A reply with "success" false or missing goes to internalHandleError; any successful
        // reply resets the failure counter.
        if (!successful) {
            internalHandleError(type, object);
        } else {
            mErrorCount = 0;
            switch (type) {
                // The server's tag replaces the normalized input as mProfileTag and is saved as
                // "local_tag" for the own profile. Without the ad-free purchase the page is shown
                // at once; with it, data last fully updated more than 300000 ms ago starts a
                // silent refresh. For example, 400 s old data gives 400000 > 300000, so it
                // refreshes.
                case 1:
                    ProfileModel profileModel = new ProfileModel();
                    profileModel.buildFromJson(getContext(), mOwnProfile, object);

                    mProfileTag = profileModel.getTag();
                    ProfileManager.getInstance().putProfile(getContext(), profileModel, object);
                    if (mOwnProfile) {
                        PreferenceManager.getInstance().putString(getContext(), "local_tag", profileModel.getTag());
                    }

                    long current = System.currentTimeMillis();
                    if (!((HomeActivity) getActivity()).getAdsBinder().isAdFreePurchased()) {
                        setupProfilePage(profileModel);
                    } else {
                        if (current - profileModel.getStatsModel().getLastFullUpdate() * 1000L > 300000) {
                            refreshProfileData(true);
                        } else {
                            setupProfilePage(profileModel);
                        }
                    }
                    break;
                case 2:
                    // Locks refreshProfileData until a "refreshed recently" reply, a "queue too
                    // big" retry or running out of refresh checks clears mLocker.
                    mLocker = true;
                    onProfileRefreshSuccess(object, false);
                    break;
                // "Refreshed recently" unlocks and shows the cached profile with force set, which
                // zeroes its time, so refreshCurrentProfile fetches again when online; any other
                // success means another wait and another countdown.
                case 3:
                    if (message.startsWith("Profile was refreshed recently")) {
                        mLocker = false;
                        ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (cachedProfile) -> {
                            if (cachedProfile != null) {
                                refreshCurrentProfile(cachedProfile, true);
                            } else {
                                initializeProfile(mProfileTag);
                            }
                        });
                    } else {
                        onProfileRefreshSuccess(object, true);
                    }
                    break;
            }
        }
    }

    /**
     * Starts the wait after a refresh was accepted or a check still reports pending: it reads the
     * wait in seconds, clears the in-memory copy and shows the loading screen.
     */
    private void onProfileRefreshSuccess(JSONObject object, boolean checkForRefreshRate) {
        if (getActivity() == null) return;

        int seconds = Utils.getInt(object, "secondsToUpdate");
        setState(STATE.LOADING);
        //Drop the cached profile from memory
        ProfileManager.getInstance().removeFromMemory(mProfileTag);
        // Two extra seconds before checking the refresh queue
        final int sec = seconds + 2;
        // A new refresh resets the check counter and first runs the "profile" ad request; a check
        // reply starts the wait directly. Example: 5 seconds to wait gives sec 7 and a single
        // check after 7000 ms; 12 gives sec 14 and a ticking countdown.
        if (!checkForRefreshRate) {
            mCheckCounts = 0;
            ((HomeActivity) getActivity()).initializeAdRequest("profile", () -> {
                if (getActivity() == null) return;

                if (sec < 10) {
                    setLoadingLabelText(getString(mOwnProfile ?
                            R.string.own_profile_loading : R.string.profile_loading));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (getView() != null)
                            sendRefreshCheck();
                    }, sec * 1000L);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new SecondsLeftUpdater(handler, sec));
                }
            });
        } else {
            if (sec < 10) {
                setLoadingLabelText(getString(mOwnProfile ?
                        R.string.own_profile_loading : R.string.profile_loading));
                new Handler().postDelayed(() -> {
                    if (getView() != null)
                        sendRefreshCheck();
                }, sec * 1000L);
            } else {
                Handler handler = new Handler();
                handler.post(new SecondsLeftUpdater(handler, sec));
            }
        }
    }

    /**
     * Polls the refresh status. Calls less than 2000 ms apart are dropped. The first three calls
     * send checks, and the fourth resets the counter, reports a type-3 error, clears the lock and
     * shows the profile.
     */
    private void sendRefreshCheck() {
        if (getActivity() == null) return;
        if (mProfileTag == null || mProfileTag.isEmpty()) return;

        long current = System.currentTimeMillis();

        // mCheckStamp is set only when a call gets past this test, so a dropped call does not push
        // the window further out.
        if (mCheckStamp != 0 && current - mCheckStamp < 2000) {
            return;
        }

        int max = 3;
        mCheckStamp = current;
        if (mCheckCounts < max) {
            mCheckCounts++;
            Client.getInstance().refreshProfile(mProfileTag, true, ProfileFragment.this);
        } else {
            mCheckCounts = 0;
            onError(3, "");
            mLocker = false;
            setState(STATE.PROFILE);
        }
    }

    /**
     * Handles failed requests and the synthetic errors this class raises; without a view it does
     * nothing, and the fetch flag stays set.
     */
    @Override
    public void onError(int type, String message) {
        if (getActivity() == null || getView() == null) return;

        mRequestingProfile = false;

        Debugger.log("ProfileFragment error " + message + " [" + mProfileTag + "]");

        // A null message means the reply could not be read. With a tag, a cached model has its
        // time zeroed before initializeProfile runs, and nothing more happens without one; with no
        // tag at all, the fragment goes back.
        if (message == null) {
            Utils.sneaker(getActivity(), getString(R.string.something_wrong_data));
            if (mProfileTag != null) {
                ProfileManager.getInstance().getProfile(getActivity(), mProfileTag, (profileModel) -> {
                    if (profileModel != null) {
                        profileModel.setLastInternalUpdate(0);
                        initializeProfile(mProfileTag, false);
                    }
                });
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        // This is the message refreshProfileData raises when the cached data is under five minutes
        // old; it just shows the profile and the message.
        if (message.equals(getContext().getString(R.string.profile_already_fresh))) {
            setState(STATE.PROFILE);
            Utils.sneaker(getActivity(), message);
            return;
        }

        // Type 1 failures, and any type other than 2 or 3. "TAG null or" sends the own profile
        // back to its saved "local_tag", or to the setup form when none is saved, and any other
        // player's profile to MISSING.
        if (type != 3 &&
                type != 2) {
            if (message.startsWith("TAG null or")) {
                if (mOwnProfile) {
                    String localTag = PreferenceManager.getInstance().getString(
                            getActivity(), "local_tag", "");
                    if (localTag.isEmpty()) {
                        setState(STATE.SETUP);
                    } else {
                        initializeProfile(localTag);
                    }
                } else {
                    setState(STATE.MISSING);
                }
            } else {
                mErrorCount++;
                Debugger.log(" -> " + mErrorCount);
                // onResponse clears mErrorCount on every successful reply, so this counts failures
                // in a row. The back-off is (count + 1) seconds: 2 s after the first failure, 3 s
                // after the second. The third falls back to the cache, or to setup for the own
                // profile.
                if (mErrorCount < 3) {
                    new Handler().postDelayed(
                            () -> initializeProfile(mProfileTag), (mErrorCount + 1) * 1000L);
                } else {
                    // After the third failure in a row, the own profile shows its cached copy, or
                    // goes back to the setup form when no usable cache exists; another player's
                    // profile shows MISSING.
                    if (mOwnProfile) {
                        ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (model) -> {
                            if (getActivity() == null) return;

                            if (model == null || model.getStatsModel() == null) {
                                initialSetup();
                                setupProfileInitPage();
                            } else {
                                setupProfilePage(model);
                            }
                        });
                    } else {
                        setState(STATE.MISSING);
                    }
                }
            }
        } else {
            // Refresh failures. The first "TAG null or" falls back to the cached profile and sets
            // mDidPassNullCheckError; a second one shows a generic message and fetches again.
            if (message.startsWith("TAG null or")) {
                if (mDidPassNullCheckError) {
                    Utils.sneaker(getActivity(), getString(R.string.something_wrong));
                    initializeProfile(mProfileTag);
                } else {
                    mDidPassNullCheckError = true;
                    ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                        if (getActivity() == null) return;

                        if (profileModel != null) {
                            refreshCurrentProfile(false);
                        } else {
                            initializeProfile(mProfileTag);
                        }
                    });
                }
            } else {
                // Offline, the cached profile is reused. Online, the first two failures retry the
                // refresh, and the third resets the counter and uses the cache.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                        if (getActivity() == null) return;

                        if (profileModel != null) {
                            refreshCurrentProfile(false);
                        } else {
                            initializeProfile(mProfileTag);
                        }
                    });
                } else {
                    mErrorCount++;
                    if (mErrorCount < 3) {
                        refreshProfileData(false);
                    } else {
                        mErrorCount = 0;
                        mDidPassNullCheckError = true;
                        ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                            if (getActivity() == null) return;

                            if (profileModel != null) {
                                refreshCurrentProfile(false);
                            } else {
                                initializeProfile(mProfileTag);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles replies that parsed but had "success" false, by request type and by the start of the
     * server's message; messages that match no case are ignored for type 3.
     */
    private void internalHandleError(int type, JSONObject object) {
        String message = Utils.getString(object, "message");
        if (type == 1) {
            // For a fetch, an "invalidhashtag" flag means no such player. Otherwise the server's
            // "hashtag" becomes mProfileTag and polling starts, and an empty value is treated as
            // missing.
            boolean notExistingProfile = Utils.getBoolean(object, "invalidhashtag", false);
            if (getUserVisibleHint()) {
                setToolbarTitle(getString(R.string.profile));
            }

            if (notExistingProfile) {
                Utils.buildAlertDialog(getContext(), getString(R.string.profile_missing),
                        getString(R.string.profile_missing_summary)).show();

                setState(mOwnProfile ? STATE.SETUP : STATE.MISSING);
            } else {
                setState(STATE.LOADING);
                mProfileTag = Utils.getString(object, "hashtag");
                if (mProfileTag.isEmpty()) {
                    Utils.buildAlertDialog(getContext(), getString(R.string.profile_missing),
                            getString(R.string.profile_missing_summary)).show();
                    setState(mOwnProfile ? STATE.SETUP : STATE.MISSING);
                } else {
                    sendRefreshCheck();
                }
            }
        } else if (type == 2) {
            // For a refresh request, "Already in Queue" checks at once, and "Queue is too big"
            // shows a notice and 2500 ms later resets the check counter and lock and fetches
            // again.
            if (message.startsWith("Already in Queue")) {
                sendRefreshCheck();
            } else if (message.startsWith("Queue is too big")) {
                setLoadingLabelText(getString(R.string.queue_too_big));
                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;
                    mLocker = false;
                    initializeProfile(mProfileTag);
                }, 2500);
            } else if (message.startsWith("Profile was refreshed recently")) {

                // After the "deck" ad request, the cached profile is forced to fetch again only if
                // it is more than a minute old. For example, 90 s gives force true and a new fetch
                // when online; 30 s shows the cache, since 30000 is under 600000.
                ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                    if (getActivity() != null) {
                        ((HomeActivity) getActivity()).initializeAdRequest("deck", () -> {
                            long current = System.currentTimeMillis();
                            if (profileModel != null) {
                                refreshCurrentProfile(profileModel, current - profileModel.getLastInternalUpdate() > DateUtils.MINUTE_IN_MILLIS);
                            } else {
                                initializeProfile(mProfileTag);
                            }
                        });
                    }
                });
            } else {
                initializeProfile(mProfileTag);
            }
        } else if (type == 3) {
            if (message.startsWith("Profile was refreshed recently")) {
                mLocker = false;
                ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                    if (profileModel != null) {
                        refreshCurrentProfile(profileModel, true);
                    } else {
                        initializeProfile(mProfileTag);
                    }
                });
            } else if (message.startsWith("Already in Queue")) {
                try {
                    // The position is the text after the first "#", so "Already in Queue #5" gives
                    // 5. With no "#", indexOf gives -1, the whole message is parsed, and the catch
                    // keeps the old label.
                    int pos = Integer.parseInt(message.substring(message.indexOf("#") + 1));
                    setLoadingLabelText((mOwnProfile ? getString(R.string.own_profile_loading) : getString(R.string.profile_loading)) + ". " +
                            getString(R.string.queue_position, pos));
                } catch (Exception e) {
                    //The message may not carry a queue position
                }
                // Each "Already in Queue" reply waits 4 s before re-checking. Once mErrorCount
                // passes 3, it is reset, the wait is reported as a type 3 error and the unlocked
                // profile is shown.
                mErrorCount++;
                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;
                    if (mErrorCount > 3) {
                        mErrorCount = 0;
                        onError(3, "Too much queue retry");
                        mLocker = false;
                        setState(STATE.PROFILE);
                    } else {
                        sendRefreshCheck();
                    }
                }, 4000);
            } else if (message.startsWith("Queue is too big")) {
                setLoadingLabelText(getString(R.string.queue_too_big));
                new Handler().postDelayed(() -> {
                    mCheckCounts = 0;
                    mLocker = false;
                    initializeProfile(mProfileTag);
                }, 2500);
            } else if (message.contains("Invalid Tag")) {
                Utils.buildAlertDialog(getContext(), getString(R.string.profile_missing),
                        getString(R.string.profile_missing_summary)).show();

                setState(mOwnProfile ? STATE.SETUP : STATE.MISSING);
            }
        }
    }

    /**
     * Dispatches every click this fragment listens to by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Calls Client.refreshProfile directly, without refreshProfileData's lock, 2-second
            // debounce or freshness check.
            case R.id.btn_missing_refresh_profile:
                if (mProfileTag != null && !mProfileTag.isEmpty()) {
                    Client.getInstance().refreshProfile(mProfileTag, false, ProfileFragment.this);
                }
                break;
            case R.id.header_profile_verified_badge:
                onBadgeClicked(view, 0);
                break;
            case R.id.header_profile_crl_badge:
                onBadgeClicked(view, 1);
                break;
            // The clan row's tag is "" when the player has no clan, so the tap then does nothing.
            case R.id.header_profile_clan_root:
                String tag;
                if ((tag = (String) view.getTag()) != null && !tag.isEmpty()) {
                    HomeActivity.showAlliance(view.getContext(), tag, false);
                }
                break;
            // For the own profile only the header button acts, and it opens the notifications
            // feed; for others both buttons go back.
            case R.id.header_toolbar_back:
            case R.id.profile_page_back:
                if (mOwnProfile) {
                    if (view.getId() == R.id.header_toolbar_back) {
                        startActivity(new Intent(view.getContext(), NotificationsFeed.class));
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                break;
            // The overflow menu offers a refresh and a plain-text share of a profile link built
            // from mProfileTag.
            case R.id.header_toolbar_more:
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.profile_more, popup.getMenu());
                popup.setOnMenuItemClickListener((MenuItem item) -> {
                    switch (item.getItemId()) {
                        case R.id.menu_refresh:
                            ProfileFragment.this.refreshProfileData(false);
                            break;
                        case R.id.menu_share:
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://game-stats.example/profile/" + mProfileTag);
                            shareIntent.setType("text/plain");
                            if (getContext() != null) {
                                getContext().startActivity(shareIntent);
                            }
                            break;
                    }

                    return true;
                });
                popup.setGravity(Gravity.END);
                popup.show();
                break;
            case R.id.header_toolbar_settings:
                HomeActivity.showSettings(getContext());
                break;
            // Assumes the context is a HomeActivity.
            case R.id.header_toolbar_adfree:
                AdFreeDialog.buildAndShow((HomeActivity) getContext());
                break;
        }
    }

    /**
     * Toggles the badge tooltip: if any tooltip is open, a tap only closes it, and otherwise it
     * opens one for this badge with the text chosen by what (0 verified, 1 the second badge,
     * anything else empty).
     */
    void onBadgeClicked(View view, int what) {
        if (getContext() == null || getView() == null) return;

        if (sTooltipsManager == null) {
            sTooltipsManager = new ToolTipsManager();
        }

        if (mTooltipBadge >= 0) {
            dismissTooltipIfNeeded();
        } else {
            String text;
            switch (what) {
                case 0:
                    text = getString(R.string.player_verified);
                    break;
                case 1:
                    text = getString(R.string.completed_crl_challenge);
                    break;
                default:
                    text = "";
                    break;
            }
            ToolTip.Builder builder = new ToolTip.Builder(
                    getContext(), view, (ViewGroup) getView(), text, 1);
            builder.setBackgroundColor(Color.WHITE);
            builder.setTextColor(Color.BLACK);
            builder.setAlign(2);
            builder.setTypeface(StyledViewController.getProxima(getContext()));
            sTooltipsManager.show(builder.build());
            mTooltipBadge = view.getId();
        }
    }

    /**
     * Closes the open badge tooltip, if any; scrolling and overscrolling call it so the tooltip
     * does not float over moving views.
     */
    private void dismissTooltipIfNeeded() {
        if (mTooltipBadge >= 0) {
            sTooltipsManager.dismiss(mTooltipBadge);
            mTooltipBadge = -1;
        }
    }

    /**
     * Copies the view's tag text to the clipboard; on the header label this is the bare player tag
     * without "#". It always returns true, consuming the long press even when nothing is copied.
     */
    @Override
    public boolean onLongClick(View v) {
        String text;
        if ((text = (String) v.getTag()) != null && !text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager)
                    v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            if (clipboard != null) clipboard.setPrimaryClip(clip);
        }
        return true;
    }

    /**
     * Starts a server-side refresh of the shown profile. It returns at once with no tag, when
     * called again within 2000 ms of the last attempt, or while locked; disablePossibleError hides
     * the offline and already-fresh messages and the loading screen.
     */
    public void refreshProfileData(boolean disablePossibleError) {
        if (getContext() == null) return;
        if (mProfileTag == null || mProfileTag.isEmpty()) return;

        long current = System.currentTimeMillis();
        if (mLastClick != 0 && current - mLastClick < 2000) {
            return;
        }

        if (!isLocked()) {
            // The stamp is set before the network test, so an offline attempt also starts the
            // 2-second window.
            mLastClick = current;
            if (!Utils.isNetworkAvailable(getContext())) {
                if (!disablePossibleError) {
                    Utils.sneaker((Activity) getContext(), getContext().getString(R.string.internet_required));
                }
                return;
            }

            // Nothing is sent when no cached profile exists. Data fully updated less than 300000
            // ms ago counts as fresh: for example, 120 s old gives 120000 < 300000, so only the
            // profile and message are shown.
            ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
                if (profileModel != null) {
                    if (current - profileModel.getStatsModel().getLastFullUpdate() * 1000L < 300000) {
                        if (!disablePossibleError)
                            onError(2, getContext().getString(R.string.profile_already_fresh));
                        setState(STATE.PROFILE);

                        return;
                    }
                    if (!disablePossibleError) setLoadingState();

                    if(mOwnProfile) {
                        PreferenceManager.getInstance().putLong(getContext(), "last_profile_refresh", System.currentTimeMillis());
                    }
                    Client.getInstance().refreshProfile(mProfileTag, false, ProfileFragment.this);
                }
            });
        }
    }

    /**
     * A null model is fetched again. force zeroes the model's time, so a forced call always
     * fetches when online. Otherwise the model is fetched again when it is older than 600000 ms
     * (10 minutes) and the device is online, and shown as is in every other case.
     */
    private void refreshCurrentProfile(ProfileModel profileModel, boolean force) {
        if(profileModel == null) {
            initializeProfile(mProfileTag);
            return;
        }

        if (force) {
            profileModel.setLastInternalUpdate(0);
        }

        long current = System.currentTimeMillis();
        if (current - profileModel.getLastInternalUpdate() > 600000 && Utils.isNetworkAvailable(getContext())) {
            ProfileManager.getInstance().putProfile(getContext(), profileModel, null);
            initializeProfile(mProfileTag);
        } else {
            setupProfilePage(profileModel);
        }
    }

    /**
     * Looks the shown tag up in the cache and hands the result, possibly null, to the two-argument
     * form.
     */
    public void refreshCurrentProfile(boolean force) {
        ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
            refreshCurrentProfile(profileModel, force);
        });
    }

    public String getProfileTag() {
        return mProfileTag;
    }

    /**
     * Each time the menu becomes visible, the profile is reattached from the cache or fetched.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        if (visible) {
            attachProfile();
        }
    }

    /**
     * Does nothing after reset, which sets the tag to null. A cached profile is shown, and a
     * missing one is fetched.
     */
    public void attachProfile() {
        if (mProfileTag == null) return;

        ProfileManager.getInstance().getProfile(getContext(), mProfileTag, (profileModel) -> {
            if (mProfileTag == null || getActivity() == null) {
                return;
            }

            Debugger.log("ProfileFragment attach profile result " + profileModel + " [" + mProfileTag + "]");

            if (profileModel == null) {
                initializeProfile(mProfileTag);
            } else {
                setupProfilePage(profileModel);
            }
        });
    }

    /**
     * Without arguments all three fields keep their current values.
     */
    private void parseArgs() {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        mOwnProfile = bundle.getBoolean("own", false);
        mProfileTag = bundle.getString("tag", "");
        mIsFromSearch = bundle.getBoolean("search", false);
    }

    /**
     * Does nothing without a view, not even recording the state. NO_CONNECTION hides all four
     * content containers and leaves only the toolbar.
     */
    private void setState(STATE state) {
        if (getActivity() == null || getView() == null) return;

        this.mState = state;

        Debugger.log("ProfileFragment new state: " + mState + " [" + mProfileTag + "]");

        mToolbar.setVisibility(state == STATE.PROFILE ? View.GONE : View.VISIBLE);
        mSetupView.setVisibility(state == STATE.SETUP ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(state == STATE.LOADING ? View.VISIBLE : View.GONE);
        mMissingProfileView.setVisibility(state == STATE.MISSING ? View.VISIBLE : View.GONE);
        mProfileView.setVisibility(state == STATE.PROFILE ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the tag in the field and in the arguments, so a recreated fragment also starts on the
     * setup form; while the tag is null, refresh and attach calls do nothing.
     */
    public void reset() {
        mProfileTag = null;
        if (getArguments() != null) {
            getArguments().putString("tag", "");
        }
        setToolbarTitle(getString(R.string.profile));
        setupProfileInitPage();
    }

    public ViewPager getPager() {
        return mPager;
    }

    public boolean isLocked() {
        return mLocker;
    }

    //Stores the profile in the search history when it was opened from a search
    private void addSearchModelIfNeeded(ProfileModel profileModel) {
        if(mIsFromSearch) {
            DBController.getInstance().updateSearchHistoryModel(getContext(), profileModel.getTag(),
                    profileModel.getStatsModel().getName(), 1);
        }
    }

    private void setToolbarTitle(String text) {
        if(getView() == null) return;

        TextView title = getView().findViewById(R.id.profile_page_title);
        title.setText(text);
    }

    /**
     * Opens a TDialog only in the SETUP or MISSING state.
     */
    public void startTD() {
        if (getActivity() == null) return;


        if (mState == STATE.SETUP || mState == STATE.MISSING) {
            new TDialog(getActivity());
        }
    }


    /**
     * The screens setState switches between; NO_CONNECTION has no container of its own.
     */
    enum STATE {
        SETUP,
        MISSING,
        LOADING,
        PROFILE,
        NO_CONNECTION
    }

    /**
     * A countdown that shows the seconds left and posts a new runner with one second fewer.
     * Example: starting at 3 it shows 3, then 2, then 1, and calls sendRefreshCheck right after
     * showing 1, about 2 s after it began.
     */
    private class SecondsLeftUpdater implements Runnable {
        private Handler mHandler;
        private int mSecondsLeft;

        private SecondsLeftUpdater(Handler mHandler, int mSecondsLeft) {
            this.mHandler = mHandler;
            this.mSecondsLeft = mSecondsLeft;
        }

        @Override
        public void run() {
            // Ends the chain as soon as the fragment is detached.
            if(getActivity() == null) return;
            
            setLoadingLabelText(getString(R.string.ready_in, mSecondsLeft));
            if (--mSecondsLeft > 0) {
                mHandler.postDelayed(new SecondsLeftUpdater(mHandler, mSecondsLeft), 1000);
            } else {
                if (getView() != null)
                    sendRefreshCheck();
            }
        }
    }

    /**
     * Stretches the header on overscroll at the top. Ratios above 1 are ignored. The background
     * grows up to 1.33 times and the profile header up to 1.1 times, around its left edge.
     */
    private class ProfileOverScrollListener extends OverScrollListenerBase {
        private final View mContentView;
        private final View mHeaderView;
        private final View mHeaderBackground;
        private final View mTabsStub;
        private final float mHeaderHeight;
        private final SwipeRefreshLayout mSwipeRefreshLayout;

        ProfileOverScrollListener(View headerView, View headerBackground,
                                  View tabStub, View contentView, SwipeRefreshLayout swipeRefreshLayout) {
            mHeaderView = headerView;
            mHeaderBackground = headerBackground;
            mTabsStub = tabStub;
            mContentView = contentView;
            mSwipeRefreshLayout = swipeRefreshLayout;

            // The base height is a fixed 256 dp, computed once, and the stretch is added to it.
            mHeaderHeight = Utils.convertDpToPixel(256, contentView.getContext());
        }

        @Override
        protected void onRatioChanged(ScrollableLayout layout, float ratio) {
            dismissTooltipIfNeeded();

            if (ratio > 1) {
                return;
            }
            final int height = mHeaderView.getHeight();

            final float rat = ratio * 0.33f;
            final float ratClan = ratio * 0.1f;

            // The header and background heights grow by half of the extra scaled height. Example:
            // a 600 px header at ratio 1 has scale 1.33, so it grows by (798 - 600) / 2 = 99 px
            // over the 256 dp base.
            final float scaleX = 1 + rat;
            float va = height;
            final float translationY = ((va * scaleX) - va) / 2;

            mProfileHeaderContainer.setPivotX(0);
            mProfileHeaderContainer.setScaleY(1.f + ratClan);
            mProfileHeaderContainer.setScaleX(1.f + ratClan);
            mHeaderBackground.setScaleX(scaleX);
            mHeaderBackground.setScaleY(scaleX);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
            params.height = (int) (mHeaderHeight + translationY);
            mHeaderView.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) mHeaderBackground.getLayoutParams();
            params.height = (int) (mHeaderHeight + translationY);
            mHeaderBackground.setLayoutParams(params);
            // The tabs stub follows the pager's own translation while stretched.
            mTabsStub.setTranslationY(mContentView.getTranslationY());
        }
    }
}
