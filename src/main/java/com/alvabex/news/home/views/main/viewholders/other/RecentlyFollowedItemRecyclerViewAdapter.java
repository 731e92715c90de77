/*
 * Supplies the cells of a horizontal list of followed entries, one cell per FollowResponse in the
 * list given to the constructor. Each cell shows the entry's name and either an image loaded by
 * Glide or a one-letter badge. The adapter only reads the list and the click listener and never
 * changes them. A tap on a cell first reports its position and the page name to the optional
 * listener, then hands the entry to a Navigator, which opens it.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class RecentlyFollowedItemRecyclerViewAdapter extends  RecyclerView.Adapter<RecentlyFollowedItemRecyclerViewAdapter.FollowItemViewHolder> {

    private Activity activity;
    private List<FollowResponse> followResponseList;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    /**
     * One instance serves every bind; each cell without an image asks it for a badge background
     * drawable at bind time.
     */
    private ColorCycle colorCycle = new ColorCycle();

    public RecentlyFollowedItemRecyclerViewAdapter(Activity activity, List<FollowResponse> followResponseList, String pageName, OnNewsItemClickListener newsItemClickListener) {
        this.activity = activity;
        this.followResponseList = followResponseList;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero cells, so the adapter can be built before
        // any data arrives.
        if(!CollectionUtils.isEmpty(followResponseList)) {
            return followResponseList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(FollowItemViewHolder holder, final int position) {
        final FollowResponse model = followResponseList.get(position);
        // An empty name clears the label, so a reused cell does not keep what it showed before.
        if (!TextUtils.isEmpty(model.getName())) {
            holder.itemLabel.setText(model.getName());
        } else {
            holder.itemLabel.setText("");
        }
        // With no image URL, the image view is hidden and the badge shows the first letter of the
        // name in upper case, e.g. "world" gives "W"; an empty name leaves the badge blank.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            holder.labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            holder.imageView.setVisibility(View.GONE);
            holder.labelTextView.setVisibility(View.VISIBLE);
            holder.labelTextView.setText(!TextUtils.isEmpty(model.getName()) ? String.valueOf(model.getName().charAt(0)).toUpperCase() : "");
        } else {
            // Both views are switched on every bind because a recycled cell may still be in the
            // other state.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.labelTextView.setVisibility(View.GONE);
            // Glide is only called while the activity is still usable for loading; otherwise no
            // load is started for this cell.
            if (Utils.isValidContextForGlide(activity)){
                Glide.with(activity).setDefaultRequestOptions(Utils.getDisplayListPlaceHolder()).load(model.getImageUrl()).error(R.drawable.placeholder_community_cards).into(holder.imageView);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    // The listener gets the position captured at bind time and a null item.
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                new Navigator(activity, model, pageName).navigate();
            }
        });
    }

    @Override
    public FollowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_followed_item, parent, false);
        return new FollowItemViewHolder(view);
    }

    /**
     * Holds the three views of one cell, looked up once by id when the cell is inflated.
     */
    class FollowItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private NewCircularImageView imageView;
        private TextView labelTextView;


        public FollowItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = (TextView) itemView.findViewById(R.id.title);
            imageView = (NewCircularImageView) itemView.findViewById(R.id.image_view);
            labelTextView = (TextView) itemView.findViewById(R.id.label_txt);
        }
    }
}
