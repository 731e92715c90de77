/*
 * Binds a rating-question card by handing its layout to a RatingCard helper. The constructor
 * builds one helper per holder; each bind passes the post to it, and the helper reads the holder's
 * current post back through shownPost.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.RatingCard;
import com.alvabex.news.pagination.OnNewsItemClickListener;

import java.util.List;

/**
 * Feed card for a rating question (news type "91"). The adapter puts
 * community_questions_item_type_rating into the card's question container; RatingCard binds it.
 */
public class RatingViewHolder extends BasicCardViewHolder {

    private static final String TAG = RatingViewHolder.class.getSimpleName();

    private final RatingCard ratingCard;

    public RatingViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                            String screenLocation, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
        // shownPost reads the inherited postObj field on each call, so the helper sees the post
        // the holder shows at that moment, not the one present when the holder was built.
        ratingCard = new RatingCard(view, activity, TAG) {
            @Override
            protected CommunityPost shownPost() {
                return postObj;
            }
        };
    }

    @Override
    public void bindRatingViewHolder(final CommunityPost postObj, String langName) {
        if (postObj == null) {
            return;
        }
        ratingCard.bind(postObj);
    }
}
