/*
 * Shows notification feed rows for two kinds, upcoming chest and daily recap, and routes taps by
 * kind. Each Holder remembers the type of the model it last bound; setIcon fills icon, label and
 * time, and onClick branches on the remembered type. A chest tap goes back from the hosting
 * activity, and a recap tap opens DailyRecapActivity.
 */
package com.qualeza.statsroyale.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.DailyRecapActivity;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.NotificationModel.NOTIFICATION_TYPE;

import java.util.Date;
import java.util.List;

public class NotificationsFeedRecyclerAdapter extends RecyclerView.Adapter<NotificationsFeedRecyclerAdapter.Holder> {
    
    private final List<NotificationModel> mModels;
    
    public NotificationsFeedRecyclerAdapter(List<NotificationModel> models) {
        mModels = models;
    }
    
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mModels.get(position));
    }
    
    @Override
    public int getItemCount() {
        return mModels.size();
    }
    
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private final ImageView mIcon;
        private final TextView mLabel, mWhen;
        /**
         * Kept because the click handler has no access to the model; it stays null until the first
         * bind, and a click then matches neither branch and does nothing.
         */
        private NOTIFICATION_TYPE mNotificationType;
        
        Holder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.row_notification_icon);
            mLabel = itemView.findViewById(R.id.row_notification_label);
            mWhen = itemView.findViewById(R.id.row_notification_when);
            View handler = itemView.findViewById(R.id.handler);
            handler.setOnClickListener(this);
        }
        
        void bind(NotificationModel model) {
            mNotificationType = model.getType();
            setIcon(model);
        }
        
        void setIcon(NotificationModel model) {
            // The chest icon is chosen by substring tests on the raw name in this order, so a name
            // containing both "Super" and "Magical" gets the super magical icon; a name matching
            // none falls back to the launcher icon, while the label always uses the localized
            // name.
            if (model.getType() == NOTIFICATION_TYPE.UPCOMING_CHEST) {
                String rawChestName = Utils.getString(model.getData(), "name");
                String chestName = Utils.getString(model.getData(), "localized");
                if (rawChestName.contains("Super"))
                    mIcon.setImageResource(R.drawable.super_magical_chest);
                else
                if (rawChestName.contains("Magical"))
                    mIcon.setImageResource(R.drawable.magical_chest);
                else
                if (rawChestName.contains("Legend"))
                    mIcon.setImageResource(R.drawable.legendary_chest);
                else
                if (rawChestName.contains("Giant"))
                    mIcon.setImageResource(R.drawable.giant_chest);
                else
                if (rawChestName.contains("Epic"))
                    mIcon.setImageResource(R.drawable.epic_chest);
                else
                    mIcon.setImageResource(R.mipmap.ic_launcher);
                mLabel.setText(itemView.getContext().getString(R.string.upcoming_chest, chestName));
            } else
            if (model.getType() == NOTIFICATION_TYPE.DAILY_RECAP) {
                mLabel.setText(itemView.getContext().getString(R.string.daily_recap_noticiation));
                mIcon.setImageResource(R.drawable.wins);
            }
            // The timestamp goes to Date unscaled, so it is read as milliseconds since the epoch;
            // the time line is set for every notification type.
            mWhen.setText(Utils.getPrettyTime(itemView.getContext()).format(new Date(model.getTimestamp())));
        }
    
        @Override
        public void onClick(View view) {
            // The cast requires the row's context to be an Activity; any other context type throws
            // ClassCastException here.
            if (mNotificationType == NOTIFICATION_TYPE.UPCOMING_CHEST) {
                // just close activity as returning user to parent
                ((Activity) view.getContext()).onBackPressed();
            } else
            if (mNotificationType == NOTIFICATION_TYPE.DAILY_RECAP) {
                view.getContext().startActivity(new Intent(view.getContext(), DailyRecapActivity.class));
            }
        }
    }
}
