/*
 * Header row that shows the current tab's explore items in a horizontal RecyclerView, or hides
 * itself when there are none. bind reads the explore list from LabelsDatabase and keeps items
 * whose position id matches the tab and whose activity is supported or that have a web URL. On the
 * vibe tab it may add a reporter Dashboard item. It then fills the row with one of two adapters,
 * chosen by Util.isExploreEnabled.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.ExploreFeed;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.Arrays;
import java.util.List;

public class ExploreViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.explore_scrolling_layout)
    RecyclerView exploreScrollViewLayout;

    @BindView(R.id.explore_layout)
    RelativeLayout exploreLayout;
    private ExploreFeed headerFeed;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private Activity activity;
    /**
     * Activity keys an item may carry to be shown; items with any other key pass only if they have
     * a web URL. The string is lowercased before the split, and the contains check is
     * case-sensitive.
     */
    public List<String> supportedActivities;

    public ExploreViewHolder(Activity activity, View headerView, String pageName, OnNewsItemClickListener newsItemClickListener, String source) {
        super(headerView);
        ButterKnife.bind(this, headerView);
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.activity = activity;
        supportedActivities = Arrays.asList("wow,news,vibe,menu,channel,channels,cricket,currentaffairs,donors,epapers,feedback,genre,group,groups,l2genre,list-large,list-small,livechannels,lol,map1,memes,photos,polls,popular,timeline,topics,trailers,webview,youtube,people,feedback,member,tag,alltopics,testseries,topicsearch,jobs,issues,customtabview,dynamictabs,classifieds,nearby,news_foryou,news_foryou_2,industry,company,product".toLowerCase().split(","));
    }

    /**
     * Each bind replaces both the layout manager and the adapter.
     */
    private void bindExplore(List<ExploreItem> filteredExplore){

        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        exploreScrollViewLayout.setLayoutManager(layoutManager);

        ExploreItemRecyclerViewAdapter adapter = new ExploreItemRecyclerViewAdapter(activity, filteredExplore, pageName);
        exploreScrollViewLayout.setAdapter(adapter);

    }

    /**
     * Same setup as bindExplore, but with the adapter that shows a colored letter tile for items
     * without an image.
     */
    private void bindExploreNew(List<ExploreItem> filteredExplore){

        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        exploreScrollViewLayout.setLayoutManager(layoutManager);

        ExploreNewItemRecyclerViewAdapter adapter = new ExploreNewItemRecyclerViewAdapter(activity, filteredExplore, pageName);
        exploreScrollViewLayout.setAdapter(adapter);

    }

    /**
     * Returns null when there is no list, otherwise a new ExploreList in input order. For example,
     * on the popular tab (id "3") an item with position id "3" and activity "webview" is kept,
     * while one with activity "quiz" and no web URL is dropped.
     */
    private ExploreList filterExploreListByTab(ExploreList exploreList){
        if(exploreList == null || exploreList.getList() == null){
            return null;
        }

        // getExploreTabId never returns null, so calling equals on it cannot throw even when an
        // item has no position id.
        String positionId = getExploreTabId(pageName);

        ExploreList filteredList = new ExploreList();
        for(ExploreItem exploreItem: exploreList.getList()){
            if(positionId.equals(exploreItem.getPositionId())){
                if(supportedActivities.contains(exploreItem.getActivity()) || !TextUtils.isEmpty(exploreItem.getWebUrl())) {
                    filteredList.addItem(exploreItem);
                }
            }
        }

        // The Dashboard item is added after the tab's items, so on vibe a qualifying reporter
        // still gets a non-empty list, and a visible row, even when no stored item matched.
        if("vibe".equals(pageName) && (Util.amIPVReporter() || Util.amIPremiumPVReporterOnly())) {
            filteredList.addItem(getDashboardExploreItem());
        }

        return filteredList;
    }

    /**
     * Builds a webview item for the reporter dashboard URL. It has no position id, so it is added
     * directly rather than through the filter.
     */
    private ExploreItem getDashboardExploreItem() {
        ExploreItem exploreItem = new ExploreItem();
        exploreItem.setName("Dashboard");
        exploreItem.setImageUrl("https://media.example/genres/new/dashboaard.jpg");
        exploreItem.setActivity("webview");
        exploreItem.setWebUrl(Util.getReporterDashboardUrl());
        exploreItem.setRank("1");
        return exploreItem;
    }

    /**
     * Maps a tab key to the position id stored on explore items. Empty and unknown keys both give
     * "0", and videos and videos_latest share "4".
     */
    private String getExploreTabId(String tabKey){
        if(TextUtils.isEmpty(tabKey)){
            return "0";
        }

        String positionId;

        switch (tabKey){
            case "vibe":
                positionId = "1";
                break;
            case "news_foryou_2":
                positionId = "2";
                break;
            case "popular":
                positionId = "3";
                break;
            case "videos":
            case "videos_latest":
                positionId = "4";
                break;
            case "ca_latest":
                positionId = "39";
                break;
            default:
                positionId = "0";
                break;
        }

        return positionId;
    }

    public void bind(ExploreFeed exploreFeed, int position, int type) {

        if(exploreFeed == null){
            return;
        }
        // Clears child views left from a previous bind before a new adapter is set.
        exploreScrollViewLayout.removeAllViews();
        headerFeed = exploreFeed;

        List<ExploreItem> filteredExplore = null;
        ExploreList exploreList = LabelsDatabase.getInstance().getExploreList();
        ExploreList filteredExploreLists = filterExploreListByTab(exploreList);
        // With no matching items this hides exploreLayout and returns early.
        if(filteredExploreLists != null && !CollectionUtils.isEmpty(filteredExploreLists.getList())){
            filteredExplore = filteredExploreLists.getList();
            exploreLayout.setVisibility(View.VISIBLE);

        }else{
            exploreLayout.setVisibility(View.GONE);
            return;
        }
        // The strip style is chosen again on every bind, so it follows the current value of
        // Util.isExploreEnabled.
        if(Util.isExploreEnabled()) {
            bindExplore(filteredExplore);
        }else{
            bindExploreNew(filteredExplore);
        }


    }
}
