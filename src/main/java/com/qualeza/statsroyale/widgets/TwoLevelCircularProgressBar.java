/*
 * Draws a grey track ring and two progress arcs that start at the top and run clockwise. The
 * second value is painted first in a translucent copy of the progress colour, then the first value
 * over it in the full colour. The setters only store state and invalidate, and onDraw works out
 * the stroke width and bounds again from the current size on each pass.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows two percentages: the first level over the second, the second over the track.
 */
public class TwoLevelCircularProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgressValue;
    private int mProgressValue2;

    public TwoLevelCircularProgressBar(Context context) {
        this(context, null);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three paints share stroke style and round caps; only their colour and width differ.
        for (Paint paint : new Paint[]{mTrackPaint, mPaint, mPaint2}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        mTrackPaint.setColor(Color.parseColor("#33888888"));
        setProgressColor(Color.parseColor("#1fbc06"));
    }

    /**
     * The first level takes the colour; the second level a lighter shade of it.
     */
    public void setProgressColor(int color) {
        mPaint.setColor(color);
        // Same RGB as the first level with alpha 110 of 255, so the track shows through where only
        // the second level reaches.
        mPaint2.setColor(Color.argb(110, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setProgressValue(int percent) {
        mProgressValue = percent;
        invalidate();
    }

    public void setProgressValue2(int percent) {
        mProgressValue2 = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the shorter side: a 200x120 view gives 12 px.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        for (Paint paint : new Paint[]{mTrackPaint, mPaint, mPaint2}) {
            paint.setStrokeWidth(stroke);
        }
        // Insetting by the full stroke keeps the stroke's outer half and the round caps inside the
        // view; a non-square view gives an oval, not a circle.
        mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // Painted before the first level so the first covers their overlap from the top.
        canvas.drawArc(mBounds, -90, sweep(mProgressValue2), false, mPaint2);
        canvas.drawArc(mBounds, -90, sweep(mProgressValue), false, mPaint);
    }

    private static float sweep(int percent) {
        // Clamps to 0..100 and scales to degrees: 50 gives 180, 150 gives 360, -5 gives 0.
        return Math.max(0, Math.min(100, percent)) * 3.6f;
    }
}
