/*
 * Shows the name and tag of one stored profile and lets the user reset it. newInstance puts the
 * profile tag into the arguments; onViewCreated reads it back, asks ProfileManager for that
 * profile, and fills the views in the callback. The reset button opens a confirmation dialog whose
 * confirm action clears the stored data, invalidates the home screen's profile, cancels
 * notifications and refreshes the chest cycle widget.
 */
package com.qualeza.statsroyale.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.widgets.home.ChestCycle;

public class ProfileSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Use this to create the fragment, since onViewCreated reads the "tag" argument and depends on
     * it.
     */
    public static ProfileSettingsFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);

        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_profile_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On non-tablet devices, grow the toolbar by 25dp and push its content down by the same amount
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.header_toolbar);
            int padding = (int) Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += padding;
            toolbar.setPadding(toolbar.getPaddingLeft(), padding, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        view.findViewById(R.id.page_back).setOnClickListener(this);
        // Final so the lambdas below can capture it for the label and for the reset.
        final String tag = getArguments().getString("tag");
        // Without a profile or its stats there is nothing to show, so the page closes itself if it
        // is still attached.
        ProfileManager.getInstance().getProfile(getContext(), tag, model -> {
            if (model == null || model.getStatsModel() == null) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }

            TextView profileName = view.findViewById(R.id.page_settings_profile_info_name);
            TextView profileTag = view.findViewById(R.id.page_settings_profile_info_tag);
            View reset = view.findViewById(R.id.page_settings_profile_info_reset);

            profileName.setText(model.getStatsModel().getName(getContext()));
            // The tag is kept without a leading hash, e.g. "ABC" is displayed as "#ABC".
            profileTag.setText("#" + tag);
            reset.setOnClickListener(v -> {
                // Make sure to verify the current state before executing any operations
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Asks for confirmation first; cancel only dismisses the dialog.
                new AlertDialog.Builder(v.getContext()).setTitle(getString(R.string.app_name))
                                                       .setMessage(getString(R.string.sure_alert))
                                                       .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                                                       .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                                           // Make sure to verify the current state before executing any operations
                                                           if (getActivity() == null || getActivity().isFinishing()) {
                                                               return;
                                                           }
                                                           // Clears the data for this tag, then updates the
                                                           // home activity, notifications and widget; the cast
                                                           // requires the host to be HomeActivity.
                                                           ProfileManager.getInstance().clearStoredData(getActivity(), tag);
                                                           ((HomeActivity) getActivity()).invalidateProfile();
                                                           SettingsFragment.cancelNotifications(getContext());
                                                           ChestCycle.updateWidget(getActivity());
                                                       })
                                                       .show();
            });
        });
    }

    @Override
    public void onClick(View v) {
        // Going back needs the view's context to be the hosting Activity, as the cast assumes.
        if (v.getId() == R.id.page_back) {
            ((Activity) v.getContext()).onBackPressed();
        }
    }
}
