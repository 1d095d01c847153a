/*
 * Shows a list of tournaments, each row giving the type icon, filled seats, entry cost, a joined
 * badge and a status line, and opens the tournament's detail screen on tap. setTournaments
 * reorders the given list and asks the RecyclerView to redraw. onBindViewHolder then hands each
 * entry to TournamentHolder.bind, which stores the tournament id as the row's view tag so that
 * onClick can read it back. Taps are limited per holder to one each second.
 */
package com.qualeza.statsroyale.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nekocode.badge.BadgeDrawable;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;
import com.qualeza.statsroyale.widgets.StyledViewController;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatsRoyaleTournamentsRecyclerAdapter extends RecyclerView.Adapter<StatsRoyaleTournamentsRecyclerAdapter.TournamentHolder> {

    /**
     * Holds the caller's list itself, not a copy, so setTournaments sorts and rearranges that same
     * list. It stays null until setTournaments runs, which getItemCount treats as zero rows.
     */
    private List<TournamentField> mTournaments;

    public void setTournaments(List<TournamentField> tournaments) {
        mTournaments = tournaments;

        // Sorts in place by seat count, largest first. The list must be non-null and modifiable,
        // because the loop below also removes and inserts entries.
        Collections.sort(mTournaments, new Comparator<TournamentField>() {
            @Override
            public int compare(TournamentField a, TournamentField b) {
                // The arguments are swapped to get descending order, e.g. slots 100, 1000, 50
                // become 1000, 100, 50.
                return Integer.compare(b.slots(), a.slots());
            }
        });

        // put the first tournament the current player joined on top
        for (int i = 0; i < mTournaments.size(); i++) {
            // Only the first joined tournament in sorted order moves to the top; any later joined
            // ones keep their seat-count position. Continuing the example, if the 50-seat
            // tournament is joined the order becomes 50, 1000, 100.
            if (mTournaments.get(i).isCurrentPlayerJoined()) {
                TournamentField temp = mTournaments.remove(i);
                mTournaments.add(0, temp);
                break;
            }
        }

        // A full refresh, since both the order and the contents may have changed.
        notifyDataSetChanged();
    }

    @Override
    public TournamentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TournamentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_statsroyale_tournament, parent, false));
    }

    @Override
    public void onBindViewHolder(TournamentHolder holder, int position) {
        holder.bind(mTournaments.get(position));
    }

    @Override
    public int getItemCount() {
        return mTournaments == null ? 0 : mTournaments.size();
    }

    static class TournamentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mTournamentTypeIcon;
        private final TextView mPlayers;
        private final ImageView mJoinBadge;
        private final TextView mPrice;
        private final TextView mStatus;
        private long mLastClick = 0;

        public TournamentHolder(View itemView) {
            super(itemView);
            mTournamentTypeIcon = itemView.findViewById(R.id.row_statsroyale_tournament_icon);
            mPlayers = itemView.findViewById(R.id.row_statsroyale_tournament_players);
            mJoinBadge = itemView.findViewById(R.id.row_statsroyale_tournament_join_badge);
            mPrice = itemView.findViewById(R.id.row_statsroyale_tournament_price);
            mStatus = itemView.findViewById(R.id.row_statsroyale_tournament_status);

            itemView.findViewById(R.id.row_touch_handler).setOnClickListener(this);
        }

        void bind(TournamentField tournament) {
            // The tournament id is stored on the row so onClick can cast it back to Integer; the
            // two must agree in type.
            itemView.setTag(tournament.id());
            // Clears the old image first so a reused row never shows the previous tournament's
            // icon, and stays empty when neither source below gives an image.
            mTournamentTypeIcon.setImageDrawable(null);
            // An attached event wins and its game-mode icon is used; the tournament's own image
            // link is tried only when there is no event and the link is non-empty.
            if (tournament.event() != null) {
                Picasso.get()
                        .load(tournament.event().fragments().eventField().gameModeMeta().icon())
                        .into(mTournamentTypeIcon);
            } else {
                if (tournament.imageLink() != null && !tournament.imageLink().isEmpty())
                    Picasso.get()
                            .load(tournament.imageLink())
                            .into(mTournamentTypeIcon);
            }

            StringBuilder playersText = new StringBuilder();
            // Filled seats are total minus free, e.g. 100 slots with 20 free gives "80/100"
            // followed by the localized players word.
            playersText.append(tournament.slots() - tournament.freeSlots())
                    .append("/")
                    .append(tournament.slots())
                    .append(" ")
                    .append(itemView.getContext().getString(R.string.tournament_players));
            mPlayers.setText(playersText.toString());
            mPrice.setText(String.valueOf(tournament.cost()));
            // Joined rows get a freshly built badge drawable; other rows hide the badge with GONE
            // so it takes no space.
            if (tournament.isCurrentPlayerJoined()) {
                BadgeDrawable drawable = new BadgeDrawable.Builder()
                        .type(2)
                        .typeFace(StyledViewController.getProximaSemiBold(itemView.getContext()))
                        .cornerRadius(Utils.convertDpToPixel(12, itemView.getContext()))
                        .badgeColor(Color.parseColor("#edf8e9"))
                        .textColor(Color.BLACK)
                        .padding(12, 12, 12, 12, 12)
                        .text1(" " + itemView.getContext().getString(R.string.joined) + " ")
                        .build();
                mJoinBadge.setImageDrawable(drawable);
                mJoinBadge.setVisibility(View.VISIBLE);
            } else {
                mJoinBadge.setVisibility(View.GONE);
            }

            // The theme is read on every bind, so the colours below follow the current light or
            // dark setting.
            boolean isDarkMode = ThemeUtils.getCurrentTheme(itemView.getContext()).equals("dark");

            if (tournament.status() == TournamentStatus.ENDED) {
                mStatus.setTextColor(isDarkMode ? Color.parseColor("#555555") : Color.parseColor("#afafaf"));
                String endedAt = itemView.getContext().getString(R.string.ended_at, Utils.calculateRelativeTimeSpan(itemView.getContext(), (String) tournament.endedAt()));
                StringBuilder endedAtResultBuilder = new StringBuilder();
                // Keeps every space-separated word except the last, each followed by a space; for
                // instance "a b c" becomes "a b ". A text with no spaces gives an empty status.
                String[] s = endedAt.split(" ");
                for (int i = 0; i < s.length - 1; i++) {
                    endedAtResultBuilder.append(s[i]);
                    endedAtResultBuilder.append(" ");
                }
                mStatus.setText(endedAtResultBuilder.toString());
                // Ended rows dim the player count too. The other two branches set it back to the
                // normal colour, which matters because holders are reused across statuses.
                mPlayers.setTextColor(isDarkMode ? Color.parseColor("#555555") : Color.parseColor("#afafaf"));

            } else if (tournament.status() == TournamentStatus.OPEN) {
                mStatus.setTextColor(Color.parseColor("#afafaf"));
                mStatus.setText(itemView.getContext().getString(R.string.upcoming));
                mPlayers.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
            } else {
                // Any status other than ENDED or OPEN is shown as in progress, in blue.
                mStatus.setTextColor(Color.parseColor("#277bb3"));
                mStatus.setText(itemView.getContext().getString(R.string.in_progress));
                mPlayers.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
            }
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Ignores a tap within 1000 ms of the last accepted one on this holder, e.g. taps at 0
            // ms and 400 ms open the screen once. mLastClick lives in the holder, so it carries
            // over when the holder is rebound to another tournament.
            if (now - mLastClick < 1000)
                return;
            mLastClick = now;
            HomeActivity.showStatsRoyaleTournament(v.getContext(), (Integer) itemView.getTag());
        }
    }
}
