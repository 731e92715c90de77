/*
 * Shows a short nested list of classified posts inside a feed row, with a read-more link that
 * opens the full classifieds screen. Each bind first rebuilds the inner RecyclerView and a fresh
 * adapter in setupView. It then copies posts from the shared ClassifiedsFeedBuffer and hands them
 * to that adapter on the UI thread. The holder registers itself as the adapter's click listener,
 * so a tap stores the copied feed and this holder's string form in ViewPagerDataSet.
 * onViewRecycled destroys the adapter, and the UI-thread step checks for that before using it.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.other.ClassifiedsFeedBuffer;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.timeline.ClassifiedsActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedsViewHolder extends RecyclerView.ViewHolder implements OnNewsItemClickListener {

    @BindView(R.id.title)
    public TextView titleView;
    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;
    @BindView(R.id.read_more)
    public RelativeLayout readMoreView;
    @BindView(R.id.main_layout)
    public LinearLayout mainLayout;

    public Activity activity;
    public MainFeedRecyclerViewAdapter adapter;
    public String pageName;
    public String screenLocation;

    /**
     * Holds the posts from the latest bind; onItemClicked reads this copy, not the buffer's
     * current contents.
     */
    List<Object> feed;

    public ClassifiedsViewHolder(Activity activity, View itemView, OnNewsItemClickListener listener,
                                 String pageName, String screenLocation) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
    }

    public void bind(int position, int type) {
        // Type -1 on a section that is already visible keeps the current content instead of
        // rebuilding it and copying again.
        if (type == -1 && mainLayout.getVisibility() == View.VISIBLE)
            return;
        setupView(position);
        feed = ClassifiedsFeedBuffer.getInstance().copyFeed(4);
        if(CollectionUtils.isEmpty(feed)){
            mainLayout.setVisibility(View.GONE);
            return;
        }
        // The read-more link appears for three or more posts: a copy of 2 hides it, a copy of 3
        // shows it.
        if(feed.size() >= 3){
            readMoreView.setVisibility(View.VISIBLE);
            readMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigate();
                }
            });
        }
        else{
            readMoreView.setVisibility(View.GONE);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter may have been destroyed and nulled by onViewRecycled, or the views
                // unbound, before this runs; in that case nothing is updated.
                if (adapter == null || mainLayout == null)
                    return;
                adapter.setPosts(feed);
                adapter.notifyDataSetChanged();
                // A section hidden by an earlier empty copy is shown again once posts arrive.
                if(mainLayout.getVisibility() == View.GONE)
                    mainLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    public void setupView(int position) {
        WrapContentLinearLayoutManager layoutManager
                = new WrapContentLinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        // Old child views and the recycled pool are cleared, so rows made for a previous adapter
        // are not reused by the new one.
        mRecyclerView.removeAllViews();
        mRecyclerView.getItemAnimator().setChangeDuration(500);
        mRecyclerView.getRecycledViewPool().clear();
        adapter = new MainFeedRecyclerViewAdapter(activity, new ArrayList<Object>(),
                pageName, toString());
        adapter.setNewsItemClickListener(this);
        adapter.setCardType("classified");
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(int position, String sId, String type) {
        // Clicks on an empty feed or past its end are ignored; position 3 on a 3-item feed returns
        // here.
        if(CollectionUtils.isEmpty(feed)
                || feed.size() <= position){
            return;
        }
        Object post = feed.get(position);
        // Only CommunityPost or BucketModel items publish the whole feed, but the class instance
        // string is stored for any in-range click.
        if (post instanceof CommunityPost) {
            ViewPagerDataSet.getInstance().setPosts(feed);
        } else if (post instanceof BucketModel) {
            ViewPagerDataSet.getInstance().setPosts(feed);
        }
        ViewPagerDataSet.getInstance().setClassInstance(this.toString());
    }

    @Override
    public void hidePost(int position) {

    }

    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity))
            Glide.get(activity).clearMemory();
    }

    /**
     * The adapter is detached and destroyed here; the next bind builds a new one through
     * setupView.
     */
    public void onViewRecycled() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
        }
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    private void navigate() {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        String eventName = AnalyticsUtil.getEventName(pageName);
        AnalyticsHelper.getInstance().logEvent(eventName, bundle);
        Intent intent = new Intent(activity, ClassifiedsActivity.class);
        intent.putExtra("p.title", titleView.getText());
        intent.putExtra("source.page", pageName);
        activity.startActivity(intent);
        // The slide transition is used only on devices that Util does not report as having a
        // notch.
        if (!Util.isNotchDevice(activity))
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }
}
