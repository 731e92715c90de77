package com.alvabex.news.home.views;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.utils.Util;

/**
 * The views of community_questions_item_type_rating and their binding, for the rating cards
 * (news type "91") of the main and interleaved feeds: a star bar for the user's own rating, the
 * rating given, and the overall rating.
 */
public abstract class RatingCard {

    private final Activity activity;
    private final String tag;
    private final RatingBar ratingBar;
    private final TextView overallRatingView;
    private final TextView myRatingView;

    public RatingCard(View view, Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
        ratingBar = view.findViewById(R.id.rating_bar);
        overallRatingView = view.findViewById(R.id.overall_rating);
        myRatingView = view.findViewById(R.id.my_rating);
    }

    /**
     * The post the holder shows now; a late server answer redraws only that one.
     */
    protected abstract CommunityPost shownPost();

    /**
     * A stored rating of "0.0" counts as not rated. The overall rating is blurred until the user
     * has rated, unless the post is live.
     */
    public void bind(final CommunityPost postObj) {
        if (postObj.getOverallRating() != null) {
            overallRatingView.setText("Overall - " + postObj.getOverallRating().getOverallRating());
        } else {
            overallRatingView.setText(R.string.overall_zero);
        }
        String myRating = postObj.getYou() != null ? postObj.getYou().getRating() : null;
        boolean rated = !TextUtils.isEmpty(myRating) && !"0.0".equals(myRating);

        // Cleared first so setting the stored value does not count as the user rating.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(rated ? Float.parseFloat(myRating) : 0);
        if (rated) {
            myRatingView.setText(myRating);
            myRatingView.setVisibility(View.VISIBLE);
        } else {
            myRatingView.setVisibility(View.GONE);
        }
        if (rated || postObj.isLive()) {
            overallRatingView.getPaint().setMaskFilter(null);
        } else {
            Util.applyBlurMaskFilter(overallRatingView, BlurMaskFilter.Blur.NORMAL);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (fromUser) {
                    rate(postObj, rating);
                }
            }
        });
    }

    /**
     * One rating per user: a second attempt, or one after the poll's end time with live option
     * selection on, puts the bar back. Ratings below half a star are sent as 0.5.
     */
    private void rate(final CommunityPost postObj, float rating) {
        String myRating = postObj.getYou() != null ? postObj.getYou().getRating() : null;
        if (Util.checkBlockedStatus(activity) || postObj.getYou() == null
                || (!TextUtils.isEmpty(myRating) && !"0.0".equals(myRating))) {
            if (!TextUtils.isEmpty(myRating) && !"0.0".equals(myRating)) {
                Toast.makeText(activity, R.string.already_participated, Toast.LENGTH_SHORT).show();
            }
            bind(postObj);
            return;
        }
        if (Util.isLiveOptionSelectEnabled() && !PollAnswer.isPollActive(postObj.getEndTs())) {
            Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
            bind(postObj);
            return;
        }
        if (rating < 0.5f) {
            rating = 0.5f;
        }
        postObj.getYou().setRating(String.valueOf(rating));
        bind(postObj);

        PollAnswer.send(postObj, "rating", String.valueOf(rating), tag, "Rating not sent",
                new Response.Listener<PollResponse>() {
                    @Override
                    public void onResponse(PollResponse pollResponse) {
                        if (pollResponse.getRating() != null) {
                            postObj.setOverallRating(pollResponse.getRating());
                            if (shownPost() == postObj) {
                                bind(postObj);
                            }
                        }
                    }
                });
    }
}
