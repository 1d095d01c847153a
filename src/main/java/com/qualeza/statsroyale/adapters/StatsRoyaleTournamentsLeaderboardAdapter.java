/*
 * Shows a growing leaderboard of users, where each row gives rank, name, clan badge and clan name,
 * and wallet amount, with the viewer's own row highlighted. appendUsers adds users to the end and
 * reports only the new range, so earlier rows are not rebound. Rank is always the list index plus
 * one, so the order in which users are appended sets the ranking. Tapping a row opens that user's
 * profile.
 */
package com.qualeza.statsroyale.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.general.FindUsersQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StatsRoyaleTournamentsLeaderboardAdapter extends RecyclerView.Adapter<StatsRoyaleTournamentsLeaderboardAdapter.LeaderboardHolder> {

    private final String mCurrentPlayerTag;
    private final List<FindUsersQuery.User> mPlayers = new ArrayList<>();

    /**
     * The viewer's tag is expected without the leading '#' that user hashtags carry, because bind
     * compares '#' plus this value.
     */
    public StatsRoyaleTournamentsLeaderboardAdapter(String currentPlayerTag) {
        mCurrentPlayerTag = currentPlayerTag;
    }

    public void appendUsers(List<FindUsersQuery.User> users) {
        int sizeBefore = mPlayers.size();
        mPlayers.addAll(users);
        // The inserted range starts at the old size: with 20 rows and 10 new users, rows 20 to 29
        // are inserted and show ranks 21 to 30.
        notifyItemRangeInserted(sizeBefore, users.size());
    }

    @Override
    public LeaderboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaderboardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statsroyale_leaderboard_player, parent, false));
    }

    @Override
    public void onBindViewHolder(LeaderboardHolder holder, int position) {
        FindUsersQuery.User player = mPlayers.get(position);
        holder.bind(player, position + 1, mCurrentPlayerTag);
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }

    static final class LeaderboardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mPlayerPosition;
        private TextView mPlayerName;
        private ImageView mPlayerClanBadge;
        private TextView mPlayerClanName;
        private TextView mPlayerReward;
        private ImageView mPlayerRewardIcon;
        /**
         * Time of the last accepted tap, kept per row; starting at 0 lets the first tap through.
         */
        private long mLastClick = 0;

        public LeaderboardHolder(View itemView) {
            super(itemView);
            mPlayerPosition = itemView.findViewById(R.id.row_statsroyale_tournament_player_position);
            mPlayerName = itemView.findViewById(R.id.row_statsroyale_tournament_player_name);
            mPlayerClanBadge = itemView.findViewById(R.id.row_statsroyale_tournament_player_clan_badge);
            mPlayerClanName = itemView.findViewById(R.id.row_statsroyale_tournament_player_clan_name);
            mPlayerReward = itemView.findViewById(R.id.row_statsroyale_tournament_player_reward);
            mPlayerRewardIcon = itemView.findViewById(R.id.row_statsroyale_tournament_player_reward_icon);

            itemView.findViewById(R.id.click_handler).setOnClickListener(this);
        }

        public void bind(FindUsersQuery.User player, int position, String currentPlayerTag) {
            // onClick reads this hashtag back to open the profile.
            itemView.setTag(player.hashtag());

            final boolean isDarkTheme = ThemeUtils.getCurrentTheme(itemView.getContext()).equals("dark");
            // Ranks 1 to 3 get medal backgrounds with white text; other ranks are reset to a
            // transparent background and the theme's text colour, since a recycled row may still
            // hold a medal from an earlier binding.
            if (position == 1) {
                mPlayerPosition.setBackgroundResource(R.drawable.rank_1);
                mPlayerPosition.setTextColor(Color.WHITE);
            } else if (position == 2) {
                mPlayerPosition.setBackgroundResource(R.drawable.rank_2);
                mPlayerPosition.setTextColor(Color.WHITE);
            } else if (position == 3) {
                mPlayerPosition.setBackgroundResource(R.drawable.rank_3);
                mPlayerPosition.setTextColor(Color.WHITE);
            } else {
                mPlayerPosition.setBackgroundColor(Color.TRANSPARENT);
                mPlayerPosition.setTextColor(isDarkTheme ? Color.WHITE : Color.BLACK);
            }

            mPlayerPosition.setText(String.valueOf(position));

            // For a viewer tag ABC, this highlights the user whose hashtag is #ABC.
            if (("#" + currentPlayerTag).equals(player.hashtag())) {
                mPlayerName.setBackgroundResource(R.drawable.tournaments_current_player_bg);
                mPlayerName.setTextColor(Color.BLACK);
            } else {
                mPlayerName.setBackground(new ColorDrawable(Color.TRANSPARENT));
                mPlayerName.setTextColor(isDarkTheme ? Color.WHITE : Color.BLACK);
            }

            mPlayerName.setText(player.player().name());

            // A null or empty clan name means no clan, and the pending Picasso load is cancelled
            // so a badge requested for the row's previous user cannot replace the placeholder.
            if (player.player().clan().name() == null || player.player().clan().name().isEmpty()) {
                Picasso.get().cancelRequest(mPlayerClanBadge);
                mPlayerClanBadge.setImageResource(R.drawable.badge_no_clan);
                mPlayerClanName.setText(itemView.getContext().getString(R.string.no_clan));
            }
            else {
                Picasso.get()
                        .load("https://cdn.badges.example/images/badges/" + player.player().clan().badgeId() + ".png")
                        .into(mPlayerClanBadge);
                mPlayerClanName.setText(player.player().clan().name());
            }

            // The wallet value fills the reward fields, and a value of zero or less hides both the
            // icon and the number.
            if (player.wallet() > 0) {
                mPlayerRewardIcon.setVisibility(View.VISIBLE);
                mPlayerReward.setVisibility(View.VISIBLE);
                mPlayerReward.setText(String.valueOf(player.wallet()));
            } else {
                mPlayerRewardIcon.setVisibility(View.GONE);
                mPlayerReward.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            final long clicked = System.currentTimeMillis();
            // Taps less than 1000 ms after the last accepted one return early without moving the
            // timer: after an accepted tap at 5000 ms, one at 5800 ms is dropped and one at 6000
            // ms opens the profile.
            if (clicked - mLastClick < 1000) return;
            mLastClick = clicked;

            HomeActivity.showProfile(view.getContext(),  (String) itemView.getTag());
        }
    }
}
