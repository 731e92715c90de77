package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.home.views.PollAnswer;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

/**
 * Interleaved-feed card for a percentage poll (news types "93" and "94"). The adapter puts
 * community_percentage_item_type into the card; one poll_progress_layout row per option goes into
 * its progress_layout, and tapping a row's bar casts the vote.
 */
public class DefaultPollViewHolder extends BasicCardViewHolder {

    private static final String TAG = DefaultPollViewHolder.class.getSimpleName();

    private final LinearLayout progressLayout;

    public DefaultPollViewHolder(View cell, Activity activity, String pageName,
                                 OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
        progressLayout = cell.findViewById(R.id.progress_layout);
    }

    /**
     * Rebuilds every option row. Percentages and bars show once the user has voted or while the
     * post is live; before that the percentages are blurred and the bars stay empty. "You" marks the
     * user's option, and vote counts show after voting when the post displays votes.
     */
    @Override
    public void bindDefaultPollViewHolder(final CommunityPost postObj, final String languageId) {
        progressLayout.removeAllViews();
        List<Option> options = postObj.getOptions();
        if (CollectionUtils.isEmpty(options)) {
            return;
        }
        String votedOptionId = postObj.getYou() != null ? postObj.getYou().getOptions() : null;
        boolean showResults = postObj.isLive() || !TextUtils.isEmpty(votedOptionId);
        TypedArray drawables = activity.getResources().obtainTypedArray(R.array.progressDrawables);
        try {
            int row = 0;
            for (final Option option : options) {
                View optionView = LayoutInflater.from(activity).inflate(R.layout.poll_progress_layout, progressLayout, false);
                TextView percentView = optionView.findViewById(R.id.ratingtv);
                ProgressBar barView = optionView.findViewById(R.id.multipollPb);
                TextView nameView = optionView.findViewById(R.id.contenttv);
                TextView youView = optionView.findViewById(R.id.contenttv_name);
                TextView countView = optionView.findViewById(R.id.countTv);
                ImageView imageView = optionView.findViewById(R.id.poll_imageView);

                nameView.setText(option.getName());
                TypefaceUtils.adjustFontViews(new TextView[]{nameView}, languageId);
                percentView.setText(option.getResult() + "%");

                if (option.getId() != null && option.getId().equals(votedOptionId)) {
                    youView.setText(R.string.you_label);
                    youView.setVisibility(View.VISIBLE);
                } else {
                    youView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(votedOptionId) && postObj.isDisplayVotes()) {
                    countView.setText(option.getCount() + (option.getCount() == 1 ? " vote" : " votes"));
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(option.getImageUrl()) && Utils.isValidContextForGlide(activity)) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(option.getImageUrl())
                            .placeholder(R.drawable.placeholder_community_cards)
                            .error(R.drawable.placeholder_community_cards)
                            .into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                if (showResults) {
                    percentView.getPaint().setMaskFilter(null);
                    // Drawables repeat when there are more options than drawables.
                    barView.setProgressDrawable(drawables.getDrawable(row % drawables.length()));
                    barView.setProgress(option.getResult());
                } else {
                    Util.applyBlurMaskFilter(percentView, BlurMaskFilter.Blur.NORMAL);
                    barView.setProgress(0);
                }

                barView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vote(postObj, option.getId(), languageId);
                    }
                });
                progressLayout.addView(optionView);
                row++;
            }
        } finally {
            drawables.recycle();
        }
    }

    /**
     * A vote goes out only when the post has a "you" record with no option chosen yet, and, with
     * live option selection on, only before the poll's end time.
     */
    private void vote(final CommunityPost postObj, final String optionId, final String languageId) {
        if (Util.checkBlockedStatus(activity)) {
            return;
        }
        if (postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
            Toast.makeText(activity, R.string.already_participated, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Util.isLiveOptionSelectEnabled() && !PollAnswer.isPollActive(postObj.getEndTs())) {
            Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
            return;
        }
        PollAnswer.send(postObj, "options", optionId, TAG, "Vote not sent",
                new Response.Listener<PollResponse>() {
                    @Override
                    public void onResponse(PollResponse pollResponse) {
                        postObj.getYou().setOptions(optionId);
                        PollAnswer.copyResults(pollResponse.getOptions(), postObj.getOptions());
                        // The holder may show another post by now; only its own post is redrawn.
                        if (DefaultPollViewHolder.this.postObj == postObj) {
                            bindDefaultPollViewHolder(postObj, languageId);
                        }
                    }
                });
    }
}
