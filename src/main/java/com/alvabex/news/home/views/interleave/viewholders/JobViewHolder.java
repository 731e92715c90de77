package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * Interleaved-feed card for a job post: the basic card, with a "Job: " caption in front of the
 * title. The adapter leaves the card's type container empty for this type.
 */
public class JobViewHolder extends BasicCardViewHolder {

    public JobViewHolder(View cell, Activity activity, String pageName,
                         OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
    }

    @Override
    public String deriveTitle(String title) {
        return "Job: " + title;
    }
}
