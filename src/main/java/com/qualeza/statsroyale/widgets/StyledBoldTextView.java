/*
 * Text view drawn in the extra-bold typeface. It overrides the setTypeface hook that
 * StyledTextView's init calls from every constructor, so the parent's regular font is replaced
 * rather than applied first.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class StyledBoldTextView extends StyledTextView
{
    public StyledBoldTextView(Context context)
    {
        super(context);
    }

    public StyledBoldTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StyledBoldTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    void setTypeface()
    {
        setTypeface(StyledViewController.getProximaBold(getContext()));
    }
}
