/*
 * Shows an audio card with only a title, drawn in white, on the card background colour set once in
 * the constructor. The base question view is hidden and image binding does nothing, so no picture
 * is loaded.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.pagination.OnNewsItemClickListener;

public class AudioViewHolder extends WowBasicCardViewHolder {
    @BindView(R.id.title)
    public TextView titleView;
    private static final String TAG = "AudioViewHolder";

    public AudioViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,  String screenLocation) {
        super(itemView, activity, pageName, newsItemClickListener, screenLocation);
        ButterKnife.bind(this, itemView);
        // The background is set once here rather than on every bind, after ButterKnife has filled
        // the fields.
        rootLayoutView.setBackgroundColor(activity.getResources().getColor(R.color.wow_card_bg));
    }


    @Override
    public void displayTitleView(String title, boolean is_read) {
        questionTV.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing, so audio cards load no image and have no play button.
     */
    @Override
    public void setImageView(Activity activity, CommunityPost postObj, int position) {

    }

}
