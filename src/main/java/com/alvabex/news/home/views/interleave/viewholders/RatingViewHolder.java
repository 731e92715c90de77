/*
 * Hands the rating card's binding to a RatingCard built over the same cell. The anonymous subclass
 * answers shownPost with the holder's postObj field, read at the moment RatingCard asks, so it
 * reflects whichever post the holder shows then.
 */
package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.RatingCard;
import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * Interleaved-feed card for a rating question (news type "91"). The adapter puts
 * community_questions_item_type_rating into the card; RatingCard binds it.
 */
public class RatingViewHolder extends BasicCardViewHolder {

    /**
     * Passed to RatingCard as its tag.
     */
    private static final String TAG = RatingViewHolder.class.getSimpleName();

    private final RatingCard ratingCard;

    public RatingViewHolder(View cell, Activity activity, String pageName,
                            OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
        // Built once per holder, in the constructor, and reused for every post the holder binds.
        ratingCard = new RatingCard(cell, activity, TAG) {
            @Override
            protected CommunityPost shownPost() {
                return postObj;
            }
        };
    }

    @Override
    public void bindRatingViewHolder(final CommunityPost postObj, String languageId) {
        ratingCard.bind(postObj);
    }
}
