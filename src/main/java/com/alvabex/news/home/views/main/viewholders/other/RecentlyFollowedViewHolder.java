/*
 * Shows a section of followed entries read from LabelsDatabase, filtered to a fixed set of
 * community type ids, in a horizontal list, or an empty-state layout when none pass the filter.
 * bind() is the entry point: it filters the stored list and wires the "see all" control. It then
 * calls displayFollowMembersData(), which picks one of the two layouts and builds a fresh
 * RecentlyFollowedItemRecyclerViewAdapter. Both the "see all" control and the empty-state layout
 * open AllFollowingDetailPageActivity, with a custom transition on devices that Util does not
 * report as having a notch.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.common.activities.AllFollowingDetailPageActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecentlyFollowedViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    @BindView(R.id.tv_topic)
    TextView topicTitleView;
    @BindView(R.id.section_show_all_button)
    TextView seeAllTextView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.recently_followed_empty_layout)
    LinearLayout recentlyFollowedEmptyLayoutView;
    @BindView(R.id.main_layout_one)
    LinearLayout mainLayoutOne;
    /**
     * Raw list from the last bind(); in this class it is only read inside bind().
     */
    private List<FollowResponse> followMembers;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;

    public RecentlyFollowedViewHolder(Activity activity, View itemView, String pageName, OnNewsItemClickListener newsItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    /**
     * A null or empty list hides mainLayout and shows mainLayoutOne; otherwise the reverse. Each
     * call attaches a new layout manager and adapter, so nothing from an earlier bind is reused.
     */
    private void displayFollowMembersData(List<FollowResponse> followResponseDataList) {
        if (CollectionUtils.isEmpty(followResponseDataList)) {
            mainLayout.setVisibility(View.GONE);
            mainLayoutOne.setVisibility(View.VISIBLE);
            // The empty-state tap goes straight to the full following page and does not notify
            // newsItemClickListener, unlike the "see all" tap in bind().
            recentlyFollowedEmptyLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AllFollowingDetailPageActivity.class);
                    activity.startActivity(intent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            mainLayoutOne.setVisibility(View.GONE);
            // Tells the RecyclerView that changes to its content do not change its own size.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new RecentlyFollowedItemRecyclerViewAdapter(activity, followResponseDataList, pageName, newsItemClickListener));
        }
    }

    /**
     * adapterPos is handed to the listener on a "see all" tap; widgetType is not read.
     */
    public void bind(int adapterPos, int widgetType) {
        // Clears child views left from an earlier bind before the adapter is replaced below.
        recyclerView.removeAllViews();
        List<FollowResponse> tempRecentlyFollowItemResponses = new ArrayList<>();
        followMembers = LabelsDatabase.getInstance().getFollowingList();
        if (!CollectionUtils.isEmpty(followMembers)) {
            for (FollowResponse followResponse : followMembers) {
                // Keeps only entries whose community type id matches one of six listed strings,
                // compared case-insensitively; an entry with any other id, or a null id, is
                // skipped.
                if ("14".equalsIgnoreCase(followResponse.getCommunityTypeId()) || "4".equalsIgnoreCase(followResponse.getCommunityTypeId()) || "9".equalsIgnoreCase(followResponse.getCommunityTypeId()) ||
                        "16".equalsIgnoreCase(followResponse.getCommunityTypeId()) || "17".equalsIgnoreCase(followResponse.getCommunityTypeId()) || "18".equalsIgnoreCase(followResponse.getCommunityTypeId())) {
                    tempRecentlyFollowItemResponses.add(followResponse);
                    // The size check runs after the add, so the loop stops as soon as an eleventh
                    // match is added: 11 entries at most.
                    if (tempRecentlyFollowItemResponses.size() > 10) {
                        break;
                    }
                }
            }
            // The "see all" control depends on the unfiltered list, so it shows even when no entry
            // passes the filter and the empty layout is displayed.
            seeAllTextView.setVisibility(View.VISIBLE);
            seeAllTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(adapterPos, null, pageName);
                    }
                    Intent intent = new Intent(activity, AllFollowingDetailPageActivity.class);
                    activity.startActivity(intent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled holder from keeping a tap handler from an
            // earlier bind.
            seeAllTextView.setVisibility(View.GONE);
            seeAllTextView.setOnClickListener(null);
        }
        // Runs in both branches; with a null or empty database list it gets the empty list and
        // shows the empty-state layout.
        displayFollowMembersData(tempRecentlyFollowItemResponses);
    }
}
