/*
 * Lists tracked matches, switching between a two-player row and a four-player team row, and lets
 * the screen filter the list by match kind. The constructor uses the given list as the displayed
 * list and keeps a copy as the full set. filterItems rebuilds the displayed list from that copy,
 * then refreshes both the RecyclerView and an external empty-state view. getItemViewType returns 1
 * for matches with more than two players, onCreateViewHolder maps that to TeamPlayerHolder, and
 * TeamPlayerHolder extends MatchHolder's binding with the third and fourth players.
 */
package com.qualeza.statsroyale.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.MatchModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.widgets.MatchPlayerView;

import java.util.ArrayList;
import java.util.Date;

public class MatchPageAdapter extends RecyclerView.Adapter<MatchPageAdapter.MatchHolder> {
    
    private final ArrayList<MatchModel> mModels;
    /**
     * Copy of the matches taken at construction; every filter starts from this copy, so matches
     * added to the caller's list afterwards are not picked up by filterItems.
     */
    private final ArrayList<MatchModel> mAllModels;
    private final View mEmptyView;
    
    public MatchPageAdapter(ArrayList<MatchModel> models, View emptyView) {
        // A null list becomes an empty one so getItemCount and the empty view need no null checks;
        // a non-null list is used as is, and filterItems later clears and refills that same list
        // object.
        if (models == null)
            mModels = new ArrayList<>();
        else mModels = models;
        mAllModels = new ArrayList<>(mModels);
        mEmptyView = emptyView;
        ((ImageView) mEmptyView.findViewById(R.id.empty_view_image)).setImageResource(R.drawable.matches_dummy);
        ((TextView) mEmptyView.findViewById(R.id.empty_view_label)).setText(R.string.no_match_tracked);
        // Runs once here so the empty view is right before any filter is applied, e.g. visible at
        // once when no matches were passed.
        invalidateEmpty();
    }
    
