package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.ads.dto.Ad;

/**
 * Full-page Audience Network ad in the swipeable stories list. It binds like
 * FBLargeAdRecyclerViewHolder, but, as AdmobAdStoriesRecyclerViewHolder does, in both scroll
 * directions, taking a fresh buffered ad for a page whose ad was already served.
 */
public class FBLargeStoriesAdRecyclerViewHolder extends FBLargeAdRecyclerViewHolder {

    public FBLargeStoriesAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName, activity);
    }

    @Override
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
        show(activity, ad);
    }

    /**
     * Same placement as the AdMob stories holder.
     */
    @Override
    public int getAdPlacement() {
        return 9;
    }
}
