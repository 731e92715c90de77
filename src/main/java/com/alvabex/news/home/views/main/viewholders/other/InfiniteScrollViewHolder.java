/*
 * Binds an AlternateFeed into a row with a heading and a horizontal DiscreteScrollView of its
 * items. bind maps the feed title to a localized heading. When the feed has items, it gives the
 * scroll view a new InterleaveFeedRecyclerViewAdapter, an orientation, a transition time and a
 * scaling transformer. onViewRecycled later detaches the adapter and the scroll listeners. The
 * adapter field holds the one created by the latest bind and is dropped on recycle.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.AlternateFeed;
import com.alvabex.news.home.views.interleave.adapters.InterleaveFeedRecyclerViewAdapter;
import com.alvabex.news.home.views.scrollview.transform.ScaleTransformer;
import com.alvabex.news.home.views.scrollview.viewholders.DSVOrientation;
import com.alvabex.news.home.views.scrollview.viewholders.DiscreteScrollView;
import com.alvabex.news.pagination.OnNewsItemClickListener;

public class InfiniteScrollViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.recyclerview)
    public DiscreteScrollView recyclerView;

    @BindView(R.id.tv_topic)
    public TextView titleView;

    private InterleaveFeedRecyclerViewAdapter adapter;
    private Activity activity;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private String screenLocation;

    public InfiniteScrollViewHolder(Activity activity, View view, OnNewsItemClickListener newsItemClickListener,
                                    String pageName, String screenLocation) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
    }
    /**
     * Title matching ignores case and covers three known titles; any other title, including null,
     * falls back to the most-viewed string. A null feed changes nothing, and an empty item list
     * updates only the heading, so no new adapter is installed.
     */
    public void bind(Activity activity, AlternateFeed alternateFeed, InfiniteScrollViewHolder holder, int position, int adjustedPosition) {

        if (alternateFeed != null) {
            String title;
            if ("Most Viewed".equalsIgnoreCase(alternateFeed.getTitle())){
                title = activity.getResources().getString(R.string.most_viewed);
            }else if ("Let's Share".equalsIgnoreCase(alternateFeed.getTitle())){
                title = activity.getResources().getString(R.string.lets_share);
            }else if ("Popular".equalsIgnoreCase(alternateFeed.getTitle())) {
                title = activity.getResources().getString(R.string.popular);
            }else {
                title = activity.getResources().getString(R.string.most_viewed);
            }
            titleView.setText(title);
            recyclerView.removeAllViews();
            if (!CollectionUtils.isEmpty(alternateFeed.getList())) {
                recyclerView.setOrientation(DSVOrientation.HORIZONTAL);
                // Each item change animates over 350 milliseconds.
                recyclerView.setItemTransitionTimeMillis(350);
                adapter = new InterleaveFeedRecyclerViewAdapter(activity, alternateFeed.getList(), pageName, newsItemClickListener, position, screenLocation, alternateFeed.getType());
                recyclerView.setAdapter(adapter);
                // The transformer is given a scale range from 0.9 up to 1.
                recyclerView.setItemTransformer(new ScaleTransformer.Builder()
                        .setMaxScale(1f)
                        .setMinScale(0.9f)
                        .build());
            }
        }
    }

    /**
     * Clears the scroll view's scroll listeners and adapter and drops the stored adapter, so a
     * later bind starts from a scroll view with nothing attached.
     */
    public void onViewRecycled() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }
        if (adapter != null) {
            adapter = null;
        }
    }
}
