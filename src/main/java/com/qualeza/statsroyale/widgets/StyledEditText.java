/*
 * Edit text that applies the shared regular typeface right after each constructor's super call.
 * StyledViewController caches that typeface, so creating many fields loads the font asset at most
 * once.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class StyledEditText extends androidx.appcompat.widget.AppCompatEditText
{
    public StyledEditText(Context context)
    {
        super(context);

        setTypeface(StyledViewController.getProxima(getContext()));
    }

    public StyledEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setTypeface(StyledViewController.getProxima(getContext()));
    }

    public StyledEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setTypeface(StyledViewController.getProxima(getContext()));
    }
}
