/*
 * Shows an alliance's past wars as one flat scrolling list, where each war's heading row is
 * followed by one row per clan standing in that war. The constructor flattens the model into
 * HolderModel entries. getItemViewType maps each entry's class to a view type, and
 * onCreateViewHolder and onBindViewHolder pick the matching holder from that type. Heading rows
 * open the participants list for their war, and standing rows open another clan's alliance page.
 */
package com.qualeza.statsroyale.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.AllianceFullModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.ocpsoft.prettytime.PrettyTime;

public class AlliancePastWarRecyclerAdapter extends RecyclerView.Adapter<AlliancePastWarRecyclerAdapter.PastWarHolder> {

    /**
     * Title and standing entries interleaved in display order, so indexes here are adapter
     * positions.
     */
    private final ArrayList<HolderModel> mModels = new ArrayList<>();
    /**
     * Lets the adapter tell this alliance's own standing row apart from the other clans' rows.
     */
    private final String mClanTag;

    public AlliancePastWarRecyclerAdapter(AllianceFullModel alliance) {
        mClanTag = alliance.getTag();
        // Counts wars, so each TitleModel records its war's position in getPastWars(). For
        // example, two wars of five standings each give twelve rows, with titles at positions 0
        // and 6 carrying indices 0 and 1.
        int index = 0;
        for (AllianceFullModel.PastWar war : alliance.getPastWars()) {
            mModels.add(new TitleModel(index, war.getSeasonId(), war.getCreatedDate()));
            for (int i = 0; i < war.getStandings().size(); i++) {
                mModels.add(new StandingModel(i, war.getStandings().get(i)));
            }
            index++;
        }
    }

