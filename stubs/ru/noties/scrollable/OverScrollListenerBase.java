// Small replacement for ru.noties scrollable (not served here): turns the pull past the top into a ratio for
// onRatioChanged (0 at rest, 1 at a pull of a sixth of the header's resting height, about what the callers grow
// the header by at 1), moves the content (the layout's second child) down with the pull, and springs back when
// the pull is released.
package ru.noties.scrollable;

import android.animation.ValueAnimator;

public abstract class OverScrollListenerBase implements ScrollableLayout.OverScrollListener {
    private ValueAnimator mAnimator;
    private int mHeaderHeight = -1;
    private int mDistance;

    protected abstract void onRatioChanged(ScrollableLayout layout, float ratio);

    @Override
    public void onOverScrolled(ScrollableLayout layout, int distance) {
        if (mAnimator != null)
            mAnimator.cancel();
        apply(layout, distance);
    }

    @Override
    public void onCancelled(ScrollableLayout layout) {
        if (mDistance == 0)
            return;
        mAnimator = ValueAnimator.ofInt(mDistance, 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> apply(layout, (int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void apply(ScrollableLayout layout, int distance) {
        if (layout.getChildCount() < 2)
            return;
        if (mHeaderHeight < 0)
            mHeaderHeight = layout.getChildAt(0).getHeight();
        int maxDistance = Math.max(1, mHeaderHeight / 6);
        mDistance = Math.min(distance, maxDistance);
        layout.getChildAt(1).setTranslationY(mDistance);
        onRatioChanged(layout, mDistance / (float) maxDistance);
        if (mDistance == 0)
            mHeaderHeight = -1;
    }
}
