/*
 * Toggles a missions body between shown and hidden when its container is tapped, and updates the
 * container's label and icon to match. The constructor wires the click and applies the starting
 * state at once.
 */
package com.qualeza.statsroyale.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.statsroyale.R;

public class MissionsExpander implements View.OnClickListener {

    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED     = 0;

    private final View      mMissionsBody;
    private final ViewGroup mContainer;
    private final TextView  mLabel;
    private final ImageView mIcon;

    /**
     * setState treats any value other than STATE_EXPANDED as collapsed.
     */
    private       int       mState = STATE_EXPANDED;

    public MissionsExpander(ViewGroup container, View missionsBody, int state) {

        mContainer = container;
        mMissionsBody = missionsBody;

        mIcon = container.findViewById(R.id.missions_expand_collapse_icon);
        mLabel = container.findViewById(R.id.missions_expand_collapse_label);

        container.setOnClickListener(this);
        // Applied in the constructor so the label and icon agree with the body before the first
        // tap.
        setState(state);
    }

    private void setState(int state) {

        mState = state;
        if (state == STATE_EXPANDED) {
            mMissionsBody.setVisibility(View.VISIBLE);
            mLabel.setText(getString(R.string.hide));
            mIcon.setImageResource(R.drawable.collapse);
        } else {
            mMissionsBody.setVisibility(View.GONE);
            mLabel.setText(getString(R.string.show));
            mIcon.setImageResource(R.drawable.expand);
        }

    }

    @Override
    public void onClick(View v) {
        // Each tap flips between the two states; a starting value other than 0 or 1 counts as
        // collapsed, so the first tap expands.
        setState(mState == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED);
    }

    /**
     * Hides or shows the whole container, header included, not only the body.
     */
    public void setVisibility(int visibility) { mContainer.setVisibility(visibility); }

    private String getString(int resId) { return mContainer.getContext().getString(resId); }
}
