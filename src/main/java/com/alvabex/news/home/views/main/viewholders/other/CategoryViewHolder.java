/*
 * Shows one topic as a list row: either its image loaded through Glide or, when the topic has no
 * image URL, a colored letter badge, plus its name as the title. The constructor binds the views
 * through ButterKnife and keeps the activity, click listener and page name. Each bind sets the
 * visibility of both the image and the badge, so a recycled row does not keep the other mode. It
 * also replaces the click listener, so a tap reports the current position and then navigates to
 * the bound topic.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.customviews.RoundedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = CategoryViewHolder.class.getSimpleName();

    @BindView(R.id.image)
    RoundedImageView imageView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.label_txt)
    TextView labelTextView;

    @BindView(R.id.tags_text)
    TextView tagsCountTextView;

    @BindView(R.id.next_btn)
    ImageView nextBtn;

    private Activity activity;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;

    /**
     * A random background is picked on every bind, so the same topic can get a different color
     * each time it is shown.
     */
    private ColorCycleOne colorCycle = new ColorCycleOne();

    public CategoryViewHolder(Activity activity, View itemView, OnNewsItemClickListener newsItemClickListener, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }


    public void bind(Topic topic, int position, int rvPosition) {

        // A null topic leaves the row showing whatever the previous binding put there.
        if (topic == null)
            return;

        if (TextUtils.isEmpty(topic.getImageUrl())) {
            labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            imageView.setVisibility(View.GONE);
            labelTextView.setVisibility(View.VISIBLE);
            // The badge is the upper-cased first character of the name, so "sports" shows "S"; an
            // empty name gives an empty badge.
            labelTextView.setText(!TextUtils.isEmpty(topic.getName()) ? String.valueOf(topic.getName().charAt(0)).toUpperCase() : "");
        } else {
            imageView.setVisibility(View.VISIBLE);
            labelTextView.setVisibility(View.GONE);
            // When the activity is not usable by Glide, loading is skipped and the image view
            // keeps its current content.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(topic.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, with a null id and the page name, and only then does
                // navigation start.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                Navigator navigator = new Navigator(activity, topic, pageName);
                navigator.navigate();
            }
        });

        // With an empty name the title view is cleared.
        if (!TextUtils.isEmpty(topic.getName()))
            titleView.setText(Util.initCap(topic.getName().trim()));
        else
            titleView.setText("");
    }
}
