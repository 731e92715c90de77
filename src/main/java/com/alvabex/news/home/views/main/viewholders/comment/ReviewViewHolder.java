package com.alvabex.news.home.views.main.viewholders.comment;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * A user review (card type "user_review"): shown and handled like a comment, in the
 * user_review_item layout.
 */
public class ReviewViewHolder extends CommentViewHolder {

    public ReviewViewHolder(Activity activity, View itemView, OnNewsItemClickListener newsItemClickListener, String postOwnerId) {
        super(activity, itemView, newsItemClickListener, postOwnerId);
    }
}
