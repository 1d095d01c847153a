/*
 * Manages a stack of detail screens shown in the activity's stack_root container, driven by
 * broadcast intents. A sender broadcasts one of the SHOW_* actions; the registered receiver builds
 * the matching fragment, replaces the container contents with a new back-stack entry and pushes a
 * StackModel onto mStack. For profile, alliance and past-war screens it also counts in mTagStack
 * how many open entries share a tag. This lets onBackPressed remove a profile or alliance from
 * ProfileManager's memory only when its last entry closes. The activity calls onPause and onResume
 * so the receiver is unregistered and registered with its lifecycle, and resetStack clears the
 * models, hides the container and empties the fragment back stack.
 */
package com.qualeza.statsroyale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.fragments.AboutFragment;
import com.qualeza.statsroyale.fragments.ColorThemeFragment;
import com.qualeza.statsroyale.fragments.ProfileSettingsFragment;
import com.qualeza.statsroyale.fragments.ProfileVerificationFragment;
import com.qualeza.statsroyale.fragments.SettingsFragment;
import com.qualeza.statsroyale.fragments.alliance.AllianceFragment;
import com.qualeza.statsroyale.fragments.alliance.PastWarParticipantsFragment;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentPage;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentsLeaderboard;
import com.qualeza.statsroyale.models.AllianceFullModel;
import com.qualeza.statsroyale.models.ProfileModel;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("all")
public class StacksController {
    /**
     * Broadcast actions handled by the receiver, one per screen kind. Extras read are "tag" for
     * profile, alliance, profile settings and past-war, "search" for profile and alliance, "index"
     * for past-war and "id" for a tournament.
     */
    public static final String INTENT_STACK_CONTROLLER_SHOW_PROFILE = "com.statsroyale.intent.SHOW_PROFILE";
    public static final String INTENT_STACK_CONTROLLER_SHOW_ALLIANCE = "com.statsroyale.intent.SHOW_ALLIANCE";
    public static final String INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE = "com.statsroyale.intent.SHOW_PROFILE_SETTINGS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_COLOR_THEME_SETTINGS = "com.statsroyale.intent.SHOW_COLOR_THEME_SETTINGS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_SETTINGS = "com.statsroyale.intent.SHOW_SETTINGS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT = "com.statsroyale.intent.SHOW_ABOUT_SETTINGS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS = "com.statsroyale.intent.SHOW_PAST_WAR_PARTICIPANTS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_PROFILE_VERIFICATION = "com.statsroyale.intent.SHOW_PROFILE_VERIFICATION";
    public static final String INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENT = "com.statsroyale.intent.SHOW_STATSROYALE_TOURNAMENT";
    public static final String INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENTS_LEADERBOARD = "com.statsroyale.intent.SHOW_STATSROYALE_TOURNAMENTS_LEADERBOARD";
    private final HomeActivity mActivity;
    private final FrameLayout mStackRoot;

    /**
     * Models of opened screens, newest last; onBackPressed removes from the end and resetStack
     * empties it.
     */
    private final ArrayList<StackModel> mStack = new ArrayList<>();
    /**
     * Per-tag count of open entries, keyed by the profile or alliance tag, or by "pw_" plus the
     * tag for past-war screens.
     */
    private final ConcurrentHashMap<String, Integer> mTagStack = new ConcurrentHashMap<>();

    /**
     * Non-null exactly while registered with the activity; onPause unregisters and clears it so
     * buildReceiverIfNeeded can register a new one.
     */
    private BroadcastReceiver mProfileReceiver;
    /**
     * Set by onBackPressed to the newly exposed top entry, or to the popped entry when none
     * remains.
     */
    private StackModel mLastStackModel;

    /**
     * Looks up stack_root in the activity's view tree, so the activity's layout must already
     * contain it; the receiver is registered at once.
     */
    public StacksController(HomeActivity activity) {
        mActivity = activity;
        mStackRoot = activity.findViewById(R.id.stack_root);

        buildReceiverIfNeeded();
    }

    /**
     * While paused no receiver is registered, so SHOW_* broadcasts sent in that time are not
     * received.
     */
    public void onPause() {
        if (mProfileReceiver != null) {
            mActivity.unregisterReceiver(mProfileReceiver);
            mProfileReceiver = null;
        }
    }

    public void onResume() {
        buildReceiverIfNeeded();
    }

