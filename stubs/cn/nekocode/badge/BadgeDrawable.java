// Small replacement for cn.nekocode Badge (not served here): a drawable that draws its text centred on a
// rounded rectangle of the badge colour, sized to the text plus its padding.
package cn.nekocode.badge;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class BadgeDrawable extends Drawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final String mText;
    private final float mCornerRadius;
    private final float mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    private BadgeDrawable(Builder builder) {
        mText = builder.mText;
        mCornerRadius = builder.mCornerRadius;
        mPaddingLeft = builder.mPaddingLeft;
        mPaddingTop = builder.mPaddingTop;
        mPaddingRight = builder.mPaddingRight;
        mPaddingBottom = builder.mPaddingBottom;
        mBadgePaint.setColor(builder.mBadgeColor);
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTextSize(builder.mTextSize);
        if (builder.mTypeface != null)
            mTextPaint.setTypeface(builder.mTypeface);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(mPaddingLeft + mTextPaint.measureText(mText) + mPaddingRight);
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        return (int) Math.ceil(mPaddingTop + metrics.descent - metrics.ascent + mPaddingBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mRect.set(bounds);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBadgePaint);

        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float x = bounds.exactCenterX() - mTextPaint.measureText(mText) / 2;
        float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, x, y, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBadgePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private String mText = "";
        private int mBadgeColor = Color.GRAY;
        private int mTextColor = Color.WHITE;
        private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                Resources.getSystem().getDisplayMetrics());
        private Typeface mTypeface;
        private float mCornerRadius;
        private float mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

        /** Every type draws text1 alone. */
        public Builder type(int type) {
            return this;
        }

        public Builder text1(String text) {
            mText = text == null ? "" : text;
            return this;
        }

        public Builder badgeColor(int color) {
            mBadgeColor = color;
            return this;
        }

        public Builder textColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder textSize(float size) {
            mTextSize = size;
            return this;
        }

        public Builder typeFace(Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

        public Builder cornerRadius(float radius) {
            mCornerRadius = radius;
            return this;
        }

        /** Padding in pixels around the text; center is the gap between two texts, unused with text1 alone. */
        public Builder padding(float left, float top, float right, float bottom, float center) {
            mPaddingLeft = left;
            mPaddingTop = top;
            mPaddingRight = right;
            mPaddingBottom = bottom;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
