/*
 * Shows a list of MetricObject entries as ranked rows, each with a name, a "#n" rank and either a
 * remote image or a coloured initial badge. onCreateViewHolder inflates the
 * top_trending_topics_item layout, and onBindViewHolder fills that row from the list entry at the
 * same position. A tap on a row first reports to the optional click listener and then opens the
 * entry through Navigator, together with the page name and the ViewHolderData. The list is held by
 * reference, not copied.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.model.MetricObject;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class TopItemRecyclerViewAdapter
        extends RecyclerView.Adapter<TopItemRecyclerViewAdapter.TopTrendingItemViewHolder> {
    private List<MetricObject> metricObjectList;
    /**
     * Supplies the badge background drawables for rows that have no image; every row of this
     * adapter shares this one instance.
     */
    private ColorCycle colorCycle = new ColorCycle();
    private Activity activity;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    /**
     * Passed unchanged to Navigator when a row is tapped.
     */
    private ViewHolderData data;

    public TopItemRecyclerViewAdapter(Activity activity, List<MetricObject> topics, String pageName,
                                      OnNewsItemClickListener newsItemClickListener, ViewHolderData data) {

        this.activity = activity;
        this.metricObjectList = topics;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
        this.data = data;
    }

    @Override
    public TopTrendingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_trending_topics_item, parent, false);

        return new TopTrendingItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows, so the adapter also works with no list at all.
        if (!CollectionUtils.isEmpty(metricObjectList)) {
            return metricObjectList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final TopTrendingItemViewHolder holder, final int position) {

        final MetricObject metricObject = metricObjectList.get(position);

        // When the name is empty, the title keeps whatever text the recycled holder showed last.
        if (!TextUtils.isEmpty(metricObject.getName())) {
            holder.itemLabel.setText(metricObject.getName());
        }

        holder.topTagCountView.setVisibility(View.VISIBLE);
        // The rank is one-based: position 0 shows "#1" and position 4 shows "#5".
        holder.topTagCountView.setText("#" + (position + 1));

        // Without an image URL the row shows a badge with the upper-cased first letter of the
        // name, so "markets" gives "M"; an empty name gives an empty badge.
        if (TextUtils.isEmpty(metricObject.getImageUrl())) {
            holder.labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));

            holder.imageView.setVisibility(View.GONE);
            holder.labelTextView.setVisibility(View.VISIBLE);
            holder.labelTextView.setText(!TextUtils.isEmpty(metricObject.getName()) ? String.valueOf(metricObject.getName().charAt(0)).toUpperCase() : "");
        } else {
            holder.imageView.setVisibility(View.VISIBLE);

            holder.labelTextView.setVisibility(View.GONE);
            // Glide is started only when the activity is still usable; otherwise no image load is
            // issued.
            if(Utils.isValidContextForGlide(activity)) {
                RequestOptions requestOptions=Utils.getDisplayListPlaceHolder();
                Glide.with(activity).setDefaultRequestOptions(requestOptions).load(metricObject.getImageUrl())
                        .error(R.drawable.placeholder_community_cards).into(holder.imageView);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (newsItemClickListener != null) {
                        // position is the value captured when the row was bound, not the holder's
                        // current adapter position.
                        newsItemClickListener.onItemClicked(position, null, pageName);
                    }
                    Navigator navigator = new Navigator(activity, metricObject, pageName,
                            data);
                    navigator.navigate();
            }
        });
    }

    /**
     * Looks up the row's subviews by id once per inflated view, so binding never searches the view
     * tree again.
     */
    class TopTrendingItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private NewCircularImageView imageView;
        private TextView labelTextView;
        private TextView topTagCountView;
        private LinearLayout fullLayout;

        public TopTrendingItemViewHolder(View itemView) {

            super(itemView);

            itemLabel = (TextView) itemView.findViewById(R.id.title);
            imageView = (NewCircularImageView) itemView.findViewById(R.id.image_view);
            labelTextView = (TextView) itemView.findViewById(R.id.label_txt);
            topTagCountView = (TextView) itemView.findViewById(R.id.tags_text);
            fullLayout = (LinearLayout) itemView.findViewById(R.id.full_layout);
        }
    }

}
