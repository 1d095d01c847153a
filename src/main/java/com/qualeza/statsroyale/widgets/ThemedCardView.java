/*
 * Replaces the card's background with the app's theme background when it is still pure white or
 * 0xFF424242, picking the dark or light color from the current theme. Each constructor calls setup
 * after super, so any XML color is already applied.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.qualeza.statsroyale.ThemeUtils;

public class ThemedCardView extends CardView {

    public ThemedCardView(Context context) {
        super(context);
        setup();
    }

    public ThemedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ThemedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // we check the card color
        ColorStateList backgroundColor = getCardBackgroundColor();

        // Only these two exact colors are swapped; any other background from attributes is kept.
        if (backgroundColor.getDefaultColor() == Color.WHITE || backgroundColor.getDefaultColor() == 0xFF424242) {
            // the default color is set, and we will override that to use our own
            setCardBackgroundColor(ThemeUtils.getCurrentTheme(getContext()).equals("dark") ? ThemeUtils.DARK_BACKGROUND : ThemeUtils.LIGHT_BACKGROUND);
        }
    }

}
