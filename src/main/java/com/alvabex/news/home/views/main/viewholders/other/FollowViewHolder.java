/*
 * Shows the size of the stored following list in the following_count string. Both the show-all
 * button and the whole card start AllFollowingDetailPageActivity. The count is read again on every
 * bind.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.common.activities.AllFollowingDetailPageActivity;
import com.alvabex.news.utils.Util;

/**
 * The "following" card of a feed (follow_feed_header): how many items the user follows, with a
 * link to the full following list.
 */
public class FollowViewHolder extends RecyclerView.ViewHolder {

    private final TextView countView;
    private final TextView showAllView;
    private final Activity activity;

    public FollowViewHolder(Activity activity, View itemView, String pageName) {
        super(itemView);
        this.activity = activity;
        countView = itemView.findViewById(R.id.follow_count);
        showAllView = itemView.findViewById(R.id.section_show_all_button);
    }

    /**
     * The count is read from the stored following list on each bind.
     */
    public void bind(int position, int scrollDirection) {
        // Read on every bind from LabelsDatabase, so follows or unfollows made since the last bind
        // show up once the row is bound again.
        int count = LabelsDatabase.getInstance().getFollowingList().size();
        countView.setText(activity.getString(R.string.following_count, count));
        View.OnClickListener openList = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllFollowingDetailPageActivity.class);
                activity.startActivity(intent);
                // The open/close animation is skipped when Util.isNotchDevice reports a notch
                // device.
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        };
        // One listener serves both the button and the whole card.
        showAllView.setOnClickListener(openList);
        itemView.setOnClickListener(openList);
    }
}
