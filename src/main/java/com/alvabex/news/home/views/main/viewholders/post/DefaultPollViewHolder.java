/*
 * Builds a poll card as one inflated row per option inside progress_layout, and sends a vote when
 * a row's progress bar is tapped. bindDefaultPollViewHolder labels each row with the user's pick
 * or a Correct/Wrong mark, and shows percentages blurred until the post is live or the user has
 * voted. A tap passes the blocked, already-voted and optional expiry checks, then calls
 * requestForMultiPollClick. Its success callback merges the returned counts into the post through
 * changeCommunitysetOptions and rebinds. boundPost is the state that callback and the bind method
 * share, so a late reply only rebuilds the card if the holder still shows that post.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.interfaces.OnPollParticipationListener;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Poll-card holder that draws the options of whichever CommunityPost was last passed to
 * bindDefaultPollViewHolder.
 */
public class DefaultPollViewHolder extends BasicCardViewHolder {

    private static final String TAG =  DefaultPollViewHolder.class.getSimpleName();

    /**
     * Container for the option rows; every bind empties it and refills it.
     */
    @BindView(R.id.progress_layout)
    @Nullable
    public LinearLayout progress_layout;

    /**
     * Told about each successful vote after the post has been updated; may be null, and is checked
     * before use.
     */
    private OnPollParticipationListener pollParticipationListener;

    /**
     * The post this holder currently shows.
     */
    private CommunityPost boundPost;

