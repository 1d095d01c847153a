/*
 * Fills a tournament standings list where each row shows a player's rank, name, win and loss
 * counts, clan badge and reward, plus a spectate button for players in a live match. setData
 * supplies the tournament, the ordered players and the viewer's own tag. updateMatches separately
 * rebuilds a map from each player's tag to the tag of their match in progress, and each call
 * rebinds every row. Tapping a row opens that player's profile, and tapping the spectate button
 * opens a custom-scheme link built from the tags stored on the button.
 */
package com.qualeza.statsroyale.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.tournaments.UpdateTournamentQuery;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.TournamentMatchStatus;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class StatsRoyaleTournamentPlayersAdapter extends RecyclerView.Adapter<StatsRoyaleTournamentPlayersAdapter.BaseHolder> {

    private List<UpdateTournamentQuery.Player> mPlayers;
    private TournamentField mTournament;
    private String mCurrentPlayerTag;
    /**
     * Maps a player tag to the tag of the match that player is playing now; updateMatches rebuilds
     * it wholesale.
     */
    private LinkedHashMap<String, String> mMatchMap = new LinkedHashMap<>();

    public void setData(TournamentField tournamentField, List<UpdateTournamentQuery.Player> players, String currentPlayerTag) {
        mTournament = tournamentField;
        mPlayers = players;
        mCurrentPlayerTag = currentPlayerTag;
        notifyDataSetChanged();
    }

    @Override
    public StatsRoyaleTournamentPlayersAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatsRoyaleTournamentPlayersAdapter.PlayerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statsroyale_tournament_player, parent, false));
    }

    @Override
    public void onBindViewHolder(StatsRoyaleTournamentPlayersAdapter.BaseHolder holder, int position) {
        // Rows are bound only once setData has supplied a tournament.
        if (mTournament != null) {
            // The rank shown is index plus one, so index 0 becomes rank 1 and the order of the
            // list given to setData is the standings order.
            final UpdateTournamentQuery.Player player = mPlayers.get(position);
            final String playerTag = player.hashtag();
            // An empty match tag tells bind to hide the spectate button, so players missing from
            // the map get no button.
            String matchTag = "";
            if (mMatchMap.containsKey(playerTag)) { matchTag = mMatchMap.get(playerTag); }
            ((PlayerHolder) holder).bind(player, position + 1, mCurrentPlayerTag, matchTag);
        }
    }

    @Override
    public int getItemCount() {
        if (mPlayers == null) {
            return 0;
        } else { return mPlayers.size(); }
    }

    static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    static class PlayerHolder extends BaseHolder implements View.OnClickListener {

        private final TextView mPlayerPosition;
        private final TextView mPlayerName;
        private final TextView mPlayerWins;
        private final TextView mPlayerLoss;
        private final ImageView mPlayerClanBadge;
        private final TextView mPlayerClanName;
        private final TextView mPlayerReward;
        private final ImageView mPlayerRewardIcon;
        private final ImageView mBtnSpectate;
        /**
         * Time of the last accepted click in milliseconds, kept per row; starting at 0 lets the
         * first click through.
         */
        private long mLastClick = 0;

        public PlayerHolder(View itemView) {
            super(itemView);
            mPlayerPosition = itemView.findViewById(R.id.row_statsroyale_tournament_player_position);
            mPlayerName = itemView.findViewById(R.id.row_statsroyale_tournament_player_name);
            mPlayerWins = itemView.findViewById(R.id.row_statsroyale_tournament_player_wins);
            mPlayerLoss = itemView.findViewById(R.id.row_statsroyale_tournament_player_loss);
            mPlayerClanBadge = itemView.findViewById(R.id.row_statsroyale_tournament_player_clan_badge);
            mPlayerClanName = itemView.findViewById(R.id.row_statsroyale_tournament_player_clan_name);
            mPlayerReward = itemView.findViewById(R.id.row_statsroyale_tournament_player_reward);
            mPlayerRewardIcon = itemView.findViewById(R.id.row_statsroyale_tournament_player_reward_icon);
            mBtnSpectate = itemView.findViewById(R.id.row_statsroyale_tournament_player_spectate);

            // The row's click area and the spectate button share this listener, and onClick tells
            // them apart by view id.
            itemView.findViewById(R.id.click_handler).setOnClickListener(this);
        }

        public void bind(UpdateTournamentQuery.Player player, int position, String currentPlayerTag, String match) {
            // onClick reads this tag back to open the player's profile.
            itemView.setTag(player.hashtag());

            final boolean isDarkTheme = ThemeUtils.getCurrentTheme(itemView.getContext()).equals("dark");

            // Ranks 1 to 3 get medal backgrounds with white text; every other rank is reset to
            // transparent, since a recycled row may still carry a medal from an earlier binding.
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

            // The viewer's tag is held without the leading '#' that player hashtags carry, so a
            // viewer tag ABC matches the player whose hashtag is #ABC.
            if (("#" + currentPlayerTag).equals(player.hashtag())) {
                mPlayerName.setBackgroundResource(R.drawable.tournaments_current_player_bg);
                mPlayerName.setTextColor(Color.BLACK);
            } else {
                mPlayerName.setBackground(new ColorDrawable(Color.TRANSPARENT));
                mPlayerName.setTextColor(isDarkTheme ? Color.WHITE : Color.BLACK);
            }

            mPlayerName.setText(player.player().name());

            mPlayerWins.setText("W" + player.win());
            mPlayerLoss.setText("L" + player.loss());

            // A null or empty clan name means no clan, and the pending badge load is cancelled so
            // an image requested for this recycled row's previous player cannot land on top of the
            // placeholder.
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

            // A reward of zero or less hides both the icon and the number, and GONE frees their
            // space.
            if (player.reward() > 0) {
                mPlayerRewardIcon.setVisibility(View.VISIBLE);
                mPlayerReward.setVisibility(View.VISIBLE);
                mPlayerReward.setText(String.valueOf(player.reward()));
            } else {
                mPlayerRewardIcon.setVisibility(View.GONE);
                mPlayerReward.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the button's space in the layout, and the listener is cleared so the
            // hidden button takes no clicks.
            if (match.isEmpty()) {
                mBtnSpectate.setVisibility(View.INVISIBLE);
                mBtnSpectate.setOnClickListener(null);
            } else {
                // The match and player tags are stored on the button under separate resource keys,
                // and onClick reads them back from the clicked view.
                mBtnSpectate.setTag(R.integer.tag_a, match);
                mBtnSpectate.setTag(R.integer.tag_b, player.hashtag());
                mBtnSpectate.setOnClickListener(this);
                mBtnSpectate.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            final long clicked = System.currentTimeMillis();
            // Clicks less than 1000 ms after the last accepted one return early without moving the
            // timer, for both the row and the spectate button: after an accepted tap at 1000 ms,
            // one at 1500 ms is dropped.
            if (clicked - mLastClick < 1000) return;
            mLastClick = clicked;

            switch (view.getId()) {
                case R.id.row_statsroyale_tournament_player_spectate:
                    final Object matchTag = view.getTag(R.integer.tag_a);
                    final Context context = view.getContext();
                    // Both tags are URL-encoded, so a leading '#' in a tag is sent as %23 inside
                    // the query value and does not start a fragment.
                    final String spectateUrl = "clashroyale://specHostedMatch?match_tag=" + Uri.encode(String.valueOf(matchTag)) + "&player_tag=" + Uri.encode(String.valueOf(view.getTag(R.integer.tag_b)));
                    Utils.startUrl(context, spectateUrl);
                    break;
                case R.id.click_handler:
                    HomeActivity.showProfile(view.getContext(),  (String) itemView.getTag());
                    break;
            }
        }
    }

    /**
     * Only matches with status PLAYING are kept, and both players of each one map to its tag; if a
     * player appears in several, the later match in the list wins.
     */
    public void updateMatches(List<UpdateTournamentQuery.Match> matches) {
        // We clear all matches from map and add the ones relevant
        mMatchMap.clear();

        for (UpdateTournamentQuery.Match match: matches) {
            if (match.status().equals(TournamentMatchStatus.PLAYING)) {
                mMatchMap.put(match.player1().hashtag(), match.hashtag());
                mMatchMap.put(match.player2().hashtag(), match.hashtag());
            }
        }

        // Rebinding every row makes matches that stopped playing lose their spectate button.
        notifyDataSetChanged();
    }
}
