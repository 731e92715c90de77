package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;

/**
 * The large Audience Network card in the video lists; binds like FBLargeAdRecyclerViewHolder with
 * replacements from the video placement.
 */
public class FBVideoListLargeAdRecyclerViewHolder extends FBLargeAdRecyclerViewHolder {

    public FBVideoListLargeAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName, activity);
    }

    @Override
    public int getAdPlacement() {
        return 7;
    }
}