    /**
     * Closes the top screen and returns true, or returns false when nothing is stacked or the pop
     * throws so the caller can handle back itself. Example: profile "#A" opened twice has count 2;
     * the first back leaves 1 and keeps its data in memory, the second drops the count and calls
     * removeFromMemory.
     */
    public boolean onBackPressed(HomeActivity activity) {
        if (mStack.isEmpty()) return false;

        mLastStackModel = mStack.remove(mStack.size() - 1);

        {
            String currentUserTag = ProfileManager.getInstance().getCurrentUserTag();
            // Only alliances, and profiles other than the current user's, release a count here;
            // any profile is skipped when currentUserTag is null.
            if ((mLastStackModel.getStack() == StackModel.STACK.PROFILE && currentUserTag != null && !currentUserTag.equals(mLastStackModel.getTag())) ||
                    mLastStackModel.getStack() == StackModel.STACK.ALLIANCE) {
                Integer stack = mTagStack.get(mLastStackModel.getTag()) - 1;
                if (stack > 0) {
                    mTagStack.put(mLastStackModel.getTag(), stack);
                } else {
                    mTagStack.remove(mLastStackModel.getTag());
                    ProfileManager.getInstance().removeFromMemory(mLastStackModel.getTag());
                }
            }
        }

        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        try {
            // Commits an otherwise empty transaction carrying the close_exit animations, then
            // schedules the pop; both run asynchronously on the main thread.
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(0, R.anim.close_exit, 0, R.anim.close_exit)
                    .commit();

            fragmentManager.popBackStack();
        } catch (Exception e) {
            return false;
        }

        // The last screen closed: resetStack hides the container and clears the cache, then the
        // page is chosen from the current index, with 0 becoming PROFILE, 2 becoming SEARCH and 1
        // left as it is.
        if (mStack.isEmpty()) {
            resetStack();

            if (activity.getCurrentPage() == 0) {
                activity.setCurrentPage(HomeActivity.PAGE.PROFILE);
            } else if(activity.getCurrentPage() == 1) {
                // the leaderboard page stays as it is
            } else if(activity.getCurrentPage() == 2) {
                activity.setCurrentPage(HomeActivity.PAGE.SEARCH);
            }
        } else {
            mLastStackModel = mStack.get(mStack.size() - 1);

            // refreshes the profile we return to if it is no longer loaded
            if (mLastStackModel.getStack() == StackModel.STACK.PROFILE) {
                // The entry is captured in a final local because mLastStackModel may change before
                // the callback runs.
                final StackModel model = mLastStackModel;
                // When the lookup yields null or a profile without stats, the ProfileFragment
                // registered under the entry's UUID id is asked to reload.
                ProfileManager.getInstance().getProfile(activity, mLastStackModel.tag, new ProfileManager.TaskCompleted<ProfileModel>() {

                    @Override
                    public void onTaskCompleted(ProfileModel response) {
                        if (response == null || response.getStatsModel() == null) {
                            ProfileFragment fragmentByTag = (ProfileFragment) fragmentManager.findFragmentByTag(model.id);
                            if (fragmentByTag != null) {
                                fragmentByTag.refreshCurrentProfile(true);
                            }
                        }
                    }
                });
            } else if(mLastStackModel.getStack() == StackModel.STACK.ALLIANCE) {
                final StackModel model = mLastStackModel;
                // For alliances only a null result triggers refreshCurrentAlliance on the fragment
                // found by the entry's id.
                ProfileManager.getInstance().getAlliance(activity, mLastStackModel.tag, new ProfileManager.TaskCompleted<AllianceFullModel>() {
                    @Override
                    public void onTaskCompleted(AllianceFullModel response) {
                        if (response == null) {
                            AllianceFragment fragmentByTag = (AllianceFragment) fragmentManager.findFragmentByTag(model.id);
                            if (fragmentByTag != null) {
                                fragmentByTag.refreshCurrentAlliance(true);
                            }
                        }
                    }
                });
            }

        }

        return true;
    }

