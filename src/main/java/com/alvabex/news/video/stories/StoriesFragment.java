/*
 * Shows a vertically paged feed of video posts, one post per page, under a row of tabs that
 * decides which feed the base recycler-view fragment loads. onCreateView binds the views, builds
 * the adapter and the paging layout manager, fills the tab strip from loadTabs, sets the default
 * tab and loads the first batch. Selecting a tab tears down playback, swaps currentTab and
 * reloads, and the feed URL builders read currentTab, so it must be set before any load. As pages
 * change, the pager listener releases the page being left and calls playVideo for the page
 * arriving, which keeps the single active player in mExoPlayerView. Lifecycle callbacks pause,
 * resume or release that player and the shared static YouTube view, and analytics events are
 * logged as posts are viewed and finished.
 */
package com.alvabex.news.video.stories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.AutoPlayVideoBinder;
import com.alvabex.news.video.IFragmentManager;
import com.alvabex.news.video.exoplayer.RdExoPlayerView;
import com.alvabex.news.video.exoplayer.RdPlaybackControlView;
import com.alvabex.news.video.listener.OnViewPagerListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Acts as its own IFragmentManager: setupAdapter(this) hands this fragment to the adapter, which
 * can then reach getSupportFragment and getSupportFragmentManager.
 */
public class StoriesFragment extends DefaultRecyclerViewFragment implements IFragmentManager {

    /**
     * Bound by ButterKnife in onCreateView and marked Nullable so binding does not fail when the
     * id is absent; getItemCount, setupAdapter and the teardown methods check it before use.
     */
    @Nullable
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Container of the tab strip; onCreateView gives it full-width, wrap-content layout params.
     */
    @BindView(R.id.tabLayout)
    RelativeLayout tabRelLayout;
    /**
     * Set by onHiddenChanged; onResume resumes the player only while this is false, so a hidden
     * fragment does not restart playback when its activity resumes.
     */
    boolean hiddenState = false;

    private TabLayout tabLayout;
    /**
     * Holds the tag of the selected tab, either a TabEnum or an ExploreItem; null until
     * onCreateView sets a default, and getMainFeedUrl and getCurrentTabName branch on its runtime
     * type.
     */
    private Object currentTab = null;

    /**
     * Adapter position of the page last selected by the pager listener, returned as the last
     * visible item position.
     */
    private int flipPosition;
    /**
     * Theme style resource picked in onCreateView: night mode preference 0 gives the main theme,
     * any other value the night theme.
     */
    private int mode;
    /**
     * Filled by loadTabs and read in onCreateView to build the tab strip; items may be TabEnum or
     * ExploreItem.
     */
    public List<Object> tabs = new ArrayList<>();

    /**
     * Sent as the pagename query parameter and in every analytics bundle; getMainFeedUrl compares
     * it with "popular" to pick member topic feeds for the HOME and TRENDING tabs.
     */
    public String PAGE_NAME = "videos_list";


    /**
     * The one player this fragment currently owns; playVideo sets it after releasing the previous
     * one, and the lifecycle methods pause, resume or release it.
     */
    private RdExoPlayerView mExoPlayerView;

    /**
     * Reads the name from whichever of the two tag types is current; returns null when no tab is
     * set or the tag is of another type, and getAlternateFeedListUrl then omits the tabname
     * parameter.
     */
    private String getCurrentTabName() {
        String tabName = null;
        if (currentTab == null) {
            return null;
        }
        if (currentTab instanceof TabEnum) {
            tabName = ((TabEnum) currentTab).getName();
        } else if (currentTab instanceof ExploreItem) {
            tabName = ((ExploreItem) currentTab).getName();
        }
        return tabName;
    }

