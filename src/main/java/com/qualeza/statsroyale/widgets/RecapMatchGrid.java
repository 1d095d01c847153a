/*
 * Draws recent matches as a grid of small result boxes and returns the longest run of wins. init
 * picks the boxes per row from the screen width; setup creates all rows up front, then walks the
 * matches in order and adds a box for each through addMatchBox. With more than 20 matches, drawing
 * stops after the 19th behind a "+N" box from addMoreBox, yet every match still counts toward the
 * streak.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.MatchModel;
import com.qualeza.statsroyale.models.PlayerModel;

import java.util.ArrayList;
import java.util.List;

public class RecapMatchGrid extends LinearLayout {

    /**
     * Row size from init; a row actually takes mSpans + 1 boxes before setup moves on, because the
     * counter check below is strictly greater.
     */
    private int     mSpans  = 0;

    public RecapMatchGrid(Context context) {
        super(context);
        init();
    }

    public RecapMatchGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecapMatchGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecapMatchGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // Screen width divided by 12 times the stock spacing unit from DeviceProfiler, rounded,
        // gives the row size.
        mSpans      = Math.round(Utils.getScreenWidth(getContext()) / (DeviceProfiler.getInstance().getDpStock(getContext()) * 12));
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     *
     * @param recapMatches - Matches to show
     * @return - Returns the max win streak in the matches
     */
    public int setup(List<MatchModel> recapMatches) {

        int maxWinStreak  = 0;
        int currentStreak = 0;

        // Rows created are the match count divided by mSpans in integer division, plus one, e.g.
        // 19 matches with mSpans 5 give 4 rows; since each row takes mSpans + 1 boxes, that is
        // enough. Rows are found by child index from 0, so setup expects an empty grid.
        for (int i=0; i<=Math.round(recapMatches.size() / mSpans); i++) {
            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        boolean      didWin;
        boolean      isMoreBox = false;
        int          spanCounter = 0;
        int          currentRow = 0;

        for (int i=0; i < recapMatches.size(); i++) {
            // The row is taken before the counter advances, so every box for this match, and a
            // "+N" box after it, lands in the same row.
            final LinearLayout row = (LinearLayout) getChildAt(currentRow);
            didWin = addMatchBox(row, recapMatches.get(i), isMoreBox);
            if (didWin) {
                currentStreak++;
            } else {
                // A loss or a draw ends the current streak, e.g. W W D W gives a maximum of 2 at
                // the draw.
                if (maxWinStreak < currentStreak) maxWinStreak = currentStreak;
                currentStreak = 0;
            }
            spanCounter++;

            // With mSpans 5, matches 0 to 5 fill row 0 and the seventh match starts row 1.
            if (spanCounter > mSpans) {
                spanCounter = 0;
                currentRow++;
            }

            // With more than 20 matches, a "+N" box follows the 19th match, with N = size - 19: 30
            // matches show "+11". Later matches draw nothing but still feed the streak count.
            if (i == 18 && recapMatches.size() > 20) {
                // The "+N" box joins the 19th match's row even when that match filled the row,
                // because row was fetched before currentRow advanced.
                addMoreBox(row, recapMatches.size() - i - 1);
                isMoreBox = true;
            }
        }

        // A streak running until the last match counts too
        if (maxWinStreak < currentStreak) maxWinStreak = currentStreak;

        return maxWinStreak;
    }

    private void addMoreBox(LinearLayout row, int additionalCount) {
        final int padding = DeviceProfiler.getInstance().getDpStock(getContext());
        final FrameLayout matchBox = new FrameLayout(getContext());
        matchBox.setBackgroundResource(R.drawable.match_box_shape_win);
        // Inner padding is a quarter of the stock unit, and the box is 7 units square with one
        // unit of margin, the same as addMatchBox.
        final int boxPadding = padding / 4;
        matchBox.setPadding(boxPadding, boxPadding, boxPadding, boxPadding);
        final LinearLayout innerLayout = new LinearLayout(getContext());

        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.setBackgroundColor(Color.parseColor("#1900b4ff"));

        final StyledBoldTextView boxFirstLine = new StyledBoldTextView(getContext());
        boxFirstLine.setTextSize(16);
        boxFirstLine.setTextColor(Color.parseColor("#00b4ff"));
        boxFirstLine.setText("+" + additionalCount);
        innerLayout.addView(boxFirstLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        matchBox.addView(innerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(7 * padding, 7 * padding);
        boxParams.setMargins(padding, padding, padding, padding);
        row.addView(matchBox, boxParams);
    }

    /**
     *
     * @param row - Current row container
     * @param matchModel - Match model to present
     * @return - true in case of a winning match
     */
    private boolean addMatchBox(LinearLayout row, MatchModel matchModel, boolean isMoreMatchesExists) {

        final ArrayList<PlayerModel> playerModels = matchModel.getPlayerModels();
        // Player 0 is taken as the own side and player 1 as the opponent; more stars is a win,
        // fewer a loss, equal stars a draw.
        final int     myScore      = playerModels.get(0).getStars();
        final int     enemyScore   = matchModel.getPlayerModels().get(1).getStars();
        final boolean didWin       = myScore > enemyScore;
        final boolean didLose      = myScore < enemyScore;

        // Hidden matches still report their result, so setup keeps counting the streak.
        if (isMoreMatchesExists) return didWin;
        final int padding = DeviceProfiler.getInstance().getDpStock(getContext());
        final FrameLayout matchBox = new FrameLayout(getContext());
        final LinearLayout innerLayout = new LinearLayout(getContext());

        final int boxPadding = padding / 4;
        matchBox.setPadding(boxPadding, boxPadding, boxPadding, boxPadding);
        if (didWin) {
            matchBox.setBackgroundResource(R.drawable.match_box_shape_win);
        } else if (didLose) {
            matchBox.setBackgroundResource(R.drawable.match_box_shape_loss);
        } else {
            matchBox.setBackgroundResource(R.drawable.match_box_shape_draw);
        }


        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        if (didWin) {
            innerLayout.setBackgroundColor(Color.parseColor("#1900b4ff"));
        } else if (didLose) {
            innerLayout.setBackgroundColor(Color.parseColor("#19ff3d3d"));
        } else {
            innerLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }


        // Match result - W / L / D
        final StyledBoldTextView boxFirstLine = new StyledBoldTextView(getContext());
        boxFirstLine.setTextSize(16);
        if (didWin) {
            boxFirstLine.setTextColor(Color.parseColor("#00b4ff"));
            boxFirstLine.setText("W");
        } else if (didLose) {
            boxFirstLine.setTextColor(Color.parseColor("#ff3d3d"));
            boxFirstLine.setText("L");
        } else {
            boxFirstLine.setTextColor(Color.parseColor("#aeaeae"));
            boxFirstLine.setText("D");
        }
        innerLayout.addView(boxFirstLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final StyledTextView boxSecondLine = new StyledTextView(getContext());
        boxSecondLine.setTextSize(14);
        if (didWin) {
            boxSecondLine.setTextColor(Color.parseColor("#00b4ff"));
        } else if (didLose) {
            boxSecondLine.setTextColor(Color.parseColor("#ff3d3d"));
        } else {
            boxSecondLine.setTextColor(Color.parseColor("#aeaeae"));
        }
        // Stars are shown own side first, e.g. "3 - 1" for a win.
        boxSecondLine.setText(myScore + " - " + enemyScore);
        innerLayout.addView(boxSecondLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        matchBox.addView(innerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(7 * padding, 7 * padding);
        boxParams.setMargins(padding, padding, padding, padding);
        row.addView(matchBox, boxParams);

        return didWin;
    }
}
