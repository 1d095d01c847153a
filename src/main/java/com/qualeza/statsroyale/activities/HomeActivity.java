/*
 * Hosts the five-page home screen: a non-swipeable pager whose page is chosen with five bottom
 * buttons, while setCurrentPage keeps the pager position and the highlighted label and icon in
 * step. onCreate wires the pager, buttons and helpers, then applies startup routing in this order:
 * preload extras, a pending notification tournament id, a join link, and finally the page saved
 * before recreation. Back presses go first to the StacksController, then to the current page's
 * fragment, and then return to the profile page before leaving. The static show methods only send
 * broadcasts with fixed actions and extras.
 */
package com.qualeza.statsroyale.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.AdsBinder;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.NotificationOpenedHandler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.StacksController;
import com.qualeza.statsroyale.StatsRoyaleTournamentsController;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.home.SearchFragment;
import com.qualeza.statsroyale.fragments.home.StatsRoyaleTournamentsFragment;
import com.qualeza.statsroyale.widgets.NonSwipeableViewPager;

public class HomeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static so other classes can reach it through getTournamentsController without an activity
     * reference; each onCreate replaces it, and onResume and onPause start and stop it.
     */
    private static StatsRoyaleTournamentsController sTournamentsController;

    private NonSwipeableViewPager mPager;
    private HomePagerAdapter mPagerAdapter;
    private StacksController mStackController;
    private AdsBinder mAdsBinder;

    private TextView mProfileLabel;
    private TextView mDecksLabel;
    private TextView mSearchLabel;
    private TextView mTournamentsLabel;
    private TextView mWinnersLabel;
    private ImageView mProfileIcon;
    private ImageView mDecksIcon;
    private ImageView mSearchIcon;
    private ImageView mTournamentsIcon;
    private ImageView mWinnersIcon;

    /**
     * The order matches pager positions, from PROFILE at 0 to WINNERS at 4, as used by
     * setCurrentPage and HomePagerAdapter.getItem.
     */
    public enum PAGE
    {
        PROFILE,
        DECKS,
        SEARCH,
        TOURNAMENTS,
        WINNERS
    }

    /**
     * Null until the first setCurrentPage call in onCreate; that null makes the first call take
     * the recoloring path instead of the reselect path.
     */
    private PAGE mCurrentPage;

    /**
     * Returns the controller made by the most recent onCreate, or null before any HomeActivity has
     * been created.
     */
    public static StatsRoyaleTournamentsController getTournamentsController()
    {
        return sTournamentsController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Created before the routing below, because the notification and join-link steps use it.
        sTournamentsController = new StatsRoyaleTournamentsController(this);
        PreferenceManager.getInstance().putLong(this, "last_application_start", System.currentTimeMillis());

        // A one-element array lets the page listener, the delayed runnable and the dialog
        // callbacks change a value captured from this scope; it starts true only when the stored
        // onboarding flag is 1.
        final boolean[] hasSeenTournamentOnBoard = {PreferenceManager.getInstance().getInt(HomeActivity.this, "statsroyale_tournaments_onboard_", 0) == 1};

        // The hint stays visible until the onboarding dialog is confirmed or dismissed.
        if(!hasSeenTournamentOnBoard[0])
        {
            findViewById(R.id.btn_tournaments_hint).setVisibility(View.VISIBLE);
        }

        mPager = findViewById(R.id.pager);
        mPagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The limit equals the page count of 5, so every page stays instantiated and
        // HomePagerAdapter keeps a fragment for each position.
        mPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Any page change drops whatever was pushed on the stack controller for the
                // previous page.
                mStackController.resetStack();

                // Position 3 is the tournaments page; the dialog is offered on each visit there
                // until the flag becomes true.
                if(position == 3 && !hasSeenTournamentOnBoard[0])
                {
                    // Posted 500 ms later on the main thread, so the dialog opens after the page
                    // change has started instead of during it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            final LayoutInflater inflater = getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.dialog_welcome_tournaments, null);
                            final View gotItButton = dialogLayout.findViewById(R.id.btn_gotit);
                            builder.setView(dialogLayout);
                            final Dialog dialog = builder.show();

                            // Confirming hides the hint, records the flag both in memory and in
                            // preferences, and then dismisses; the dismiss listener below repeats
                            // the same writes.
                            gotItButton.setOnClickListener(view ->
                            {
                                findViewById(R.id.btn_tournaments_hint).setVisibility(View.GONE);
                                hasSeenTournamentOnBoard[0] = true;
                                PreferenceManager.getInstance().putInt(HomeActivity.this, "statsroyale_tournaments_onboard_", 1);
                                dialog.dismiss();
                            });

                            // Closing the dialog any other way, such as with back or a tap
                            // outside, also ends the onboarding.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(final DialogInterface dialogInterface)
                                {
                                    findViewById(R.id.btn_tournaments_hint).setVisibility(View.GONE);
                                    hasSeenTournamentOnBoard[0] = true;
                                    PreferenceManager.getInstance().putInt(HomeActivity.this, "statsroyale_tournaments_onboard_", 1);
                                }
                            });

                            if(dialog.getWindow() != null)
                            {
                                // Clears the default window background so only the inflated
                                // layout's own background is drawn.
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        mStackController = new StacksController(this);

        mProfileLabel = findViewById(R.id.btn_profile_label);
        mDecksLabel = findViewById(R.id.btn_decks_label);
        mSearchLabel = findViewById(R.id.btn_search_label);
        mTournamentsLabel = findViewById(R.id.btn_tournaments_label);
        mWinnersLabel = findViewById(R.id.btn_winners_label);

        mProfileIcon = findViewById(R.id.btn_profile_icon);
        mDecksIcon = findViewById(R.id.btn_decks_icon);
        mSearchIcon = findViewById(R.id.btn_search_icon);
        mTournamentsIcon = findViewById(R.id.btn_tournaments_icon);
        mWinnersIcon = findViewById(R.id.btn_winners_icon);

        findViewById(R.id.btn_profile).setOnClickListener(this);
        findViewById(R.id.btn_decks).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_tournaments).setOnClickListener(this);
        findViewById(R.id.btn_winners).setOnClickListener(this);

        // The labels and icons must be assigned above before this call, because setCurrentPage
        // recolors all of them.
        setCurrentPage(PAGE.PROFILE);

        final Intent intent = getIntent();
        // Optional "preload" bundle: a true "profile" flag opens the tag as a profile, while a
        // missing or false flag opens it as an alliance; a null or empty tag opens neither.
        final Bundle bundle = intent.getBundleExtra("preload");
        if(bundle != null)
        {
            final boolean isProfile = bundle.getBoolean("profile");
            final String tag = bundle.getString("tag");

            if(tag != null && !tag.isEmpty())
            {
                if(isProfile)
                {
                    showProfile(this, tag);
                }
                else
                {
                    showAlliance(this, tag, false);
                }
            }

            // Removed from the activity's intent so later reads of it don't open the same profile
            // or alliance again.
            getIntent().removeExtra("preload");
        }

        // A positive id left by NotificationOpenedHandler opens that tournament; resetting it to 0
        // consumes it, so it is handled only once.
        if(NotificationOpenedHandler.sTournamentHandlerId > 0)
        {
            setCurrentPage(PAGE.TOURNAMENTS);
            showStatsRoyaleTournament(this, NotificationOpenedHandler.sTournamentHandlerId);
            NotificationOpenedHandler.sTournamentHandlerId = 0;
        }

        /* Handle deep linking for join to app shared event */
        if(getIntent() != null)
        {
            final String action = getIntent().getAction();
            // Only VIEW intents that carry data are treated as join links.
            if(action != null && getIntent().getData() != null && action.equals(Intent.ACTION_VIEW))
            {
                final String dataStr = getIntent().getData().toString();
                // The id is everything after the 13-character marker, parsed in base 10, so
                // "…?joinEventId=42" gives 42; any trailing text such as another query parameter
                // makes parseInt throw, and the swallowed exception means the link is ignored.
                if(dataStr.contains("?joinEventId="))
                {
                    try
                    {
                        int eventId = Integer.parseInt(dataStr.substring((dataStr.indexOf("?joinEventId=") + 13)), 10);
                        sTournamentsController.createRequest(null, eventId);
                    }
                    catch(Exception ignored)
                    {
                    }
                }
                else if(dataStr.contains("?joinTournamentId="))
                {
                    try
                    {
                        // Same scheme with an 18-character marker: "…?joinTournamentId=7" gives 7.
                        int tournamentId = Integer.parseInt(dataStr.substring((dataStr.indexOf("?joinTournamentId=") + 18)), 10);
                        sTournamentsController.joinTournament(null, tournamentId);
                    }
                    catch(Exception ignored)
                    {
                    }
                }
            }
        }

        // Runs last, so the page saved in onSaveInstanceState overrides the profile page set above
        // and any page chosen by the notification step; the default only covers a missing key, and
        // valueOf throws for a name that is not in PAGE.
        if(savedInstanceState != null)
        {
            final String page = savedInstanceState.getString("current_page", PAGE.PROFILE.name());
            setCurrentPage(PAGE.valueOf(page));
        }

        mAdsBinder = new AdsBinder();
        // Created last; its onResume, onPause and onDestroy calls follow the activity lifecycle
        // below.
        mAdsBinder.init(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Initialized on every resume, before the helpers that follow are resumed.
        DBController.getInstance().init(this);
        mStackController.onResume();
        mAdsBinder.onResume(this);
        // The tournaments controller runs only between onResume and onPause.
        sTournamentsController.start();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        mAdsBinder.onPause(this);
        mStackController.onPause();
        sTournamentsController.stop();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // The ads binder is torn down before the superclass teardown.
        mAdsBinder.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the enum name that onCreate reads back; onCreate's first setCurrentPage call has
        // already set mCurrentPage, so it is non-null here.
        outState.putString("current_page", mCurrentPage.name());
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Each bottom button maps to one page; tapping the button of the page already shown
        // triggers setCurrentPage's reselect handling.
        switch(v.getId())
        {
            case R.id.btn_profile:
                setCurrentPage(PAGE.PROFILE);
                break;

            case R.id.btn_decks:
                setCurrentPage(PAGE.DECKS);
                break;

            case R.id.btn_search:
                setCurrentPage(PAGE.SEARCH);
                break;

            case R.id.btn_tournaments:
                setCurrentPage(PAGE.TOURNAMENTS);
                break;

            case R.id.btn_winners:
                setCurrentPage(PAGE.WINNERS);
                break;
        }
    }

    /**
     * Defaults to an animated pager move.
     */
    public void setCurrentPage(final PAGE page)
    {
        setCurrentPage(page, true);
    }

    /**
     * There are two paths: reselecting the current page resets inner state and returns without
     * recoloring, while a new page updates mCurrentPage, moves the pager and colors its button
     * SELECTED and the other four UNSELECTED.
     */
    public void setCurrentPage(final PAGE page, boolean smoothScroll)
    {
        /* The already selected page was chosen again: clear its stack or reset its inner state */
        if(mCurrentPage != null && mCurrentPage == page)
        {
            // On the profile page with nothing stacked, reselecting changes nothing.
            if(page == PAGE.PROFILE && mStackController.getStackSize() == 0)
            {
                final ProfileFragment fragment = (ProfileFragment) mPagerAdapter.getFragment(ProfileFragment.class);
                if(fragment != null)
                {
                    if(fragment.getPager() != null)
                    {
                        final int currentItem = fragment.getPager().getCurrentItem();
                    }
                }
            }
            else
            {
                // Otherwise the stack is cleared, and the returned position tells the search
                // branch whether an inner fragment was open.
                final int position = mStackController.resetStack();

                if(page == PAGE.PROFILE)
                {
                    final ProfileFragment fragment = (ProfileFragment) mPagerAdapter.getFragment(ProfileFragment.class);
                    if(fragment != null)
                    {
                        // Reloads the profile for the fragment's own tag and reattaches it only
                        // when a profile comes back; a null result leaves the fragment as it is.
                        ProfileManager.getInstance().getProfile(HomeActivity.this, fragment.getProfileTag(), (profileModel) ->
                        {
                            if(profileModel != null)
                            {
                                fragment.attachProfile();
                            }
                        });
                    }
                }
                else if(page == PAGE.SEARCH)
                {
                    /* If stack position was changed explicitly, then an internal fragment with an internal state is open,
                     * So do nothing because calling onBackPressed will change state like a back action */
                    if(position == 0)
                    {
                        final SearchFragment fragment = (SearchFragment) mPagerAdapter.getFragment(SearchFragment.class);
                        if(fragment != null)
                        {
                            fragment.onBackPressed();
                        }
                    }
                }
                else if(page == PAGE.TOURNAMENTS)
                {
                    // On tournaments, the reselect is passed to the fragment's own back handling.
                    final StatsRoyaleTournamentsFragment fragment = (StatsRoyaleTournamentsFragment) mPagerAdapter.getFragment(StatsRoyaleTournamentsFragment.class);
                    if(fragment != null)
                    {
                        fragment.onBackPressed();
                    }
                }
            }

            return;
        }

        // The home pages never show an up arrow in the action bar.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        mCurrentPage = page;

        // Idle buttons are gray; the selected color depends on mCurrentTheme: blue for "light",
        // white for "dark" and black for any other value.
        final int UNSELECTED = Color.parseColor("#7b7b7b");
        final int SELECTED;

        if(mCurrentTheme.equals("light"))
        {
            SELECTED = Color.parseColor("#0089ff");
        }
        else if(mCurrentTheme.equals("dark"))
        {
            SELECTED = Color.WHITE;
        }
        else
        {
            SELECTED = Color.BLACK;
        }

        switch(page)
        {
            case PROFILE:
                // The pager index matches the enum order and the HomePagerAdapter positions;
                // passing false for smoothScroll jumps to the page without animation.
                mPager.setCurrentItem(0, smoothScroll);
                mProfileLabel.setTextColor(SELECTED);
                mProfileIcon.setColorFilter(SELECTED);
                mDecksLabel.setTextColor(UNSELECTED);
                mSearchLabel.setTextColor(UNSELECTED);
                mTournamentsLabel.setTextColor(UNSELECTED);
                mWinnersLabel.setTextColor(UNSELECTED);
                mDecksIcon.setColorFilter(UNSELECTED);
                mSearchIcon.setColorFilter(UNSELECTED);
                mTournamentsIcon.setColorFilter(UNSELECTED);
                mWinnersIcon.setColorFilter(UNSELECTED);
                break;

            case DECKS:
                mPager.setCurrentItem(1, smoothScroll);
                mDecksLabel.setTextColor(SELECTED);
                mDecksIcon.setColorFilter(SELECTED);
                mProfileLabel.setTextColor(UNSELECTED);
                mSearchLabel.setTextColor(UNSELECTED);
                mTournamentsLabel.setTextColor(UNSELECTED);
                mWinnersLabel.setTextColor(UNSELECTED);
                mProfileIcon.setColorFilter(UNSELECTED);
                mSearchIcon.setColorFilter(UNSELECTED);
                mTournamentsIcon.setColorFilter(UNSELECTED);
                mWinnersIcon.setColorFilter(UNSELECTED);
                break;

            case SEARCH:
                mPager.setCurrentItem(2, smoothScroll);
                mSearchLabel.setTextColor(SELECTED);
                mSearchIcon.setColorFilter(SELECTED);
                mDecksLabel.setTextColor(UNSELECTED);
                mProfileLabel.setTextColor(UNSELECTED);
                mTournamentsLabel.setTextColor(UNSELECTED);
                mWinnersLabel.setTextColor(UNSELECTED);
                mProfileIcon.setColorFilter(UNSELECTED);
                mDecksIcon.setColorFilter(UNSELECTED);
                mTournamentsIcon.setColorFilter(UNSELECTED);
                mWinnersIcon.setColorFilter(UNSELECTED);
                break;

            case TOURNAMENTS:
                mPager.setCurrentItem(3, smoothScroll);
                mTournamentsLabel.setTextColor(SELECTED);
                mTournamentsIcon.setColorFilter(SELECTED);
                mProfileLabel.setTextColor(UNSELECTED);
                mDecksLabel.setTextColor(UNSELECTED);
                mSearchLabel.setTextColor(UNSELECTED);
                mWinnersLabel.setTextColor(UNSELECTED);
                mProfileIcon.setColorFilter(UNSELECTED);
                mDecksIcon.setColorFilter(UNSELECTED);
                mSearchIcon.setColorFilter(UNSELECTED);
                mWinnersIcon.setColorFilter(UNSELECTED);
                break;

            case WINNERS:
                mPager.setCurrentItem(4, smoothScroll);
                mWinnersLabel.setTextColor(SELECTED);
                mWinnersIcon.setColorFilter(SELECTED);
                mDecksLabel.setTextColor(UNSELECTED);
                mProfileLabel.setTextColor(UNSELECTED);
                mSearchLabel.setTextColor(UNSELECTED);
                mTournamentsLabel.setTextColor(UNSELECTED);
                mProfileIcon.setColorFilter(UNSELECTED);
                mDecksIcon.setColorFilter(UNSELECTED);
                mSearchIcon.setColorFilter(UNSELECTED);
                mTournamentsIcon.setColorFilter(UNSELECTED);
                break;
        }
    }

    public StacksController getStacksController()
    {
        return mStackController;
    }

    public HomePagerAdapter getPagerAdapter()
    {
        return mPagerAdapter;
    }

    /**
     * Returns the pager's int position (0 to 4), not a PAGE value.
     */
    public int getCurrentPage()
    {
        return mPager.getCurrentItem();
    }

    @Override
    public void onBackPressed()
    {
        // The stack controller gets the first chance; when it consumes the press on the search
        // page while that page is in profile-search state, the fragment's tabs are shown again.
        if(mStackController.onBackPressed(this))
        {
            if(mCurrentPage.equals(PAGE.SEARCH))
            {
                final SearchFragment fragment = (SearchFragment) mPagerAdapter.getFragment(SearchFragment.class);
                if(fragment != null && fragment.getState() == SearchFragment.SEARCH_STATE.SEARCH_PROFILE)
                {
                    fragment.ensureTabsVisibility();
                }
            }

            return;
        }

        // Next comes the current page's fragment: the profile page swallows the press, with no tab
        // change, whenever its inner pager is on any tab but the first; search and tournaments
        // swallow it when their onBackPressed returns true.
        switch(mCurrentPage)
        {
            case PROFILE:
                ProfileFragment fragment = (ProfileFragment) mPagerAdapter.getFragment(ProfileFragment.class);
                if(fragment != null)
                {
                    if(fragment.getPager() != null && fragment.getPager().getCurrentItem() != 0)
                    {
                        return;
                    }
                }
                break;

            case SEARCH:
                SearchFragment searchFragment = (SearchFragment) mPagerAdapter.getFragment(SearchFragment.class);
                if(searchFragment != null && searchFragment.onBackPressed())
                {
                    return;
                }
                break;


            case TOURNAMENTS:
                StatsRoyaleTournamentsFragment tournamentsFragment = (StatsRoyaleTournamentsFragment) mPagerAdapter.getFragment(StatsRoyaleTournamentsFragment.class);
                if(tournamentsFragment != null && tournamentsFragment.onBackPressed())
                {
                    return;
                }

            default:
                break;
        }

        // An unconsumed press on any other page returns to profile; only on the profile page does
        // it reach the superclass handling.
        if(!mCurrentPage.equals(PAGE.PROFILE))
        {
            setCurrentPage(PAGE.PROFILE);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Passes this activity, the tag and the callbacks straight to the ads binder.
     */
    public void initializeAdRequest(final String tag, final AdsBinder.InterstitialCallbacks callbacks)
    {
        mAdsBinder.loadInterstitial(this, tag, callbacks);
    }

    /**
     * Forgets the stored profile tag, resets the profile fragment and the stack, and then shows
     * profile; if profile is already current, setCurrentPage takes its reselect path instead of
     * recoloring.
     */
    public void invalidateProfile()
    {
        PreferenceManager.getInstance().purge(this, "local_tag");
        final ProfileFragment fragment = (ProfileFragment) mPagerAdapter.getFragment(ProfileFragment.class);
        if(fragment != null)
        {
            fragment.reset();
        }
        mStackController.resetStack();
        setCurrentPage(HomeActivity.PAGE.PROFILE);
    }

    public void startTD()
    {
        // Acts only when no profile tag is stored (an empty string is the default); it then opens
        // the profile page and calls the fragment's startTD there.
        final String tag = PreferenceManager.getInstance().getString(this, "local_tag", "");
        if(tag.isEmpty())
        {
            setCurrentPage(PAGE.PROFILE, true);
            final ProfileFragment fragment = (ProfileFragment) mPagerAdapter.getFragment(ProfileFragment.class);
            if(fragment != null)
            {
                fragment.startTD();
            }
        }
    }

    public AdsBinder getAdsBinder()
    {
        return mAdsBinder;
    }

    public static void showProfile(final Context context, final String tag)
    {
        showProfile(context, tag, false);
    }

    /**
     * Each static show method sends an implicit broadcast with a fixed action and its extras and
     * does nothing else, so what happens next depends on the receivers registered for that action;
     * here fromSearch travels as the "search" extra.
     */
    public static void showProfile(final Context context, final String tag, boolean fromSearch)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_PROFILE");
        intent.putExtra("tag", tag);
        intent.putExtra("search", fromSearch);
        context.sendBroadcast(intent);
    }

    public static void showAlliance(final Context context, final String tag, boolean fromSearch)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_ALLIANCE");
        intent.putExtra("tag", tag);
        intent.putExtra("search", fromSearch);
        context.sendBroadcast(intent);
    }

    public static void showProfileSettings(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_PROFILE_SETTINGS");
        // Both settings broadcasts carry the current user's tag from ProfileManager.
        intent.putExtra("tag", ProfileManager.getInstance().getCurrentUserTag());
        context.sendBroadcast(intent);
    }

    public static void showColorThemeSettings(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_COLOR_THEME_SETTINGS");
        intent.putExtra("tag", ProfileManager.getInstance().getCurrentUserTag());
        context.sendBroadcast(intent);
    }

    public static void showSettings(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_SETTINGS");
        context.sendBroadcast(intent);
    }

    public static void showAboutSettings(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_ABOUT_SETTINGS");
        context.sendBroadcast(intent);
    }

    public static void showPastWarParticipants(final Context context, final int season, final String allianceTag)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_PAST_WAR_PARTICIPANTS");
        // The season number travels under the "index" key, not "season".
        intent.putExtra("index", season);
        intent.putExtra("tag", allianceTag);
        context.sendBroadcast(intent);
    }

    public static void showProfileVerification(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_PROFILE_VERIFICATION");
        context.sendBroadcast(intent);
    }

    /**
     * Called from onCreate when a notification has left a tournament id.
     */
    public static void showStatsRoyaleTournament(final Context context, final int id)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_STATSROYALE_TOURNAMENT");
        intent.putExtra("id", id);
        context.sendBroadcast(intent);
    }

    public static void showStatsRoyaleTournamentsLeaderboard(final Context context)
    {
        final Intent intent = new Intent("com.statsroyale.intent.SHOW_STATSROYALE_TOURNAMENTS_LEADERBOARD");
        context.sendBroadcast(intent);
    }
}
