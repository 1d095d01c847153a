/*
 * Lists top players under a fixed title row, with ad rows mixed in unless the ad-free option was
 * bought. The model list is the row plan: index 0 always holds an empty model drawn as the title.
 * initializeAds inserts further empty models, and getItemViewType reports these as ad rows because
 * their tag is null and they are not at position 0. Player rows show rank, name, clan, trophies,
 * league and optional badges, and a tap opens that player's profile by tag.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.AdsBinder;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.TopPlayerModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopPlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<TopPlayerModel> mModels = new ArrayList<>();
    private final AdsBinder mAdsBinder = new AdsBinder();


    public TopPlayersAdapter(HomeActivity parent, ArrayList<TopPlayerModel> models) {
        mModels.addAll(models);
        // The title entry is always added, even for an empty result, so there is at least one row.
        mModels.add(0, new TopPlayerModel());
        mAdsBinder.createAd(null, parent, false);
    }

    public void initializeAds(HomeActivity parent) {
        if (!parent.getAdsBinder().isAdFreePurchased()) {
            // rebuild the list with ad placeholders interleaved
            ArrayList<TopPlayerModel> models = new ArrayList<>(mModels);
            mModels.clear();
            // Rows are counted from 1, title included, so placeholders go before row 6 and before
            // rows 26, 51 and so on. For example, a title plus 20 players is 21 rows and becomes
            // 22, with the ad before the 5th player.
            int count = 1;
            for (TopPlayerModel model : models) {
                if (count == 6 || (count != 1 && count % 25 == 1)) {
                    mModels.add(new TopPlayerModel());
                }
                mModels.add(model);
                count++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1)
            return new AdViewHolder(inflater.inflate(R.layout.row_adview, parent, false), mAdsBinder);
        return new TopPlayerHolder(inflater.inflate(R.layout.row_top_player, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopPlayerHolder) {
            // Position 0 is always the title, whatever model it holds.
            if (position == 0)
                ((TopPlayerHolder) holder).bind(null);
            else
                ((TopPlayerHolder) holder).bind(mModels.get(position));
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.get(position).getTag() == null && position != 0 ? 1 : 0;
    }

    /**
     * Declared non-static, unlike the ad holder, so it carries a reference to the enclosing
     * adapter; bind itself reads only the model it is given.
     */
    private class TopPlayerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final TextView mPlayerName;
        private final TextView mClanName;
        private final TextView mScore;
        private final ImageView mClanBadge;
        private final ImageView mLeague;
        private final ImageView mVerifiedBadge;
        private final ImageView mCrlBadge;
        /**
         * Null while the title is shown, so taps there are ignored.
         */
        private String mTag;

        TopPlayerHolder(View itemView) {
            super(itemView);
            mPosition = itemView.findViewById(R.id.row_top_player_position);
            mPlayerName = itemView.findViewById(R.id.row_top_player_name);
            mClanName = itemView.findViewById(R.id.row_top_player_clan_name);
            mScore = itemView.findViewById(R.id.row_top_player_trophies);
            mClanBadge = itemView.findViewById(R.id.row_top_player_clan_badge);
            mLeague = itemView.findViewById(R.id.row_top_player_league);
            mVerifiedBadge = itemView.findViewById(R.id.row_top_player_verified_badge);
            mCrlBadge = itemView.findViewById(R.id.row_top_player_crl_badge);

            itemView.findViewById(R.id.row_top_player_root).setOnClickListener(this);
        }

        void bind(TopPlayerModel model) {
            if (model == null) {
                mTag = null;
                itemView.findViewById(R.id.row_top_player_position_container).setVisibility(View.GONE);
                itemView.findViewById(R.id.row_top_player_clan_container).setVisibility(View.GONE);
                itemView.findViewById(R.id.row_top_player_score_container).setVisibility(View.GONE);
                mPlayerName.setText(itemView.getContext().getString(R.string.top_player_current_season));
            } else {
                // Restores the containers that the title row hid, since holders are reused.
                itemView.findViewById(R.id.row_top_player_position_container).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.row_top_player_clan_container).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.row_top_player_score_container).setVisibility(View.VISIBLE);

                mTag = model.getTag();

                mPosition.setText(String.valueOf(model.getCurrentRank()));
                mPlayerName.setText(model.getPlayerName());
                // A clan with a non-empty name shows its badge. Otherwise the localized no-clan
                // text and a local image are used, after cancelling any pending download so that a
                // late image for an earlier player cannot replace it.
                if (model.getAllianceModel() != null && !model.getAllianceModel().getName().isEmpty()) {
                    mClanName.setText(model.getAllianceModel().getName());
                    Picasso.get().load("https://cdn.cardgame.example/images/badges/" + model.getAllianceModel().getBadge() + ".png").into(mClanBadge);
                } else {
                    mClanName.setText(itemView.getContext().getString(R.string.no_clan));
                    Picasso.get().cancelRequest(mClanBadge);
                    mClanBadge.setImageResource(R.drawable.badge_no_clan);
                }
                mScore.setText(String.valueOf(model.getTrophies()));
                // Badge strings are matched exactly. Each icon is hidden when its badge is absent,
                // so a reused row does not keep another player's icon.
                if (model.getBadges().contains("userVerify")) {
                    mVerifiedBadge.setImageResource(R.drawable.verified);
                    mVerifiedBadge.setVisibility(View.VISIBLE);
                } else
                    mVerifiedBadge.setVisibility(View.GONE);

                if (model.getBadges().contains("CRL20wins")) {
                    mCrlBadge.setImageResource(R.drawable.crl);
                    mCrlBadge.setVisibility(View.VISIBLE);
                } else
                    mCrlBadge.setVisibility(View.GONE);

                // The league icon is picked from the trophy count through Utils.getLeague.
                Picasso.get().load("https://cdn.cardgame.example/images/leagues/league-" + Utils.getLeague(model.getTrophies()) + ".png").into(mLeague);
            }
        }

        @Override
        public void onClick(View v) {
            if (mTag == null)
                return;
            HomeActivity.showProfile(v.getContext(), mTag);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        private final AdsBinder mAdsBinder;

        AdViewHolder(View itemView, AdsBinder adsBinder) {
            super(itemView);
            setIsRecyclable(false);
            mAdsBinder = adsBinder;
        }

        void bind(int position) {
            mAdsBinder.bindAdView(itemView, false);
        }
    }
}