    /**
     * Returns at once if a receiver is already registered. On API 33 (TIRAMISU) and later it is
     * registered as not exported, so broadcasts from other apps do not reach it.
     */
    private void buildReceiverIfNeeded() {
        if (mProfileReceiver != null) return;
        mProfileReceiver = buildReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_PROFILE);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_ALLIANCE);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_COLOR_THEME_SETTINGS);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_SETTINGS);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_PROFILE_VERIFICATION);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENT);
        intentFilter.addAction(INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENTS_LEADERBOARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mActivity.registerReceiver(mProfileReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            mActivity.registerReceiver(mProfileReceiver, intentFilter);
    }

    /**
     * Builds the receiver that turns each SHOW_* action into a committed fragment transaction and
     * a pushed StackModel.
     */
    private BroadcastReceiver buildReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                // open_enter is used both for entering and for re-entering on pop; exit animations
                // are left to onBackPressed.
                transaction.setCustomAnimations(R.anim.open_enter, 0, R.anim.open_enter, 0);

                StackModel model = new StackModel();
                // An intent without an action pushes nothing, and the transaction built above is
                // never committed.
                if (intent.getAction() == null) return;

                switch (intent.getAction()) {
                    case INTENT_STACK_CONTROLLER_SHOW_PROFILE:
                        String tag = intent.getStringExtra("tag");
                        // A missing or empty tag returns before anything is counted, committed or
                        // pushed.
                        if (tag != null && !tag.isEmpty()) {
                            model.setStack(StacksController.StackModel.STACK.PROFILE);
                            model.setTag(tag);
                            // The first open of a tag stores 1 and each further open adds 1, so
                            // onBackPressed knows when the last entry for it closes.
                            Integer stack = mTagStack.get(tag);
                            if (stack == null) {
                                mTagStack.put(tag, 1);
                            } else {
                                mTagStack.put(tag, stack + 1);
                            }

                            boolean search = intent.getBooleanExtra("search", false);
                            transaction.addToBackStack(tag);
                            // The fragment tag is the model's UUID id rather than the player tag,
                            // so repeated opens of one profile stay distinct and can be found
                            // later by id.
                            transaction.replace(R.id.stack_root, ProfileFragment.newInstance(false, tag, search), model.id);
                            transaction.commitAllowingStateLoss();
                        } else {
                            return;
                        }
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_ALLIANCE:
                        tag = intent.getStringExtra("tag");
                        boolean fromSearch = intent.getBooleanExtra("search", false);
                        if (tag != null && !tag.isEmpty()) {
                            model.setStack(StacksController.StackModel.STACK.ALLIANCE);
                            model.setTag(tag);
                            Integer stack = mTagStack.get(tag);
                            if (stack == null) {
                                mTagStack.put(tag, 1);
                            } else {
                                mTagStack.put(tag, stack + 1);
                            }

                            transaction.addToBackStack(tag);
                            transaction.replace(R.id.stack_root, AllianceFragment.newInstance(tag, fromSearch), model.id);
                            transaction.commitAllowingStateLoss();
                        } else {
                            return;
                        }
                        break;
                    // Fixed-name screens use one constant string as model tag, back-stack name and
                    // fragment tag, and are not counted in mTagStack.
                    case INTENT_STACK_CONTROLLER_SHOW_SETTINGS:
                        model.setStack(StacksController.StackModel.STACK.SETTINGS);
                        model.setTag("settings");

                        transaction.addToBackStack("settings");
                        transaction.replace(R.id.stack_root, SettingsFragment.newInstance(), "settings");
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE:
                        tag = intent.getStringExtra("tag");
                        if (tag != null && !tag.isEmpty()) {
                            model.setStack(StacksController.StackModel.STACK.SETTINGS_PROFILE);
                            model.setTag("profile_settings");

                            transaction.addToBackStack("profile_settings");
                            transaction.replace(R.id.stack_root, ProfileSettingsFragment.newInstance(tag), "profile_settings");
                            transaction.commitAllowingStateLoss();
                        } else {
                            return;
                        }
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_COLOR_THEME_SETTINGS:
                        model.setStack(StacksController.StackModel.STACK.SETTINGS_COLOR_THEME);
                        model.setTag("color_theme_settings");

                        transaction.addToBackStack("color_theme_settings");
                        transaction.replace(R.id.stack_root, ColorThemeFragment.newInstance(), "color_theme_settings");
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT:
                        model.setStack(StacksController.StackModel.STACK.SETTINGS_ABOUT);
                        model.setTag("about_settings");

                        transaction.addToBackStack("about_settings");
                        transaction.replace(R.id.stack_root, AboutFragment.newInstance(), "about_settings");
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS:
                        tag = intent.getStringExtra("tag");
                        // index defaults to 0 when absent; the "pw_" prefix keeps this count apart
                        // from an alliance count for the same tag.
                        int index = intent.getIntExtra("index", 0);

                        model.setStack(StacksController.StackModel.STACK.PAST_WAR);
                        model.setTag("pw_" + tag);
                        Integer stack = mTagStack.get("pw_" + tag);
                        if (stack == null) {
                            mTagStack.put("pw_" + tag, 1);
                        } else {
                            mTagStack.put("pw_" + tag, stack + 1);
                        }

                        transaction.addToBackStack(tag);
                        transaction.replace(R.id.stack_root, PastWarParticipantsFragment.newInstance(index, tag), model.id);
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_PROFILE_VERIFICATION:
                        model.setStack(StacksController.StackModel.STACK.PROFILE_VERIFICATION);
                        model.setTag("profile verification");

                        transaction.addToBackStack("profile verification");
                        transaction.replace(R.id.stack_root, ProfileVerificationFragment.newInstance(), "profile verification");
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENT:
                        // The id defaults to 0 when absent and builds a per-tournament name, e.g.
                        // id 42 gives "statsroyale_tournament_42", used as model tag, back-stack
                        // name and fragment tag.
                        int id = intent.getIntExtra("id", 0);
                        String sID = "statsroyale_tournament_" + id;

                        model.setStack(StacksController.StackModel.STACK.STATSROYALE_TOURNAMENT);
                        model.setTag(sID);

                        transaction.addToBackStack(sID);
                        transaction.replace(R.id.stack_root, StatsRoyaleTournamentPage.newInstance(id), sID);
                        transaction.commitAllowingStateLoss();
                        break;
                    case INTENT_STACK_CONTROLLER_SHOW_STATSROYALE_TOURNAMENTS_LEADERBOARD:
                        model.setStack(StacksController.StackModel.STACK.STATSROYALE_TOURNAMENTS_LEADERBOARD);
                        model.setTag("statsroyale_tournaments_leaderboard");

                        transaction.addToBackStack("statsroyale_tournaments_leaderboard");
                        transaction.replace(R.id.stack_root, StatsRoyaleTournamentsLeaderboard.newInstance(), "statsroyale_tournaments_leaderboard");
                        transaction.commitAllowingStateLoss();
                        break;
                }

                // Every accepted action pushes its model and makes stack_root visible if it was
                // hidden.
                mStack.add(model);

                if (mStackRoot.getVisibility() != View.VISIBLE) {
                    mStackRoot.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Turns off the action bar's home and up display, drops every model, hides stack_root and
     * clears ProfileManager's memory cache, returning how many models were dropped. The fragment
     * back stack is emptied 250 ms later on a Handler bound to the calling thread's looper, and
     * that step is skipped if the activity is finishing.
     */
    public int resetStack() {
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        int size = mStack.size();
        mStack.clear();
        mStackRoot.setVisibility(View.GONE);

        ProfileManager.getInstance().clearMemoryCache();
        new Handler().postDelayed(() -> {

            if (mActivity.isFinishing()) return;
            // Each pop is immediate, so the count drops as the loop runs. An IllegalStateException
            // from a pop ends the loop.
            while (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    mActivity.getSupportFragmentManager().popBackStackImmediate();
                } catch (IllegalStateException e1) {
                    break;
                }
            }
        }, 250);

        return size;
    }

    public int getStackSize() {
        return mStack.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers change the controller's
     * stack.
     */
    public ArrayList<StackModel> getStack() {
        return mStack;
    }

    public StackModel getLastStack() {
        return mLastStackModel;
    }

    /**
     * One open screen: its kind, a tag that is either the subject's tag or a fixed screen name,
     * and a random id used as fragment tag by profile, alliance and past-war entries.
     */
    public static class StackModel {
        public enum STACK {
            PROFILE,
            ALLIANCE,
            SETTINGS,
            SETTINGS_PROFILE,
            SETTINGS_COLOR_THEME,
            SETTINGS_ABOUT,
            SETTINGS_LICENSE,
            PAST_WAR,
            PROFILE_VERIFICATION,
            STATSROYALE_TOURNAMENT,
            STATSROYALE_TOURNAMENTS_LEADERBOARD
        }

        /**
         * A new random UUID per instance, so two entries for the same tag still get different
         * fragment tags.
         */
        final String id = UUID.randomUUID().toString();
        STACK stack;
        String tag;

        StackModel() {

        }

        public StacksController.StackModel.STACK getStack() {
            return stack;
        }

        public String getTag() {
            return tag;
        }

        public String getId() {
            return id;
        }

        public void setStack(STACK stack) {
            this.stack = stack;
        }


        public void setTag(String tag) {
            this.tag = tag;
        }

    }
}
