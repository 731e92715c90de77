/*
 * Renders one Issue as a card with an image, a name, an optional description and three counts, and
 * opens TagActivity when the card or a count is tapped. bind fills the views and then installs
 * four click listeners, one on the whole item and one on each count. The four listeners log the
 * same analytics event and put the same intent extras, differing only in the genreid extra. Each
 * listener captures the activity, issue and location values of the bind call that set it, so a
 * later bind replaces them.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.Issue;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

public class IssueViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "IssueViewHolder";

    @BindView(R.id.test_series_logo)
    ImageView testSeriesLogoView;

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.sub_title)
    TextView subTitleTextView;

    /**
     * Bound to the questions_count view, and used to show the issue's ticket count.
     */
    @BindView(R.id.questions_count)
    TextView ticketsCountView;

    @BindView(R.id.questions_text)
    TextView ticketsTextView;

    @BindView(R.id.issues_count)
    TextView issuesCountView;

    @BindView(R.id.issues_text)
    TextView issuesTextView;

    @BindView(R.id.responses_count)
    TextView responsesCountView;

    @BindView(R.id.responses_text)
    TextView responsesTextView;

    private Context context;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;


    public IssueViewHolder(Context context, View itemView, OnNewsItemClickListener newsItemClickListener,
                           String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    /**
     * A null issue leaves every view untouched. The image loads only when
     * Utils.isValidContextForGlide accepts the activity, and the same placeholder drawable serves
     * while loading and on failure. An empty name leaves the title's existing text in place, while
     * an empty description hides the subtitle.
     */
    public void bind(Activity activity, Issue issue, int position, int adjustedPosition,
                     String locationType, String locationId) {
        if (issue != null) {
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(issue.getImageUrl())
                        .placeholder(R.drawable.ic_ca_test_profile_placeholder)
                        .error(R.drawable.ic_ca_test_profile_placeholder)
                        .into(testSeriesLogoView);
            }

            if (!TextUtils.isEmpty(issue.getName())) {
                titleTextView.setText(issue.getName());
            }

            if (!TextUtils.isEmpty(issue.getDescription())) {
                subTitleTextView.setText(issue.getDescription());
                subTitleTextView.setVisibility(View.VISIBLE);
            } else {
                subTitleTextView.setVisibility(View.GONE);
            }

            // The three counts and their labels are always made visible, and each number is shown
            // through String.valueOf, so a count of 12 appears as "12".
            issuesCountView.setText(String.valueOf(issue.getCount()));
            issuesCountView.setVisibility(View.VISIBLE);
            issuesTextView.setVisibility(View.VISIBLE);

            ticketsCountView.setText(String.valueOf(issue.getTickets()));
            ticketsCountView.setVisibility(View.VISIBLE);
            ticketsTextView.setVisibility(View.VISIBLE);

            responsesCountView.setText(String.valueOf(issue.getResponses()));
            responsesCountView.setVisibility(View.VISIBLE);
            responsesTextView.setVisibility(View.VISIBLE);

            // A tap on the card outside the count views sends genreid "28,29". The count views
            // have their own listeners, so taps on them go to those listeners instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is logged before the id check, so it is recorded even
                    // when no screen opens.
                    Bundle params = new Bundle();
                    params.putString("origin", pageName);
                    params.putString("action", "click");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), params);

                    Intent intent = new Intent(activity, TagActivity.class);
                    // Without an issue id nothing is launched. The extras carry the issue's id,
                    // description and name, plus the page name and the two location values passed
                    // to bind.
                    if (!TextUtils.isEmpty(issue.getId())) {
                        intent.putExtra("tag.id", issue.getId());
                        intent.putExtra("text", issue.getDescription());
                        intent.putExtra("key.title", issue.getName());
                        intent.putExtra("source.page", pageName);
                        intent.putExtra("location.type.id", locationType);
                        intent.putExtra("location.id", locationId);
                        intent.putExtra("genreid", "28,29");
                        activity.startActivity(intent);
                        // The custom open and close animations are applied only when
                        // Util.isNotchDevice is false; otherwise the default transition is kept.
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    }
                }
            });

            // The issues count opens the same screen with genreid "29".
            issuesCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("origin", pageName);
                    params.putString("action", "click");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), params);

                    Intent intent = new Intent(activity, TagActivity.class);
                    if (!TextUtils.isEmpty(issue.getId())) {
                        intent.putExtra("tag.id", issue.getId());
                        intent.putExtra("text", issue.getDescription());
                        intent.putExtra("key.title", issue.getName());
                        intent.putExtra("source.page", pageName);
                        intent.putExtra("location.type.id", locationType);
                        intent.putExtra("location.id", locationId);
                        intent.putExtra("genreid", "29");
                        activity.startActivity(intent);
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    }
                }
            });

            // The tickets count also sends genreid "29", the same as the issues count.
            ticketsCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("origin", pageName);
                    params.putString("action", "click");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), params);

                    Intent intent = new Intent(activity, TagActivity.class);
                    if (!TextUtils.isEmpty(issue.getId())) {
                        intent.putExtra("tag.id", issue.getId());
                        intent.putExtra("text", issue.getDescription());
                        intent.putExtra("key.title", issue.getName());
                        intent.putExtra("source.page", pageName);
                        intent.putExtra("location.type.id", locationType);
                        intent.putExtra("location.id", locationId);
                        intent.putExtra("genreid", "29");
                        activity.startActivity(intent);
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    }
                }
            });

            // The responses count sends genreid "28", and it is the only listener that uses that
            // value alone.
            responsesCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("origin", pageName);
                    params.putString("action", "click");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), params);

                    Intent intent = new Intent(activity, TagActivity.class);
                    if (!TextUtils.isEmpty(issue.getId())) {
                        intent.putExtra("tag.id", issue.getId());
                        intent.putExtra("text", issue.getDescription());
                        intent.putExtra("key.title", issue.getName());
                        intent.putExtra("source.page", pageName);
                        intent.putExtra("location.type.id", locationType);
                        intent.putExtra("location.id", locationId);
                        intent.putExtra("genreid", "28");
                        activity.startActivity(intent);
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    }
                }
            });
        }
    }
}
