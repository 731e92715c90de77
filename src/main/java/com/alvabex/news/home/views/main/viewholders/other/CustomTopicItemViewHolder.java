/*
 * Shows one custom topic tile: a title with a colour overlay, an optional caption and a remotely
 * loaded image, and opens that topic's timeline when tapped. ButterKnife injects the views in the
 * constructor, which must happen before the overlay image is read. bind fills the views and
 * attaches a click handler for the given model. Tapping while offline shows a toast instead of
 * navigating.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.other.CustomTopic;
import com.alvabex.news.timeline.TimelineActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

public class CustomTopicItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvFilterName)
    TextView title;

    @BindView(R.id.tvCaption)
    TextView caption;

    @BindView(R.id.imageview)
    ImageView imageView;

    @BindView(R.id.ivFilter1)
    ImageView imageOpacityColor;

    public Activity activity;
    public String pageName;
    /**
     * The overlay taken from the layout at construction, so displayTitle can restore it after an
     * earlier bind cleared it for an untitled topic.
     */
    private Drawable overlayDrawable;

    public CustomTopicItemViewHolder(View itemView, Activity activity, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must follow ButterKnife.bind, which assigns imageOpacityColor.
        overlayDrawable = imageOpacityColor.getDrawable();
        this.activity = activity;
        this.pageName = pageName;
    }

    public void bind(CustomTopic model, int position) {
        // A null model returns early, so the views and click listener keep whatever the previous
        // bind set.
        if (model == null) {
            return;
        }
        displayTitle(model.getAltLabel());
        displayCaption(model.getCaption());
        displayImage(model.getImageUrl());
        setupOnClickListner(model);
    }

    public void displayCaption(String caption1) {
        if (TextUtils.isEmpty(caption1)) {
            caption.setVisibility(View.GONE);
        } else {
            caption.setText(caption1);
            caption.setVisibility(View.VISIBLE);
        }
    }

    public void displayImage(String imageUrl) {
        // Skips loading when Utils.isValidContextForGlide rejects the activity, leaving the old
        // image in place. A failed load shows the community card placeholder.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                    .load(imageUrl)
                    .error(R.drawable.placeholder_community_cards)
                    .into(imageView);
        }
    }

    public void displayTitle(String title1) {
        if (TextUtils.isEmpty(title1)) {
            title.setVisibility(View.GONE);
            // Resource id 0 clears the overlay, so an untitled tile shows the bare image.
            imageOpacityColor.setImageResource(0);
        } else {
            title.setText(title1);
            title.setVisibility(View.VISIBLE);
            imageOpacityColor.setImageDrawable(overlayDrawable);
        }
    }

    /**
     * Replaces any listener from an earlier bind, so the tile always opens the most recently bound
     * model.
     */
    public void setupOnClickListner(final CustomTopic model) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Util.isConnectedToNetwork(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                } else {
                    // Passes the topic's keywords, label and banner image to TimelineActivity,
                    // with this holder's pageName as the source page.
                    Intent intent = new Intent(activity, TimelineActivity.class);
                    intent.putExtra("keyword", model.getKeywords());
                    intent.putExtra("p.title", model.getAltLabel());
                    intent.putExtra("preference.banner.image", model.getImageUrl());
                    intent.putExtra("page.name", "timeline");
                    intent.putExtra("source.page", pageName);
                    activity.startActivity(intent);
                    // The custom transition is applied only where Util.isNotchDevice returns
                    // false.
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    // The timeline event is logged with the launching page as its origin.
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("timeline"), bundle);
                }
            }
        });
    }

}