    /**
     * Releases the old player, then resolves the item at adapter position newPosition, either a
     * CommunityPost or the first post of a BucketModel, and starts it in the item view at child
     * index position. It returns without playing when the activity is gone or finishing, the item
     * is missing or has no link, the video type does not match, or the holder has no player view.
     * Any exception is printed and swallowed, so a bad item leaves the page silent rather than
     * crashing.
     */
    private void playVideo(int position, int newPosition) {
        try {
            if (mExoPlayerView != null) {
                // Releasing first means the previous page stops even when the new page turns out
                // not to be playable, and no stale player stays referenced.
                mExoPlayerView.releasePlayers();
                mExoPlayerView = null;
            }
            if (getActivity() == null || getActivity().isFinishing() || mAdapter.getItem(newPosition) == null) {
                return;
            }
            Object obj = mAdapter.getItem(newPosition);
            CommunityPost communityPost = null;
            if (obj instanceof BucketModel) {
                BucketModel newsBucket = ((BucketModel) obj);
                if (newsBucket != null && !CollectionUtils.isEmpty(newsBucket.getPostBuckets())) {
                    // Only the first post of a bucket is played; the cast expects the bucket to
                    // hold CommunityPost items.
                    communityPost = (CommunityPost) newsBucket.getPostBuckets().get(0);
                }
            } else if (obj instanceof CommunityPost){
                communityPost = (CommunityPost) obj;
            }


            if (communityPost != null && !TextUtils.isEmpty(communityPost.getLink())) {
                final String postId = communityPost.getPostId();
                final String postTitle = communityPost.getTitle();
                // position here is a child index inside the RecyclerView, not an adapter position.
                View itemView = mRecyclerView.getChildAt(position);
                if (!"98".equals(communityPost.getVideoTypeId())) {
                    // only exoplayer type videos are played here
                    return;
                }
                // A new holder object is built over the attached item view only to reach its
                // player, progress bar, options and thumbnail views.
                StoryRecyclerViewHolder viewHolder = new StoryRecyclerViewHolder(itemView, getActivity());
                String videoPath = communityPost.getLink();

                if (viewHolder.mExoPlayerView == null) {
                    return;
                }

                viewHolder.mExoPlayerView.setUrl(videoPath);
                viewHolder.mExoPlayerView.startPlayer();
                viewHolder.mExoPlayerView.setAlpha(0); // kept hidden until the player is ready
                // Stored before the listeners are attached because the ready branch below mutes
                // through this field rather than through the holder.
                mExoPlayerView = viewHolder.mExoPlayerView;
                // Each time the controller becomes visible the options overlay is toggled, so it
                // appears instantly if invisible and otherwise fades out.
                mExoPlayerView.setControllerVisibilityListener(new RdPlaybackControlView.VisibilityListener() {
                    @Override
                    public void onVisibilityChange(int visibility) {
                        if (visibility == View.VISIBLE) {
                            toggleOptions(viewHolder.options);
                        }
                    }
                });
                // The view event is logged as soon as playback is started, before any buffering
                // finishes.
                trackPost(communityPost, "view");
                // postId and postTitle were captured as finals above so the ended branch can log
                // completion from inside this listener.
                viewHolder.mExoPlayerView.setPlayerStateListener(new RdExoPlayerView.ExoPlayerPlayState() {
                    @Override
                    public void playerPlayState(int state) {
                        switch (state) {
                            case 2: // buffering
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.mExoPlayerView.setKeepScreenOn(true);
                                break;
                            case 4: // ended
                                viewHolder.progressBar.setVisibility(View.GONE);
                                trackVideoCompleted(postId, postTitle);
                                break;
                            case 1: // idle
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.mExoPlayerView.setKeepScreenOn(false);
                                break;
                            case 3: // ready
                                // The mute preference is applied only once the player is ready;
                                // the volume icon is set in both branches so it always matches the
                                // preference.
                                if (CountrySharedPreference.getInstance().isVolumeMuteForPlayingVideos()) {
                                    mExoPlayerView.getPlayer().setVolume(0);
                                    viewHolder.volumeMuteUnmute.setImageResource(R.drawable.ic_volume_off);
                                } else {
                                    viewHolder.volumeMuteUnmute.setImageResource(R.drawable.ic_volume_on);
                                }
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.mExoPlayerView.setAlpha(1); // shows the exoplayer view so that thumbnail view is hidden
                                viewHolder.mExoPlayerView.setKeepScreenOn(true);
                                viewHolder.videoThumbnailView.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears mExoPlayerView, then releases the player or YouTube view of the item at this child
     * slot. trk_post_completed is logged for any video post shown at that slot.
     */
    private void releaseVideo(int index) {
        // Releases the held player even if the slot turns out to hold nothing, so teardown loops
        // always stop the active player on the first pass.
        try {
            if (mExoPlayerView != null) {
                mExoPlayerView.releasePlayers();
                mExoPlayerView = null;
            }

            // getCardType returns this same value and getAdapter hands it to the adapter, so this
            // check passes once setupAdapter has run.
            if (!"swipe_video_list".equals(mAdapter.getCardType())) {
                return;
            }

            View itemView = mRecyclerView.getChildAt(index);
            // Turns the child slot into an adapter position; a slot with no attached child gives
            // NO_POSITION and ends here.
            int position = itemView != null ? mRecyclerView.getChildAdapterPosition(itemView) : RecyclerView.NO_POSITION;
            if (position == RecyclerView.NO_POSITION || mAdapter.getItem(position) == null) {
                return;
            }
            Object obj = mAdapter.getItem(position);
            CommunityPost communityPost = null;
            if (obj instanceof BucketModel) {
                BucketModel newsBucket = ((BucketModel) obj);
                if (newsBucket != null && !CollectionUtils.isEmpty(newsBucket.getPostBuckets())) {
                    communityPost = (CommunityPost) newsBucket.getPostBuckets().get(0);
                }
            } else if (obj instanceof CommunityPost){
                communityPost = (CommunityPost) obj;
            }

            // Posts that are not videos need no release and log no completion event.
            if (communityPost == null || !Util.isVideo(communityPost)) {
                return;
            }

            if (itemView != null) {
                // Items of this video type hold an exoplayer view that is released; every other
                // video type is treated as a YouTube holder whose player container is emptied.
                if ("98".equals(communityPost.getVideoTypeId())) {
                    StoryRecyclerViewHolder viewHolder = new StoryRecyclerViewHolder(itemView, getActivity());
                    if (viewHolder.mExoPlayerView != null) {
                        viewHolder.mExoPlayerView.releasePlayers();
                    }
                } else {
                    StoryYoutubeRecyclerViewHolder youtubeViewHolder = new StoryYoutubeRecyclerViewHolder(itemView, getActivity());
                    if (youtubeViewHolder.youtubePlayerView != null) {
                        youtubeViewHolder.youtubePlayerView.removeAllViews();
                    }
                }
            }
            sendViewCompletedEvent(communityPost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs three events sharing one bundle: trk_post with the given event, a screen view named
     * from the page, title and post id, and a publisher screen view carrying the post's analytics
     * id list. post_link is added only for a non-empty link. Failures are logged under TAG and not
     * rethrown, so analytics never interrupts playback.
     */
    private void sendEvent(CommunityPost communityPost, String event) {
        if (communityPost == null) {
            return;
        }
        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(communityPost, PAGE_NAME, event);
            if (communityPost != null && !TextUtils.isEmpty(communityPost.getLink())) {
                bundle.putString("post_link", communityPost.getLink());
            }
            AnalyticsHelper.getInstance().logEvent("trk_post", bundle);
            AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, null, null, communityPost.getTitle(), communityPost.getPostId()), bundle);
            AnalyticsHelper.getInstance().logPublisherScreenView(PAGE_NAME, bundle, getActivity(), communityPost.getAnalyticsIdList());

        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Logs trk_post_completed with a bundle built for the view event; releaseVideo calls it
     * whenever a video page is left or torn down.
     */
    private void sendViewCompletedEvent(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(communityPost, PAGE_NAME, "view");
            AnalyticsHelper.getInstance().logEvent("trk_post_completed", bundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Posts with a news type id are also saved to the recent-views list before the analytics event
     * is sent.
     */
    private void trackPost(CommunityPost communityPost, String eventName) {
        if (communityPost == null) {
            return;
        }
        if (!TextUtils.isEmpty(communityPost.getNewsTypeId())) {
            Utils.saveArticleForRecentView(communityPost);
        }
        sendEvent(communityPost, eventName);
    }

    /**
     * Completion is logged by id and title alone; an empty id logs nothing.
     */
    private void trackVideoCompleted(String postId, String postTitle) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        try {
            Bundle bundle = AnalyticsUtil.getVideoBundle(postId, postTitle, PAGE_NAME, "view");
            AnalyticsHelper.getInstance().logEvent("trk_video_completed", bundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * With isYoutubeToo false only the shared static YouTube player view is paused. mExoPlayerView
     * is released but left set, so the next playVideo or teardown call releases it again before
     * use.
     */
    private void unbindViews(boolean isYoutubeToo) {
        // when isYoutubeToo is true, the exo player is released and the youtube fragment removed as well
        try {
            if (isYoutubeToo && mExoPlayerView != null) {
                mExoPlayerView.releasePlayers();
            }
            // commit schedules the removal, so the static reference is cleared right away and a
            // second call in the meantime finds it null and removes nothing.
            if (isYoutubeToo && AutoPlayVideoBinder.youTubePlayerFragment != null && getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .remove(AutoPlayVideoBinder.youTubePlayerFragment).commit();
                AutoPlayVideoBinder.youTubePlayerFragment = null;
            }
            if (StoryYoutubeRecyclerViewHolder.youTubePlayerView != null) {
                StoryYoutubeRecyclerViewHolder.youTubePlayerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAdPlacement() {
        return 7;
    }

    @Override
    public int getAdInterval() {
        // The interval is read from Util on each call instead of being fixed here.
        return Util.getStoryViewAdInterval();
    }

    /**
     * Clearing the recycled view pool keeps holders made for an earlier adapter from being reused
     * by the new one. The adapter shares the base class's masterList, uses this fragment as click
     * listener and gets the swipe card type that releaseVideo checks.
     */
    public MainFeedRecyclerViewAdapter getAdapter(IFragmentManager fragmentManager) {
        mRecyclerView.getRecycledViewPool().clear();
        MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(getActivity(), masterList,
                getPageName(), this.toString(), fragmentManager);
        adapter.setNewsItemClickListener(this);
        adapter.setCardType(getCardType());
        return adapter;
    }

    /**
     * Rebuilds the query list on every call so a previous tab's name does not carry over. For
     * example, with currentTab set to TabEnum.NEWS the query holds pagename and tabname taken from
     * NEWS.getName(); with a null tab only pagename is sent.
     */
    @Override
    public String getAlternateFeedListUrl(String batchId) {
        alternateFeedListUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        String currentTabName = getCurrentTabName();
        if (!TextUtils.isEmpty(currentTabName)) {
            alternateFeedListQParams.add(Util.getNameValuePair("tabname", currentTabName));
        }
        return Util.buildUrl(alternateFeedListUrl, batchId, alternateFeedListQParams);
    }

    @Override
    public String getCardType() {
        return "swipe_video_list";
    }

    @Override
    public int getItemCount() {
        // Counts items through the layout manager and reports 0 before the recycler view or its
        // layout manager exists.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            return mRecyclerView.getLayoutManager().getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public String getHeaderFeedUrl(String batchId) {
        // This feed has no header section, so no header URL is built.
        return null;
    }

    @Override
    public int getLastVisibleItemPosition() {
        // Reports the pager's selected page instead of asking the layout manager, so it follows
        // the last onPageSelected call.
        return flipPosition;
    }

    /**
     * Picks the endpoint from the current tab and rebuilds mainFeedQParams, leaving both in fields
     * that getPullToRequestUrl reuses. Base parameters are etag, pagename and userid. TabEnum tabs
     * map to fixed endpoints, ExploreItem tabs map by their activity string, and any other value,
     * null included, gets the latest videos endpoint. The batch id goes into the URL path unless a
     * list-large item supplies a URL with no {batchid} marker.
     */
    @Override
    public String getMainFeedUrl(String batchId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        boolean passBatchIdInUrl = true;
        if (currentTab instanceof TabEnum) {
            switch ((TabEnum) currentTab) {
                case NEWS:
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/stories/newsfeed/batch/";
                    break;
                // HOME is also the default tab on the popular page even though loadTabs does not
                // add it to the strip.
                case HOME:
                    if ("popular".equalsIgnoreCase(getPageName())) {
                        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/pvtopics/member/"
                                + AppContext.getMemberId() + "/batch/";
                    } else {
                        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    }
                    break;
                case TRENDING:
                    if ("popular".equalsIgnoreCase(getPageName())) {
                        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/trendingpvtopics/member/"
                                + AppContext.getMemberId() + "/batch/";
                    } else {
                        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/trending/batch/";
                        // Outside the popular page the trending endpoint is narrowed to videos
                        // with an extra newstype parameter.
                        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
                    }
                    break;
                case LIVE:
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/livechannels/batch/";
                    break;
                case ENTERTAINMENT:
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/stories/mainfeed/batch/";
                    break;
                default:
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    break;
            }
        } else if (currentTab instanceof ExploreItem) {
            ExploreItem exploreItem = (ExploreItem) currentTab;
            String activity = exploreItem.getActivity();
            // A missing activity becomes "unknown" because a switch on a null String throws;
            // "unknown" falls through to the default endpoint.
            if (TextUtils.isEmpty(activity)) {
                activity = "unknown";
            }
            // Genre and tag add the parsed id only when the activity params parsed to a non-empty
            // map.
            Map<String, String> qParams = Utils.stringToParams(exploreItem.getActivityParams());
            switch (activity) {
                case "genre":
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/latest/batch/";
                    if (qParams != null && qParams.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("genre", qParams.get("id")));
                    }
                    break;
                case "tag":
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/tagged/batch/";
                    if (qParams != null && qParams.size() > 0) {
                        mainFeedQParams.add(Util.getNameValuePair("id", qParams.get("id")));
                    }
                    break;
                case "member":
                    // For members the id goes into the path rather than the query.
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/customerapp/latest/user/"
                            + qParams.get("id") + "/batch/";
                    break;
                case "list-large":
                    // Uses the item's own API URL with all its API params appended. A URL such as
                    // "items/{batchid}/more" is cut to "items/" and the batch id is appended by
                    // buildUrl, so any text after the marker is dropped; a URL without the marker
                    // is used whole and gets no batch id.
                    String activityUrl = exploreItem.getActivityAPIUrl();
                    if (!TextUtils.isEmpty(activityUrl)) {
                        Map<String, String> activityAPIParams = Utils.stringToParams(exploreItem.getActivityAPIParams());
                        if (activityAPIParams != null && activityAPIParams.size() > 0) {
                            // add activity api params to mainFeedQParams
                            for (Map.Entry<String, String> entry : activityAPIParams.entrySet()) {
                                mainFeedQParams.add(Util.getNameValuePair(entry.getKey(), entry.getValue()));
                            }
                        }
                        if (!activityUrl.contains("{batchid}")) {
                            passBatchIdInUrl = false;
                            mainFeedUrl = activityUrl;
                        } else {
                            mainFeedUrl = activityUrl.substring(0, activityUrl.indexOf("{batchid}"));
                        }
                    } else {
                        // no activity url, fall back to latest videos
                        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    }
                    break;
                default:
                    mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/latest/videos/batch/";
                    break;
            }
        } else {
            mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/latest/videos/batch/";
        }
        String url;
        if (passBatchIdInUrl) {
            // The three-argument buildUrl places batchId after the base URL; the two-argument form
            // adds only the query.
            url = Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
        } else {
            url = Util.buildUrl(mainFeedUrl, mainFeedQParams);
        }
        return url;
    }

    @Override
    public int getPremiumAdPosition() {
        return -1;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public int getAdStartPosition() {
        return 2;
    }

    /**
     * Replaces mainFeedQParams with the result of overwriting its etag by batchId, then builds on
     * the last endpoint with requestType where a batch id normally goes. Returns null when no main
     * feed URL has been built yet.
     */
    @Override
    public String getPullToRequestUrl(String batchId, String requestType) {
        List<NameValuePair> qParams = new ArrayList<>();
        qParams.add(Util.getNameValuePair("etag", batchId));
        mainFeedQParams = Util.overwriteParams(mainFeedQParams, qParams);
        if (TextUtils.isEmpty(mainFeedUrl)) {
            return null;
        } else {
            return Util.buildUrl(mainFeedUrl, requestType, mainFeedQParams);
        }
    }

    @Override
    public int getLayoutThreshold() {
        return 5;
    }

    @Override
    public boolean loadFromBuffer() {
        return false;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        // Pull-to-refresh is treated as a request for the next batch by the base class.
        return true;
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returns the fragment manager this fragment is attached to, which unbindViews uses to
        // remove the shared YouTube fragment.
        return getFragmentManager();
    }

    /**
     * The order matters: ButterKnife binds views before setRecyclerView and setupAdapter touch
     * mRecyclerView, loadTabs runs before the tab strip is built, currentTab is set before the
     * first load because the URL builders read it, and the bus is registered last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            mode = R.style.AppMainTheme;
        } else{
            mode = R.style.AppMainThemeNight;
        }

        ButterKnife.bind(this, view);
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop,getActivity(), AppContext.getInstance().getLanguageId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabRelLayout.setLayoutParams(layoutParams);
        setRecyclerView();
        setupAdapter(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        loadTabs();

        // Each tab is labelled by its TabEnum alias or, if empty, its string resource, or by an
        // ExploreItem's alternate name or else its name; the item itself is stored as the tab tag
        // that onTabSelected copies into currentTab.
        for (Object tabItem : tabs) {
            if (tabItem instanceof TabEnum) {
                TabEnum tabEnum = (TabEnum) tabItem;
                String tabName = tabEnum.getAlias();
                if (TextUtils.isEmpty(tabName) && getActivity() != null) {
                    tabName = getActivity().getString(tabEnum.getNameResId());
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabName).setTag(tabItem));
            } else if (tabItem instanceof ExploreItem) {
                ExploreItem exploreItem = (ExploreItem) tabItem;
                String tabName = exploreItem.getAltName();
                if (TextUtils.isEmpty(tabName)) {
                    tabName = exploreItem.getName();
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabName).setTag(tabItem));
            }
        }

        // NEWS is the first tab added, so outside the popular page the selected tab and currentTab
        // agree; on the popular page HOME is current though it is not among the loaded tabs.
        if ("popular".equalsIgnoreCase(getPageName())) {
            currentTab = TabEnum.HOME;
        } else {
            currentTab = TabEnum.NEWS;
        }

        // Child 0 of the TabLayout is its internal strip, whose children are the tab views; each
        // gets the regular font and 10-pixel side margins.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            TypefaceUtils.setFontRegular(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i), AppContext.getInstance().getApplicationContext());
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(10, 0, 10, 0);
            tab.requestLayout();
        }
        // Attached only after the tabs exist, so the automatic selection of the first tab added
        // does not trigger a second feed load.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Playback from the old tab is stopped before currentTab changes, and the base
                // class's running flag is cleared before the new tab's feed is requested.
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

        // Subscribes to PostInfoChangedEvent; onHiddenChanged unregisters and registers again as
        // visibility changes.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    /**
     * Clears the list first so repeated calls do not duplicate tabs; the strip always gets the
     * same four tabs in this order.
     */
    public void loadTabs() {

        tabs.clear();
        tabs.add(TabEnum.NEWS);
        tabs.add(TabEnum.ENTERTAINMENT);
        tabs.add(TabEnum.TRENDING);
        tabs.add(TabEnum.LIVE);
    }

    /**
     * After the 300 ms fade the view is set INVISIBLE, the state toggleOptions checks, so the next
     * toggle shows it again.
     */
    public void hideOptionsLayout(final View options) {
        final Animation animation = new AlphaAnimation(1f, 0f); // Change alpha from fully visible to invisible
        animation.setDuration(300); // 300 milliseconds
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                options.setVisibility(View.INVISIBLE);
            }
        });
        options.startAnimation(animation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Creates the adapter only once and attaches it only when the recycler view has none, so
     * repeated calls keep the same adapter.
     */
    public void setupAdapter(IFragmentManager fragmentManager) {
        if (mAdapter == null) {
            mAdapter = getAdapter(fragmentManager);
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    /**
     * Releases the current player but keeps the reference, unlike the teardown paths that also
     * null it.
     */
    public void stopPlayer() {
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
        }
    }


    @Override
    public void setRecyclerViewLayoutManager() {

        // A vertical LinearManager with a page listener; each page change drives release of the
        // old page and playback of the new one.
        final LinearManager llm = new LinearManager(getActivity(), RecyclerView.VERTICAL, false);
        llm.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The index passed is a child slot, 0 when paging forward and 1 when paging back,
                // not an adapter position; releaseVideo takes the adapter item from the attached
                // child view at that slot.
                releaseVideo(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Pull-to-refresh is enabled only on the first page, so swipes on later pages move
                // between pages instead of refreshing.
                flipPosition = position;
                if (position == 0)
                    verticleSwipeRefreshLayout.setEnabled(true);
                else
                    verticleSwipeRefreshLayout.setEnabled(false);
                if (!getActivity().isFinishing()) {
                    // Child index 0 and the selected adapter position are passed; the finishing
                    // check avoids starting a player while the activity closes.
                    playVideo(0, position);
                }

            }

        });
        mRecyclerView.setLayoutManager(llm);
    }

    /**
     * INVISIBLE options appear at once; VISIBLE or GONE options go through the fade-out.
     */
    public void toggleOptions(View options){
        if(options.getVisibility() == View.INVISIBLE){
            options.setVisibility(View.VISIBLE);
        }else{
            hideOptionsLayout(options);
        }
    }

    /**
     * Releases the held player, then runs releaseVideo over every attached child, which logs a
     * completion event for each video child, and finally releases and clears the static YouTube
     * view. All this happens before super so the recycler view is still bound.
     */
    @Override
    public void onDestroyView() {
        try {
            if (mExoPlayerView != null) {
                mExoPlayerView.releasePlayers();
                mExoPlayerView = null;
            }
            if (mRecyclerView != null) {
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    releaseVideo(i);
                }
            }
            if (StoryYoutubeRecyclerViewHolder.youTubePlayerView != null) {
                StoryYoutubeRecyclerViewHolder.youTubePlayerView.release();
                StoryYoutubeRecyclerViewHolder.youTubePlayerView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Repeats the release pass for the case where views are still attached when the fragment
        // is destroyed; releaseVideo ends early on slots without a child.
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
            mExoPlayerView = null;
        }

        if (mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                releaseVideo(i);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden the fragment stops receiving bus events and pauses both player kinds; on
        // showing again it re-registers and resumes them.
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                hiddenState = true;
                BusHandler.getInstance().getBus().unregister(this);
                if (mExoPlayerView != null) {
                    mExoPlayerView.onPause();
                }
                if (StoryYoutubeRecyclerViewHolder.youTubePlayerView != null) {
                    StoryYoutubeRecyclerViewHolder.youTubePlayerView.pause();
                }
            } else {
                hiddenState = false;
                BusHandler.getInstance().getBus().register(this);
                if (mExoPlayerView != null) {
                    mExoPlayerView.onResume();
                }
                if (StoryYoutubeRecyclerViewHolder.youTubePlayerView != null) {
                    StoryYoutubeRecyclerViewHolder.youTubePlayerView.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Only the exoplayer is paused here; the YouTube view is paused through onHiddenChanged or
        // unbindViews.
        super.onPause();
        if (mExoPlayerView != null) {
            mExoPlayerView.onPause();
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        // Post changes are handed to the base class's updatePost.
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden so returning to the activity does not restart audio behind another
        // fragment.
        if (!hiddenState) {
            if (mExoPlayerView != null) {
                mExoPlayerView.onResume();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
