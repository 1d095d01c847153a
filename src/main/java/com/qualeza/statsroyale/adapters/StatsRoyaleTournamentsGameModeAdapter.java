/*
 * Lists tournament events by game mode, showing each event's joined and total slots, its title and
 * icon. The row whose game mode equals the current one held by the tournaments controller in
 * HomeActivity is highlighted. setEvents replaces the list and clear empties it, and both redraw
 * every row. Each row carries its event as the view tag, and a tap passes that event to the
 * OnEventSelected callback given to the constructor.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.tournaments.fragment.EventField;
import com.qualeza.statsroyale.tournaments.type.GameMode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StatsRoyaleTournamentsGameModeAdapter extends RecyclerView.Adapter<StatsRoyaleTournamentsGameModeAdapter.GameModeHolder> {

    private final ArrayList<EventField> mEvents = new ArrayList<>();
    private final OnEventSelected mOnEventSelected;

    public StatsRoyaleTournamentsGameModeAdapter(OnEventSelected onEventSelected) {
        mOnEventSelected = onEventSelected;
    }

    public void setEvents(ArrayList<EventField> events) {
        // The events are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter.
        mEvents.clear();
        mEvents.addAll(events);
        notifyDataSetChanged();
    }

    public void clear() {
        mEvents.clear();
        notifyDataSetChanged();
    }

    @Override
    public GameModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameModeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statsroyale_tournament_game_mode, parent, false), mOnEventSelected);
    }

    @Override
    public void onBindViewHolder(GameModeHolder holder, int position) {
        holder.bind(mEvents.get(position));
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    static class GameModeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mIcon;
        private final TextView mLabel;
        private final TextView mPlayersCount;
        private final View mRowContainer;
        private final OnEventSelected mOnEventSelected;

        public GameModeHolder(View itemView, OnEventSelected onEventSelected) {
            super(itemView);
            mOnEventSelected = onEventSelected;

            mIcon = itemView.findViewById(R.id.row_statsroyale_tournament_game_mode_icon);
            mLabel = itemView.findViewById(R.id.row_statsroyale_tournament_game_mode_label);
            mPlayersCount = itemView.findViewById(R.id.row_statsroyale_tournament_game_mode_players);
            mRowContainer = itemView.findViewById(R.id.row_container);

            itemView.setOnClickListener(this);
        }

        public void bind(EventField eventField) {
            // Stored so that onClick hands back the event bound to this row, whichever event the
            // recycled holder now shows.
            itemView.setTag(eventField);
            // The joined count is total slots minus free ones, so 50 slots with 12 free shows
            // 38/50.
            int playersJoined = eventField.slots() - eventField.freeSlots();
            int maxPlayers = eventField.slots();

            mPlayersCount.setText(playersJoined + "/" + maxPlayers);

            // The highlight is worked out on each bind, so a change of current game mode shows
            // only after the rows are bound again.
            final GameMode currentGameMode = HomeActivity.getTournamentsController().getCurrentGameMode();

            if (eventField.gameMode().equals(currentGameMode)) {
                mRowContainer.setBackgroundResource(R.drawable.tournaments_join_rounded_button_active);
            } else {
                mRowContainer.setBackgroundResource(R.drawable.tournaments_join_rounded_button);
            }

            mLabel.setText(eventField.gameModeMeta().title());
            // Clearing the icon first keeps a recycled row from showing the previous event's icon
            // while the new one loads.
            mIcon.setImageDrawable(null);
            Picasso.get().load(eventField.gameModeMeta().icon()).into(mIcon);
        }

        @Override
        public void onClick(View view) {
            mOnEventSelected.onEventSelected((EventField) view.getTag());
        }
    }

    public interface OnEventSelected {
        void onEventSelected(EventField event);
    }
}
