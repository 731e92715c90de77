/*
 * Shows a tabbed video feed on top of the parent recycler-view fragment. onCreateView binds the
 * views and builds the tab list from fixed TabEnum entries plus either two more fixed entries or
 * the explore items stored in LabelsDatabase. It adds one TabLayout tab per entry, tagged with
 * that entry. Selecting a tab stores the tag in currentTab, stops the shared players and reloads
 * the feed. The URL hooks read currentTab to pick an endpoint and query parameters, leaving them
 * in the inherited mainFeedUrl and mainFeedQParams fields. Players held in static
 * AutoPlayVideoBinder fields are paused or removed on tab switches, hiding and lifecycle calls.
 */
package com.alvabex.news.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class VideoTabFragment extends DefaultRecyclerViewFragment implements IFragmentManager, ResponseHandler.ResponseHandlerListener {

    private static final String TAG = VideoTabFragment.class.getSimpleName();
    public static final String PAGE_NAME = "videos_list";

    @BindView(R.id.btnBack)
    public ImageButton btnBack;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.action_bar_layout)
    RelativeLayout actionBarLayout;

    @BindView(R.id.tabLayout)
    RelativeLayout tabRelLayout;
    /**
     * Holds the last value passed to onHiddenChanged. onPause and onDetach skip pausing the web
     * view fragment while it is true, since hiding already ran unbindViews(true).
     */
    private boolean fragStateHidden;

    private TabLayout tabLayout;

    /**
     * Holds either a TabEnum or an ExploreItem taken from a tab's tag. It is null only until
     * onCreateView sets LATEST, and getMainFeedUrl sends any other value, null included, to the
     * latest-videos endpoint.
     */
    private Object currentTab = null;
    private String sourcePage;

    /**
     * Filled by loadTabs. onCreateView adds tabs to the TabLayout in this list's order, so the
     * first entry, LATEST, becomes the first tab.
     */
    public List<Object> tabs = new ArrayList<>();

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }

    @Override
    public boolean hasPrefill() {
        return true;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getCardType() {
        return "video_list";
    }


    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return true;
    }

    @Override
    public int getAdPlacement() {
        return 7;
    }
    @Override
    public int getAdInterval() {
        return Util.getVideoTabAdInterval();
    }

    /**
     * Discards cached view holders before building a new adapter so that none made for an earlier
     * adapter are reused. The adapter reads masterList and reports item clicks back to this
     * fragment.
     */
    public MainFeedRecyclerViewAdapter getAdapter(IFragmentManager fragmentManager) {
        mRecyclerView.getRecycledViewPool().clear();
        MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(getActivity(), masterList, getPageName(), VideoTabFragment.this.toString(), fragmentManager);
        adapter.setNewsItemClickListener(this);
        adapter.setCardType(getCardType());
        return adapter;
    }

    /**
     * Only the exact String "home" in currentTab produces a slider URL, and each such call
     * rebuilds the slider params from scratch. Every other tab value returns null.
     */
    @Override
    public String getAlternateFeedSliderUrl(String etagOfLastMainFeed) {
        if ("home".equals(currentTab)) {
            alternateFeedSliderUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
            alternateFeedSliderQParams = new ArrayList<>();

            alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));

            return Util.buildUrl(alternateFeedSliderUrl, etagOfLastMainFeed, alternateFeedSliderQParams);
        }
        return null;
    }

    @Override
    public String getMainFeedUrl(String etagOfLastMainFeed) {
        // A fresh list on each call keeps parameters such as genre or id from the previous tab out
        // of the new request. The etag pair comes from the etagOfMainFeed field, while the
        // etagOfLastMainFeed argument goes to buildUrl.
        mainFeedQParams = new ArrayList<>();

        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        // Stays true except for a list-large explore item whose API URL has no {batchid}
        // placeholder. That case builds the URL without the etagOfLastMainFeed argument.
        boolean shouldAppendBatchId = true;

        if (currentTab instanceof TabEnum) {
            TabEnum tab = (TabEnum) currentTab;
            switch (tab) {
                case LATEST:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    break;
                case TRENDING:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/trending/batch/";
                    break;
                case RECOMMENDED:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/videos/batch/";
                    break;
                // POLITICS and ENTERTAINMENT use the same endpoint and differ only in the genre
                // value added here.
                case POLITICS:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    mainFeedQParams.add(Util.getNameValuePair("genre", "2"));
                    break;
                case ENTERTAINMENT:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    mainFeedQParams.add(Util.getNameValuePair("genre", "3"));
                    break;
                case LIVE:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/livechannels/batch/";
                    break;
                default:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
            }
        } else if (currentTab instanceof ExploreItem) {
            ExploreItem item = ((ExploreItem) currentTab);
            String activity = item.getActivity();

            // Switching on a null String would throw NullPointerException, so a missing or empty
            // activity becomes "unknown". That value matches no case and falls to the default
            // endpoint.
            if (TextUtils.isEmpty(activity)) {
                activity = "unknown";
            }
            // Parsed from the item's activity params. A null or empty map adds no id, and a
            // non-empty map without an id key passes a null value to getNameValuePair.
            Map<String, String> params = Utils.stringToParams(item.getActivityParams());
            switch (activity) {
                case "tag":
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/tagged/batch/";
                    if (params != null && params.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("id", params.get("id")));
                    }
                    break;
                case "genre":
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    if (params != null && params.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("genre", params.get("id")));
                    }
                    break;
                case "list-large": {
                    // Uses the item's own endpoint: its API params are appended after etag,
                    // newstype and pagename. An empty URL falls back to latest videos.
                    final String apiUrl = item.getActivityAPIUrl();
                    if (!TextUtils.isEmpty(apiUrl)) {
                        Map<String, String> apiParams = Utils.stringToParams(item.getActivityAPIParams());
                        if (apiParams != null && apiParams.size() > 0) {
                            for (Map.Entry<String, String> param : apiParams.entrySet()) {
                                mainFeedQParams.add(Util.getNameValuePair(param.getKey(), param.getValue()));
                            }
                        }
                        // Cuts the URL at the placeholder so that buildUrl can add the batch part.
                        // For example, "videos/batch/{batchid}/x" becomes "videos/batch/",
                        // dropping everything from the placeholder on.
                        if(apiUrl.contains("{batchid}")) {
                            mainFeedUrl = apiUrl.substring(0, apiUrl.indexOf("{batchid}"));
                        } else {
                            mainFeedUrl = apiUrl;
                            shouldAppendBatchId = false;
                        }
                    } else {
                        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    }
                    break;
                }
                default:
                    mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
            }
        } else {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
        }

        if (shouldAppendBatchId) {
            return Util.buildUrl(mainFeedUrl, etagOfLastMainFeed, mainFeedQParams);
        } else {
            return Util.buildUrl(mainFeedUrl, mainFeedQParams);
        }
    }

    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return Util.getAlternateVideoFeedListItemsPerBatch();
    }

    @Override
    public String getAlternateFeedListUrl(String etagOfLastMainFeed) {
        if ("home".equals(currentTab)) {
            alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
            alternateFeedListQParams = new ArrayList<>();

            alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));

            return Util.buildUrl(alternateFeedListUrl, etagOfLastMainFeed, alternateFeedListQParams);
        }
        return null;
    }

    @Override
    public String getPullToRequestUrl(String etag, String etagOfLastMainFeed) {
        // Reuses the endpoint and params left by the last getMainFeedUrl call, with this etag pair
        // merged in through Util.overwriteParams. Returns null while mainFeedUrl is null or empty.
        List<NameValuePair> qParams = new ArrayList<>();
        qParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams = Util.overwriteParams(mainFeedQParams, qParams);

        if (!TextUtils.isEmpty(mainFeedUrl)) {
            return Util.buildUrl(mainFeedUrl, etagOfLastMainFeed, mainFeedQParams);
        }
        return null;
    }

    /**
     * Keeps only the explore items with position id "6".
     */
    private ExploreList filterExploreListByTab(ExploreList inExploreList) {
        // A null list or null contents gives null, while no matching items gives an empty
        // ExploreList; loadTabs treats both alike.
        if (inExploreList != null && inExploreList.getList() != null) {
            ExploreList outList = new ExploreList();
            for (ExploreItem item : inExploreList.getList()) {
                if ("6".equals(item.getPositionId())) {
                    outList.addItem(item);
                }
            }
            return outList;
        }
        return null;
    }

    /**
     * Clears tabs and then fills it again.
     */
    public void loadTabs() {
        // Clearing first keeps repeated calls from duplicating entries. With no matching explore
        // items the list is LATEST, LIVE, TRENDING, POLITICS, ENTERTAINMENT. With two items A and
        // B it is LATEST, LIVE, TRENDING, A, B.
        tabs.clear();
        tabs.add(TabEnum.LATEST);
        tabs.add(TabEnum.LIVE);
        tabs.add(TabEnum.TRENDING);

        final ExploreList exploreList = filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());
        if (exploreList == null || CollectionUtils.isEmpty(exploreList.getList())) {
            // Add these initially only if no explore list is found.
            tabs.add(TabEnum.POLITICS);
            tabs.add(TabEnum.ENTERTAINMENT);
        } else {
            tabs.addAll(exploreList.getList());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Binding must come before the adapter and tab setup below, which use mRecyclerView,
        // tabRelLayout and actionBarLayout.
        ButterKnife.bind(VideoTabFragment.this, view);

        resetAtomicBooleans();
        AutoPlayVideosActivity.isBoundAtFirst = false;

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The cast requires the toolbar to sit in an AppBarLayout. Its scroll flags are replaced
        // with snap alone.
        AppBarLayout.LayoutParams toolBarParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        toolBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolBarParams.setMargins(0, 0, 0, 0);
        tabRelLayout.setLayoutParams(layoutParams);

        // The adapter is attached before any tabs exist. setupAdapter keeps an existing adapter,
        // so only the first call builds one.
        setRecyclerView();
        setupAdapter(VideoTabFragment.this);

        // sourcePage is only stored here; without arguments it stays null.
        if (getArguments() != null) {
            sourcePage = getArguments().getString("source.page");
        }

        actionBarLayout.setVisibility(View.GONE);

        tabLayout = view.findViewById(R.id.tabs);
        loadTabs();

        // TabEnum tabs show their alias, or their string resource when the alias is empty and an
        // activity is attached. Explore items show altName, else name. Each tab's tag is the entry
        // itself, which onTabSelected copies into currentTab.
        for (Object tab : tabs) {
            if (tab instanceof TabEnum) {
                TabEnum ti = (TabEnum) tab;
                String name = ti.getAlias();
                if(TextUtils.isEmpty(name) && getActivity() != null) {
                    name = getActivity().getString(ti.getNameResId());
                }
                tabLayout.addTab(tabLayout.newTab().setText(name).setTag(tab));
            } else if (tab instanceof ExploreItem) {
                ExploreItem item = (ExploreItem) tab;

                String name = item.getAltName();
                if(TextUtils.isEmpty(name)) {
                    name = item.getName();
                }
                tabLayout.addTab(tabLayout.newTab().setText(name).setTag(tab));
            }
        }

        // Set before the listener is attached: TabLayout selects the first added tab on its own,
        // and since no listener existed then, the only initial load is the explicit call below.
        currentTab = TabEnum.LATEST;
        // Child 0 of the TabLayout is the strip holding one view per tab. Each tab view gets the
        // regular font and 10-pixel side margins, which assumes its layout params are
        // MarginLayoutParams.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);

            TypefaceUtils.setFontRegular(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i),
                    AppContext.getInstance().getApplicationContext());
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(10, 0, 10, 0);
            tab.requestLayout();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Players from the old feed are stopped and removed before currentTab changes and
                // the new tab's feed loads.
                unbindViews(true);

                currentTab = tab.getTag();
                isMainFeedAPIRunning = false;
                loadInitialMainFeed();
            }

            // Leaving or reselecting a tab does nothing, so tapping the current tab does not
            // reload it.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadInitialMainFeed();

        // Registering makes onPostInfoChanged receive PostInfoChangedEvent posts. onHiddenChanged
        // later unregisters and registers again as visibility changes.
        BusHandler.getInstance().getBus().register(VideoTabFragment.this);

        return view;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Each removal runs only when unbindFragments is true, and the web view is paused before it is
     * removed. A static field is nulled only after its remove is committed, so with no fragment
     * manager the web view stays referenced but paused. youTubePlayer is paused regardless of the
     * flag. Any exception is printed and swallowed so the caller's lifecycle step still completes.
     */
    private void unbindViews(boolean unbindFragments) {
        try {
            if (unbindFragments && AutoPlayVideoBinder.youTubePlayerFragment != null && getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(
                                android.R.anim.fade_in, //enter

                                android.R.anim.fade_out //exit

                        ).remove(AutoPlayVideoBinder.youTubePlayerFragment).
                        commit();
                AutoPlayVideoBinder.youTubePlayerFragment = null;
            }
            if (unbindFragments && AutoPlayVideoBinder.webViewFragment != null) {
                AutoPlayVideoBinder.webViewFragment.onPause();
                if (getSupportFragmentManager() != null) {
                    getSupportFragmentManager().beginTransaction().
                            setCustomAnimations(
                                    android.R.anim.fade_in, //enter

                                    android.R.anim.fade_out //exit

                            ).remove(AutoPlayVideoBinder.webViewFragment).commit();
                    AutoPlayVideoBinder.webViewFragment = null;
                }
            }
            if (AutoPlayVideoBinder.youTubePlayer != null) {
                AutoPlayVideoBinder.youTubePlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the shared player fragments directly before the parent's onDestroy; the static
        // fields keep their references.
        if (AutoPlayVideoBinder.webViewFragment != null) {
            AutoPlayVideoBinder.webViewFragment.onDestroy();
        }
        if (AutoPlayVideoBinder.youTubePlayerFragment != null) {
            AutoPlayVideoBinder.youTubePlayerFragment.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        if (AutoPlayVideoBinder.webViewFragment != null && !fragStateHidden) {
            AutoPlayVideoBinder.webViewFragment.onPause();
        }

        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses and removes the players and stops bus delivery. Showing again only pauses
        // youTubePlayer and re-registers, so post updates arrive again.
        fragStateHidden = hidden;
        unbindViews(hidden);
        super.onHiddenChanged(hidden);
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(VideoTabFragment.this);
        } else {
            BusHandler.getInstance().getBus().register(VideoTabFragment.this);
        }
    }

    @Override
    public void onPause() {
        if (AutoPlayVideoBinder.webViewFragment != null && !fragStateHidden) {
            AutoPlayVideoBinder.webViewFragment.onPause();

        }
        super.onPause();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs for each PostInfoChangedEvent posted while this fragment is registered, and hands it to
     * updatePost.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setupAdapter(IFragmentManager fragmentManager) {
        // Builds the adapter only once and attaches it only when the recycler has none, so
        // repeated calls neither replace the adapter nor reset the list. A null recycler leaves
        // the adapter built but unattached.
        if (mAdapter == null) {
            mAdapter = getAdapter(fragmentManager);
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
