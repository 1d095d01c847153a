/*
 * Text view drawn in the semi-bold typeface. It overrides the hook that StyledTextView's
 * constructors reach through init, so this weight is set in place of the regular one.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class StyledSemiBoldTextView extends StyledTextView
{
    public StyledSemiBoldTextView(Context context)
    {
        super(context);
    }

    public StyledSemiBoldTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StyledSemiBoldTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    void setTypeface()
    {
        setTypeface(StyledViewController.getProximaSemiBold(getContext()));
    }
}