    public DefaultPollViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation,
                                 OnPollParticipationListener pollParticipationListener, List<String> instructions) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, instructions);
        ButterKnife.bind(this, view);
        this.pollParticipationListener = pollParticipationListener;
    }

    /**
     * Copies count, result and totalCount from each returned option onto the post option with the
     * same id, stopping at the first match. Returned ids with no match are ignored, and post
     * options absent from the reply keep their old values. If either list is null or empty,
     * nothing changes.
     */
    private void changeCommunitysetOptions(List<Option> options, CommunityPost currentPost) {
        if (currentPost.getOptions() != null && currentPost.getOptions().size() > 0 && options != null && options.size() > 0) {
            for (Option options1 : options) {
                for (Option options2 : currentPost.getOptions()) {
                    if (options1.getId().equals(options2.getId())) {
                        options2.setCount(options1.getCount());
                        options2.setResult(options1.getResult());
                        options2.setTotalCount(options1.getTotalCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Request body for one vote; "options" carries a single option id. A JSONException is only
     * printed, so the object is returned even if a later key failed to go in.
     */
    private JSONObject createJsonPercentagerequest(String optionId, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("options", optionId);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Clears any blur on the percentage text and picks the bar drawable at index drawableId. It
     * then animates the bar from 0 to the option's result over 500 ms; for a result of 40, the bar
     * sweeps 0 → 40.
     */
    private void displayOptionsUnBlurred(TextView ratingtv, ProgressBar multipolPb, Option options,
                                         TypedArray imgs, int drawableId) {
        ratingtv.getPaint().setMaskFilter(null);
        multipolPb.setProgressDrawable(imgs.getDrawable(drawableId));
        multipolPb.setProgress(options.getResult());
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(multipolPb, "progress", 0, options.getResult());
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * An empty or null end stamp counts as active, and so does any parse failure, because the
     * empty catch leaves isActive true. Otherwise the end stamp is read as epoch millis and
     * compared with the current UTC millis. With end "1000", any present time is later, so the
     * poll is inactive.
     */
    private boolean isPollActive(String endTimeStamp){
        boolean isActive = true;
        try {
            if(!TextUtils.isEmpty(endTimeStamp)) {
                long endTimeStampLong = Long.parseLong(endTimeStamp);
                DateTime dt = new DateTime(DateTimeZone.UTC);
                long currentTimeStamp = dt.getMillis();
                if(currentTimeStamp > endTimeStampLong)
                    isActive = false;
            }
        } catch (Exception e){}
        return isActive;
    }

    /**
     * Sends the vote without retries. On success the user's choice is recorded first, then counts
     * are merged, then the card is rebuilt if this holder still shows that post. Recording first
     * makes the rebind show unblurred results and the user's label. On error only a log line is
     * written and the choice stays empty, so the user can tap again.
     */
    private void requestForMultiPollClick(final String postId, final String currentOptionId,
                                          final CommunityPost currentPost, final String lang) {
        String updateCountUrl = "https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll";
        JSONObject jsonrequest = createJsonPercentagerequest(currentOptionId, postId);
        // The API key is added to the URL before the request is built.
        updateCountUrl = Util.appendApiKey(updateCountUrl);
        JsonObjectRequest voteCountJsonRequest = new JsonObjectRequest(Request.Method.POST, updateCountUrl, jsonrequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A null reply, a failed Gson parse or a non-"success" status leaves the
                        // post untouched.
                        if (response == null) return;
                        Gson gson = new Gson();
                        PollResponse pollresponse = gson.fromJson(response.toString(), PollResponse.class);
                        if (pollresponse == null) {
                            return;
                        }
                        if (pollresponse.getSuccess().equals("success")) {
                            // Recording the choice here also makes later taps on any row hit the
                            // already-participated branch.
                            currentPost.getYou().setOptions(currentOptionId);
                            changeCommunitysetOptions(pollresponse.getOptions(), currentPost);
                            // Reference comparison: a recycled holder now bound to a different
                            // post object is not redrawn with this post's data.
                            if (boundPost == currentPost) {
                                bindDefaultPollViewHolder(currentPost, lang);
                            }
                            // The listener is notified even when the card was not rebuilt.
                            if (pollParticipationListener != null) {
                                pollParticipationListener.onPollParticipation(currentOptionId, currentPost);
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "error while fetching the response");
            }
        });

        AppContext.getInstance().addToRequestQueueWithNoRetry(voteCountJsonRequest);
    }

    @Override
    public void bindDefaultPollViewHolder(final CommunityPost currentPost, final String lang) {

        // Set before anything else, so that a vote reply for an earlier post sees the change and
        // skips the rebind.
        boundPost = currentPost;
        final String postId = currentPost.getPostId();
        // Rows are re-inflated on every bind, so the old ones must go or they would pile up on a
        // recycled holder.
        progress_layout.removeAllViews();
        final List<Option> options = currentPost.getOptions();
        // Obtained outside the try so that the finally block recycles it on every exit, including
        // the early return for no options.
        TypedArray imgs = activity.getResources().obtainTypedArray(R.array.progressDrawables);

        try {
            // With no options, the container stays empty.
            if (null == options || options.size() == 0)
                return;

            String currentUserOptionId = null;

            if (currentPost.getYou() != null) {
                currentUserOptionId = currentPost.getYou().getOptions();
            }

            // Ids of the options flagged as answers. If there are any, the labels switch from
            // "You" to Correct/Wrong.
            List<String> correctUserAnswers = new ArrayList<>();
            for (Option option : options) {
                if (option.isAnswer()) {
                    correctUserAnswers.add(option.getId());
                }
            }

            // Starts at -1 so that the first ++ gives index 0 into progressDrawables.
            int count = -1;
            for (final Option options1 : options) {
                ++count;
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View cardView1 = inflater.inflate(R.layout.poll_progress_layout, null, false);

                TextView ratingtv = (TextView) cardView1.findViewById(R.id.ratingtv);
                ImageView poll_imageView = (ImageView) cardView1.findViewById(R.id.poll_imageView);
                ProgressBar multipolPb = (ProgressBar) cardView1.findViewById(R.id.multipollPb);
                TextView contenttv_name = (TextView) cardView1.findViewById(R.id.contenttv_name);
                TextView contenttv = (TextView) cardView1.findViewById(R.id.contenttv);
                TextView countTv = (TextView) cardView1.findViewById(R.id.countTv);

                contenttv.setText(options1.getName());

                TypefaceUtils.adjustFontViews(new TextView[]{contenttv}, lang);

                // Labels and vote counts appear only after the user has voted, and only for
                // options with a name.
                if (!TextUtils.isEmpty(options1.getName()) && !TextUtils.isEmpty(currentUserOptionId)) {

                    if (CollectionUtils.isEmpty(correctUserAnswers)) {
                        if (options1.getId().equals(currentUserOptionId)) {
                            contenttv_name.setVisibility(View.VISIBLE);
                            contenttv_name.setText(activity.getString(R.string.you_label));
                        } else {
                            contenttv.setText(options1.getName());
                            contenttv_name.setVisibility(View.GONE);
                        }
                    } else {
                        // An answer option is marked Correct whatever the user picked, and the
                        // user's pick is marked Wrong only if it is not an answer. For example,
                        // with answers {B} and a user who picked A: A shows Wrong, B shows Correct
                        // and C shows no label.
                        if (correctUserAnswers.contains(options1.getId())) {
                            contenttv_name.setVisibility(View.VISIBLE);
                            contenttv_name.setText("Correct");
                            contenttv_name.setTextColor(activity.getResources().getColor(R.color.green_color));
                        } else if (options1.getId().equals(currentUserOptionId)) {
                            contenttv_name.setVisibility(View.VISIBLE);
                            contenttv_name.setText("Wrong");
                            contenttv_name.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        } else {
                            contenttv_name.setVisibility(View.GONE);
                        }
                    }

                    if (currentPost.isDisplayVotes()) {
                        countTv.setVisibility(View.VISIBLE);
                        // Singular wording only for exactly 1, so 0 and 2 both read "votes".
                        if (1 == options1.getCount()) {
                            countTv.setText(options1.getCount() + " vote");
                        } else {
                            countTv.setText(options1.getCount() + " votes");
                        }
                    }
                }

                if (!TextUtils.isEmpty(options1.getImageUrl())) {
                    poll_imageView.setVisibility(View.VISIBLE);

                    // The image view is made visible even when the Glide load is skipped for an
                    // unusable context.
                    if (Utils.isValidContextForGlide(activity)) {
                        Glide.with(activity)
                                .load(options1.getImageUrl())
                                .placeholder(R.drawable.placeholder_community_cards)
                                .error(R.drawable.placeholder_community_cards)
                                .into(poll_imageView);
                    }
                }
                ratingtv.setVisibility(View.VISIBLE);
                ratingtv.setText(options1.getResult() + "%");

                // Results are unblurred for live posts or once the user has voted; otherwise the
                // percentage text is blurred.
                if (currentPost != null && currentPost.isLive()) {
                    // Wraps the index so that drawable colours cycle. With 3 drawables, the fourth
                    // option raises count to 3, which resets it to 0, and the next ++ gives 1, so
                    // the order is 0,1,2,0,1,2.
                    if (count < 0 || imgs.length() <= count) {
                        count = 0;
                    }
                    displayOptionsUnBlurred(ratingtv, multipolPb, options1, imgs, count);
                } else if (!TextUtils.isEmpty(currentUserOptionId)) {
                    if (count < 0 || imgs.length() <= count) {
                        count = 0;
                    }
                    displayOptionsUnBlurred(ratingtv, multipolPb, options1, imgs, count);
                } else {
                    Util.applyBlurMaskFilter(ratingtv, BlurMaskFilter.Blur.NORMAL);
                }

                // Captured per row, so each bar's click votes for its own option.
                final String currentOptionId = options1.getId();

                multipolPb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Blocked users get no vote and no toast from this listener.
                        if(Util.checkBlockedStatus(activity)) {
                            return;
                        }

                        // A vote is sent only when a You object exists and holds no option yet; a
                        // null You also ends in the already-participated toast.
                        if (currentPost != null && currentPost.getYou() != null && TextUtils.isEmpty(currentPost.getYou().getOptions())) {

                            // The end timestamp is checked only when live option selection is
                            // enabled; otherwise expired polls still send the vote.
                            if (Util.isLiveOptionSelectEnabled()){
                                if (currentPost != null && isPollActive(currentPost.getEndTs())){
                                    requestForMultiPollClick(postId, currentOptionId, currentPost, lang);
                                } else {
                                    Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                requestForMultiPollClick(postId, currentOptionId, currentPost, lang);
                            }

                        } else {
                            Toast.makeText(activity, R.string.already_participated, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // Rows are added in the order of the post's options.
                progress_layout.addView(cardView1);

            }


        } finally {
            imgs.recycle();
        }
    }

}