    @NonNull
    @Override
    public MatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1)
            return new TeamPlayerHolder(layoutInflater.inflate(R.layout.row_match_team, parent, false));
        else return new MatchHolder(layoutInflater.inflate(R.layout.row_match, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull MatchHolder holder, int position) {
        holder.bind(mModels.get(position));
    }
    
    @Override
    public int getItemViewType(int position) {
        MatchModel model = mModels.get(position);
        // Type 1 selects TeamPlayerHolder, which reads players at indices 2 and 3, so matches
        // given this type need four player models.
        return model.getPlayerModels().size() > 2 ? 1 : 0;
    }
    
    @Override
    public int getItemCount() {
        return mModels.size();
    }
    
    public void filterItems(int filterId) {
        // Filter ids: 0 restores everything, 1 keeps matches whose game mode equals the value the
        // row icon also shows as ladder, 2 challenges, 3 tournaments, 4 matches with more than two
        // players; any other id matches nothing and leaves the list empty.
        mModels.clear();
        if (filterId == 0) {
            mModels.addAll(mAllModels); // All
        } else {
            for (MatchModel model : mAllModels) {
                if (filterId == 1 && model.getGameMode() == 72000006) {
                    mModels.add(model); // Ladder
                } else if (filterId == 2 && model.isChallenge()) {
                    mModels.add(model); // Challenge
                } else if (filterId == 3 && model.isTournament()) {
                    mModels.add(model); // Grands
                } else if (filterId == 4 && model.getPlayerModels().size() > 2) {
                    mModels.add(model); // Team
                }
            }
        }
        // The whole list is refreshed because the contents can change arbitrarily; invalidateEmpty
        // must follow so the empty view reflects the new count, e.g. appearing when filter 4 finds
        // no team matches.
        notifyDataSetChanged();
        invalidateEmpty();
    }
    
    private void invalidateEmpty() {
        mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
    
    static class MatchHolder extends RecyclerView.ViewHolder {
        
        private final TextView mMatchResult, mMatchScore, mMatchTime;
        private final ImageView mMatchType;
        
        private final MatchPlayerView mPlayerOne;
        private final MatchPlayerView mPlayerTwo;
        
        MatchHolder(View itemView) {
            // Plain rows pass isTeam false; only TeamPlayerHolder passes true.
            this(itemView, false);
        }
        
        MatchHolder(View itemView, boolean isTeam) {
            super(itemView);
            mMatchResult = itemView.findViewById(R.id.row_match_result);
            mMatchScore = itemView.findViewById(R.id.row_match_score);
            mMatchType = itemView.findViewById(R.id.row_match_type);
            mMatchTime = itemView.findViewById(R.id.row_match_player_time);
            mPlayerOne = itemView.findViewById(R.id.row_match_player_first);
            mPlayerTwo = itemView.findViewById(R.id.row_match_player_second);
            
            // In the dark theme the time text gets a light grey so it stays readable.
            if (ThemeUtils.getCurrentTheme(itemView.getContext()).equals("dark"))
                mMatchTime.setTextColor(Color.parseColor("#cccccc"));
            
            // Card size follows the root view's id rather than isTeam, so a row_match_team layout
            // gets team-sized cards; the second argument is false only for the first player and
            // true for the second, third and fourth.
            mPlayerOne.setup(itemView.getId() == R.id.row_match_team ?
                            DeviceProfiler.getInstance().getTeamCardSize(itemView.getContext()) :
                            DeviceProfiler.getInstance().getMatchCardSize(itemView.getContext()),
                    false, isTeam);
            mPlayerTwo.setup(itemView.getId() == R.id.row_match_team ?
                            DeviceProfiler.getInstance().getTeamCardSize(itemView.getContext()) :
                            DeviceProfiler.getInstance().getMatchCardSize(itemView.getContext()),
                    true, isTeam);
        }
        
        void bind(MatchModel model) {
            
            // The result is read from the first player model's side: stars 3 and 1 show victory in
            // blue, 1 and 1 a draw in black, 0 and 2 a defeat in red, and the score text becomes
            // "3 - 1" for the first case.
            int scoreOne = model.getPlayerModels().get(0).getStars();
            int scoreTwo = model.getPlayerModels().get(1).getStars();
            if (scoreOne > scoreTwo) {
                mMatchResult.setTextColor(Color.parseColor("#0089ff"));
                mMatchResult.setText(itemView.getContext().getString(R.string.victory));
            } else if (scoreOne == scoreTwo) {
                mMatchResult.setTextColor(Color.BLACK);
                mMatchResult.setText(itemView.getContext().getString(R.string.draw));
            } else {
                mMatchResult.setTextColor(Color.parseColor("#e60000"));
                mMatchResult.setText(itemView.getContext().getString(R.string.defeat));
            }
            
            String score = scoreOne + " - " + scoreTwo;
            mMatchScore.setText(score);
            
            // Icon checks run in priority order, so a tournament that is also a challenge shows
            // the grand icon; a match matching none gets a transparent drawable so a recycled row
            // does not keep the previous icon.
            if (model.isTournament())
                mMatchType.setImageResource(R.drawable.grand);
            else
            if (model.isChallenge())
                mMatchType.setImageResource(R.drawable.classic);
            else
            if (model.getPlayerModels().size() > 2)
                mMatchType.setImageResource(R.drawable.team);
            else
            if (model.getGameMode() == 72000006)
                mMatchType.setImageResource(R.drawable.ladder);
            else mMatchType.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            // The match timestamp is in seconds and is scaled by 1000L into milliseconds for Date.
            mMatchTime.setText(Utils.getPrettyTime(itemView.getContext()).format(new Date(model.getTimestamp() * 1000L)));
            mPlayerOne.bindModel(model.getPlayerModels().get(0));
            mPlayerTwo.bindModel(model.getPlayerModels().get(1));
        }
    }
    
    private static class TeamPlayerHolder extends MatchHolder {
        
        private final MatchPlayerView mPlayerThree, mPlayerFour;
    
        TeamPlayerHolder(View itemView) {
            super(itemView, true);
            mPlayerThree = itemView.findViewById(R.id.row_match_player_third);
            mPlayerFour = itemView.findViewById(R.id.row_match_player_fourth);
            mPlayerThree.setup(DeviceProfiler.getInstance().getTeamCardSize(itemView.getContext()), true, true);
            mPlayerFour.setup(DeviceProfiler.getInstance().getTeamCardSize(itemView.getContext()), true, true);
        }
    
        @Override
        void bind(MatchModel model) {
            // The base bind sets result, score, icon, time and players 0 and 1; this override only
            // adds players 2 and 3.
            super.bind(model);
            mPlayerThree.bindModel(model.getPlayerModels().get(2));
            mPlayerFour.bindModel(model.getPlayerModels().get(3));
        }
    }
}
