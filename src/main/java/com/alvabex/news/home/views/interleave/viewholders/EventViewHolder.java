package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * Interleaved-feed card for a event post: the basic card, with a "Event: " caption in front of the
 * title. The adapter leaves the card's type container empty for this type.
 */
public class EventViewHolder extends BasicCardViewHolder {

    public EventViewHolder(View cell, Activity activity, String pageName,
                           OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
    }

    @Override
    public String deriveTitle(String title) {
        return "Event: " + title;
    }
}
