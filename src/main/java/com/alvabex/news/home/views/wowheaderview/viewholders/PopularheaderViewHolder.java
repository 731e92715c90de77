/*
 * Shows a horizontal row of explore shortcuts in a header card, limited to the current page's tab.
 * The first bind reads the explore list from LabelsDatabase and keeps the items whose position id
 * matches the tab id derived from pageName. For reporters on "vibe" it puts a Dashboard entry
 * first, then installs one of two adapters depending on Util.isExploreEnabled. The second bind
 * builds each item view itself and serves the views through an anonymous adapter. onViewRecycled
 * detaches the DiscreteScrollView's adapter and scroll listeners. pageName is used for filtering,
 * by the adapters and for navigation.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.ExploreItemRecyclerViewAdapter;
import com.alvabex.news.home.views.main.viewholders.other.ExploreNewItemRecyclerViewAdapter;
import com.alvabex.news.home.views.scrollview.viewholders.DiscreteScrollView;
import com.alvabex.news.home.views.wowheaderview.adapters.PopularHeaderFeedRecyclerViewAdapter;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopularheaderViewHolder extends RecyclerView.ViewHolder{

    /**
     * pageName is the tab key for getExploreTabId and is passed to the explore adapters and to
     * Navigator as the source page.
     */
    private String pageName,screenLocation;
    private final OnNewsItemClickListener newsItemClickListener;

    @BindView(R.id.recyclerview)
    public DiscreteScrollView recyclerView;

    public RelativeLayout exploreLayout;
    public RecyclerView exploreScrollViewLayout;

    private PopularHeaderFeedRecyclerViewAdapter adapter;

    public PopularheaderViewHolder(View itemView, OnNewsItemClickListener newsItemClickListener,String pageName,String screenLocation) {
        super(itemView);
        // Only recyclerView is injected by ButterKnife.bind below; these two views are looked up
        // directly from itemView.
        exploreLayout = (RelativeLayout)itemView.findViewById(R.id.explore_layout);
        exploreScrollViewLayout = (RecyclerView)itemView.findViewById(R.id.explore_scrolling_layout);

        ButterKnife.bind(this,itemView);
        this.pageName=pageName;
        this.newsItemClickListener=newsItemClickListener;
        this.screenLocation=screenLocation;
    }

    /**
     * Lays the list out horizontally with ExploreItemRecyclerViewAdapter; setHasFixedSize tells
     * RecyclerView that adapter changes do not change its own size.
     */
    private void bindExplore(List<ExploreItem> exploreItemList, Activity activity) {

        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);

        exploreScrollViewLayout.setLayoutManager(layoutManager);
        exploreScrollViewLayout.setAdapter(new ExploreItemRecyclerViewAdapter(activity, exploreItemList, pageName));
    }

    /**
     * Same as bindExplore except for the adapter class; bind picks between the two by
     * Util.isExploreEnabled.
     */
    private void bindExploreNew(List<ExploreItem> exploreItemList, Activity activity) {

        exploreScrollViewLayout.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);

        exploreScrollViewLayout.setLayoutManager(layoutManager);
        exploreScrollViewLayout.setAdapter(new ExploreNewItemRecyclerViewAdapter(activity, exploreItemList, pageName));
    }

    /**
     * Returns null when the source or its list is missing. Otherwise it returns a new list,
     * possibly empty, of the items whose position id equals this page's tab id, in source order.
     * For example, "popular" gives tab "3", so only items with position id "3" are kept. An item
     * with a null position id never matches.
     */
    private ExploreList filterExploreListByTab(ExploreList exploreList) {
        if (exploreList != null && exploreList.getList() != null) {
            String tabId = getExploreTabId(pageName);
            ExploreList _exploreList = new ExploreList();
            // The Dashboard entry is added before the loop and without the tab filter, so for
            // reporters on "vibe" it is always first.
            if ((Util.amIPVReporter() || Util.amIPremiumPVReporterOnly()) && "vibe".equals(pageName)) {
                _exploreList.addItem(getDashboardExploreItem());
            }
            for (ExploreItem item : exploreList.getList()) {
                if (tabId.equals(item.getPositionId())) {
                    _exploreList.addItem(item);
                }
            }
            return _exploreList;
        }
        return null;
    }

    /**
     * Builds a webview entry whose target URL is read from Util.getReporterDashboardUrl each time
     * it is built.
     */
    private ExploreItem getDashboardExploreItem() {
        ExploreItem item = new ExploreItem();
        item.setName("Dashboard");
        item.setImageUrl("https://www.newsapp.example/icons/ic_feature_channels.png");
        item.setActivity("webview");
        item.setWebUrl(Util.getReporterDashboardUrl());
        item.setRank("1");
        return item;
    }

    private String getExploreTabId(String pageName) {
        String tabId = "0";
        // Guards the switch, which would throw NullPointerException on a null string; empty and
        // unrecognized page names fall back to "0".
        if (TextUtils.isEmpty(pageName)) return tabId;
        switch (pageName) {
            case "vibe": tabId = "1"; break;
            case "news_latest": tabId = "2"; break;
            case "popular": tabId = "3"; break;
            case "videos": tabId = "4"; break;
        }
        return tabId;
    }

    //binds the explore items of the current tab
    public void bind(Activity activity, HeaderFeed headerFeed,PopularheaderViewHolder holder,int position,int collectionSize) {
        // A null feed leaves the previous content in place.
        if (headerFeed == null) return;

        holder.recyclerView.removeAllViews();

        holder.exploreScrollViewLayout.removeAllViews();

        // Reads the explore list from LabelsDatabase on every bind, so changes there appear on the
        // next bind.
        ExploreList stocks=filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());

        // The explore area is only ever made visible here; when the filtered list is null or
        // empty, its visibility is left unchanged.
        if (stocks != null && !CollectionUtils.isEmpty(stocks.getList())) {
            holder.exploreLayout.setVisibility(View.VISIBLE);

            if (Util.isExploreEnabled()) {
                bindExplore(stocks.getList(), activity);
            } else{
                bindExploreNew(stocks.getList(), activity);
            }
        }
    }

    //releases the scroll listeners and adapter
    public void onViewRecycled() {
        if(recyclerView != null){
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);

        }
        if(adapter != null){
            adapter = null;
        }
    }

    /**
     * Inflates one community_group_item per explore item and shows them in the scroll view through
     * an adapter. stocks and its list must be non-null. The scroll view's previous adapter is replaced.
     */
    public void bind(Activity activity,ExploreList stocks,PopularheaderViewHolder holder) {
        // Every item view is inflated and filled up front, one per explore item in list order; the
        // adapter below only hands these views out.
        final List<View> itemViews = new ArrayList<>();

        for (final ExploreItem model : stocks.getList()) {
            // With a null parent, the layout_ attributes on the inflated root are not applied.
            View viewItem = LayoutInflater.from(activity).inflate(R.layout.community_group_item, null);

            ImageView imageView = viewItem.findViewById(R.id.image);
            TextView titleTV = viewItem.findViewById(R.id.title);

            // When the activity is not valid for Glide, no image is requested and the image view
            // keeps its inflated state.
            if(Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(model.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }

            // altName takes priority over name; when both are empty, the title keeps its layout
            // text.
            if(!TextUtils.isEmpty(model.getAltName()))
                titleTV.setText(model.getAltName());
            else if(!TextUtils.isEmpty(model.getName()))
                titleTV.setText(model.getName());

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap needs a non-empty activity target; when offline, a toast is shown
                    // instead of navigating.
                    if(model != null && !TextUtils.isEmpty(model.getActivity())){
                        if(Util.isConnectedToNetwork(activity)) {
                            String title = model.getAltName();
                            if (TextUtils.isEmpty(title)) title = model.getName();
                            Navigator navigator = new Navigator(activity, model.getActivity(), title, model.getActivityParams(),
                                    model.getWebUrl(), model.getActivityAPIUrl(), model.getActivityAPIParams(),
                                    pageName, model.getBackgroundImageUrl(), model.getImageUrl(),"explore");
                            navigator.navigate();
                        }else {
                            Util.displayNoNetworkToast(activity);
                        }
                    }
                }
            });

            itemViews.add(viewItem);
        }

        // An existing layout manager is kept; a horizontal one is created only when none is set.
        if (holder.exploreScrollViewLayout.getLayoutManager() == null) {
            holder.exploreScrollViewLayout.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
        // getItemViewType returns the position, so every item has its own view type.
        // onCreateViewHolder receives that position as viewType and wraps the matching prebuilt
        // view; for example, three items give types 0, 1 and 2. onBindViewHolder is empty because
        // the views are already filled.
        holder.exploreScrollViewLayout.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(itemViews.get(viewType)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return itemViews.size();
            }
        });
    }
}
