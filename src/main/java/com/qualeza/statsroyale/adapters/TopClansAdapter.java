/*
 * Lists top clans under an optional title row, with ad rows mixed in unless the ad-free option was
 * bought. The model list doubles as the row plan: index 0 can hold an empty title model, and
 * initializeAds later inserts empty models. getItemViewType reports an entry as an ad row when its
 * tag is null and it is not at position 0. onCreateViewHolder builds either an AdViewHolder
 * sharing the adapter's AdsBinder or a TopClanHolder, and tapping a clan row opens that clan by
 * its tag.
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
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.TopClanModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopClansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<TopClanModel> mModels = new ArrayList<>();
    private final AdsBinder mAdsBinder = new AdsBinder();
    /**
     * Also decides, at bind time, whether position 0 is drawn as the title row.
     */
    private final boolean haveHeader;

    public TopClansAdapter(HomeActivity parent, ArrayList<TopClanModel> models, boolean haveHeader) {
        this.haveHeader = haveHeader;
        mModels.addAll(models);
        // An empty model goes at index 0 when a title is wanted, and also when there are no clans.
        // The list therefore never has zero rows, and that lone row can show the no-results text.
        if (haveHeader || models.size() == 0)
            mModels.add(0, new TopClanModel());
        // Sets up the adapter's own ad binder; all ad rows this adapter creates bind through it.
        mAdsBinder.createAd(null, parent, false);
    }

    public void initializeAds(HomeActivity parent) {
        if (!parent.getAdsBinder().isAdFreePurchased()) {
            // rebuild the list with ad placeholders interleaved
            ArrayList<TopClanModel> models = new ArrayList<>(mModels);
            mModels.clear();
            // count numbers the existing rows from 1, title included, so a placeholder goes before
            // row 6 and before rows 26, 51, 76 and so on. For example, a title plus 30 clans is 31
            // rows and becomes 33, with ads in front of the 5th and the 25th clan.
            int count = 1;
            for (TopClanModel model : models) {
                if (count == 6 || (count != 1 && count % 25 == 1)) {
                    mModels.add(new TopClanModel());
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
        return new TopClanHolder(inflater.inflate(R.layout.row_top_clan, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopClanHolder) {
            // Position 0 is the title row when a title was requested, or when the only row is the
            // empty model added for an empty result; otherwise position 0 holds a real clan.
            if (position == 0 && (haveHeader || (mModels.size() == 1 && mModels.get(0).getTag() == null)))
                ((TopClanHolder) holder).bind(null);
            else
                ((TopClanHolder) holder).bind(mModels.get(position));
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
        // Position 0 is never an ad, so an empty model at the top still gets a clan-style row.
        return mModels.get(position).getTag() == null && position != 0 ? 1 : 0;
    }

    private static class TopClanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final TextView mClanName;
        private final TextView mClanMembers;
        private final TextView mScore;
        private final TextView mLocationLabel;
        private final ImageView mClanBadge;
        private final ImageView mLocationBadge;
        /**
         * Kept so that the title row can check how many rows the adapter holds.
         */
        private final TopClansAdapter mAdapter;
        /**
         * Tag of the bound clan; it is null for the title row so that onClick does nothing there.
         */
        private String mTag;

        TopClanHolder(View itemView, TopClansAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            mPosition = itemView.findViewById(R.id.row_top_clan_position);
            mClanName = itemView.findViewById(R.id.row_top_clan_name);
            mClanMembers = itemView.findViewById(R.id.row_top_clan_members);
            mScore = itemView.findViewById(R.id.row_top_clan_trophies);
            mLocationLabel = itemView.findViewById(R.id.row_top_clan_country_name);
            mClanBadge = itemView.findViewById(R.id.row_top_clan_badge);
            mLocationBadge = itemView.findViewById(R.id.row_top_clan_country_badge);

            itemView.findViewById(R.id.row_top_clan_root).setOnClickListener(this);
        }

        void bind(TopClanModel model) {
            if (model == null) {
                mTag = null;
                itemView.findViewById(R.id.row_top_clan_position_container).setVisibility(View.GONE);
                itemView.findViewById(R.id.row_top_clan_score_container).setVisibility(View.GONE);
                mClanBadge.setVisibility(View.GONE);
                mClanMembers.setVisibility(View.GONE);
                // More than one row means real clans follow, so the season title is shown. A
                // single row is the empty placeholder and shows the no-results text.
                mClanName.setText(mAdapter.getItemCount() > 1 ?
                        itemView.getContext().getString(R.string.top_clans_current_season) :
                        itemView.getContext().getString(R.string.no_results));
            } else {
                int currentRank = model.getCurrentRank();
                // A negative rank hides the position box and clears its text.
                if (currentRank >= 0) {
                    itemView.findViewById(R.id.row_top_clan_position_container).setVisibility(View.VISIBLE);
                    mPosition.setText(String.valueOf(currentRank));
                } else {
                    itemView.findViewById(R.id.row_top_clan_position_container).setVisibility(View.GONE);
                    mPosition.setText("");
                }
                // These views are made visible again because a reused holder may last have drawn
                // the title row, which hid them.
                itemView.findViewById(R.id.row_top_clan_score_container).setVisibility(View.VISIBLE);
                mClanBadge.setVisibility(View.VISIBLE);
                mClanMembers.setVisibility(View.VISIBLE);

                mTag = model.getTag();

                mClanName.setText(model.getClanName());
                mClanMembers.setText(itemView.getContext().getString(R.string.members_format, String.valueOf(model.getMembers())));
                mScore.setText(String.valueOf(model.getClanScore()));
                Picasso.get()
                        .load("https://cdn.cardgame.example/images/badges/" + model.getBadgeId() + ".png")
                        .into(mClanBadge);
                // A country location shows a flag loaded by location id. Any other location, or
                // none, shows the location name as text, which is empty when there is no location.
                if (model.getLocation() != null && model.getLocation().isCountry()) {
                    mLocationBadge.setVisibility(View.VISIBLE);
                    mLocationLabel.setVisibility(View.GONE);
                    Picasso.get().load("https://cdn.cardgame.example/images/flags/" + model.getLocation().getId() + ".png").into(mLocationBadge);
                } else {
                    mLocationLabel.setVisibility(View.VISIBLE);
                    mLocationLabel.setText(model.getLocation() != null ? model.getLocation().getName() : "");
                    mLocationBadge.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mTag == null)
                return;
            HomeActivity.showAlliance(v.getContext(), mTag, true);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        private final AdsBinder mAdsBinder;

        AdViewHolder(View itemView, AdsBinder adsBinder) {
            super(itemView);
            // RecyclerView will not reuse this holder for other positions, so it keeps the ad
            // bound into it.
            setIsRecyclable(false);
            mAdsBinder = adsBinder;
        }

        void bind(int position) {
            // The position is not used; the shared binder fills the ad view.
            mAdsBinder.bindAdView(itemView, false);
        }
    }
}
