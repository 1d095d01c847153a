/*
 * Button that swallows long presses and offers an optional regular typeface.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StyledButton extends androidx.appcompat.widget.AppCompatButton
{
    public StyledButton(Context context)
    {
        super(context);
        init();
    }

    public StyledButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Returning true marks each long press as handled, so no further long-press behaviour
        // runs, while ordinary clicks still work.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });
    }

    /**
     * The constructors do not call this, so the font changes only when a caller invokes it.
     */
    public void setTypeface()
    {
        setTypeface(StyledViewController.getProxima(getContext()));
    }
}
