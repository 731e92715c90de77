/*
 * Backs the horizontal topic strip of TopTrendingTopicsViewHolder: it shows each Topic's name and
 * either a remote image or a coloured initial badge. A tap on a row opens that topic through
 * Navigator. onCreateViewHolder inflates the same top_trending_topics_item layout as the ranked
 * adapter, and onBindViewHolder fills a row from the topic at that position. Unlike the ranked
 * adapter, it never sets the rank view of the layout.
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
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class TopTrendingTopicsItemRecyclerViewAdapter
        extends RecyclerView.Adapter<TopTrendingTopicsItemRecyclerViewAdapter.TopTrendingTopicItemViewHolder> {
    private List<Topic> topicList;
    /**
     * Supplies the badge background drawables for topics that have no image; all rows of this
     * adapter share this one instance.
     */
    private ColorCycle colorCycle = new ColorCycle();
    private Activity activity;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    ViewHolderData data;

    public TopTrendingTopicsItemRecyclerViewAdapter(Activity activity, List<Topic> topics, String pageName,
                                                    OnNewsItemClickListener newsItemClickListener, ViewHolderData data) {

        this.activity = activity;
        this.topicList = topics;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
        this.data = data;
    }

    @Override
    public TopTrendingTopicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_trending_topics_item, parent, false);

        return new TopTrendingTopicItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // A null or empty topic list gives zero rows.
        if (!CollectionUtils.isEmpty(topicList)) {
            return topicList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final TopTrendingTopicItemViewHolder holder, final int position) {

        final Topic model = topicList.get(position);

        // When the name is empty, the title keeps the text the recycled holder showed last.
        if (!TextUtils.isEmpty(model.getName())) {
            holder.itemLabel.setText(model.getName());
        }

        // Without an image URL the row shows the upper-cased first letter of the name on a
        // coloured badge, so "budget" gives "B"; an empty name gives an empty badge.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            holder.labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));

            holder.imageView.setVisibility(View.GONE);
            holder.labelTextView.setVisibility(View.VISIBLE);
            holder.labelTextView.setText(!TextUtils.isEmpty(model.getName()) ? String.valueOf(model.getName().charAt(0)).toUpperCase() : "");
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.labelTextView.setVisibility(View.GONE);

            // Glide loads only while the activity is usable; otherwise no request is made.
            if(Utils.isValidContextForGlide(activity)) {
                RequestOptions requestOptions=Utils.getDisplayListPlaceHolder();
                Glide.with(activity).setDefaultRequestOptions(requestOptions).load(model.getImageUrl())
                        .error(R.drawable.placeholder_community_cards).into(holder.imageView);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the tap before navigation starts, with the bind-time
                // position and no item object.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                Navigator navigator = new Navigator(activity, model, pageName);
                navigator.navigate();
            }
        });
    }

    /**
     * Caches the row's subviews by id once per inflated view, so binding does not search the view
     * tree again.
     */
    class TopTrendingTopicItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private NewCircularImageView imageView;
        private TextView labelTextView;
        private LinearLayout fullLayout;

        public TopTrendingTopicItemViewHolder(View itemView) {

            super(itemView);

            itemLabel = (TextView) itemView.findViewById(R.id.title);
            imageView = (NewCircularImageView) itemView.findViewById(R.id.image_view);
            labelTextView = (TextView) itemView.findViewById(R.id.label_txt);
            fullLayout = (LinearLayout) itemView.findViewById(R.id.full_layout);
        }
    }

}
