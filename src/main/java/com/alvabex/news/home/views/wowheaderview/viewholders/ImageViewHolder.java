package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * Adds nothing to WowBasicCardViewHolder. All binding and display behaviour comes from the base
 * class.
 */
public class ImageViewHolder extends WowBasicCardViewHolder {

    public ImageViewHolder(View itemView, Activity activity,String pageName, OnNewsItemClickListener newsItemClickListener,String screenLocation) {
        super(itemView, activity, pageName, newsItemClickListener,screenLocation);
    }
}
