/*
 * Lays out one equal-width text tab per android:entries title and keeps them in step with a
 * ViewPager. A tap calls setTabIndex, which highlights the tab and moves the pager. Swipes reach
 * onPageSelected, which moves the highlight. Until setViewPager is called, taps only change the
 * highlight.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles (android:entries) bound to a ViewPager: a tap shows that page, and the
 * selected page's title is highlighted.
 */
public class NavigationTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int ACTIVE_COLOR = Color.parseColor("#2196f3");
    private static final int INACTIVE_COLOR = Color.parseColor("#9e9e9e");

    private ViewPager mViewPager;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Reads the android:entries array and recycles the TypedArray at once; with no entries the
        // strip stays empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] titles = array.getTextArray(0);
        array.recycle();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            StyledSemiBoldTextView tab = new StyledSemiBoldTextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            final int index = i;
            tab.setOnClickListener(v -> setTabIndex(index, false));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight(0);
    }

    /**
     * Detaches from any earlier pager so that pager stops driving this strip; the argument must
     * not be null.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        highlight(mViewPager.getCurrentItem());
    }

    /**
     * Selects a tab and shows its page; an index past the tabs throws IndexOutOfBoundsException.
     */
    public void setTabIndex(int index, boolean force) {
        if (index < 0 || index >= getChildCount()) {
            throw new IndexOutOfBoundsException("No tab " + index);
        }
        highlight(index);
        // With force true, the pager jumps without animation even if the page is already showing.
        // Otherwise it scrolls smoothly, and only when the page differs. With 3 tabs, index 3 has
        // already thrown above.
        if (mViewPager != null && (force || mViewPager.getCurrentItem() != index)) {
            mViewPager.setCurrentItem(index, !force);
        }
    }

    /**
     * Casts each child to StyledSemiBoldTextView, relying on the constructor having added only
     * those.
     */
    private void highlight(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            ((StyledSemiBoldTextView) tab).setTextColor(i == index ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step when the user swipes the pager instead of tapping a tab.
        highlight(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
