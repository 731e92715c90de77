package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;

/**
 * Small feed row for an Audience Network native ad. Its layout holds the same views as the large
 * card, so it binds like FBLargeAdRecyclerViewHolder; replacements come from the small-ad
 * placement.
 */
public class FBSmallAdRecyclerViewHolder extends FBLargeAdRecyclerViewHolder {

    public FBSmallAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName, activity);
    }

    @Override
    public int getAdPlacement() {
        return 1;
    }
}
