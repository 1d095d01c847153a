/*
 * Wraps a missions progress container, writing its label as current over total and toggling the
 * container's visibility.
 */
package com.qualeza.statsroyale.widgets;

import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeza.statsroyale.R;

public class MissionsProgressContainer {

    private final ViewGroup mContainer;
    private final TextView  mProgressLabel;

    public MissionsProgressContainer(ViewGroup container) {
        mContainer = container;
        mProgressLabel = mContainer.findViewById(R.id.missions_progress_label);
    }

    public void setProgress(int current, int total) {
        // E.g. 3 and 10 give "3/10"; the values are written without checks.
        mProgressLabel.setText(current + "/" + total);
    }

    public void setVisibility(int visibility) { mContainer.setVisibility(visibility); }
}