    @Override
    public PastWarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a heading, and any other value gets a standing row, matching the 0 or 1
        // returned by getItemViewType.
        if (viewType != 0) {
            return new ClanHolder(inflater.inflate(R.layout.row_past_war_clan, parent, false));
        } else {
            return new TitleHolder(inflater.inflate(R.layout.row_past_war_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(PastWarHolder holder, int position) {
        // The casts hold because getItemViewType chose the holder type from this same entry's
        // class.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind((TitleModel) mModels.get(position));
        } else if (holder instanceof ClanHolder) {
            ((ClanHolder) holder).bind((StandingModel) mModels.get(position), mClanTag);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.get(position) instanceof TitleModel ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    static class PastWarHolder extends RecyclerView.ViewHolder {

        PastWarHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static, so onClick can read the enclosing adapter's mClanTag.
     */
    private class TitleHolder extends PastWarHolder implements View.OnClickListener {

        private final TextView mWarSeasonLabel;
        private final TextView mWarSeasonWhen;
        /**
         * Kept from the last bind, so a click reports the war this recycled row currently shows.
         */
        private TitleModel mTitleModel;

        TitleHolder(View itemView) {
            super(itemView);
            mWarSeasonLabel = itemView.findViewById(R.id.row_past_war_season);
            mWarSeasonWhen = itemView.findViewById(R.id.row_past_war_time);
            itemView.findViewById(R.id.btn_info).setOnClickListener(this);
        }

        void bind(TitleModel warModel) {
            mTitleModel = warModel;
            // The label is the localized war-season text, a space, then the season number, so
            // season 12 ends in " 12".
            final String str = itemView.getContext().getString(R.string.war_season) + " " + String.valueOf(warModel.season);
            mWarSeasonLabel.setText(str);

            final PrettyTime t = Utils.getPrettyTime(itemView.getContext());
            // Turns the ISO creation date into a relative phrase measured from now, using the
            // PrettyTime instance Utils supplies for this context.
            final String dateStr = t.format(t.calculatePreciseDuration(Utils.parseIsoDate(warModel.getCreatedDate())));
            mWarSeasonWhen.setText(dateStr);
        }

        @Override
        public void onClick(View v) {
            // Passes the war's index among the alliance's past wars, not its adapter position.
            HomeActivity.showPastWarParticipants(v.getContext(), mTitleModel.getIndex(), mClanTag);
        }
    }

    /**
     * Static, so the alliance's own tag arrives through bind instead of from the enclosing
     * adapter.
     */
    private static class ClanHolder extends PastWarHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final ImageView mClanIcon;
        private final TextView mClanName;
        private final TextView mRepairRewards;
        private final TextView mFame;
        private final TextView mScore;
        private final TextView mScoreDiff;
        private final TextView mParticipants;

        ClanHolder(View itemView) {
            super(itemView);
            mPosition = itemView.findViewById(R.id.row_past_war_position);
            mClanIcon = itemView.findViewById(R.id.row_past_war_clan_icon);
            mClanName = itemView.findViewById(R.id.row_past_war_clan_name);
            mRepairRewards = itemView.findViewById(R.id.row_past_war_clan_repair_rewards);
            mFame = itemView.findViewById(R.id.row_past_war_clan_fame);
            mScore = itemView.findViewById(R.id.row_past_war_clan_score);
            mScoreDiff = itemView.findViewById(R.id.row_past_war_clan_score_diff);
            mParticipants = itemView.findViewById(R.id.row_past_war_clan_participants);
            itemView.findViewById(R.id.row_past_war_clan_handler).setOnClickListener(this);
        }

        void bind(StandingModel standingModel, String parentClanTag) {
            // Only other clans get their tag stored on the row. Setting null for this alliance's
            // own standing makes onClick ignore it, and it also clears a tag left by an earlier
            // bind of this recycled view.
            if (!standingModel.getStanding().getClan().getTag().equals(parentClanTag)) {
                itemView.setTag(standingModel.getStanding().getClan().getTag());
            } else {
                itemView.setTag(null);
            }

            final int diff = standingModel.getStanding().getTrophyChange();
            // Rank is shown one higher, so rank 0 is displayed as 1.
            mPosition.setText(String.valueOf(standingModel.getStanding().getRank() + 1));
            final String badgeUrl = "https://cdn.statsroyale.com/images/badges/" + standingModel.getStanding().getClan().getBadgeId() + ".png";
            // The badge image is chosen by badge id and loaded asynchronously into the icon by
            // Picasso.
            Picasso.get().load(badgeUrl).into(mClanIcon);
            mClanName.setText(standingModel.getStanding().getClan().getName());
            mRepairRewards.setText(String.valueOf(standingModel.getStanding().getClan().getRepairPoints()));
            mFame.setText(String.valueOf(standingModel.getStanding().getClan().getFame()));
            mScore.setText(String.valueOf(standingModel.getStanding().getClan().getClanScore()));
            mParticipants.setText(String.valueOf(standingModel.getStanding().getClan().getParticipants().size()));
            // A positive change is green with an explicit plus, so 25 shows +25. A negative change
            // is red and keeps the minus sign from valueOf, and zero is black.
            if (diff > 0) {
                mScoreDiff.setTextColor(itemView.getResources().getColor(R.color.md_green_600));
                mScoreDiff.setText("+" + String.valueOf(diff));
            } else if (diff < 0) {
                mScoreDiff.setTextColor(itemView.getResources().getColor(R.color.md_red_600));
                mScoreDiff.setText(String.valueOf(diff));
            } else {
                mScoreDiff.setTextColor(Color.BLACK);
                mScoreDiff.setText(String.valueOf(diff));
            }
        }

        @Override
        public void onClick(View v) {
            // A null tag marks this alliance's own row, so clicks there do nothing.
            if (itemView.getTag() != null) {
                HomeActivity.showAlliance(v.getContext(), (String) itemView.getTag(), false);
            }
        }
    }

    /**
     * Empty base type that lets titles and standings share one list, with the subclass deciding
     * the row's view type.
     */
    private static class HolderModel {
    }

    private static class TitleModel extends HolderModel {

        /**
         * The war's order among the alliance's past wars, passed on when the heading is clicked.
         */
        private final int index;
        private final int season;
        private final String createdDate;

        TitleModel(int index, int season, String createdDate) {
            this.index = index;
            this.season = season;
            this.createdDate = createdDate;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getIndex() {
            return index;
        }
    }

    private static class StandingModel extends HolderModel {

        /**
         * Index of the standing within its war's standings list, as set by the constructor loop.
         */
        private final int position;
        private final AllianceFullModel.PastWar.Standing standing;

        StandingModel(int position, AllianceFullModel.PastWar.Standing standing) {
            this.position = position;
            this.standing = standing;
        }

        public int getPosition() {
            return position;
        }

        public AllianceFullModel.PastWar.Standing getStanding() {
            return standing;
        }
    }

}
