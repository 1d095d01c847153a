/*
 * Wraps an inflated button layout rather than being a view itself. The constructor inflates it
 * once. Callers fill it with either an icon or a text label, switch its background between active
 * and normal drawables, and attach a group and mode as view tags. They then add the view returned
 * by getView to their own container.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.StatsRoyaleTournamentsController;

public class StatsRoyaleTournamentGroupButton
{
    private View mButton;

    public StatsRoyaleTournamentGroupButton(Context context)
    {
        this.setup(context);
    }

    private void setup(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout parameters from the XML root take effect only once a
        // caller adds the view to a container.
        mButton = inflater.inflate(R.layout.button_statsroyale_tournaments_group, null, false);
    }

    /**
     * Icon and label share the slot: each setter hides the other child, so whichever of setIcon
     * and setText ran last decides what shows.
     */
    public void setIcon(int resId)
    {
        View textView = mButton.findViewById(R.id.button_statsroyale_tournament_text);
        textView.setVisibility(View.GONE);

        ImageView imageView = mButton.findViewById(R.id.button_statsroyale_tournament_icon);
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setText(String text)
    {
        View imageView = mButton.findViewById(R.id.button_statsroyale_tournament_icon);
        imageView.setVisibility(View.GONE);

        TextView textView = mButton.findViewById(R.id.button_statsroyale_tournament_text);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void setSelected(boolean isSelected)
    {
        View view = mButton.findViewById(R.id.button_statsroyale_tournament);

        view.setBackgroundResource(isSelected ? R.drawable.winners_rounded_button_active : R.drawable.winners_rounded_button);
    }

    public View getView()
    {
        return mButton;
    }

    public void setGameGroup(StatsRoyaleTournamentsController.GAME_GROUP group, int gameMode)
    {
        // Stored as keyed tags so code holding only the view, such as a click handler, can read
        // back the group and the game mode, which is boxed to an Integer.
        mButton.setTag(R.integer.tag_a, group);
        mButton.setTag(R.integer.tag_b, gameMode);
    }
}
