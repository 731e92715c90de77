package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;

/**
 * The large AdMob card in the video lists. It renders like AdmobLargeAdRecyclerViewHolder; only
 * its replacement ads come from the video placement.
 */
public class AdmobVideoListLargeAdRecyclerViewHolder extends AdmobLargeAdRecyclerViewHolder {

    public AdmobVideoListLargeAdRecyclerViewHolder(View view, String screenName, Activity activity) {
        super(view, screenName, activity);
    }

    @Override
    public int getAdPlacement() {
        return 7;
    }
}
