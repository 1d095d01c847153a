/*
 * Shows a list of guide summaries in a RecyclerView and opens the chosen guide in WebViewActivity.
 * The adapter inflates row_guide, and each GuideHolder fills its views from a GuideListItemModel
 * during bind. Bind stores the guide id as the tag of the clickable handler view, and the click
 * handler reads that tag back to build the page address. A click therefore opens the guide that
 * was last bound to that row, even after the holder has been recycled.
 */
package com.qualeza.statsroyale.adapters;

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
import com.qualeza.statsroyale.activities.WebViewActivity;
import com.qualeza.statsroyale.models.GuideListItemModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class GuidesAdapter extends RecyclerView.Adapter<GuidesAdapter.GuideHolder> {
    
    private final ArrayList<GuideListItemModel> mModels;
    
    public GuidesAdapter(ArrayList<GuideListItemModel> models) {
        // The list is held by reference, not copied, so changes the caller makes show up only once
        // the caller notifies the adapter.
        mModels = models;
    }
    
    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_guide, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, int position) {
        holder.bind(mModels.get(position));
    }
    
    @Override
    public int getItemCount() {
        return mModels.size();
    }
    
    static final class GuideHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private final TextView mAuthorName, mViews, mWhen, mTitle, mContent;
        private final ImageView mThumb, mAuthorIcon;
        private final View mHandler;
        
        GuideHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumbnail);
            mAuthorIcon = itemView.findViewById(R.id.author_avatar);
            mAuthorName = itemView.findViewById(R.id.author_name);
            mTitle = itemView.findViewById(R.id.guide_title);
            mContent = itemView.findViewById(R.id.guide_summary);
            mWhen = itemView.findViewById(R.id.when);
            mViews = itemView.findViewById(R.id.views);
            mHandler = itemView.findViewById(R.id.handler);
            // One listener per holder serves every row the holder is recycled for, because the
            // row's identity comes from the tag set in bind, not from the holder.
            mHandler.setOnClickListener(this);
        }
        
        private void bind(GuideListItemModel model) {
            Picasso.get().load(model.getThumbnail()).into(mThumb);
            Picasso.get().load(model.getAuthor().getAvatar()).into(mAuthorIcon);
            mAuthorName.setText(model.getAuthor().getName());
            mTitle.setText(model.getTextTitle());
            mContent.setText(model.getTextGuide());
            // createdAt is in seconds; multiplying by the long 1000L keeps the arithmetic in long
            // and gives Date milliseconds, e.g. 1,600,000,000 seconds becomes 1,600,000,000,000
            // ms, well past the int maximum of about 2.1 billion.
            mWhen.setText(Utils.getPrettyTime(itemView.getContext()).format(new Date(model.getCreatedAt() * 1000L)));
            mViews.setText(String.valueOf(model.getViews()));
            // This tag is the only link between the row and onClick, which concatenates it into
            // the guide address.
            mHandler.setTag(model.getId());
        }
        
        @Override
        public void onClick(View view) {
            String url = "https://statsroyale.com/guides/" + view.getTag() + "?kiosk=1";
            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            // The title extra is read back from the TextView, so it is whatever bind last set for
            // this row.
            intent.putExtra("title", mTitle.getText().toString());
            view.getContext().startActivity(intent);
        }
    }
}
