/*
 * Hosts a horizontally scrolling carousel of custom topics that snaps to the start of each item.
 * The carousel is backed by masterList, which the adapter receives at construction and which is
 * then filled in place. bind clears the list, reloads it through refreshCustomTopics and then
 * calls displayTitle; subclasses override these two hooks to change what is shown. The row is
 * hidden whenever the list ends up empty.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.CustomTopic;
import com.alvabex.news.other.CustomTopicsRecyclerViewAdapter;
import com.alvabex.news.other.StartSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTopicsRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout mainLayout;
    public RecyclerView mRecylerView;
    public Activity activity;
    public LinearLayoutManager mCustomTopicLayoutManager;
    public CustomTopicsRecyclerViewAdapter customTopicAdapter;
    /**
     * Shared with customTopicAdapter, so it must be changed in place; reassigning it would leave
     * the adapter showing the old list.
     */
    public List<Object> masterList = new ArrayList<>();
    public String pageName;
    public String customTopicsEtag = "0";

    public CustomTopicsRecyclerViewHolder(@NonNull View itemView, Activity activity, String pageName) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        titleView = itemView.findViewById(R.id.custom_topics_title);
        mainLayout = itemView.findViewById(R.id.main_layout);
        mRecylerView = itemView.findViewById(R.id.ll_custom_topic);
        // Tells the RecyclerView that item changes don't alter its own size, so it need not be
        // measured again.
        mRecylerView.setHasFixedSize(true);
        mRecylerView.getRecycledViewPool().clear();
        mCustomTopicLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecylerView.setLayoutManager(mCustomTopicLayoutManager);
        StartSnapHelper startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(mRecylerView);
        customTopicAdapter = new CustomTopicsRecyclerViewAdapter(activity, masterList, pageName);
        mRecylerView.setAdapter(customTopicAdapter);
    }

    /**
     * Clearing before the refresh keeps repeated binds from duplicating topics.
     */
    public void bind(int pos, int cmd) {
        masterList.clear();
        refreshCustomTopics();
        displayTitle();
    }

    /**
     * Empty hook that subclasses override to show or hide titleView.
     */
    public void displayTitle() {
    }

    /**
     * Appends the stored topics to masterList, so callers clear it first. With no topics the row
     * is hidden and the adapter is not notified.
     */
    public void refreshCustomTopics() {
        List<CustomTopic> list = LabelsDatabase.getInstance().getCustomTopicList();
        if (!CollectionUtils.isEmpty(list)) {
            for (CustomTopic customTopic : list) {
                masterList.add(customTopic);
            }
        }
        if (CollectionUtils.isEmpty(masterList)) {
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            customTopicAdapter.notifyDataSetChanged();
        }
    }


}
