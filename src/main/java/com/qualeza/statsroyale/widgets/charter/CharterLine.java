/*
 * Plots the values as one stroked path over a baseline along the bottom edge, scaled so the
 * smallest value sits lowest and the largest highest. The setters store state and invalidate, and
 * onDraw does all the layout. It places x by width and the full-width mode and y by the value
 * range, then joins each pair of neighbours with a cubic curve whose control points sit
 * horizontally inside the gap by smoothness times its width.
 */
package com.qualeza.statsroyale.widgets.charter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.qualeza.statsroyale.ThemeUtils;

/**
 * A line chart of values from the lowest at the bottom to the highest at the top, its corners
 * rounded by the smoothness (0 draws straight segments).
 */
public class CharterLine extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Empty by default, so before setValues onDraw draws only the baseline.
     */
    private float[] mValues = new float[0];
    private float mSmoothness;
    private boolean mFullWidth;

    public CharterLine(Context context) {
        this(context, null);
    }

    public CharterLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
        mLinePaint.setColor(Color.parseColor("#2196f3"));
        mGridPaint.setStrokeWidth(2);
        mGridPaint.setColor(ThemeUtils.getCharterLineColor(context));
    }

    public void setValues(float[] values) {
        // The array is kept, not copied, so later changes to it show on the next draw; it must not
        // be null, since onDraw reads its length.
        mValues = values;
        invalidate();
    }

    public void setSmoothness(float smoothness) {
        mSmoothness = smoothness;
        invalidate();
    }

    /**
     * With full width the first and last points touch the sides; else each point sits in the
     * middle of its own column.
     */
    public void setFullWidth(boolean fullWidth) {
        mFullWidth = fullWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mValues.length;
        float width = getWidth();
        // Leaves one stroke width free at top and bottom, so the plot band runs from y = stroke to
        // y = stroke + height.
        float height = getHeight() - mLinePaint.getStrokeWidth() * 2;
        // Drawn one pixel above the bottom edge so it stays inside the view, and drawn even with
        // no values.
        canvas.drawLine(0, getHeight() - 1, width, getHeight() - 1, mGridPaint);
        if (count == 0) {
            return;
        }
        float min = mValues[0];
        float max = mValues[0];
        for (float value : mValues) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // When all values are equal the range becomes 1, so every point maps to the bottom instead
        // of dividing by zero.
        float range = max - min == 0 ? 1 : max - min;
        // With width 300 and four values, full width gives step 100 and x = 0, 100, 200, 300;
        // otherwise step 75 with offset 37.5 gives x = 37.5, 112.5, 187.5, 262.5. A single value
        // with full width gets step 0 and sits at x = 0.
        float step = mFullWidth ? (count > 1 ? width / (count - 1) : 0) : width / count;
        float offset = mFullWidth ? 0 : step / 2;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = offset + step * i;
            // With a view 108 high and stroke 4, height is 100: the minimum maps to y 104 and the
            // maximum to y 4.
            ys[i] = mLinePaint.getStrokeWidth() + height - (mValues[i] - min) / range * height;
        }
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            // With a gap of 100 and smoothness 0.5, the control points sit 50 px inside each end
            // at their endpoints' heights, so the curve leaves and arrives level; smoothness 0
            // puts them on the endpoints, giving straight segments.
            float control = (xs[i] - xs[i - 1]) * mSmoothness;
            mPath.cubicTo(xs[i - 1] + control, ys[i - 1], xs[i] - control, ys[i], xs[i], ys[i]);
        }
        canvas.drawPath(mPath, mLinePaint);
    }
}
