/*
 * Lists recent searches and opens the matching clan or player screen when one is tapped. The
 * adapter hands the same OnRecentClicked listener to every holder it creates. On a tap the holder
 * first notifies that listener, then calls HomeActivity.showAlliance or showProfile with the tag
 * it stored during bind.
 */
package com.qualeza.statsroyale.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {
    
    private final ArrayList<SearchHistoryModel> mModels;
    private final OnRecentClicked mRecentClickListener;
    
    public SearchHistoryAdapter(ArrayList<SearchHistoryModel> models, OnRecentClicked recentClickListener) {
        mModels = models;
        mRecentClickListener = recentClickListener;
    }
    
    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchHistoryHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_history, parent, false),
                mRecentClickListener);
    }
    
    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, int position) {
        holder.bindModel(mModels.get(position));
    }
    
    @Override
    public int getItemCount() {
        return mModels.size();
    }
    
    static class SearchHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private TextView mUserName, mUserTag;
        /**
         * Tag and clan flag of the last bound model, read by onClick.
         */
        private String mTag;
        private final OnRecentClicked mRecentClickListener;
        private boolean mIsClan;
    
        SearchHistoryHolder(View itemView, OnRecentClicked recentClicked) {
            super(itemView);
            mRecentClickListener = recentClicked;
            mUserName = itemView.findViewById(R.id.row_search_history_name);
            mUserTag = itemView.findViewById(R.id.row_search_history_tag);
            View handler = itemView.findViewById(R.id.row_search_history_handler);
            handler.setOnClickListener(this);
        }
    
        void bindModel(SearchHistoryModel model) {
            mTag = model.getTag();
            mIsClan = model.getIsClan() > 1;
            // An empty name shows the no_name placeholder text instead of a blank line.
            if (model.getName().isEmpty())
                mUserName.setText(itemView.getContext().getString(R.string.no_name));
            else mUserName.setText(model.getName());
            // The tag is stored without the '#'; the prefix is added only for display, and the
            // bare tag is what gets passed to HomeActivity.
            mUserTag.setText("#" + model.getTag());
        }
        
        @Override
        public void onClick(View view) {
            // The listener is notified before the navigation call is made.
            mRecentClickListener.onRecentClicked();
            if (mIsClan)
                HomeActivity.showAlliance(view.getContext(), mTag, true);
            else
                HomeActivity.showProfile(view.getContext(), mTag, true);
        }
    }
    
    /**
     * Supplied by the screen to learn that a history entry was tapped; it carries no data because
     * the holder performs the navigation itself.
     */
    public interface OnRecentClicked {
        void onRecentClicked();
    }
}
