/*
 * Shows a vertically paged feed with one video per screen, and a row of tabs that each choose a
 * different feed endpoint, on top of the loading, ad and refresh logic of
 * DefaultRecyclerViewFragment. onCreateView builds the tabs from loadTabs, sets currentTab and
 * starts the first load. getMainFeedUrl turns currentTab into an endpoint and query parameters and
 * stores them in mainFeedUrl, mainFeedQParams and mainFeedBatched, which getPullToRequestUrl
 * reuses. The LinearManager page listener drives playback: a newly selected page goes to playVideo
 * and a page leaving the screen goes to releaseVideo. The running player sits in mExoPlayerView,
 * where lifecycle and visibility callbacks pause, resume or release it, and analytics events mark
 * starting, leaving and finishing a video.
 */
package com.alvabex.news.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.exoplayer.RdExoPlayerView;
import com.alvabex.news.video.listener.OnViewPagerListener;
import com.alvabex.news.video.stories.LinearManager;
import com.alvabex.news.video.stories.StoryRecyclerViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SwipeVideoTabFragment extends DefaultRecyclerViewFragment {

    public static final String PAGE_NAME = "videos_list";
    private static final String TAG = SwipeVideoTabFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The player of the page now playing. Only playVideo sets it, and every release path except
     * stopPlayer sets it back to null, so null means there is nothing to pause or release.
     */
    private RdExoPlayerView mExoPlayerView;
    /**
     * Read from the "source.page" argument in onCreateView; stays null when the fragment has no
     * arguments.
     */
    private String sourcePage;
    /**
     * Adapter position of the page last reported by onPageSelected, returned by
     * getLastVisibleItemPosition; 0 until the first page change.
     */
    private int flipPosition;
    private TabLayout tabLayout;
    /**
     * Tag of the selected tab, either a TabEnum or an ExploreItem taken from tabs. getMainFeedUrl
     * picks the endpoint from it, and any other value falls through to the latest-videos endpoint.
     */
    private Object currentTab = null;
    @BindView(R.id.action_bar_layout)
    RelativeLayout actionBarLayout;
    @BindView(R.id.tabLayout)
    RelativeLayout tabRelLayout;
    @BindView(R.id.btnBack)
    public ImageButton btnBack;
    /**
     * Filled by loadTabs, which clears it and then adds the full set of tabs.
     */
    public List<Object> tabs = new ArrayList<>();
    /**
     * True while onHiddenChanged reports the fragment hidden, so onResume does not restart a video
     * the user cannot see.
     */
    boolean hiddenState = false;
    private boolean fragStateHidden;
    /**
     * Whether the stored mainFeedUrl takes a batch id. getMainFeedUrl writes it and
     * getPullToRequestUrl reads it, so a refresh builds its URL the same way as the last feed
     * load.
     */
    private boolean mainFeedBatched = true;

    /**
     * Keeps only the explore items whose position id is "6", in list order. Returns null when the
     * list or its items are null, and an empty list when nothing matches; loadTabs treats both
     * cases the same.
     */
    private ExploreList filterExploreListByTab(ExploreList el) {
        if (el != null && el.getList() != null) {
            ExploreList filteredList = new ExploreList();

            for (ExploreItem ei : el.getList()) {
                if ("6".equals(ei.getPositionId())) {
                    filteredList.addItem(ei);
                }
            }
            return filteredList;
        }
        return null;
    }

    @Override
    public String getCardType() {
        return "swipe_video_list";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getHeaderFeedUrl(String batchid) {
        return null;
    }

    /**
     * Reuses the URL, batching choice and parameters left by the last getMainFeedUrl call and only
     * merges in the new etag, so a refresh stays on the selected tab's feed. Returns null while
     * mainFeedUrl is empty.
     */
    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        List<NameValuePair> qParams;
        qParams = new ArrayList<>();
        qParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams = Util.overwriteParams(mainFeedQParams, qParams);
        if (!TextUtils.isEmpty(mainFeedUrl)) {
            return mainFeedBatched ? Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams)
                    : Util.buildUrl(mainFeedUrl, mainFeedQParams);
        } else {
            return null;
        }
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }


    @Override
    public boolean loadFromBuffer() {
        return false;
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
     * Reports the page recorded by onPageSelected instead of a position computed from the layout.
     */
    @Override
    public int getLastVisibleItemPosition() {
        return flipPosition;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Binds the @BindView fields; the code below that uses actionBarLayout, tabRelLayout or
        // mRecyclerView needs this to run first.
        ButterKnife.bind(this, view);

        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance()
                .getLanguageId());

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        // The cast assumes the toolbar sits directly inside an AppBarLayout. The zero margins set
        // below go to these toolbar params, while tabRelLayout gets a new full-width, wrap-content
        // params object.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(16);

        RelativeLayout.LayoutParams rleLayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);


        params.setMargins(0, 0, 0, 0);
        tabRelLayout.setLayoutParams(rleLayoutparams);

        // The recycler view and adapter are set up before any tab can start a load that fills the
        // adapter.
        setRecyclerView();
        setupAdapter();

        if ((getArguments() != null)) {
            sourcePage = getArguments().getString("source.page");
        }

        actionBarLayout.setVisibility(View.GONE);

        tabLayout = view.findViewById(R.id.tabs);


        // tabs must be filled before the loop below turns each entry into a TabLayout tab. Each
        // entry is stored as its tab's tag, which onTabSelected copies into currentTab.
        loadTabs();


        // A TabEnum tab uses its alias, or its string resource when the alias is empty and the
        // activity is attached. An explore item uses altName and falls back to name. Entries of
        // any other type get no tab.
        for (Object o : tabs) {
            if (o instanceof TabEnum) {
                TabEnum te = (TabEnum) o;
                String tabText = te.getAlias();
                if (TextUtils.isEmpty(tabText)) {
                    if (getActivity() != null) {
                        tabText = getActivity().getString(te.getNameResId());
                    }
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabText).setTag(o));
            } else if (o instanceof ExploreItem) {
                ExploreItem ei = (ExploreItem) o;
                String tabText = ei.getAltName();
                if (TextUtils.isEmpty(tabText)) {
                    tabText = ei.getName();
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabText).setTag(o));
            }
        }

        // loadTabs always puts LATEST first, so this matches the tab that TabLayout selects
        // automatically when the first tab is added.
        currentTab = TabEnum.LATEST;


        // Treats the TabLayout's first child as the strip that holds the tab views, so its child i
        // is tab i. Each tab gets the regular font and 10-pixel side margins, and requestLayout
        // applies the new margins.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            TypefaceUtils.setFontRegular(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i), AppContext.getInstance().getApplicationContext());
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(10, 0, 10, 0);
            tab.requestLayout();
        }

        // The listener is added after the tabs exist, so the automatic selection of the first tab
        // does not start a load; the single initial load happens at the end of this method.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pauses the current video before switching feeds. currentTab must change before
                // loadInitialMainFeed because getMainFeedUrl builds the endpoint from it, and
                // isMainFeedAPIRunning is cleared before the load starts.
                unbindViews(true);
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

        // Registers for PostInfoChangedEvent on the Otto bus; onHiddenChanged unregisters and
        // registers again as visibility changes.
        BusHandler.getInstance().getBus().register(this);
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // onDetach, onDestroyView and onDestroy all run the same release. Nulling the field makes
        // later runs skip the whole release.
        boolean wasPlaying = mExoPlayerView != null;
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
            mExoPlayerView = null;
        }

        if (mRecyclerView != null && wasPlaying) {
            for (int index = 0; index < mRecyclerView.getChildCount(); index++) {
                releaseVideo(mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(index)));
            }
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The child loop runs only when a player was held; getChildAdapterPosition maps each
        // attached child back to the adapter position that releaseVideo expects.
        boolean wasPlaying = mExoPlayerView != null;
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
            mExoPlayerView = null;
        }

        if (mRecyclerView != null && wasPlaying) {
            for (int index = 0; index < mRecyclerView.getChildCount(); index++) {
                releaseVideo(mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(index)));
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        boolean wasPlaying = mExoPlayerView != null;
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
            mExoPlayerView = null;
        }

        if (mRecyclerView != null && wasPlaying) {
            for (int index = 0; index < mRecyclerView.getChildCount(); index++) {
                releaseVideo(mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(index)));
            }
        }
        super.onDestroy();
    }

    @Override
    public void setRecyclerViewLayoutManager() {
        // Replaces the default layout manager with LinearManager, whose OnViewPagerListener
        // reports whole-page changes; this listener is what starts and stops playback.
        LinearManager layoutManager = new LinearManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Passes the released adapter position. releaseVideo looks up the attached child
                // for that position.
                releaseVideo(position);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                flipPosition = position;

                // Pull-to-refresh is enabled only on the first page, so a downward swipe on any
                // later page moves back through the videos instead of refreshing.
                if (position == 0) {
                    verticleSwipeRefreshLayout.setEnabled(true);
                } else {
                    verticleSwipeRefreshLayout.setEnabled(false);
                }
                if (!getActivity().isFinishing()) {

                    // Passes child index 0 as the view to use, so playback relies on the selected
                    // page being the first attached child of mRecyclerView; position is the
                    // adapter position used to look up the post.
                    playVideo(0, position);
                }

            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public String getMainFeedUrl(String batchid) {
        String url;
        boolean isBatched = true;
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));


        if (currentTab instanceof TabEnum) {

            TabEnum selectedTab = (TabEnum) currentTab;

            switch (selectedTab) {
                case LATEST:
                    url = "https://api.videofeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    break;
                case RECOMMENDED:
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/videos/batch/";
                    break;
                case POLITICS:
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    mainFeedQParams.add(Util.getNameValuePair("genre", "2"));
                    break;
                case ENTERTAINMENT:
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    mainFeedQParams.add(Util.getNameValuePair("genre", "3"));
                    break;
                case TRENDING:
                    url = "https://api.videofeed.example/pvrest-2/restapi/posts/trending/batch/";
                    break;
                case LIVE:
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/livechannels/batch/";
                    break;
                default:
                    url = "https://api.videofeed.example/pvrest-2/restapi/posts/latest/videos/batch/";

            }

        } else if (currentTab instanceof ExploreItem) {

            ExploreItem ei = (ExploreItem) currentTab;

            String activity = ei.getActivity();

            // An ExploreItem without an activity is treated as "unknown" and falls into the
            // default latest-videos endpoint; this also keeps null out of the String switch, which
            // would throw on it.
            if (TextUtils.isEmpty(activity)) {
                activity = "unknown";
            }

            // Parsed once for the tag and genre cases, which both read the "id" key. The null and
            // size checks cover the parser returning null or an empty map.
            Map<String, String> params = Utils.stringToParams(ei.getActivityParams());
            //get activity
            switch (activity) {
                case "list-large":
                    String u = ei.getActivityAPIUrl();
                    if (!TextUtils.isEmpty(u)) {
                        Map<String, String> p = Utils.stringToParams(ei.getActivityAPIParams());
                        if (p != null && p.size() > 0) {
                            for (Map.Entry<String, String> entry : p.entrySet()) {
                                mainFeedQParams.add(Util.getNameValuePair(entry.getKey(), entry.getValue()));
                            }
                        }
                        if (u.contains("{batchid}")) {
                            url = u.substring(0, u.indexOf("{batchid}"));
                            isBatched = true;
                        } else {
                            url = u;
                            isBatched = false;
                        }
                    } else {
                        // An empty API URL falls back to the latest-videos endpoint, and the
                        // item's API params are then left out.
                        url = "https://api.videofeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    }
                    break;
                case "tag":
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/tagged/batch/";
                    if (params != null && params.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("id", params.get("id")));

                    }
                    break;
                case "genre":
                    url = "https://api.videofeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                    if (params != null && params.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("genre", params.get("id")));

                    }
                    break;
                default:
                    url = "https://api.videofeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
            }


        } else {
            url = "https://api.videofeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
        }

        // Stored for getPullToRequestUrl, which rebuilds the refresh URL without running this
        // switch again.
        mainFeedUrl = url;
        mainFeedBatched = isBatched;

        if (isBatched) {
            return Util.buildUrl(mainFeedUrl, batchid, mainFeedQParams);
        } else {
            return Util.buildUrl(mainFeedUrl, mainFeedQParams);
        }
    }

    @Override
    public String getAlternateFeedListUrl(String batchid) {
        // Builds the interleaved list URL only when currentTab equals "home", with a fresh
        // parameter list that holds just pagename; for any other tab it returns null.
        if ("home".equals(currentTab)) {
            alternateFeedListUrl = "https://api.videofeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
            alternateFeedListQParams = new ArrayList<>();
            alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
            return Util.buildUrl(alternateFeedListUrl, batchid, alternateFeedListQParams);
        } else {
            return null;
        }
    }

    @Override
    public String getAlternateFeedSliderUrl(String batchid) {
        // Same check as getAlternateFeedListUrl, here for the interleaved slider endpoint.
        if ("home".equals(currentTab)) {
            alternateFeedSliderUrl = "https://api.videofeed.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
            alternateFeedSliderQParams = new ArrayList<>();
            alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
            return Util.buildUrl(alternateFeedSliderUrl, batchid, alternateFeedSliderQParams);
        } else {
            return null;
        }
    }

    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return Util.getAlternateVideoFeedListItemsPerBatch();
    }

    @Override
    public int getLayoutThreshold() {
        return 5;
    }

    @Override
    public int getItemCount() {
        // Counts items through the layout manager, so setRecyclerViewLayoutManager must have
        // installed one before this is called.
        return mRecyclerView.getLayoutManager().getItemCount();
    }

    /**
     * position is the index of the child view inside mRecyclerView and realpos is the adapter
     * position of the post. The previous player is released first, so a new video never plays
     * alongside the old one; any exception is printed and ignored.
     */
    private void playVideo(int position, int realpos) {
        try {
            if (mExoPlayerView != null) {
                mExoPlayerView.releasePlayers();
                mExoPlayerView = null;
            }

            if (getActivity().isFinishing() || mAdapter.getItem(realpos) == null) {
                return;
            }

            CommunityPost p = null;

            // A bucket item plays its first post. An empty bucket, an item of another type or a
            // post without a link plays nothing.
            Object q = mAdapter.getItem(realpos);
            if (q instanceof CommunityPost) {
                p = (CommunityPost) q;
            } else if (q instanceof BucketModel) {
                BucketModel bucketModel = (BucketModel) q;
                if (null != bucketModel && !CollectionUtils.isEmpty(bucketModel.getPostBuckets())) {
                    p = bucketModel.getPostBuckets().get(0);
                }
            }
            if (p == null || TextUtils.isEmpty(p.getLink())) {
                return;
            }


            // Copied into finals so the state listener can report completion with them.
            final String postId = p.getPostId();
            final String postTitle = p.getTitle();

            // Builds a new StoryRecyclerViewHolder around the on-screen child to reach its player,
            // progress bar and thumbnail views; the adapter's own holder is not used.
            View itemView = mRecyclerView.getChildAt(position);
            StoryRecyclerViewHolder viewHolder = new StoryRecyclerViewHolder(itemView, getActivity());
            String cloudurl;
            cloudurl = p.getLink();

            viewHolder.mExoPlayerView.setUrl(cloudurl);
            viewHolder.mExoPlayerView.startPlayer();
            // The player stays invisible until the ready state, when the listener sets alpha to 1
            // and hides the thumbnail, so the thumbnail shows while the stream buffers.
            viewHolder.mExoPlayerView.setAlpha(0);
            // Stored so that lifecycle and visibility callbacks, and the next playVideo or
            // releaseVideo, can pause or release this player.
            mExoPlayerView = viewHolder.mExoPlayerView;
            // The view event is logged when playback starts, not when the video becomes ready.
            trackPost(p, "view");

            viewHolder.mExoPlayerView.setPlayerStateListener(new RdExoPlayerView.ExoPlayerPlayState() {
                @Override
                public void playerPlayState(int playerState) {
                    // The screen is kept on while buffering or ready and let go on idle; the ended
                    // state leaves that flag as it is.
                    switch (playerState) {
                        case 1: // idle
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.mExoPlayerView.setKeepScreenOn(false);
                            break;
                        case 2: // buffering
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.mExoPlayerView.setKeepScreenOn(true);
                            break;
                        case 3: // ready
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.mExoPlayerView.setAlpha(1f);
                            viewHolder.mExoPlayerView.setKeepScreenOn(true);
                            viewHolder.videoThumbnailView.setVisibility(View.GONE);
                            break;
                        case 4: // ended
                            viewHolder.progressBar.setVisibility(View.GONE);
                            trackVideoCompleted(postId, postTitle);
                            break;
                        default:
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player but keeps the reference, so later onPause, onResume or release calls
     * still reach the released player.
     */
    public void stopPlayer() {
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
        }

    }

    /**
     * Releases the held player, then, for a video post at realpos, also releases the player inside
     * that page's view and logs trk_post_completed. Only CommunityPost items go on past the first
     * release; bucket items and non-video posts return early.
     */
    private void releaseVideo(int realpos) {
        try {
            if (mExoPlayerView != null) {
                mExoPlayerView.releasePlayers();
                mExoPlayerView = null;
            }
            // The card type matches getCardType, so the per-page release runs only while the
            // adapter holds this swipe list's cards.
            if ("swipe_video_list".equals(mAdapter.getCardType()) && mAdapter.getItem(realpos) != null) {

                CommunityPost p = null;

                Object q = mAdapter.getItem(realpos);
                if (q instanceof CommunityPost) {
                    p = (CommunityPost) q;
                }
                if (p == null) return;

                if (!Util.isVideo(p)) return;

                // findViewByPosition returns null when the position is not attached. In that
                // case only the event is sent.
                View itemView = mRecyclerView.getLayoutManager().findViewByPosition(realpos);
                if (itemView != null) {
                    StoryRecyclerViewHolder viewHolder = new StoryRecyclerViewHolder(itemView, getActivity());
                    if (viewHolder.mExoPlayerView != null) {
                        viewHolder.mExoPlayerView.releasePlayers();
                    }
                }
                sendViewCompletedEvent(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the same bundle three ways: a trk_post event with the post link added, a screen view
     * named from the page, title and post id, and a publisher screen view tagged with the post's
     * analytics ids. A failure in any step skips the rest and is only logged.
     */
    private void sendEvent(CommunityPost post, String eventName) {
        if (post == null) return;

        try {
            Bundle analyticsBundle = AnalyticsUtil.getPostBundle(post, PAGE_NAME, eventName);

            analyticsBundle.putString("post_link", post.getLink());
            AnalyticsHelper.getInstance().logEvent("trk_post", analyticsBundle);
            String screenName = Utils.getScreenName(PAGE_NAME, null, null, post.getTitle(), post.getPostId());
            AnalyticsHelper.getInstance().logScreenView(screenName, analyticsBundle);
            AnalyticsHelper.getInstance().logPublisherScreenView(PAGE_NAME, analyticsBundle, getActivity(), post.getAnalyticsIdList());

        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Sent whenever a video page is released, whether or not the video reached its end;
     * trackVideoCompleted covers the ended state.
     */
    private void sendViewCompletedEvent(CommunityPost post) {
        if (post == null) return;

        try {
            Bundle analyticsBundle = AnalyticsUtil.getPostBundle(post, PAGE_NAME, "view");
            AnalyticsHelper.getInstance().logEvent("trk_post_completed", analyticsBundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Posts with an empty news type id are still logged but are not saved to the recent views.
     */
    private void trackPost(CommunityPost post, String eventName) {
        if (post == null) {
            return;
        }
        if (!TextUtils.isEmpty(post.getNewsTypeId())) {
            Utils.saveArticleForRecentView(post);
        }

        sendEvent(post, eventName);
    }

    /**
     * Uses only the id and title captured when playback started; an empty id logs nothing.
     */
    private void trackVideoCompleted(String postId, String title) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        try {
            Bundle analyticsBundle = AnalyticsUtil.getVideoBundle(postId, title, PAGE_NAME, "view");
            AnalyticsHelper.getInstance().logEvent("trk_video_completed", analyticsBundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }

    }


    /**
     * Pauses rather than releases, so the player reference stays set and a later release or
     * onResume still reaches it.
     */
    private void unbindViews(boolean isVideo) {
        try {
            if (mExoPlayerView != null) {
                mExoPlayerView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixed tabs LATEST, LIVE and TRENDING always come first, so tab index 0 is LATEST.
     * Matching explore items from the labels database follow; when none match, POLITICS and
     * ENTERTAINMENT are added instead. Clearing first means a second call rebuilds the list
     * instead of appending duplicates.
     */
    public void loadTabs() {

        tabs.clear();
        tabs.add(TabEnum.LATEST);
        tabs.add(TabEnum.LIVE);
        tabs.add(TabEnum.TRENDING);

        ExploreList subscribedList = filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());
        if (subscribedList != null && !CollectionUtils.isEmpty(subscribedList.getList())) {
            tabs.addAll(subscribedList.getList());
        } else {
            tabs.add(TabEnum.POLITICS);
            tabs.add(TabEnum.ENTERTAINMENT);
        }

    }

    @Override
    public void onPause() {
        // Pauses without releasing, so onResume can continue the same player.
        super.onPause();
        if (mExoPlayerView != null) {
            mExoPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment can still be resumed by its activity; hiddenState keeps the video
        // paused in that case.
        if (!hiddenState && mExoPlayerView != null) {
            mExoPlayerView.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While hidden, the fragment also stops receiving bus events; showing it again registers
        // it and resumes the held player.
        if (hidden) {
            hiddenState = true;
            BusHandler.getInstance().getBus().unregister(this);
            if (mExoPlayerView != null) {
                mExoPlayerView.onPause();
            }
        } else {
            hiddenState = false;
            BusHandler.getInstance().getBus().register(this);
            if (mExoPlayerView != null) {
                mExoPlayerView.onResume();
            }
        }
    }


    /**
     * Delivered by the Otto bus only while this fragment is registered, that is after onCreateView
     * and while it is not hidden; the event is handed to updatePost.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
