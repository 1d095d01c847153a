/*
 * Adds an optional paste callback to the styled edit text. The callback fires after a paste chosen
 * from the text context menu, and the constructors only delegate to the parent, which applies the
 * typeface.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class SearchEditText extends StyledEditText
{
    public SearchEditText(Context context)
    {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public interface OnPasteListener
    {
        void onPaste();
    }

    /**
     * Null until set, and while it is null a paste behaves as in the parent.
     */
    private OnPasteListener mOnPasteListener;

    public void setOnPasteListener(OnPasteListener listener)
    {
        mOnPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // The parent runs the menu action first, so the pasted text is already in the field when
        // the listener runs, and the parent's result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && mOnPasteListener != null)
        {
            mOnPasteListener.onPaste();
        }
        return consumed;
    }
}
