package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed card for a rating question (news type "91"). The adapter puts
 * community_questions_item_type_rating into the card's question container: a star bar for the
 * user's own rating, the rating given, and the overall rating.
 */
public class RatingViewHolder extends BasicCardViewHolder {

    private static final String TAG = RatingViewHolder.class.getSimpleName();

    private final RatingBar ratingBar;
    private final TextView overallRatingView;
    private final TextView myRatingView;

    public RatingViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                            String screenLocation, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
        ratingBar = view.findViewById(R.id.rating_bar);
        overallRatingView = view.findViewById(R.id.overall_rating);
        myRatingView = view.findViewById(R.id.my_rating);
    }

    /**
     * A stored rating of "0.0" counts as not rated. The overall rating is blurred until the user
     * has rated, unless the post is live.
     */
    @Override
    public void bindRatingViewHolder(final CommunityPost postObj, String langName) {
        if (postObj == null) {
            return;
        }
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
            if (postObj.getYou() != null) {
                Toast.makeText(activity, R.string.already_participated, Toast.LENGTH_SHORT).show();
            }
            bindRatingViewHolder(postObj, null);
            return;
        }
        if (Util.isLiveOptionSelectEnabled() && !isPollActive(postObj.getEndTs())) {
            Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
            bindRatingViewHolder(postObj, null);
            return;
        }
        if (rating < 0.5f) {
            rating = 0.5f;
        }
        postObj.getYou().setRating(String.valueOf(rating));
        bindRatingViewHolder(postObj, null);

        JSONObject body = new JSONObject();
        try {
            body.put("userId", AppContext.getUserId_2());
            body.put("postId", postObj.getPostId());
            body.put("rating", String.valueOf(rating));
            body.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
                        if (pollResponse != null && "success".equals(pollResponse.getSuccess()) && pollResponse.getRating() != null) {
                            postObj.setOverallRating(pollResponse.getRating());
                            if (RatingViewHolder.this.postObj == postObj) {
                                bindRatingViewHolder(postObj, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Rating not sent " + error);
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(request);
    }

    /**
     * The end time is epoch milliseconds; an empty or unreadable one counts as active.
     */
    private boolean isPollActive(String endTs) {
        try {
            return TextUtils.isEmpty(endTs) || System.currentTimeMillis() <= Long.parseLong(endTs);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
