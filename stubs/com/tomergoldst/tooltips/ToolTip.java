// Small replacement for tomergoldst tooltips (the served 1.0.6 lacks setTypeface, dismissAll and showMegaDeck):
// a text tooltip's anchor, root, text and looks. position: 0 above, 1 below, 2 left of, 3 right of the anchor;
// align (above or below): 0 centred on the anchor, 1 on its left edge, 2 on its right edge.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

public class ToolTip {
    final Context context;
    final View anchorView;
    final ViewGroup rootView;
    final String message;
    final int position;
    final int align;
    final int backgroundColor;
    final int textColor;
    final Typeface typeface;

    private ToolTip(Builder builder) {
        context = builder.mContext;
        anchorView = builder.mAnchorView;
        rootView = builder.mRootView;
        message = builder.mMessage;
        position = builder.mPosition;
        align = builder.mAlign;
        backgroundColor = builder.mBackgroundColor;
        textColor = builder.mTextColor;
        typeface = builder.mTypeface;
    }

    public static class Builder {
        private final Context mContext;
        private final View mAnchorView;
        private final ViewGroup mRootView;
        private final String mMessage;
        private final int mPosition;
        private int mAlign;
        private int mBackgroundColor = Color.DKGRAY;
        private int mTextColor = Color.WHITE;
        private Typeface mTypeface;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            mContext = context;
            mAnchorView = anchorView;
            mRootView = rootView;
            mMessage = message;
            mPosition = position;
        }

        public Builder setAlign(int align) {
            mAlign = align;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
