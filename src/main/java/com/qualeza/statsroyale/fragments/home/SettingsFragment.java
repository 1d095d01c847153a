/*
 * Runs the settings page: it wires the about, rate, profile and language rows to onClick and shows
 * the installed version code. It refreshes the profile label, the language name and the two
 * notification switches through invalidateViews, both when the view is created and whenever menu
 * visibility changes. Each switch change is stored in PreferenceManager as 1 or 0 and then passed
 * to invalidateNotificationsServices, which schedules or cancels a single recurring
 * FirebaseJobDispatcher job tagged "notifications-service". The profile row's view tag, set to 1
 * or 0 by invalidateViews, decides in onClick whether profile settings open or
 * HomeActivity.startTD is called.
 */
package com.qualeza.statsroyale.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.qualeza.statsroyale.BuildConfig;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.NotificationController;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Handles clicks on the settings rows and check changes on the notification switches itself, so
 * every listener set below is this fragment.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets the placeholder that reserves status bar height is removed from the layout.
        if (DeviceProfiler.getInstance().isTablet(getContext()))
            view.findViewById(R.id.status_bar_stub).setVisibility(View.GONE);

        view.findViewById(R.id.page_settings_about).setOnClickListener(this);
        view.findViewById(R.id.page_settings_rate).setOnClickListener(this);
        view.findViewById(R.id.page_settings_profile_handler).setOnClickListener(this);
        view.findViewById(R.id.page_settings_language).setOnClickListener(this);

        // Looking up the app's own package should succeed; if it does not, the label keeps its
        // layout text.
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            TextView buildCodeLabel = view.findViewById(R.id.build_code);
            int buildCode = pInfo.versionCode;
            buildCodeLabel.setText(getString(R.string.build_code, buildCode));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Runs after the listeners are set, so the first refresh already has the rows wired for
        // clicks.
        invalidateViews();
    }

    /**
     * The framework calls this when the fragment's page is shown or hidden, so the labels and
     * switches are re-read each time it comes into view.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        invalidateViews();
    }

    private void invalidateViews() {
        // The refresh is skipped only when the fragment is neither visible nor hinted as
        // user-visible; either one is enough to continue.
        if (!isVisible() && !getUserVisibleHint())
            return;

        // setMenuVisibility can arrive before onCreateView or after the view is destroyed, when
        // there is nothing to update.
        if (getView() == null)
            return;

        View profileHandler = getView().findViewById(R.id.page_settings_profile_handler);
        final TextView profileNameLabel = getView().findViewById(R.id.page_settings_profile_name_label);
        final TextView profileName = getView().findViewById(R.id.page_settings_profile_name);
        TextView languageName = getView().findViewById(R.id.page_settings_language_name);

        Switch tcnToggle = getView().findViewById(R.id.toggle_upcoming_chest_notification);
        Switch drToggle = getView().findViewById(R.id.toggle_daily_recap_notification);

        // The listeners are attached before setChecked below. Any switch whose stored value
        // differs from its current state therefore fires onCheckedChanged, which writes the same
        // value back and re-runs invalidateNotificationsServices.
        tcnToggle.setOnCheckedChangeListener(this);
        drToggle.setOnCheckedChangeListener(this);

        String lang = getContext().getResources().getConfiguration().locale.getDisplayLanguage();
        // Upper-cases only the first character of the language name in the current locale, for
        // example "français" becomes "Français".
        languageName.setText(lang.substring(0, 1).toUpperCase() + lang.substring(1));

        String userTag = ProfileManager.getInstance().getCurrentUserTag();
        if (userTag != null && !userTag.isEmpty()) {
            final Fragment f = this;
            // The callback may run after invalidateViews has returned. It sets the row tag to 1
            // only when a profile model arrives, and that tag is what lets onClick open profile
            // settings.
            ProfileManager.getInstance().getProfile(getContext(), userTag, profileModel -> {
                if (profileModel != null) {
                    final String profile = f.getString(R.string.profile);
                    profileNameLabel.setText(profile);
                    profileName.setText(profileModel.getStatsModel().getName(f.getContext()));
                    profileName.setVisibility(View.VISIBLE);
                    profileHandler.setTag(1);
                } else {
                    profileNameLabel.setText(f.getString(R.string.trouble_profile));
                    profileName.setText(f.getString(R.string.trouble_profile_summary));
                    profileHandler.setTag(0);
                }
            });
        } else {
            // With no current user tag the row shows the trouble text and is tagged 0, so a tap
            // calls startTD instead.
            profileNameLabel.setText(getString(R.string.trouble_profile));
            profileName.setText(getString(R.string.trouble_profile_summary));
            profileHandler.setTag(0);
        }

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // A missing preference defaults to 1, so both notification kinds count as enabled until
        // the user turns them off.
        tcnToggle.setChecked(
                preferenceManager.getInt(getContext(), "notification_upcoming_chest", 1) == 1
        );

        drToggle.setChecked(
                preferenceManager.getInt(getContext(), "notification_daily_recap", 1) == 1
        );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_settings_about:
                HomeActivity.showAboutSettings(v.getContext());
                break;
            case R.id.page_settings_rate:
                String appPackageName = getContext().getPackageName();
                try {
                    // The market: URI opens the store app. On devices with no handler for it, the
                    // ActivityNotFoundException falls back to the same listing as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.page_settings_profile_handler:
                // When the row was never tagged, the unboxing cast of null throws, and the row is
                // handled as tag 0.
                int tag = 0;
                try {
                    tag = (int) v.getTag();
                } catch (Exception ignored) {
                }

                if (tag > 0)
                    HomeActivity.showProfileSettings(v.getContext());
                else
                    ((HomeActivity) getActivity()).startTD();

                break;
            case R.id.page_settings_language:
                // Maps each display name to its language code. A name is added only the first time
                // it is seen, so two tags sharing a display language, such as pt and pt-BR, give
                // one entry holding the first tag's code.
                LinkedHashMap<String, String> names = new LinkedHashMap<>();
                HashSet<String> values = new HashSet<>();
                for (String s : BuildConfig.TRANSLATION_ARRAY) {
                    // Before Lollipop, Locale.forLanguageTag is unavailable, so the whole string
                    // is used as the language.
                    Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Locale.forLanguageTag(s) : new Locale(s);
                    String name = locale.getDisplayLanguage();
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                    if (names.get(name) == null && !values.contains(name)) {
                        names.put(name, locale.getLanguage());
                        values.add(name);
                    }
                }

                // The set has no order, so the names are sorted case-insensitively; the dialog's
                // "which" index refers to this sorted list.
                final ArrayList<String> arrayValues = new ArrayList<>(values);
                Collections.sort(arrayValues, String::compareToIgnoreCase);

                final Fragment f = this;
                if (getContext() != null)
                    new AlertDialog.Builder(getContext())
                            .setItems(arrayValues.toArray(new String[arrayValues.size()]),
                                    (dialog, which) -> {
                                        String pickedName = arrayValues.get(which);
                                        // The sorted display name is turned back into its code
                                        // through the map; the code is stored under "lang" and the
                                        // host activity is recreated.
                                        String loadPreference = names.get(pickedName);
                                        PreferenceManager.getInstance().putString(f.getContext(), "lang", loadPreference);
                                        if (f.getActivity() != null)
                                            f.getActivity().recreate();
                                    })
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();

                break;
        }
    }

    /**
     * Stores 1 or 0, matching the defaults read in invalidateViews, and then reschedules or
     * cancels the job to match both preferences.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_upcoming_chest_notification:
                PreferenceManager.getInstance().putInt(buttonView.getContext(), "notification_upcoming_chest", (isChecked ? 1 : 0));
                invalidateNotificationsServices(buttonView.getContext(), false);
                break;
            case R.id.toggle_daily_recap_notification:
                PreferenceManager.getInstance().putInt(buttonView.getContext(), "notification_daily_recap", (isChecked ? 1 : 0));
                invalidateNotificationsServices(buttonView.getContext(), false);
                break;
        }
    }

    /**
     * Cancels by the same tag the job is scheduled under, whatever the current preferences are.
     */
    public static void cancelNotifications(Context context) {
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        dispatcher.cancel("notifications-service");
    }

    public static void invalidateNotificationsServices(Context context, boolean startNow){
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);

        // The job is scheduled when at least one notification kind is enabled; otherwise it is
        // cancelled.
        boolean isOneEnabled = PreferenceManager.getInstance().isAtLeastOneNotificationServiceEnabled(context);

        if(isOneEnabled){
            // The execution window is in seconds: it starts 60 to 120 s out in debug mode, and
            // 1800 to 43200 s out otherwise.
            final int start = NotificationController.DEBUG_DAILY_RECAP ? 60 : 30 * 60;//30m
            final int end = NotificationController.DEBUG_DAILY_RECAP ? 120 : 12 * 60 * 60;//12h

            Bundle myExtrasBundle = new Bundle();
            // The job carries the stored "local_tag", or an empty string when none is stored.
            myExtrasBundle.putString("tag", PreferenceManager.getInstance().getString(context, "local_tag", ""));

            // With setReplaceCurrent(false), a job already scheduled under this tag is kept rather
            // than replaced, so repeated switch changes do not restart its window.
            Job myJob = dispatcher.newJobBuilder()
                    .setService(NotificationController.class)
                    .setTag("notifications-service")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setReplaceCurrent(false)
                    .setTrigger(Trigger.executionWindow(start, end))
                    .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                    .setConstraints(2)
                    .setExtras(myExtrasBundle)
                    .build();
            // mustSchedule throws instead of returning an error code if the dispatcher cannot
            // schedule the job.
            dispatcher.mustSchedule(myJob);

        }
        else
            dispatcher.cancel("notifications-service");
    }
}
