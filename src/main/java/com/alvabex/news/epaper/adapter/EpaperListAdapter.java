/*
 * Shows each e-paper channel's name and loads its logo with Glide. The same placeholder image is
 * used while the logo loads and when it fails. A tap logs an "epaper" analytics event that records
 * the page name as origin and the channel name, then opens EpaperDetailedActivity with the
 * channel's id, language id and name. The adapter keeps the list it is given and reads it at bind
 * time, so a null list simply shows no items.
 */
package com.alvabex.news.epaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.epaper.activity.EpaperDetailedActivity;
import com.alvabex.news.epaper.model.EpapersModel;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * The e-paper channels as a grid of logo and name. A tap opens the channel's editions.
 */
public class EpaperListAdapter extends RecyclerView.Adapter<EpaperListAdapter.EpaperViewHolder> {
    private Activity activity;
    private List<EpapersModel> epapers;
    private String pageName;

    public EpaperListAdapter(Activity activity, List<EpapersModel> epapers, String pageName) {
        this.activity = activity;
        this.epapers = epapers;
        this.pageName = pageName;
    }

    @Override
    public EpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item layout's layout params apply, but attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new EpaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.epaper_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EpaperViewHolder holder, int position) {
        final EpapersModel epaper = epapers.get(position);
        holder.nameView.setText(epaper.getName());
        // The logo loads only when Utils.isValidContextForGlide accepts the activity; otherwise
        // the image view is left as it was.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity).load(epaper.getImageUrl())
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(holder.imageView);
        }
        // The listener captures this position's channel, and each rebind replaces it, so a
        // recycled row always opens the channel it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                bundle.putString("channel", epaper.getName());
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("epaper"), bundle);
                Intent intent = new Intent(activity, EpaperDetailedActivity.class);
                // These extra keys are the ones the editions screen is opened with, so renaming
                // one here needs the same change where it is read.
                intent.putExtra("channel.id", epaper.getId());
                intent.putExtra("language.id", epaper.getLanguageId());
                intent.putExtra("channel.name", epaper.getName());
                activity.startActivity(intent);
                // On notch devices no custom animation is set, and the system default transition
                // is used.
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with it.
        return epapers == null ? 0 : epapers.size();
    }

    /**
     * Looks up the logo and name views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class EpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        EpaperViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.epaper_image);
            nameView = itemView.findViewById(R.id.epaper_name);
        }
    }
}
