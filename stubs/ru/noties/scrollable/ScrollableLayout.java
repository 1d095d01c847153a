// Small replacement for ru.noties scrollable (not served here): a FrameLayout whose children scroll up together
// until the header (the first child) has collapsed to its minimum height. The second child is the content: it is
// made taller by that scroll range, and a drag it can still take itself (CanScrollVerticallyDelegate) is left to
// it. A fling goes on with the set friction; a pull down past the top goes to the OverScrollListener.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class ScrollableLayout extends FrameLayout {

    public interface CanScrollVerticallyDelegate {
        boolean canScrollVertically(int direction);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int y, int oldY, int maxY);
    }

    public interface OverScrollListener {
        /** The layout is pulled down past its top by distance pixels. */
        void onOverScrolled(ScrollableLayout layout, int distance);

        /** The pull is released. */
        void onCancelled(ScrollableLayout layout);
    }

    private final List<OnScrollChangedListener> mScrollListeners = new ArrayList<>();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private CanScrollVerticallyDelegate mDelegate;
    private OverScrollListener mOverScrollListener;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private float mPull;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        // The attrs go only to FrameLayout, so the library's scrollable_* XML attributes, such as
        // its maximum scroll and friction, are not read here.
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setFriction(float friction) {
        mScroller.setFriction(friction);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mDelegate = delegate;
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollListeners.add(listener);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        mOverScrollListener = listener;
    }

    /**
     * The range is always the header's measured height less its minimum height, where the library
     * uses a value set through setMaxScrollY or XML; this class has no such setter.
     */
    private int getMaxScrollY() {
        if (getChildCount() == 0)
            return 0;
        View header = getChildAt(0);
        return Math.max(0, header.getMeasuredHeight() - header.getMinimumHeight());
    }

    private boolean contentCanScroll(int direction) {
        return mDelegate != null && mDelegate.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2)
            return;
        // The content fills the layout below its top margin once the header has collapsed.
        View content = getChildAt(1);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        if (params.height == LayoutParams.MATCH_PARENT) {
            int height = getMeasuredHeight() - params.topMargin - params.bottomMargin + getMaxScrollY();
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        int maxY = getMaxScrollY();
        for (OnScrollChangedListener listener : mScrollListeners)
            listener.onScrollChanged(top, oldTop, maxY);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0)
            return getScrollY() > 0 || contentCanScroll(direction);
        return getScrollY() < getMaxScrollY() || contentCanScroll(direction);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** A drag up is taken while the header can still collapse; a drag down once the content is at its top. */
    private boolean takesDrag(float dy) {
        if (dy < 0)
            return getScrollY() < getMaxScrollY();
        return !contentCanScroll(-1) && (getScrollY() > 0 || mOverScrollListener != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && takesDrag(dy)) {
                    mDragging = true;
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                }
                if (mDragging) {
                    int delta = (int) (mLastY - y);
                    mLastY -= delta;
                    dragBy(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) -mVelocityTracker.getYVelocity();
                if (mDragging && mPull == 0 && Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, getMaxScrollY());
                    postInvalidateOnAnimation();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /** delta > 0 scrolls down (the finger moves up). A pull past the top moves half as far as the finger. */
    private void dragBy(int delta) {
        boolean pullsAtTop = delta < 0 && getScrollY() == 0 && mOverScrollListener != null && !contentCanScroll(-1);
        if (mPull > 0 || pullsAtTop) {
            mPull = Math.max(0, mPull - delta / 2f);
            mOverScrollListener.onOverScrolled(this, (int) mPull);
        } else {
            scrollBy(0, delta);
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mPull > 0) {
            mPull = 0;
            mOverScrollListener.onCancelled(this);
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
