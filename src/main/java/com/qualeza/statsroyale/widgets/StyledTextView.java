/*
 * Base text view that sets its font through an overridable hook. Every constructor calls init, and
 * init calls setTypeface(), so a subclass picks its weight by overriding that one method. The
 * attribute set is passed to init but not read.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class StyledTextView extends androidx.appcompat.widget.AppCompatTextView
{
    public StyledTextView(Context context)
    {
        super(context);

        init(null);
    }

    public StyledTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(attrs);
    }

    void setTypeface()
    {
        setTypeface(StyledViewController.getProxima(getContext()));
    }

    void init(AttributeSet attrs)
    {
        setTypeface();
    }
}
