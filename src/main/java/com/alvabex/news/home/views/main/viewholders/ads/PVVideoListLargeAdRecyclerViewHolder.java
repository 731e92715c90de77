package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.video.IFragmentManager;

/**
 * The large PV ad card in the video lists. It renders and plays like PVLargeAdRecyclerViewHolder;
 * only its fallback ads come from the video placement.
 */
public class PVVideoListLargeAdRecyclerViewHolder extends PVLargeAdRecyclerViewHolder {

    public PVVideoListLargeAdRecyclerViewHolder(View view, String pageName, Activity activity, IFragmentManager fragmentManager) {
        super(view, pageName, activity, fragmentManager);
    }

    /**
     * Placement 7 buffers the PV ads that carry a video URL, the placement the video lists use.
     */
    @Override
    public int getAdPlacement() {
        return 7;
    }
}
