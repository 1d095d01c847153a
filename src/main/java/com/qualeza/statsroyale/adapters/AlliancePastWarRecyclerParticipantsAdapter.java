/*
 * Lists the participants of one past war, one row each in the order of the given list, and opens a
 * participant's profile when a row is tapped. During bind, each holder stores the participant's
 * tag on its row view, so the click handler knows whose profile to show.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.AllianceFullModel;

import java.util.ArrayList;

public class AlliancePastWarRecyclerParticipantsAdapter extends RecyclerView.Adapter<AlliancePastWarRecyclerParticipantsAdapter.ParticipantHolder> {

    /**
     * Held as passed in, and getItemCount and binding read it directly. Any change to the list
     * must therefore be reported to the adapter before the RecyclerView next lays out.
     */
    private final ArrayList<AllianceFullModel.Participant> mParticipants;

    public AlliancePastWarRecyclerParticipantsAdapter(ArrayList<AllianceFullModel.Participant> participants) {
        mParticipants = participants;
    }

    @Override
    public ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ParticipantHolder(inflater.inflate(R.layout.row_alliance_participant, parent, false));
    }

    @Override
    public void onBindViewHolder(ParticipantHolder holder, int position) {
        holder.bind(position, mParticipants.get(position));
    }

    @Override
    public int getItemCount() {
        return mParticipants.size();
    }

    static class ParticipantHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final TextView mName;
        private final TextView mRepairReward;
        private final TextView mFame;

        ParticipantHolder(View itemView) {
            super(itemView);
            mPosition = itemView.findViewById(R.id.row_alliance_participant_position);
            mName = itemView.findViewById(R.id.row_alliance_participant_name);
            mRepairReward = itemView.findViewById(R.id.row_alliance_participant_repair_reward);
            mFame = itemView.findViewById(R.id.row_alliance_participant_fame);
            itemView.findViewById(R.id.row_alliance_participant_handler).setOnClickListener(this);
        }

        private void bind(int position, AllianceFullModel.Participant participant) {
            // The tag is overwritten on every bind, so a recycled row opens the participant it
            // currently shows.
            itemView.setTag(participant.getTag());
            // The number shown is the list position plus one, so the first participant shows 1.
            mPosition.setText(String.valueOf(position + 1));
            mName.setText(participant.getName());
            mRepairReward.setText(String.valueOf(participant.getRepairPoints()));
            mFame.setText(String.valueOf(participant.getFame()));
        }

        @Override
        public void onClick(View v) {
            // Reads the tag set in bind, since the holder keeps no reference to the participant
            // itself.
            HomeActivity.showProfile(v.getContext(), (String) itemView.getTag(), false);
        }
    }
}
