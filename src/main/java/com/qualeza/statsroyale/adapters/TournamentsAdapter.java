/*
 * Lists tournaments with name, prizes, tag, player count and time left, plus a join button that
 * opens a join link. setModels copies the given models and refreshes the list. bind derives the
 * gold and card prizes from the maximum capacity and counts down to the end time.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.TournamentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TournamentsAdapter extends RecyclerView.Adapter<TournamentsAdapter.Holder> {

    private final ArrayList<TournamentModel> mModels = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setModels is called again.
     */
    public void setModels(ArrayList<TournamentModel> models) {
        mModels.clear();
        mModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tournament, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mGoldPrize;
        private TextView mCardPrize;
        private TextView mTag;
        private TextView mPlayersLabel;

        Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mGoldPrize = itemView.findViewById(R.id.gold);
            mCardPrize = itemView.findViewById(R.id.cards);
            mTag = itemView.findViewById(R.id.tag);
            mPlayersLabel = itemView.findViewById(R.id.players_time_label);
            itemView.findViewById(R.id.btn_join).setOnClickListener(this);
        }

        private void bind(TournamentModel model) {
            itemView.setTag(model.getTag());
            mName.setText(model.getName());
            mGoldPrize.setText(String.valueOf(Utils.getGoldPrizeForTournament(model.getMaxCapacity())));
            mCardPrize.setText(String.valueOf(Utils.getCardsPrizeForTournament(model.getMaxCapacity())));
            mTag.setText("#" + model.getTag());
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            inputDateFormat.setTimeZone(TimeZone.getTimeZone("CET"));
            // The end time is in seconds; it is turned into milliseconds left from now.
            long millis = model.getEndTime() * 1000L - System.currentTimeMillis();
            String timeLabel;
            // Under one hour the label shows minutes and seconds, otherwise hours and minutes. For
            // example, 754000 ms is 0 h, giving 12 min and 754 - 720 = 34 s, "12m 34s", while
            // 9000000 ms gives "02h 30m".
            if (TimeUnit.MILLISECONDS.toHours(millis) == 0)
                timeLabel = String.format(Locale.getDefault(), "%02dm %02ds",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
            else
                timeLabel = String.format(Locale.getDefault(), "%02dh %02dm",
                        TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
                );


            // For example, a capacity of 40 out of 50 gives "40/50 • 12m 34s".
            String playersLabel = model.getCapacity() + "/" + model.getMaxCapacity() +
                    " \u2022 " + timeLabel;
            mPlayersLabel.setText(playersLabel);
        }

        private String sanify(String tag) {
            // Drops one leading zero only, e.g. "0ABC" becomes "ABC".
            return tag.startsWith("0") ? tag.substring(1) : tag;
        }

        @Override
        public void onClick(View v) {
            // Uses the tag that bind stored on the row, with any '#' removed, as the id in the
            // game's join link passed to Utils.startUrl.
            String url = "clashroyale://joinTournament?id=" + ((String) itemView.getTag()).replace("#", "");
            Utils.startUrl(v.getContext(), url);
        }
    }
}
