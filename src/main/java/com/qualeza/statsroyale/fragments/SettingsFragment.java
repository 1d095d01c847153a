/*
 * Drives the settings page: it wires click handlers for its rows, fills labels for language, theme
 * and profile plus two notification switches from stored preferences, and reacts to taps by
 * opening other settings screens, a language picker, the store listing or a profile flow.
 * invalidateViews refreshes everything and runs from both onViewCreated and setMenuVisibility.
 * invalidateAdFreeView shows or hides the ad-removal row from the host HomeActivity's ads binder,
 * and reruns on ad-free bus messages received between onStart and onStop. The switches store 1 or
 * 0 and then call the static invalidateNotificationsServices, which schedules or cancels one
 * recurring FirebaseJobDispatcher job tagged "notifications-service". Both static helpers do
 * nothing on Android 12 (API 31) and later.
 */
package com.qualeza.statsroyale.fragments;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.qualeza.statsroyale.BuildConfig;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.NotificationController;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.widgets.AdFreeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the page's clickable views and as the checked-change listener
 * for both switches, dispatching on view id in each case.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On phones only, the toolbar grows by 25dp and the same amount becomes its top padding,
        // so its content keeps its height but moves down; tablets keep the inflated layout
        // unchanged.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            final View toolbar = view.findViewById(R.id.header_toolbar);

            final int offsetPixels = (int) Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += offsetPixels;

            toolbar.setPadding(toolbar.getPaddingLeft(), offsetPixels, toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
        }

        // Registering a listener makes the container clickable, so touches on it stop there;
        // onClick has no branch for its id, so those taps do nothing.
        view.findViewById(R.id.settings_container).setOnClickListener(this);
        view.findViewById(R.id.page_back).setOnClickListener(this);
        view.findViewById(R.id.page_settings_about).setOnClickListener(this);
        view.findViewById(R.id.page_settings_rate).setOnClickListener(this);
        view.findViewById(R.id.page_settings_profile_handler).setOnClickListener(this);
        view.findViewById(R.id.page_settings_language).setOnClickListener(this);
        view.findViewById(R.id.page_settings_theme).setOnClickListener(this);

        // If the package lookup fails, the build label keeps the text from the layout.
        try {
            final PackageInfo pInfo = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0);
            final int versionCode = pInfo.versionCode;
            ((TextView)view.findViewById(R.id.build_code)).
                    setText(getString(R.string.build_code, versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        invalidateViews();
    }

    /**
     * Re-runs invalidateViews whenever menu visibility changes, so the labels pick up preferences
     * changed on other screens while this fragment stayed alive.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        invalidateViews();
    }

    private void invalidateViews() {
        // Returns only when the fragment is neither visible nor hinted as user-visible; either one
        // alone is enough to continue.
        if (!isVisible() && !getUserVisibleHint()) {
            return;
        }

        // Guards calls that arrive while no view exists, such as a setMenuVisibility before
        // onCreateView.
        if (getView() == null) {
            return;
        }

        final View profile = getView().findViewById(R.id.page_settings_profile_handler);
        final TextView name = getView().findViewById(R.id.page_settings_profile_name_label);
        final TextView subscriptions = getView().findViewById(R.id.page_settings_profile_name);
        final TextView language = getView().findViewById(R.id.page_settings_language_name);
        final TextView theme = getView().findViewById(R.id.page_settings_theme_name);
        final Switch chestToggle = getView().findViewById(R.id.toggle_upcoming_chest_notification);
        final Switch recapToggle = getView().findViewById(R.id.toggle_daily_recap_notification);
        // Listeners are attached before the setChecked calls below, so restoring a switch to a
        // state different from its current one fires onCheckedChanged, which stores the same value
        // and reschedules the job.
        chestToggle.setOnCheckedChangeListener(this);
        recapToggle.setOnCheckedChangeListener(this);

        // The first letter is uppercased for display, e.g. "français" is shown as "Français".
        final String displayLanguage = getContext().getResources().getConfiguration().locale.getDisplayLanguage();
        language.setText(displayLanguage.substring(0, 1).toUpperCase() + displayLanguage.substring(1));

        final String profileTag = ProfileManager.getInstance().getCurrentUserTag();

        // Tag 0 marks the profile row as not synchronized and tag 1 as loaded; onClick reads this
        // tag to choose between profile settings and startTD.
        if (profileTag == null || profileTag.isEmpty()) {
            name.setText(getString(R.string.trouble_profile));
            subscriptions.setText(getString(R.string.trouble_profile_summary));
            profile.setTag(0);
        } else {
            // The callback may run later; until it does, the row keeps its earlier text and tag,
            // and onClick treats a missing tag as 0.
            ProfileManager.getInstance().getProfile(getContext(), profileTag, (final ProfileModel profileModel) -> {
                if (profileModel != null) {
                    name.setText(getString(R.string.profile));
                    subscriptions.setText(profileModel.getStatsModel().getName(getContext()));
                    subscriptions.setVisibility(View.VISIBLE);
                    profile.setTag(1);
                } else {
                    name.setText(getString(R.string.trouble_profile));
                    subscriptions.setText(getString(R.string.trouble_profile_summary));
                    profile.setTag(0);
                }
            });
        }

        final PreferenceManager manager = PreferenceManager.getInstance();

        // Both notification preferences default to 1, so the switches start on when nothing is
        // stored.
        chestToggle.setChecked(manager.getInt(getContext(), "notification_upcoming_chest",
                1) == 1);

        recapToggle.setChecked(manager.getInt(getContext(), "notification_daily_recap",
                1) == 1);

        // The theme defaults to "light", which is shown as "Light".
        final String colorTheme = manager.getString(getContext(), "color_theme", "light");
        theme.setText(colorTheme.substring(0, 1).toUpperCase() + colorTheme.substring(1));

        invalidateAdFreeView();
    }

    /**
     * Visibility works out as follows: if purchased, the row is hidden; if not purchased and there
     * are no SKU details, it is hidden; if not purchased with SKU details, it is shown and
     * clickable. The host must be a HomeActivity, since the context is cast to it.
     */
    private void invalidateAdFreeView() {
        if (getContext() == null) {
            return;
        }

        final View adFree = getView().findViewById(R.id.page_remove_ads);
        final HomeActivity activity = (HomeActivity) getContext();

        final boolean noSkuAvailable = !activity.getAdsBinder().isAdFreePurchased()
                && activity.getAdsBinder().getAdFreeSkuDetails() == null;
        final boolean alreadyPurchased = activity.getAdsBinder().isAdFreePurchased();

        adFree.setVisibility(alreadyPurchased || noSkuAvailable ? View.GONE : View.VISIBLE);
        // Clearing the listener when the row is hidden stops a row shown earlier from opening the
        // dialog after a purchase.
        adFree.setOnClickListener(alreadyPurchased || noSkuAvailable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdFreeDialog.buildAndShow((HomeActivity) v.getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back: {
                ((Activity) v.getContext()).onBackPressed();
                break;
            }

            case R.id.page_settings_about: {
                HomeActivity.showAboutSettings(v.getContext());
                break;
            }

            case R.id.page_settings_language: {
                // The map links each capitalized display name to a language code, and the set
                // holds the same names for sorting.
                final LinkedHashMap<String, String> availableTranslationsMap = new LinkedHashMap<>();
                final Set<String> availableLanguageNames = new HashSet<>();

                // Each entry is parsed as a language tag where the platform supports it, and
                // otherwise as a bare language.
                for (final String language: BuildConfig.TRANSLATION_ARRAY) {
                    Locale myLocale;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myLocale = Locale.forLanguageTag(language);
                    } else {
                        myLocale = new Locale(language);
                    }

                    final String languageName = myLocale.getDisplayLanguage();

                    final String finalName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1);

                    // Only the first entry per display name is kept, and getLanguage drops the
                    // region. For example, "pt-BR" is stored as "pt", and a later "pt" entry that
                    // also displays as "Portuguese" is skipped.
                    if (availableTranslationsMap.get(finalName) != null) {
                        continue;
                    }

                    if (!availableLanguageNames.contains(finalName)) {
                        availableTranslationsMap.put(finalName, myLocale.getLanguage());
                        availableLanguageNames.add(finalName);
                    }
                }

                final List<String> sortedNames = new ArrayList<>(availableLanguageNames);

                // The case-insensitive order sets the dialog rows, and the click callback's which
                // index reads from this same list.
                Collections.sort(sortedNames, String::compareToIgnoreCase);

                // The fragment may have detached while the names were built; without a context, no
                // dialog is shown.
                if (getContext() == null) {
                    break;
                }

                final ArrayAdapter<String> adapter = new ArrayAdapter<>(v.getContext(),
                        android.R.layout.select_dialog_item);
                adapter.addAll(sortedNames);

                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String languageName = sortedNames.get(which);
                        final String languageCode = availableTranslationsMap.get(languageName);

                        // Stores the code under "lang", then TaskStackBuilder replaces the current
                        // task with SplashActivity under a relaunch of the current activity's
                        // intent.
                        PreferenceManager.getInstance().putString(getContext(), "lang", languageCode);

                        if (getActivity() != null) {
                            TaskStackBuilder.create(getActivity()).
                                    addNextIntent(new Intent(getActivity(), SplashActivity.class)).
                                    addNextIntent(getActivity().getIntent()).
                                    startActivities();
                        }
                    }
                });

                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

                final AlertDialog dialog = builder.create();

                dialog.show();

                break;
            }

            case R.id.page_settings_profile_handler: {
                int profileSynchronized;

                try {
                    // A missing tag (null) or a non-Integer tag throws on the cast, and either
                    // case counts as 0, not synchronized.
                    profileSynchronized = (int) v.getTag();
                } catch (final Exception x) {
                    profileSynchronized = 0;
                }

                // Tag 1 opens profile settings; otherwise the host is cast to HomeActivity and its
                // startTD is called.
                if (profileSynchronized > 0) {
                    HomeActivity.showProfileSettings(v.getContext());
                } else {
                    ((HomeActivity) getActivity()).startTD();
                }
                break;
            }

            case R.id.page_settings_rate: {
                final String appPackageName = getContext().getPackageName();

                // The market: scheme needs a store app; when none handles it,
                // ActivityNotFoundException falls back to the web listing for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (final ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }

            case R.id.page_settings_theme: {
                HomeActivity.showColorThemeSettings(v.getContext());
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Stores 1 or 0 and reschedules with reset false, so an already-scheduled job with the
        // same tag is kept rather than replaced; when no notification is enabled, the job is
        // cancelled.
        switch (buttonView.getId()) {
            case R.id.toggle_daily_recap_notification: {
                PreferenceManager.getInstance().putInt(buttonView.getContext(),
                        "notification_daily_recap", isChecked ? 1 : 0);
                invalidateNotificationsServices(buttonView.getContext(), false);
                break;
            }

            case R.id.toggle_upcoming_chest_notification: {
                PreferenceManager.getInstance().putInt(buttonView.getContext(),
                        "notification_upcoming_chest", isChecked ? 1 : 0);
                invalidateNotificationsServices(buttonView.getContext(), false);
                break;
            }
        }
    }

    /**
     * Cancels the recurring job by the same tag that invalidateNotificationsServices schedules,
     * and returns at once on API 31 and later.
     */
    public static void cancelNotifications(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }

        final FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(
                new GooglePlayDriver(context));

        dispatcher.cancel("notifications-service");
    }

    public static void invalidateNotificationsServices(final Context context,
                                                       final boolean reset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }

        final FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(
                new GooglePlayDriver(context));

        final boolean atLeastOne = PreferenceManager.getInstance().
                isAtLeastOneNotificationServiceEnabled(context);

        if (atLeastOne) {
            // The job receives the stored "local_tag" value, or an empty string when none is
            // stored, under the extras key "tag".
            final Bundle myExtrasBundle = new Bundle();
            myExtrasBundle.putString("tag", PreferenceManager.getInstance().
                    getString(context, "local_tag", ""));

            // Unlike schedule, mustSchedule throws if the driver rejects the job instead of
            // returning a result code.
            dispatcher.mustSchedule(dispatcher.newJobBuilder()
                    // the JobService that will be called
                    .setService(NotificationController.class)
                    // uniquely identifies the job
                    .setTag("notifications-service")
                    // re-schedule the task after each execution
                    .setRecurring(true)
                    // persist the task across boots
                    .setLifetime(Lifetime.FOREVER)
                    // replace an existing task with the same tag if requested
                    .setReplaceCurrent(reset)
                    // Set optional extras
                    .setExtras(myExtrasBundle)
                    // run within 30 minutes to 12 hours
                    .setTrigger(Trigger.executionWindow(1800, 43200))
                    // retry with linear backoff
                    .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                    // only run when a network is available
                    .setConstraints(Constraint.ON_ANY_NETWORK)
                    .build());
        } else {
            dispatcher.cancel("notifications-service");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so ad-free bus messages update the row only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BusMessage message) {
        // Both the purchased and the not-purchased outcomes re-read the binder state, so the row
        // always matches the current purchase status.
        switch (message.getMessage()) {
            case ADFREE_NOT_PURCHASED:
            case ADFREE_PURCHASED:
                invalidateAdFreeView();
                break;
        }
    }
}
