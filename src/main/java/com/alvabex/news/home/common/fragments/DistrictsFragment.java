/*
 * Shows a district feed under a row of tabs built from the stored explore list items whose
 * position id is "2". onCreateView sets up the list, fills the tabs and loads the feed for the
 * selected tab. Each later tab selection stores the tab's tag in currentTab and reloads;
 * getMainFeedUrl reads currentTab to put the selected item's state id into the request path. The
 * fragment registers with the event bus in onCreateView, unregisters or re-registers as it is
 * hidden or shown, and passes post changes to updatePost.
 */
package com.alvabex.news.home.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;


public class DistrictsFragment extends DefaultRecyclerViewFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * PAGE_NAME is a public, non-final field, so this returns whatever it currently holds; the
     * same value goes into the feed query as pagename.
     */
    public String getPageName() {
        return PAGE_NAME;
    }

    public String getCardType() {
        return "location";
    }

    public String PAGE_NAME = "districts";

    /**
     * Resets mainFeedQParams to etag and pagename. It takes the state id from the "id" param of an
     * ExploreItem tab whose activity is "location" and otherwise uses a fixed fallback id.
     * Example: a location item whose params parse to id 7 yields a path ending in
     * state/7/districts. The URL without query params is also stored in mainFeedUrl.
     */
    @Override
    public String getMainFeedUrl(String etagOfVisibleFeed) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag",
                etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        String stateId = null;
        Object tab = currentTab;
        if (tab instanceof ExploreItem) {
            ExploreItem item = (ExploreItem) tab;
            if ("location".equals(item.getActivity())) {
                stateId = (String) Utils.stringToParams(item.getActivityParams()).get("id");
            }
        }

        String districtUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/state/" + (TextUtils.isEmpty(stateId) ? "2" : stateId) + "/districts";

        mainFeedUrl = districtUrl;
        return Util.buildUrl(districtUrl, mainFeedQParams);
    }

    private String sourcePage;

    @BindView(R.id.tabLayout)
    RelativeLayout tabRelLayout;

    private TabLayout tabLayout;

    /**
     * Tag of the selected tab, an ExploreItem or TabEnum; written in onCreateView and by the tab
     * listener, read by getMainFeedUrl.
     */
    private Object currentTab = null;

    public static DistrictsFragment newInstance() {
        return new DistrictsFragment();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Class getResponseType() {
        return CommunityList.class;
    }

    /**
     * Stores the language id in the fragment arguments under "extra.lang.id".
     */
    public static Fragment newInstance(String langId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.lang.id", langId);
        Fragment fragment = new DistrictsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * loadTabs() clears this list and fills it again.
     */
    public List<Object> tabs = new ArrayList<>();

    /**
     * Refills tabs from the stored explore list after filtering; a null or empty result leaves
     * tabs empty.
     */
    public void loadTabs() {
        tabs.clear();
        ExploreList mainList = filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());
        if (mainList != null && !CollectionUtils.isEmpty(mainList.getList())) {
            tabs.addAll(mainList.getList());
        }
    }

    /**
     * Binds views, sets up the recycler and adapter, and adds one tab per entry in tabs with the
     * entry as its tag. It then starts the first feed load and registers on the event bus.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_districts, container, false);

        ButterKnife.bind(this, view);

        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(16);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0 ,0);
        tabRelLayout.setLayoutParams(relativeLayoutParams);
        setRecyclerView();
        setupAdapter();

        if (getArguments() != null) sourcePage = getArguments().getString("source.page");
        tabLayout = view.findViewById(R.id.tabs);
        loadTabs();
        // A TabEnum is titled by its alias, falling back to its name resource; an ExploreItem by
        // its alternate name, falling back to its name.
        for (Object tabEnum : tabs) {
            if (tabEnum instanceof TabEnum) {
                TabEnum te = (TabEnum) tabEnum;
                String name = te.getAlias();
                if (TextUtils.isEmpty(name)) {
                    if (getActivity() != null) name = getActivity().getString(te.getNameResId());
                }
                tabLayout.addTab(tabLayout.newTab().setText(name).setTag(tabEnum));
            } else if (tabEnum instanceof ExploreItem) {
                ExploreItem item = (ExploreItem) tabEnum;
                String name = item.getAltName();
                if (TextUtils.isEmpty(name)) name = item.getName();
                tabLayout.addTab(tabLayout.newTab().setText(name).setTag(tabEnum));
            }
        }
        // The auto-selected tab drives the first load; with no tabs, LATEST uses the fallback state id.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        currentTab = selectedTab != null ? selectedTab.getTag() : TabEnum.LATEST;

        // Each tab view in the strip, which is child 0 of tabLayout, gets the regular font and a
        // 10 px margin on both sides.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            TypefaceUtils.setFontRegular(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i), AppContext.getInstance().getApplicationContext());
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(10, 0, 10, 0);
            tab.requestLayout();
        }

        // currentTab must change before the reload because getMainFeedUrl reads it;
        // isMainFeedAPIRunning is reset to false before loadInitialMainFeed runs for the new tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getTag();
                isMainFeedAPIRunning = false;
                loadInitialMainFeed();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadInitialMainFeed();
        // Pairs with the unregister in onHiddenChanged while the fragment is hidden.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    /**
     * Keeps bus registration in step with visibility: a hidden fragment stops receiving
     * PostInfoChangedEvent, and a shown one registers again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    /**
     * This page has no pull-to-refresh URL; with the overrides below it also skips buffered
     * loading, next-batch loading on refresh, ads and the scroll-to-top display.
     */
    @Override
    public String getPullToRequestUrl(String etagOfVisibleFeed, String etagOfMainFeed) {
        return null;
    }

    @Override
    public boolean loadFromBuffer() {
        return false;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public void displayScrollToTop(RecyclerView recyclerView) {
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    /**
     * Returns a new ExploreList holding, in order, only items whose position id equals "2", taken
     * from a copy of the source list. It returns null if the source or its list is null and may
     * return an empty list otherwise.
     */
    private ExploreList filterExploreListByTab(ExploreList list) {
        if (list == null || list.getList() == null) {
            return null;
        }
        ExploreList filteredList = new ExploreList();
        List<ExploreItem> originalList = new ArrayList<>(list.getList());
        for (ExploreItem item : originalList) {
            if ("2".equals(item.getPositionId())) {
                filteredList.addItem(item);
            }
        }
        return filteredList;
    }
}
