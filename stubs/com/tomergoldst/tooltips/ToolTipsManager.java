// Small replacement for tomergoldst tooltips (the served 1.0.6 lacks setTypeface, dismissAll and showMegaDeck):
// shows tooltips beside their anchors, over the window's content, keyed by the anchor's id; a tap on one, or
// dismiss(anchorId) or dismissAll(), takes it away. showMegaDeck shows a deck's cards (in the app's CardsGrid)
// left of the anchor.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.widgets.CardsGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ToolTipsManager {
    private static final int DECK_BACKGROUND = 0xEE222222;

    private final Map<Integer, View> mShown = new HashMap<>();

    /**
     * Draws a plain rounded box with no arrow and no animation, and returns nothing, where the
     * library's show returns the tooltip view.
     */
    public void show(ToolTip toolTip) {
        Context context = toolTip.context;
        TextView text = new TextView(context);
        text.setText(toolTip.message);
        text.setTextColor(toolTip.textColor);
        if (toolTip.typeface != null)
            text.setTypeface(toolTip.typeface);
        int padding = dp(context, 8);
        text.setPadding(padding + padding / 2, padding, padding + padding / 2, padding);
        text.setBackground(rounded(context, toolTip.backgroundColor));
        showBeside(toolTip.rootView, toolTip.anchorView, text, ViewGroup.LayoutParams.WRAP_CONTENT,
                toolTip.position, toolTip.align);
    }

    /** Shows the cards, four to a row with their levels, left of the anchor (or right where there is no room). */
    public void showMegaDeck(ViewGroup rootView, View anchorView, ArrayList<PlayerModel.UsedCard> cards) {
        Context context = rootView.getContext();
        int cardHeight = dp(context, 64);
        int padding = dp(context, 6);

        CardsGrid grid = new CardsGrid(context);
        grid.setup(cardHeight, false, (cards.size() + 3) / 4 * 4);
        for (int i = 0; i < cards.size(); i++)
            grid.bindCard(i, cards.get(i), true);
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackground(rounded(context, DECK_BACKGROUND));

        // Four cards of cardHeight / 1.3 wide, each with the 2dp padding of its card view.
        int width = 4 * ((int) (cardHeight / 1.3) + dp(context, 4)) + 2 * padding;
        showBeside(rootView, anchorView, grid, width, 2, 0);
    }

    public void dismiss(int anchorViewId) {
        View view = mShown.remove(anchorViewId);
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public void dismissAll() {
        for (Integer anchorViewId : new ArrayList<>(mShown.keySet()))
            dismiss(anchorViewId);
    }

    private void showBeside(ViewGroup rootView, View anchorView, View view, int width, int position, int align) {
        int anchorViewId = anchorView.getId();
        dismiss(anchorViewId);

        View top = rootView.getRootView();
        ViewGroup container = top instanceof FrameLayout ? (ViewGroup) top : rootView;

        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        int[] anchorAt = new int[2];
        int[] containerAt = new int[2];
        anchorView.getLocationInWindow(anchorAt);
        container.getLocationInWindow(containerAt);
        int ax = anchorAt[0] - containerAt[0];
        int ay = anchorAt[1] - containerAt[1];
        int aw = anchorView.getWidth();
        int ah = anchorView.getHeight();

        int x;
        int y;
        if (position == 2 && ax < w)
            position = 3;
        if (position == 2 || position == 3) {
            x = position == 2 ? ax - w : ax + aw;
            y = ay + (ah - h) / 2;
        } else {
            x = align == 1 ? ax : align == 2 ? ax + aw - w : ax + (aw - w) / 2;
            y = position == 0 ? ay - h : ay + ah;
        }
        if (container.getWidth() > 0)
            x = Math.max(0, Math.min(x, container.getWidth() - w));
        if (container.getHeight() > 0)
            y = Math.max(0, Math.min(y, container.getHeight() - h));

        view.setX(x);
        view.setY(y);
        view.setOnClickListener(v -> dismiss(anchorViewId));
        container.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mShown.put(anchorViewId, view);
    }

    private static GradientDrawable rounded(Context context, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 6));
        return background;
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
