/*
 * Keeps a stack of detail pages shown over the home pages in the stack_root container: profile,
 * alliance, past war participants, profile settings and about. Pages are pushed by broadcasts
 * carrying the INTENT_ actions. A receiver registered in the constructor and in onResume, and
 * unregistered in onPause, handles them. Each push replaces the container's fragment, adds a
 * fragment back-stack entry and appends a StackModel. onBackPressed pops both, and lowers a
 * per-tag count in mTagStack so ProfileManager drops a tag's data when its last page closes. If
 * ProfileManager returns no data for the new top page, that page is told to refresh. resetStack
 * clears the list and the back stack and hides the container.
 */
package com.qualeza.statsroyale.stacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.fragments.AboutFragment;
import com.qualeza.statsroyale.fragments.ProfileSettingsFragment;
import com.qualeza.statsroyale.fragments.alliance.AllianceFragment;
import com.qualeza.statsroyale.fragments.alliance.PastWarParticipantsFragment;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StacksController {

    /**
     * Senders must use these exact action strings, because they are the only actions in the
     * receiver's filter.
     */
    public static final String INTENT_STACK_CONTROLLER_SHOW_PROFILE = "com.statsroyale.intent.SHOW_PROFILE";
    public static final String INTENT_STACK_CONTROLLER_SHOW_ALLIANCE = "com.statsroyale.intent.SHOW_ALLIANCE";
    public static final String INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS = "com.statsroyale.intent.SHOW_PAST_WAR_PARTICIPANTS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE = "com.statsroyale.intent.SHOW_PROFILE_SETTINGS";
    public static final String INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT = "com.statsroyale.intent.SHOW_ABOUT_SETTINGS";

    /**
     * Holds one model per page pushed by this controller, newest last, in step with the fragment
     * back-stack entries it adds.
     */
    private final ArrayList<StackModel> mStack;
    /**
     * Counts open pages per key: the plain tag for profile and alliance pages, and "pw_" plus the
     * tag for past war pages. Settings and about pages are not counted.
     */
    private final ConcurrentHashMap<String, Integer> mTagStack;

    private final HomeActivity mActivity;
    private final FrameLayout mStackRoot;
    /**
     * This is null while paused; buildReceiverIfNeeded relies on that to avoid registering twice.
     */
    private BroadcastReceiver mProfileReceiver;

    public static class StackModel {

        public enum STACK {
            PROFILE,
            ALLIANCE,
            SETTINGS_PROFILE,
            SETTINGS_ABOUT,
            SETTINGS_LICENSE,
            PAST_WAR
        }

        STACK stack;
        String tag;
        /**
         * Random per model and passed as the fragment tag for profile, alliance and past war
         * pages, so onBackPressed can find the fragment with findFragmentByTag. Settings and about
         * pages use fixed fragment tags instead.
         */
        final String id = UUID.randomUUID().toString();

        StackModel() {
        }

        public STACK getStack() {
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

    /**
     * This must run after the activity has its content view, because stack_root is looked up here
     * and the receiver is registered immediately.
     */
    public StacksController(HomeActivity activity) {
        mStack = new ArrayList<>();
        mTagStack = new ConcurrentHashMap<>();

        mActivity = activity;
        mStackRoot = activity.findViewById(R.id.stack_root);

        buildReceiverIfNeeded();
    }

    /**
     * Unregisters and clears the field so onResume registers a fresh receiver; broadcasts sent
     * while paused are not received.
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
     * Returns false when no page is stacked, so the caller handles back itself; otherwise it
     * consumes the press and returns true.
     */
    public boolean onBackPressed(final HomeActivity parent) {
        if (mStack.isEmpty())
            return false;

        final StackModel topStack = mStack.remove(mStack.size() - 1);
        String userTag = ProfileManager.getInstance().getCurrentUserTag();
        // Only alliance pages, and profile pages for a tag other than the current user's, lower
        // the count. The user's own profile is therefore never evicted here.
        if ((topStack.getStack() == StackModel.STACK.PROFILE && userTag != null && !userTag.equals(topStack.getTag())) ||
                topStack.getStack() == StackModel.STACK.ALLIANCE) {
            // An alliance opened twice has count 2. The first back press leaves 1 and keeps it
            // cached; the second removes the key and calls removeFromMemory.
            int count = mTagStack.get(topStack.getTag()) - 1;
            if (count > 0)
                mTagStack.put(topStack.getTag(), count);
            else {
                mTagStack.remove(topStack.getTag());
                ProfileManager.getInstance().removeFromMemory(topStack.getTag());
            }
        }

        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.close_exit, 0, R.anim.close_exit);
        transaction.commit();
        // Pops the top back-stack entry; the transaction committed just before carries only the
        // close animation.
        fragmentManager.popBackStack();

        // When the last page closes everything is reset: page index 0 switches to PROFILE, 2
        // switches to SEARCH, and 1 stays where it is.
        if (mStack.isEmpty()) {
            resetStack();
            if (parent.getCurrentPage() == 0)
                parent.setCurrentPage(HomeActivity.PAGE.PROFILE);
            else if (parent.getCurrentPage() == 1) {
                //noop
            } else if (parent.getCurrentPage() == 2)
                parent.setCurrentPage(HomeActivity.PAGE.SEARCH);
        } else {
            final StackModel newStack = mStack.get(mStack.size() - 1);
            if (newStack.getStack() == StackModel.STACK.PROFILE) {
                // The new top page's data may have been evicted from memory. If getProfile returns
                // no profile or no stats, the fragment found by the model's id is asked to
                // refresh.
                ProfileManager.getInstance().getProfile(parent, newStack.tag, profile -> {
                    if (profile == null || profile.getStatsModel() == null) {
                        final ProfileFragment fragment = (ProfileFragment) fragmentManager.findFragmentByTag(newStack.id);
                        if (fragment != null)
                            fragment.refreshCurrentProfile(true);
                    }
                });
            } else if (newStack.getStack() == StackModel.STACK.ALLIANCE) {
                ProfileManager.getInstance().getAlliance(parent, newStack.tag, alliance -> {
                    if (alliance == null) {
                        final AllianceFragment fragment = (AllianceFragment) fragmentManager.findFragmentByTag(newStack.id);
                        if (fragment != null)
                            fragment.refreshCurrentAlliance(true);
                    }
                });
            }
        }

        return true;
    }

    /**
     * Registers at most once, with all five actions in the filter.
     */
    private void buildReceiverIfNeeded() {
        if (mProfileReceiver == null) {
            mProfileReceiver = buildReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(INTENT_STACK_CONTROLLER_SHOW_PROFILE);
            filter.addAction(INTENT_STACK_CONTROLLER_SHOW_ALLIANCE);
            filter.addAction(INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE);
            filter.addAction(INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT);
            filter.addAction(INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS);
            mActivity.registerReceiver(mProfileReceiver, filter);
        }
    }

    private BroadcastReceiver buildReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The transaction is created before any check. Every early return below leaves it
                // uncommitted and also skips mStack.add, so the model list stays in step with the
                // back stack.
                final FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.open_enter, 0, R.anim.open_enter, 0);
                StackModel stack = new StackModel();
                if (intent.getAction() == null)
                    return;

                Integer count;
                switch (intent.getAction()) {
                    case INTENT_STACK_CONTROLLER_SHOW_PAST_WAR_PARTICIPANTS: {
                        final String tag = intent.getStringExtra("tag");
                        final int index = intent.getIntExtra("index", 0);
                        stack.setStack(StackModel.STACK.PAST_WAR);
                        // The "pw_" prefix keeps this count apart from an alliance page with the
                        // same tag; for example, tag X is counted under "pw_X".
                        stack.setTag("pw_" + tag);

                        count = mTagStack.get("pw_" + tag);
                        if (count == null)
                            mTagStack.put("pw_" + tag, 1);
                        else
                            mTagStack.put("pw_" + tag, count + 1);

                        // The back-stack entry is named by the tag, while the fragment is tagged
                        // by stack.id for later lookup.
                        transaction.addToBackStack(tag);
                        transaction.replace(R.id.stack_root, PastWarParticipantsFragment.newInstance(index, tag), stack.id);
                        transaction.commitAllowingStateLoss();
                        break;
                    }
                    case INTENT_STACK_CONTROLLER_SHOW_PROFILE: {
                        final String tag = intent.getStringExtra("tag");
                        if (tag == null || tag.isEmpty())
                            return;

                        stack.setStack(StackModel.STACK.PROFILE);
                        stack.setTag(tag);

                        count = mTagStack.get(tag);
                        if (count == null)
                            mTagStack.put(tag, 1);
                        else
                            mTagStack.put(tag, count + 1);

                        // The "search" extra is passed to the profile page as-is, defaulting to
                        // false.
                        boolean fromSearch = intent.getBooleanExtra("search", false);
                        transaction.addToBackStack(tag);
                        transaction.replace(R.id.stack_root, ProfileFragment.newInstance(false, tag, fromSearch), stack.id);
                        transaction.commitAllowingStateLoss();
                        break;
                    }
                    case INTENT_STACK_CONTROLLER_SHOW_ALLIANCE:
                        final String tag = intent.getStringExtra("tag");
                        final boolean search = intent.getBooleanExtra("search", false);
                        if (tag == null || tag.isEmpty())
                            return;

                        stack.setStack(StackModel.STACK.ALLIANCE);
                        stack.setTag(tag);

                        count = mTagStack.get(tag);
                        if (count == null)
                            mTagStack.put(tag, 1);
                        else
                            mTagStack.put(tag, count + 1);

                        transaction.addToBackStack(tag);
                        transaction.replace(R.id.stack_root, AllianceFragment.newInstance(tag, search), stack.id);
                        transaction.commitAllowingStateLoss();
                        break;
                    // The "tag" extra must be present and non-empty, but the model and fragment
                    // use the fixed tag "profile_settings", and no count is kept.
                    case INTENT_STACK_CONTROLLER_SHOW_SETTINGS_PROFILE: {
                        final String profileTag = intent.getStringExtra("tag");
                        if (profileTag == null || profileTag.isEmpty())
                            return;

                        stack.setStack(StackModel.STACK.SETTINGS_PROFILE);
                        stack.setTag("profile_settings");

                        transaction.addToBackStack("profile_settings");
                        transaction.replace(R.id.stack_root, ProfileSettingsFragment.newInstance(profileTag), "profile_settings");
                        transaction.commitAllowingStateLoss();
                        break;
                    }
                    case INTENT_STACK_CONTROLLER_SHOW_SETTINGS_ABOUT: {
                        stack.setStack(StackModel.STACK.SETTINGS_ABOUT);
                        stack.setTag("about_settings");

                        transaction.addToBackStack("about_settings");
                        transaction.replace(R.id.stack_root, AboutFragment.newInstance(), "about_settings");
                        transaction.commitAllowingStateLoss();
                        break;
                    }
                }

                // Only reached when a case committed a page; the container is made visible on the
                // first push and hidden again by resetStack.
                mStack.add(stack);
                if (mStackRoot.getVisibility() != View.VISIBLE)
                    mStackRoot.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Returns how many pages were stacked before clearing. It also empties the whole
     * ProfileManager memory cache, not just the stacked tags.
     */
    public int resetStack() {
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        int clone = mStack.size();
        mStack.clear();
        mStackRoot.setVisibility(View.GONE);

        ProfileManager.getInstance().clearMemoryCache();
        // The fragment back stack is emptied 250 ms later on the current thread's looper, and not
        // at all if the activity is finishing by then.
        new Handler().postDelayed(() -> {
            if (mActivity.isFinishing()) return;
            //pop every remaining back stack entry
            while (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    mActivity.getSupportFragmentManager().popBackStackImmediate();
                } catch (IllegalStateException ignored) {
                }
            }
        }, 250);

        return clone;
    }

    public int getStackSize() {
        return mStack.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the controller's
     * stack.
     */
    public ArrayList<StackModel> getStack() {
        return mStack;
    }
}
