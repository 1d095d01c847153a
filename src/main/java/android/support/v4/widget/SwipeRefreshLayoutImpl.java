/*
 * Subclasses the support library's pull-to-refresh layout only to expose its spinner circle view;
 * it sits in that library's package so the inherited field is reachable, and both constructors
 * just delegate.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SwipeRefreshLayoutImpl extends SwipeRefreshLayout {
    public SwipeRefreshLayoutImpl(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshLayoutImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View getCircleView() {
        return mCircleView;
    }
}
