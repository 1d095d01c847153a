/*
 * Lets the user pick a light or dark color theme from two radio buttons. onViewCreated checks the
 * button matching the stored "color_theme" preference before attaching listeners. Checking a
 * button, directly or through its row handler, unchecks the other and calls setTheme, which stores
 * the choice and relaunches the screens so they are built again.
 */
package com.qualeza.statsroyale.fragments;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.SplashActivity;

public class ColorThemeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Both are assigned in onViewCreated and then used by the check and click handlers.
     */
    private RadioButton mLight, mDark;

    public static ColorThemeFragment newInstance() {
        return new ColorThemeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_color_theme, container, false);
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
        view.findViewById(R.id.theme_light_handler).setOnClickListener(this);
        view.findViewById(R.id.theme_dark_handler).setOnClickListener(this);

        // Defaults to "light" when nothing is stored; a stored value other than "light" or "dark"
        // leaves both buttons unchecked.
        String colorTheme = PreferenceManager.getInstance().getString(getContext(), "color_theme", "light");

        mLight = view.findViewById(R.id.radio_button_light);
        mDark = view.findViewById(R.id.radio_button_dark);

        if (colorTheme.equals("light")) {
            mLight.setChecked(true);
            mDark.setChecked(false);
        } else if (colorTheme.equals("dark")) {
            mLight.setChecked(false);
            mDark.setChecked(true);
        }

        // Registered only after the initial state is set; otherwise restoring the saved theme
        // would call setTheme and relaunch at once.
        mLight.setOnCheckedChangeListener(this);
        mDark.setOnCheckedChangeListener(this);
    }

    /**
     * Resets ThemeUtils and saves the name before any screen is relaunched.
     */
    private void setTheme(String theme) {
        ThemeUtils.resetTheme();
        PreferenceManager.getInstance().putString(getContext(), "color_theme", theme);
        // TaskStackBuilder starts the splash screen with the current activity's intent on top as a
        // new task that replaces the existing one, so both are created again after the preference
        // is saved.
        TaskStackBuilder.create(getActivity())
                        .addNextIntent(new Intent(getActivity(), SplashActivity.class))
                        .addNextIntent(getActivity().getIntent())
                        .startActivities();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button calls back here with isChecked false, which is ignored, so
        // only the newly checked button leads to setTheme.
        if (isChecked) {
            if (buttonView.getId() == R.id.radio_button_light) {
                mDark.setChecked(false);
                setTheme("light");
            } else if (buttonView.getId() == R.id.radio_button_dark) {
                mLight.setChecked(false);
                setTheme("dark");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_back) {
            ((Activity) v.getContext()).onBackPressed();
        } else if (v.getId() == R.id.theme_light_handler) {
            // setChecked fires onCheckedChanged only on a real change, so tapping the already
            // selected row keeps the theme without a relaunch.
            mLight.setChecked(true);
        } else if (v.getId() == R.id.theme_dark_handler) {
            mDark.setChecked(true);
        }
    }
}
