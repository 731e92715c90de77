/*
 * Binds a header row holding a paged horizontal carousel of posts and a horizontal explore strip.
 * bind() resets the ad counters when a different HeaderFeed object arrives, rebuilds the carousel
 * through bindPosts and filters the database's explore list for this page. When the carousel comes
 * to rest, its scroll listener passes the last visible position to loadAd. loadAd may then insert
 * a native ad from AdBuffer into the feed's own list at that position. previousAdPosition and
 * maxScrollPosition carry the ad schedule between scrolls.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.views.headerview.adapters.HeaderFeedRecyclerViewAdapter;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.Arrays;
import java.util.List;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.explore_scrolling_layout)
    RecyclerView exploreScrollViewLayout;

    @BindView(R.id.explore_layout)
    RelativeLayout exploreLayout;
    private Activity activity;
    private HeaderFeed headerFeed;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;

    private boolean isAdsEnabled;
    private int previousAdPosition;
    private int adStartPosition;
    private int adInterval;
    private int maxScrollPosition;
    private RecyclerView.OnScrollListener scrollListener;
    public List<String> supportedActivities;

    /**
     * The ad schedule is fixed here: the first ad goes at position 2 or later, and each later ad
     * at least 6 positions after the previous one.
     */
    public HeaderViewHolder(final Activity activity, View itemView, String pageName, final OnNewsItemClickListener newsItemClickListener, String itemPageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        isAdsEnabled = Util.isAdsEnabled();
        adInterval = 6;
        adStartPosition = 2;
        // Names are lowercased before splitting and matched exactly with contains, so an item's
        // activity must already be lowercase to be accepted.
        supportedActivities = Arrays.asList(("wow,news,vibe,menu,channel,channels,cricket,currentaffairs," +
                        "donors,epapers,feedback,genre,group,groups,l2genre,list-large," +
                        "list-small,livechannels,lol,map1,memes,photos,polls,popular," +
                        "timeline,topics,trailers,webview,youtube,people,feedback,member,tag," +
                        "alltopics,testseries,topicsearch,jobs,issues,customtabview,dynamictabs,classifieds," +
                        "nearby,news_foryou,news_foryou_2,industry,company,product").toLowerCase()
                .split(","));

        this.activity = activity;
    }

    /**
     * The two explore binders are the same except for the adapter class they attach.
     */
    private void bindExplore(List<ExploreItem> exploreItemList) {
        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        exploreScrollViewLayout.setLayoutManager(layoutManager);
        ExploreItemRecyclerViewAdapter adapter = new ExploreItemRecyclerViewAdapter(activity, exploreItemList, pageName);
        exploreScrollViewLayout.setAdapter(adapter);
    }
    private void bindExploreNew(List<ExploreItem> exploreItemList) {
        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        exploreScrollViewLayout.setLayoutManager(layoutManager);
        ExploreNewItemRecyclerViewAdapter adapter = new ExploreNewItemRecyclerViewAdapter(activity, exploreItemList, pageName);
        exploreScrollViewLayout.setAdapter(adapter);
    }


    /**
     * Returns null when there is no explore data; otherwise returns a new list of the items whose
     * position id matches this page's tab and whose activity is supported or that have a web URL.
     * For example, on page "home" (tab "1"), an item with position "1" and activity "memes" is
     * kept, while one with position "1", activity "unknown" and no URL is dropped.
     */
    private ExploreList filterExploreListByTab(ExploreList exploreList) {
        if (exploreList == null || exploreList.getList() == null) {
            return null;
        }
        String tabId = getExploreTabId(pageName);
        ExploreList filteredExploreList = new ExploreList();
        List<ExploreItem> listItems = exploreList.getList();

        for (ExploreItem item : listItems) {
            // Calling equals on tabId, which is never null, keeps a null item position id from
            // throwing.
            if (tabId.equals(item.getPositionId())) {
                if (supportedActivities.contains(item.getActivity()) || !TextUtils.isEmpty(item.getWebUrl())) {
                    filteredExploreList.addItem(item);
                }
            }
        }

        return filteredExploreList;
    }

    /**
     * Empty or unrecognised page names map to tab "0".
     */
    private String getExploreTabId(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "0";
        }

        switch (pageName) {
            case "home":
                return "1";
            case "districts":
                return "2";
            default:
                return "0";
        }
    }

    /**
     * Position equal to the list size is allowed, since add() accepts the end index. Positions at
     * or below the furthest one already seen are refused, so scrolling back never adds ads.
     * Example: with no ad yet, position 2 passes; after an ad at 2, position 7 fails (7 − 2 = 5)
     * and position 8 passes.
     */
    private boolean isAdPosition(int position) {
        int listSize = headerFeed.getList().size();

        if (listSize < position) return false;
        if (position <= maxScrollPosition) return false;

        if (previousAdPosition == 0) {
            return position >= adStartPosition;
        } else {
            return position - previousAdPosition >= adInterval;
        }
    }

    private void loadAd(int lastVisiblePosition) {
        if (!isAdsEnabled || adInterval <= 0) {
            return;
        }

        // Position 0, and the -1 that findLastVisibleItemPosition returns when nothing is visible,
        // never get an ad.
        if (lastVisiblePosition <= 0) {
            return;
        }

        if (isAdPosition(lastVisiblePosition)) {
            // handle native ad
            Ad pageAd = AdBuffer.getInstance().getAd(4);
            // If the buffer has no native ad, previousAdPosition is left unchanged, so a later
            // idle scroll can try again.
            if (pageAd != null && pageAd.getNativeAd() != null) {
                // This list is the one handed to the header adapter, so the insert shifts every
                // later item. It is therefore reported as one item inserted at that point.
                headerFeed.getList().add(lastVisiblePosition, pageAd);
                recyclerView.getAdapter().notifyItemInserted(lastVisiblePosition);
                previousAdPosition = lastVisiblePosition;
            }
        }

        // The furthest position is recorded whether or not an ad went in.
        if (lastVisiblePosition > maxScrollPosition) {
            maxScrollPosition = lastVisiblePosition;
        }
    }

    /**
     * Rebinds the header for a feed; a null feed leaves the holder exactly as it was.
     */
    public void bind(HeaderFeed headerFeed, int adIndex, int position) {
        if (headerFeed == null) {
            return;
        }

        // Clears the child views of both lists before new adapters are attached.
        recyclerView.removeAllViews();
        exploreScrollViewLayout.removeAllViews();

        // The check compares references, so rebinding the same feed object keeps the counters and
        // does not re-place ads it already holds.
        if (this.headerFeed != headerFeed) {
            previousAdPosition = 0;
            maxScrollPosition = 0;
        }
        this.headerFeed = headerFeed;

        if (!CollectionUtils.isEmpty(headerFeed.getList())) {
            bindPosts(adIndex);
        }

        LabelsDatabase labelsDatabase = LabelsDatabase.getInstance();
        ExploreList explore = labelsDatabase.getExploreList();
        ExploreList fexplorelist = filterExploreListByTab(explore);
        if (fexplorelist != null && !CollectionUtils.isEmpty(fexplorelist.getList())) {
            exploreLayout.setVisibility(View.VISIBLE);
            // The flag chooses between the two explore adapters. Either way, the layout is made
            // visible above.
            if (Util.isExploreEnabled()) {
                bindExplore(fexplorelist.getList());
            }else {
                bindExploreNew(fexplorelist.getList());
            }
        } else {
            exploreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the carousel; it can run again on each bind.
     */
    public void bindPosts(int adIndex) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The fling listener is cleared first because PagerSnapHelper throws if the RecyclerView
        // already has one from an earlier bind.
        recyclerView.setOnFlingListener(null);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // The adapter gets the feed's own list, which is the list loadAd inserts into.
        HeaderFeedRecyclerViewAdapter adapter = new HeaderFeedRecyclerViewAdapter(activity, headerFeed.getList(), pageName, newsItemClickListener, adIndex);
        recyclerView.setAdapter(adapter);
        // The old listener is removed so that only one listener calls loadAd each time scrolling
        // stops.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    loadAd(layoutManager.findLastVisibleItemPosition());
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}
