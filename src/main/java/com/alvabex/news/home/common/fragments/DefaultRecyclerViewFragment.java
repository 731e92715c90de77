package com.alvabex.news.home.common.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.AlternateFeed;
import com.alvabex.news.community.model.CommentResponse;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CurrentAffairsTestSeriesResponse;
import com.alvabex.news.community.model.DistrictIssues;
import com.alvabex.news.community.model.DistrictIssuesList;
import com.alvabex.news.community.model.DuplicatePost;
import com.alvabex.news.community.model.ExploreFeed;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.community.model.Issue;
import com.alvabex.news.community.model.PeopleResponse;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.TopTrendingTopics;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.constants.ResponseTypes;
import com.alvabex.news.customviews.CustomSwipeToRefresh;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.headers.Topics;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.headers.LanguageSuggestion;
import com.alvabex.news.headers.MemberProfileHint;
import com.alvabex.news.headers.SeeAllCard;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.live.LiveChannels;
import com.alvabex.news.location.LocationChangeListener;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.messaging.event.PostInfoHideEvent;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.model.AutostartModel;
import com.alvabex.news.model.MetricsResponse;
import com.alvabex.news.other.AutoStartDialog;
import com.alvabex.news.other.CustomTopicList;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.pushnotifications.NotificationResponse;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.remoteconfig.RemoteConfigParamsDefaults;
import com.alvabex.news.search.VideoPopupActivity;
import com.alvabex.news.topics.NextBatch;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.json.JSONObject;

import timber.log.Timber;

// CHECKSTYLE:OFF
/**
 * Common Logic to Display AutoList of Community Posts used throughout the app
 */

public class DefaultRecyclerViewFragment extends MainFragment implements ResponseHandler.ResponseHandlerListener, OnNewsItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, Response.Listener,
        NestedScrollView.OnScrollChangeListener, LocationChangeListener {

    /**
     * Argument key under which newInstance(String) stores the language id in the fragment's
     * arguments Bundle.
     */
    public static final String EXTRA_LANG_ID = "extra.lang.id";
    public static final String TAG = DefaultRecyclerViewFragment.class.getSimpleName();
    public static final int POST_COMMENT = 14;

    public static int RESULT_LOAD_LOCATION = 1;
    public static int POST_QUESTION = 2;

    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_postData)
    @Nullable
    public TextView noPostsData;

    @BindView(R.id.child_progressbar)
    @Nullable
    ProgressBar progressBarView;

    @BindView(R.id.swipe_refresh_layout)
    @Nullable
    public CustomSwipeToRefresh verticleSwipeRefreshLayout;

    @Nullable
    @BindView(R.id.progressBarBottom)
    public View bottomProgressBar;

    @BindView(R.id.scrolltotop)
    @Nullable
    public Button scrolltotop;

    /**
     * Minimum gap between insertions of the second secondary list; onCreate fills it from
     * getInterleaveFeedInterval, and isRequiredPosition raises anything below 3 to 3.
     */
    public int interleaveFeed2Interval;
    public int mostViewedFeedInterval;
    /**
     * Minimum gap between slider cards, read from getSliderFeedInterval in onCreate and used by
     * loadInterleavingSliderFeed.
     */
    public int sliderFeedInterval;
    public String communityPageType;
    /**
     * Created lazily by setupAdapter, notifyEmptyAdapter or notifyAdapterOnInsert, and set back to
     * null in onDestroyView, so code that can run after the view is gone has to check it first.
     */
    public MainFeedRecyclerViewAdapter mAdapter;
    public LabelsDatabase labelsDatabase;
    public boolean show;
    public DetailedDBProvider detailedDBProvider;
    /**
     * Set by setRecyclerViewLayoutManager; getLastVisibleItemPosition answers 0 while it is null,
     * but getItemCount and hasReachedBottomOfLayout need it set.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Minimum gap between insertions of the first secondary list, filled in onCreate from
     * getInterleaveFeedInterval.
     */
    public int interleaveFeedInterval;
    public Runnable handle_runnable;
    /**
     * Set in onPause and read then cleared in onResume to measure how long the page was away.
     */
    public DateTime previousActiveStateTs;
    /**
     * Counts every item handed to displayFeed, including those FeedAppender later drops as
     * duplicates.
     */
    public int postCount;
    public int requestCount;
    /**
     * Time of the last refresh that refreshPage actually sent; later refreshes within the wait
     * time are ignored.
     */
    public DateTime pullToRefreshTs;
    /**
     * Incremented for each non-empty pull-to-refresh response; refreshMainFeed uses it with the
     * reset limit to decide when to restart from the first page.
     */
    public int pullToRefreshRequestCount;
    public AppMetrics appMetricsInstance;
    public DateTime firstBatchTs;
    public int mCurrentVisibleItem;
    public int scrollStateIdleCount;
    public int scrollingUpCount;
    public String latitude;
    public String longitude;
    public String radius;
    public SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    /**
     * Etag of the latest non-empty first-page response, sent by refreshMainFeed when a pull to
     * refresh starts from the first page.
     */
    public String firstETagForMainFeed = "0";//used for pull refresh
    /**
     * Incremented for each main-feed request actually sent and set back to 0 by resetData.
     */
    public int mainFeedAPIRequestCount = 0;
    /**
     * Passed with the main-feed posts to ViewPagerDataSet when a post is clicked.
     */
    public String mainFeedUrl;

    /**
     * Index of the last ad slot; 0 means no ad slot yet, so the first ad may go at adStartPosition
     * or later.
     */
    public int previousAdPosition = 0;
    public String headerFeedUrl;
    public String alternateFeedSliderUrl;
    public String locationNewsFeedUrl;
    public boolean useLocationCoordinatesForAPI;
    public String alternateFeedListUrl;
    /**
     * The list the adapter is constructed with; items are added, removed and replaced here and
     * then announced with the adapter's notify calls, so indexes into it are adapter positions.
     * clearMasterList empties it in place.
     */
    public List<Object> masterList = new ArrayList<>();
    /**
     * Buffer of items from type 601 responses, taken from the front by getAlternateFeedListPart
     * and spliced into masterList.
     */
    public List<Object> alternateFeedList = new ArrayList<>();
    /**
     * Buffer of items from type 611 responses, taken from the front by getAlternateFeedList2Part.
     */
    public List<Object> alternateFeedList2 = new ArrayList<>();
    /**
     * Queue of slider cards, one AlternateFeed per type 602 response; getAlternateFeedSliderPart
     * takes one at a time.
     */
    public List<AlternateFeed> alternateFeedSlider = new ArrayList<>();
    /**
     * Header carousel content, filled from type 699 responses and placed at getHeaderPosition.
     */
    public HeaderFeed headerFeed = new HeaderFeed();

    /**
     * etags of all the APIs used to display main feed
     */
    public String etagOfMainFeed = "0";
    public String etagOfAlternateFeedList = "0";
    public String etagOfAlternateFeedList2 = "0";
    public String etagOfAlternateFeedSlider = "0";
    public String etagOfHeaderFeed = "0";
    /**
     * Paging cursors for each feed: "0" asks for the first page, while null or the text "null"
     * means there is no further page (see hasNextBatchId).
     */
    public String nextBatchIdOfMainFeed = "0";
    public String nextBatchIdOfAlternateFeedList = "0";
    public String nextBatchIdOfAlternateFeedList2 = "0";
    public String nextBatchIdOfAlternateFeedSlider = "0";
    public String nextBatchIdOfHeaderFeed = "0";
    /**
     * Query parameters handed to ViewPagerDataSet along with the matching feed URL when an item of
     * that feed is opened.
     */
    public List<NameValuePair> mainFeedQParams = new ArrayList<>();
    public List<NameValuePair> alternateFeedListQParams = new ArrayList<>();
    public List<NameValuePair> alternateFeedSliderQParams = new ArrayList<>();
    public List<NameValuePair> headerFeedQParams = new ArrayList<>();
    /**
     * Marks that the matching one-off card is already in masterList so addCustomViews does not add
     * it twice; resetAtomicBooleans clears all six together.
     */
    public AtomicBoolean hasHeader = new AtomicBoolean();
    public AtomicBoolean hasTrendingTopics = new AtomicBoolean();
    public AtomicBoolean hasExplore = new AtomicBoolean();
    public AtomicBoolean hasTopics = new AtomicBoolean();
    public AtomicBoolean hasWeatherReport = new AtomicBoolean();
    public AtomicBoolean hasCustomTopics = new AtomicBoolean();

    /**
     * Returned by getPageName and copied into communityPageType in onCreate; it selects the
     * empty-list text and whether popup hints run on idle scroll.
     */
    public String PAGE_NAME = "default";

    /**
     * Read once from Util.isAdsEnabled in onCreate; loadAd does nothing while it is false.
     */
    private boolean isAdsEnabled;
    public int adInterval;
    /**
     * Minimum gap between feed hints, set to 5 in onCreate; isFeedHintPosition compares with it
     * and does not raise it to a floor.
     */
    public int feedHintInterval;
    public int adStartPosition;
    public int feedHintStartPosition;
    public int lastInterLeavingType = 1;
    /**
     * Set when a main-feed request starts and cleared once its items have been appended, when
     * there are no items, or when the request is not sent; loadNextBatch waits while it is true.
     */
    public boolean isFeedAppending = false;
    public int previousFeedHintPosition = 0;
    private String previousSliderType;
    /**
     * Busy flags, one per secondary feed, set when its refill request is sent and cleared by its
     * response or error (types 602, 601, 611) or at once when offline.
     */
    private boolean isAlternateFeedSliderAPIRunning;
    private boolean isAlternateFeedListAPIRunning;
    private boolean isAlternateFeedList2APIRunning;
    private boolean isPullToRefreshOn;
    /**
     * Index of the next feed-hint slot for getNextFeedHint to try; once it reaches
     * feedHints.size() no further hints are produced.
     */
    private int nextFeedHint = 0;
    /**
     * Only its size matters: getNextFeedHint tries slot indexes below it. onCreate adds two
     * entries.
     */
    private List<Integer> feedHints = new ArrayList<>();
    /**
     * True from the moment a main-feed request is sent until its response or error arrives;
     * refillMainFeed returns at once while it is set.
     */
    public boolean isMainFeedAPIRunning;
    public final Gson gson = new Gson();
    /**
     * Cursor object from the last PostResponse; used instead of the id string when the main feed
     * request type is "post", and passed to getMainFeedAPIPayload.
     */
    private NextBatch nextBatchOfMainFeed;

    /**
     * Earliest list indexes for each secondary feed; isRequiredPosition applies them only before
     * the first insertion. The first two are replaced from the hooks in onCreate.
     */
    public int interleavingFeedList1StartPosition = 3;
    public int interleavingFeedList2StartPosition = 8;
    public int interleavingFeedSliderStartPosition = 10;
    public int interleavingMostViewedStartPosition = 13;
    private boolean runningMatches;

    /**
     * Index of the last insertion of each secondary feed; 0 tells isRequiredPosition that nothing
     * has been inserted yet.
     */
    public int previousInterleaveMostViewedPosition = 0;
    public int previousInterleaveFeedSliderPosition = 0;
    public int previousInterleaveFeedList2Position = 0;
    public int previousInterleaveFeedList1Position = 0;

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getStringExtra("tab.selection.pos") == null) {
            }
        }
    };

    public static DefaultRecyclerViewFragment newInstance() {
        DefaultRecyclerViewFragment fragment = new DefaultRecyclerViewFragment();
        return fragment;
    }

    /**
     * Saves the main feed response for offline display; does nothing by default.
     */
    public void saveOffileData(PostResponse postResponse) {

    }

    /**
     * Returns the offline data, none by default.
     */
    public PostResponse getOfflineData() {
        return null;
    }

    /**
     * When true, a first-page response appends to what is already shown instead of resetting the
     * list, counters and header first.
     */
    public boolean hasPrefill() {
        return false;
    }

    /**
     * Earliest index for an ad; read once into adStartPosition in onCreate.
     */
    public int getAdStartPosition() {
        return 3;
    }

    /**
     * How close to the end the last visible item must be before loadNextBatch fetches more; with
     * 20 items and 3, it fires once position 17 is visible.
     */
    public int getLayoutThreshold() {
        return 3;
    }

    /**
     * No null check here, so the bottom progress bar view must be present in the layout.
     */
    public void showBottomProgressBar() {
        bottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The position hooks below return -1 by default. Overrides return a list index to enable the
     * matching card; addCustomViews places the header, explore, trending, topics, weather and custom-topic cards.
     */
    public int getTopTrendingCompetitorsPosition() {
        return -1;
    }

    public int getTopTrendingMediaSourcesPosition() {
        return -1;
    }

    public int getTopTrendingAspectsPosition() {
        return -1;
    }

    public int getTopTrendingProductsPosition() {
        return -1;
    }

    public int getTopTrendingCompaniesPosition() {
        return -1;
    }

    public int getTopTrendingNewsPapersPosition() {
        return -1;
    }

    public int getWeatherReportPosition() {
        return -1;
    }

    /**
     * Read once into sliderFeedInterval in onCreate; isRequiredPosition raises any value below 3
     * to 3.
     */
    public int getSliderFeedInterval() {
        return 10;
    }

    public int getMostViewedFeedInterval() {
        return 12;
    }

    public int getBreakingNewsPosition() {
        return -1;
    }

    public int getLiveMatchesPosition() {
        return -1;
    }

    public int getTrendingTopicsPosition() {
        return -1;
    }

    public int getExplorePosition() {
        return -1;
    }

    public int getTopicsPosition() {
        return -1;
    }

    public int getFollowingPosition() {
        return -1;
    }

    public int getCustomTopicsPosition() {
        return -1;
    }

    public int getCampaignsPosition() {
        return -1;
    }

    public int getPremiumAdPosition() {
        return -1;
    }

    public int getNearbyNewsPosition() {
        return -1;
    }

    public int getNearbyCommunitiesPosition() {
        return -1;
    }

    public int getShareCardPosition() {
        return -1;
    }

    public int getClassifiedsPosition() {
        return -1;
    }

    /**
     * Hook run in onCreate after the interleave start positions and intervals are read and before
     * the no-argument onCreate hook.
     */
    public void loadArguments() {

    }

    /**
     * Hook run in onCreate after loadArguments and before adInterval, adStartPosition and the ads
     * switch are read, so values it sets can feed those getters.
     */
    public void onCreate() {

    }

    public boolean loadFromBuffer() {
        return false;
    }

    /**
     * Spaces in the device make and model are replaced with %20 because the query string is built
     * by plain concatenation; other characters pass as they are. The reply comes back to
     * onResponse as ResponseTypes.AUTOSTARTTYPE.
     */
    private void appAutoStartRequest() {
        String manufacturer = Build.MANUFACTURER.replaceAll(" ", "%20");
        String model = Build.MODEL.replaceAll(" ", "%20");
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        String uiUpdateURL = "https://api.newsfeed.example/pvrest-2/restapi/notifications/components?manufacturer=" + manufacturer
                + "&model=" + model + "&version=" + AppContext.getInstance().getCurrentVertion() + "&osversion="
                + androidVersion + "&devicetype=2";
        ResponseHandler responseHandler = new ResponseHandler(this.getActivity());
        responseHandler.setClazz(AutostartModel.class);
        responseHandler.setListener(this);
        responseHandler.setType(ResponseTypes.AUTOSTARTTYPE);
        responseHandler.makeRequest(uiUpdateURL);
    }

    /**
     * Ends a main-feed load that produced nothing: clears the busy flag and both spinners, and for
     * a first page (type 11) shows the empty-list text.
     */
    private void dismissProgressBarsAndDisplayNoPosts(int type) {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.GONE);
        }
        isMainFeedAPIRunning = false;
        if (verticleSwipeRefreshLayout != null) {
            verticleSwipeRefreshLayout.setRefreshing(false);
        }
        if (type == 11) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsAvailable();
        }
        dismissBottomProgressBar();
    }

    /**
     * Chooses the empty-list message from the page name, ignoring case; "Following", for example,
     * gets the no-topics text, and unlisted names get the no-news text.
     */
    public void noPostsAvailable() {
        if ("ca_test_series".equalsIgnoreCase(getPageName())) {
            noPostsData.setText(R.string.no_test_found);
        } else if ("trending_topics".equalsIgnoreCase(getPageName())
                || "top_profiles".equalsIgnoreCase(getPageName())
                || "following".equalsIgnoreCase(getPageName())
                || "topic_feed".equalsIgnoreCase(getPageName())) {
            noPostsData.setText(R.string.no_topics_found);
        } else {
            noPostsData.setText(R.string.no_news_found);
        }
    }

    /**
     * Runs only while the stored popup count is 0, and bumps the count as soon as the request is
     * sent, so the prompt is requested once until that count changes; returning true makes
     * loadPopupHints skip the tutorial this time.
     */
    private boolean displayAutoStartNotifications() {
        boolean isDisplayed = false;
        if (appMetricsInstance.getNotificationPopupCount() == 0) {
            appAutoStartRequest();
            appMetricsInstance.incrementNotificationPopupCount();
            isDisplayed = true;
        }
        return isDisplayed;
    }

    /**
     * The count is bumped even when the configured URL is empty, so an empty URL still uses up the
     * tutorial; the method returns true whenever the count was 0.
     */
    private boolean displayAppTutorial() {
        boolean isDisplayed = false;
        if (appMetricsInstance.getAppTutorialCount() == 0) {
            String appTutorialUrl = RemoteConfigHelper.getInstance().getConfigValue("0", "app.tutorial.url", RemoteConfigParamsDefaults.APP_TUTORIAL_URL);
            if (!TextUtils.isEmpty(appTutorialUrl)) {
                loadTutorialDialogue(appTutorialUrl);
            }
            appMetricsInstance.incrementAppTutorialCount();
            isDisplayed = true;
        }
        return isDisplayed;
    }

    /**
     * URLs ending in ".mp4", in any case, get video type "98" and all others "99";
     * VideoPopupActivity receives the type, URL and page name.
     */
    private void loadTutorialDialogue(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String videoType = "99";
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.toLowerCase().endsWith(".mp4")) {
            videoType = "98";
        }
        Intent i = new Intent(context, VideoPopupActivity.class);
        i.putExtra("video.type", videoType);
        i.putExtra("video.url", videoUrl);
        i.putExtra("source.page", getPageName());
        startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.popup_pushup_in, R.anim.popup_pushup_out);
    }

    public int getInterleaveFeedList1StartPosition() {
        return Util.getInterleaveFeedList1StartPosition();
    }

    public int getInterleaveFeedList2StartPosition() {
        return Util.getInterleaveFeedList1StartPosition();
    }

    public int getInterleaveFeedInterval() {
        return Util.getVibeInterleaveFeedInterval();
    }

    public Class getResponseType() {
        return null;
    }

    @Nullable
    public Object getQuestionPostHeader() {
        return null;
    }

    /**
     * Returns the placement requested from the ad buffer.
     */
    public int getAdPlacement() {
        return 0;
    }

    /**
     * Offset between the last visible position and the insertion point of a feed hint.
     */
    private int getOffset(int offset) {
        return 0;
    }

    /**
     * Returns the name of the page showing this feed.
     */
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Uses the last visible position, not the first; answers null when the list is empty or that
     * position is beyond it, and position 0 while there is no layout manager.
     */
    @Override
    public Object getCurrentObject() {
        Object currentObject = null;
        int positionFLow = getLastVisibleItemPosition();
        if (!CollectionUtils.isEmpty(masterList) && positionFLow < masterList.size()) {
            currentObject = masterList.get(positionFLow);
        }
        return currentObject;
    }

    /**
     * Passed to the adapter in getAdapter.
     */
    public String getCardType() {
        return "default";
    }

    /**
     * Only the activity is checked, so the bottom progress bar view must exist whenever the
     * fragment is attached.
     */
    public void dismissBottomProgressBar() {
        if (getActivity() != null) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the recycled view pool first so view holders left from an earlier adapter are not
     * reused; needs mRecyclerView bound. toString() is passed as this fragment's identity, the
     * same string updatePost and ViewPagerDataSet compare against.
     */
    public MainFeedRecyclerViewAdapter getAdapter() {
        mRecyclerView.getRecycledViewPool().clear();
        MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(getActivity(), masterList, getPageName(), toString());
        // set an onItemClickListener event listener to listen for all of the clicks inside the adapter
        adapter.setNewsItemClickListener(this);
        adapter.setLocationChangeListner(this);
        adapter.setCardType(getCardType());
        adapter.setData(getViewHolderData());
        return adapter;
    }

    /**
     * Safe to call repeatedly: it builds the adapter only once and attaches it only while the
     * RecyclerView has none.
     */
    public void setupAdapter() {
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public ViewHolderData getViewHolderData() {
        return null;
    }

    public boolean isAdsEnabledOnPage() {
        return true;
    }

    public int getAdInterval() {
        return Util.getDefaultListViewAdInterval();
    }

    /**
     * Must run before the scroll helpers that read layoutManager; setRecyclerView calls it first.
     */
    public void setRecyclerViewLayoutManager() {
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Returning "post" makes hasNextBatch test the NextBatch cursor instead of the id string, and
     * the value is handed to ResponseHandler together with getMainFeedAPIPayload.
     */
    public String getMainFeedRequestType() {
        return "get";
    }

    /**
     * Receives nextBatchOfMainFeed, which resetData sets to null, so a first-page payload gets
     * null.
     */
    public JSONObject getMainFeedAPIPayload(NextBatch nextBatch) {
        return null;
    }

    /**
     * A null or empty result makes refillMainFeed stop at once and, for the first page, show the
     * empty-list text.
     */
    public String getMainFeedUrl(String nextBatchId) {
        return null;
    }

    public boolean shouldDisplayLanguageSuggestion() {
        return false;
    }

    public boolean shouldDisplayInviteFriendsSuggestion() {
        return false;
    }

    /**
     * When true, a pull to refresh continues from the current cursor and etag instead of the first
     * page, except on each count that is a multiple of the reset limit.
     */
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    public String getHeaderFeedUrl(String nextBatchId) {
        return null;
    }

    /**
     * A null or empty result makes refreshMainFeed stop the refresh spinner and send nothing.
     */
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        return null;
    }

    public void addContentParams() {

    }

    /**
     * removeDataFromAdapter ignores positions past the end of the list, yet the whole adapter is
     * still refreshed.
     */
    @Override
    public void hidePost(int position) {
        removeDataFromAdapter(position);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Otto subscriber; it removes the item only if the entry at the event position is a
     * CommunityPost whose id matches the event's id, ignoring case, so a position from another
     * list cannot remove a different post. Any exception is swallowed.
     */
    @Subscribe
    public void onPostInfoHideEvent(PostInfoHideEvent event) {
        try {
            if (event != null && !TextUtils.isEmpty(event.getPostId())) {
                String postId = event.getPostId();
                int position = event.getPosition();
                if (masterList != null && position < masterList.size() && masterList.get(position) != null
                        && masterList.get(position) instanceof CommunityPost
                        && ((CommunityPost) masterList.get(position)).getPostId().equalsIgnoreCase(postId)) {
                    removeDataFromAdapter(event.getPosition());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies only to events whose screen location equals this fragment's toString(), and only
     * when the CommunityPost at the post's own position has the same id, ignoring case. Answers,
     * reactions, the "you" state, options and overall rating are copied onto the existing object,
     * so its other fields stay as they were.
     */
    public void updatePost(PostInfoChangedEvent response) {
        if (response == null || !toString().equals(response.getScreenLocation())) {
            return;
        }

        CommunityPost post = response.getCommunityPost();
        if (post == null) {
            return;
        }
        int pos = post.getPosition();
        if (post != null) {
            CommunityPost tempPost = null;
            if (masterList != null && pos < masterList.size()) {
                if (masterList.get(pos) != null && masterList.get(pos) instanceof CommunityPost) {
                    tempPost = (CommunityPost) masterList.get(pos);
                }
            }
            if (tempPost == null) {
                return;
            }
            if (tempPost.getPostId().equalsIgnoreCase(post.getPostId())) {
                // replace object from datasource
                tempPost.setAnswers(response.getCommunityPost().getAnswers());
                tempPost.setReactions(response.getCommunityPost().getReactions());
                tempPost.setYou(response.getCommunityPost().getYou());
                tempPost.setOptions(response.getCommunityPost().getOptions());
                tempPost.setOverallRating(response.getCommunityPost().getOverallRating());
                masterList.set(pos, tempPost);
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each step is wrapped so a failure is logged and super.onDestroyView still runs. The adapter
     * is destroyed and detached and the scroll listeners removed, then the location listener and
     * drawables are released.
     */
    @Override
    public void onDestroyView() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        try {

            if (mRecyclerView != null) {
                mRecyclerView.clearOnScrollListeners();
            }
            if (mAdapter != null) {
                mAdapter.destroy();
                mAdapter = null;
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(null);
                }

            }
            LocationRefreshHandler.getInstance(getActivity()).removeListener(this);
            Utils.unbindDrawables(getView());
        } catch (Exception e) {
            Timber.e(e, "Exception destroying the adapter");
        }
        super.onDestroyView();
    }

    /**
     * Interleave starts and intervals come from the hooks before loadArguments and the onCreate()
     * hook run, while the ad interval, ad start and ads switch are read after them. masterList is
     * replaced with a fresh list here, before any adapter is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        masterList = new ArrayList<>();
        communityPageType = PAGE_NAME;
        labelsDatabase = LabelsDatabase.getInstance();
        interleavingFeedList1StartPosition = getInterleaveFeedList1StartPosition();
        interleavingFeedList2StartPosition = getInterleaveFeedList2StartPosition();
        interleaveFeedInterval = getInterleaveFeedInterval();
        interleaveFeed2Interval = getInterleaveFeedInterval();
        mostViewedFeedInterval = getMostViewedFeedInterval();
        sliderFeedInterval = getSliderFeedInterval();
        appMetricsInstance = AppMetrics.getInstance();
        loadArguments();
        onCreate();
        adInterval = getAdInterval();
        feedHintInterval = 5;
        adStartPosition = getAdStartPosition();
        this.isAdsEnabled = Util.isAdsEnabled();
        // Two entries give getNextFeedHint two slots to try, indexes 0 and 1.
        feedHints.add(1);
        feedHints.add(2);

    }

    private List<Object> getSliderPart() {
        return getAlternateFeedSliderPart();
    }

    /**
     * Returning null or an empty string turns the first secondary list off, because
     * refillAlternateFeedList then sends nothing.
     */
    public String getAlternateFeedListUrl(String nextBatchId) {
        return null;
    }

    /**
     * Largest number of items taken from the first secondary buffer for one insertion.
     */
    public int getAlternateFeedListItemsPerBatch() {
        return Util.getAlternateVibeFeedListItemsPerBatch();
    }

    public int getAlternateFeedList2ItemsPerBatch() {
        return Util.getAlternateVibeFeedListItemsPerBatch();
    }


    public String getAlternateFeedList2Url(String nextBatchId) {
        return null;
    }

    public String getAlternateFeedSliderUrl(String nextBatchId) {
        return null;
    }

    public int getBufferItemsPerBatch() {
        return Util.getBufferItemsFromBatch();
    }

    /**
     * Replaces whatever is shown with the saved posts and announces them as a first page inserted
     * from index 0.
     */
    public void displayOfflineData() {
        refreshMasterList();
        addOfflineDataToMasterList();
        notifyAdapterOnInsert(0, 11);
    }

    /**
     * Appends nothing when there is no saved response or it has no posts.
     */
    public void addOfflineDataToMasterList() {
        PostResponse offlineData = getOfflineData();
        if (offlineData != null && !CollectionUtils.isEmpty(offlineData.getPosts())) {
            masterList.addAll(offlineData.getPosts());
        }
    }

    /**
     * Puts LinearLayout parameters with zero margins on the swipe layout, which needs its parent
     * to be a LinearLayout.
     */
    public void clearBottomSpace() {
        if (verticleSwipeRefreshLayout != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            verticleSwipeRefreshLayout.setLayoutParams(params);
        }
    }

    /**
     * Rejects an item whose post id, or the id of a bucket's first post, equals that of a
     * CommunityPost among the last 30 entries of masterList; with 12 entries it checks indexes 11
     * down to 0. Other item types are always accepted, and an exception during the check leaves
     * the item accepted.
     */
    private boolean isValidInterleavingPost(Object object) {
        boolean canAdd = true;
        try {
            CommunityPost communityPost = null;
            if (object instanceof CommunityPost) {
                communityPost = ((CommunityPost) object);
            } else if (object instanceof BucketModel) {
                BucketModel model = (BucketModel) object;
                if (model != null && !CollectionUtils.isEmpty(model.getPostBuckets())) {
                    communityPost = (CommunityPost) model.getPostBuckets().get(0);
                }
            }

            if (communityPost != null && !CollectionUtils.isEmpty(masterList)) {
                // Time Complexity O(n)
                int start = masterList.size() - 1;
                int end = masterList.size() - 30;
                end = end < 0 ? 0 : end;
                for (int iter = start; iter >= end; iter--) {
                    Object object1 = masterList.get(iter);
                    if (object1 instanceof CommunityPost) {
                        CommunityPost cPost = (CommunityPost) object1;
                        if (cPost != null && !TextUtils.isEmpty(cPost.getPostId())
                                && communityPost.getPostId().equals(cPost.getPostId())) {
                            canAdd = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canAdd;
    }

    /**
     * Fetches a single post as request type 0; onResponse puts a parsed post first and then loads
     * the first page, and otherwise falls back to loadInitialMainFeed. Nothing is sent while
     * offline.
     */
    public void loadPostAndFeed(String postId) {
        List<NameValuePair> qParams = new ArrayList<>();
        qParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        String url = Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/" + postId, qParams);
        ResponseHandler responseHandler = new ResponseHandler(context);
        responseHandler.setClazz(CommunityPost.class);
        responseHandler.setListener(this);
        responseHandler.setType(0);
        responseHandler.setFindStats(true);
        if (Util.isConnectedToNetwork(getActivity())) {
            responseHandler.makeRequest(url);
        }
    }

    /**
     * Empties the list in place rather than replacing it, so the same list object stays in use,
     * and refreshes the adapter when one exists.
     */
    public void clearMasterList() {
        if (masterList == null) {
            masterList = new ArrayList<>();
        } else {
            masterList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appContext.getAppState();
        previousActiveStateTs = new DateTime();
    }

    /**
     * More than 300 seconds away triggers refreshPage, which is still held back by the
     * pull-to-refresh wait; a shorter absence only picks up paging from the view pager. A resume
     * with no recorded pause counts as 0 seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        appContext.getAppState();
        int secondsInactive = 0;
        if (previousActiveStateTs != null) {
            DateTime currentTs = new DateTime();
            Seconds seconds = Seconds.secondsBetween(previousActiveStateTs, currentTs);
            secondsInactive = seconds.getSeconds();
        }
        // For example, 301 seconds away refreshes, while exactly 300 only syncs the pagination.
        if (secondsInactive > 300) {
            refreshPage();
        } else {
            updatePaginationFromViewPager();
        }
        previousActiveStateTs = null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded() && getActivity() == null) {
            Log.e(TAG, "Error converting the json " + error);
        }
    }

    /**
     * Clears the busy flag that matches the failed request type so a later request can be made.
     * Only a first-page failure (type 11) shows the failure toast and the empty-list text; a type
     * 12 failure just hides the bottom spinner.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        if (type == 11 || type == 12 || type == 17) {
            isMainFeedAPIRunning = false;
        } else if (type == 601) {
            isAlternateFeedListAPIRunning = false;
        } else if (type == 611) {
            isAlternateFeedList2APIRunning = false;
        } else if (type == 602) {
            isAlternateFeedSliderAPIRunning = false;
        }
        if (verticleSwipeRefreshLayout != null) {
            verticleSwipeRefreshLayout.setRefreshing(false);
        }
        if (type == 11 || type == 17) {
            if (progressBarView != null) {
                progressBarView.setVisibility(View.GONE);
            }
        }
        dismissBottomProgressBar();
        if (type == 11) {
            Util.displayApiFailureToast(getActivity());
            if (noPostsData != null) {
                noPostsData.setVisibility(View.VISIBLE);
            }
            noPostsAvailable();
        }
    }

    /**
     * When the buffer is empty it asks for a refill and returns null, so nothing is inserted this
     * time; otherwise it removes up to the per-batch count from the front. With 5 buffered and a
     * batch of 3, it returns 3 and leaves 2.
     */
    public List<Object> getAlternateFeedListPart() {
        List<Object> items = null;

        if (CollectionUtils.isEmpty(alternateFeedList)) {
            refillAlternateFeedList(nextBatchIdOfAlternateFeedList);

        } else {
            int size = getAlternateFeedListItemsPerBatch();
            items = new ArrayList<Object>();
            int i = 0;
            while (i < size) {
                if (!CollectionUtils.isEmpty(alternateFeedList)) {
                    Object temp = alternateFeedList.remove(0);
                    items.add(temp);
                    i++;
                } else {
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Same as getAlternateFeedListPart but for the second buffer, refilled with request type 611.
     */
    public List<Object> getAlternateFeedList2Part() {
        List<Object> items = null;

        if (CollectionUtils.isEmpty(alternateFeedList2)) {
            refillAlternateFeedList2(nextBatchIdOfAlternateFeedList2);
        } else {
            int size = getAlternateFeedList2ItemsPerBatch();
            items = new ArrayList<Object>();
            int i = 0;
            while (i < size) {
                if (!CollectionUtils.isEmpty(alternateFeedList2)) {
                    Object temp = alternateFeedList2.remove(0);
                    items.add(temp);
                    i++;
                } else {
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Takes one card from the queue; a card with an empty list is consumed but not returned. The
     * refill after taking only sends a request if the queue is now empty.
     */
    public List<Object> getAlternateFeedSliderPart() {
        List<Object> items = null;
        if (CollectionUtils.isEmpty(alternateFeedSlider)) {
            refillAlternateFeedSlider(nextBatchIdOfAlternateFeedSlider);
        } else {
            items = new ArrayList<Object>();
            AlternateFeed alternateFeed = alternateFeedSlider.remove(0);
            if (alternateFeed != null && !CollectionUtils.isEmpty(alternateFeed.getList())) {
                items.add(alternateFeed);
            }
            refillAlternateFeedSlider(nextBatchIdOfAlternateFeedSlider);
        }
        return items;
    }

    /**
     * Refill when the list is null or holds no more than the threshold; with 2, a size of 2
     * refills and a size of 3 does not.
     */
    private boolean shouldRefillFeed(List list, int threshold) {
        return list == null || list.size() <= threshold;
    }

    /**
     * Copies the items, counts them, and hands them to FeedAppender; with nothing to add it clears
     * isFeedAppending and the bottom spinner at once.
     */
    public synchronized void displayFeed(int type, List<Object> objects) {
        List<Object> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(objects)) {
            for (Object object : objects) {
                items.add(object);
                postCount++;
            }
        }
        if (!CollectionUtils.isEmpty(items)) {
            FeedAppender feedAppender = new FeedAppender(type);
            feedAppender.execute(items);
        } else {
            isFeedAppending = false;
            dismissBottomProgressBar();
        }
    }

    /**
     * Drops posts already near the end of masterList off the main thread, then appends the rest
     * back on the main thread through addItemsToAdapter.
     */
    private class FeedAppender extends AsyncTask<List<Object>, Void, List<Object>> {

        private int type;
        private List<Object> masterSnapshot;

        public FeedAppender(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the snapshot is taken there and
            // doInBackground never reads the live list while the UI changes it.
            masterSnapshot = masterList == null ? null : new ArrayList<Object>(masterList);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected List<Object> doInBackground(List<Object>... params) {
            // A post is dropped when its id equals that of a CommunityPost among the last 20
            // snapshot entries; with 50 entries, indexes 49 down to 30 are checked. Posts with an
            // empty id and non-post items are kept.
            List<Object> filteredList = params[0];

            if (!CollectionUtils.isEmpty(filteredList)
                    && !CollectionUtils.isEmpty(masterSnapshot)) {
                List<Object> filteredListTemp = new ArrayList<Object>();
                filteredListTemp.addAll(filteredList);
                for (Object item : filteredList) {
                    if (item instanceof CommunityPost) {
                        CommunityPost post = (CommunityPost) item;
                        if (post == null || TextUtils.isEmpty(post.getPostId())) {
                            continue;
                        }
                        // Time Complexity O(n)
                        int start = masterSnapshot.size() - 1;
                        int end = masterSnapshot.size() - 20;
                        end = end < 0 ? 0 : end;
                        for (int iter = start; iter >= end; iter--) {
                            Object object1 = masterSnapshot.get(iter);
                            if (object1 instanceof CommunityPost) {
                                CommunityPost cPost = (CommunityPost) object1;
                                if (cPost != null && !TextUtils.isEmpty(cPost.getPostId())
                                        && post.getPostId().equals(cPost.getPostId())
                                        && !CollectionUtils.isEmpty(filteredList)) {
                                    filteredListTemp.remove(item);
                                }
                            }
                        }
                    }
                }

                return filteredListTemp;
            } else {
                return filteredList;
            }
        }

        @Override
        protected void onPostExecute(List<Object> strings) {
            // Runs on the main thread, so the list and adapter may be changed here;
            // isFeedAppending is cleared only after the items are in.
            addItemsToAdapter(strings, type);
            isFeedAppending = false;
        }
    }

    /**
     * Decides whether position is due for an insertion. The interval is raised to at least 3, and
     * a position past the list size is refused. Before the first insertion (previousPosition 0)
     * any position at or after startPosition qualifies; after that the gap must be strictly
     * greater than the interval. With start 3, interval 5 and previous 3, position 8 fails and 9
     * passes.
     */
    public boolean isRequiredPosition(int position, int previousPosition, int startPosition, int interval) {
        interval = interval > 3 ? interval : 3;
        boolean isRequired = false;
        if (masterList.size() < position) {
            return isRequired;
        }

        if (previousPosition == 0) {
            if (position >= startPosition) {
                isRequired = true;
            }
        } else if (position - previousPosition > interval) {
            isRequired = true;
        }

        return isRequired;
    }

    /**
     * Splices items from the first secondary buffer in at position, pushing later entries down;
     * iter advances only for accepted items so they stay next to each other. hasItemsInAdapter
     * guarantees mAdapter is not null here. The position is recorded whenever a non-empty part was
     * taken, even if every item was refused as a duplicate.
     */
    private void loadInterleavingFeed1(int position) {
        if (hasItemsInAdapter() && isRequiredPosition(position, previousInterleaveFeedList1Position,
                interleavingFeedList1StartPosition, interleaveFeedInterval)) {
            List<Object> items = getAlternateFeedListPart();
            if (!CollectionUtils.isEmpty(items)) {
                int iter = position;
                for (Object object : items) {
                    if (isValidInterleavingPost(object)) {
                        masterList.add(iter, object);
                        iter = iter + 1;
                    }
                }
                mAdapter.notifyItemRangeChanged(position, masterList.size());
                previousInterleaveFeedList1Position = position;
            }
        }
    }

    /**
     * RecyclerView answers NO_POSITION (-1) when no item is visible.
     */
    public int getLastVisibleItemPosition() {
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.findLastVisibleItemPosition();
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    /**
     * The variable holds the last visible position; with 20 items and a threshold of 3, this is
     * true from position 17 on.
     */
    public boolean hasReachedBottomOfLayout(int threshold) {
        int firstVisible = getLastVisibleItemPosition();
        int countItems = getItemCount();
        return (firstVisible >= countItems - threshold);
    }

    /**
     * For the "post" request type a NextBatch with a non-empty id is needed; for other request
     * types any non-null id string counts.
     */
    public boolean hasNextBatch() {
        if ("post".equals(getMainFeedRequestType())) {
            return nextBatchOfMainFeed != null && !TextUtils.isEmpty(nextBatchOfMainFeed.getId());
        } else {
            return (nextBatchIdOfMainFeed != null);
        }
    }

    /**
     * A single item, such as a lone header, does not count as content.
     */
    public boolean hasItemsInAdapter() {
        return mAdapter != null && mAdapter.getItemCount() > 1;
    }

    public boolean hasRunningMatches() {
        return runningMatches;
    }

    public void setRunningMatches(boolean runningMatches) {
        this.runningMatches = runningMatches;
    }

    /**
     * Fetches the next main-feed page only when nothing is being appended, the end is near, a
     * cursor exists, the list has content and the feed is not offline; while disconnected, every
     * qualifying scroll shows the no-network toast.
     */
    public void loadNextBatch() {
        if (!isFeedAppending && hasReachedBottomOfLayout(getLayoutThreshold())
                && hasNextBatch() && hasItemsInAdapter() && !(isOfflineFeed())) {
            if (Util.isConnectedToNetwork(getActivity())) {
                showBottomProgressBar();
                refillMainFeed(nextBatchIdOfMainFeed);
            } else {
                Util.displayNoNetworkToast(getActivity());
            }
        }
    }

    /**
     * Same splice as loadInterleavingFeed1, but from the second secondary buffer with its own
     * start, gap and last position.
     */
    private void loadInterleavingFeed2(int position) {
        if (hasItemsInAdapter() && isRequiredPosition(position, previousInterleaveFeedList2Position,
                interleavingFeedList2StartPosition, interleaveFeed2Interval)) {
            List<Object> items = getAlternateFeedList2Part();
            if (!CollectionUtils.isEmpty(items)) {
                int iter = position;
                for (Object object : items) {
                    if (isValidInterleavingPost(object)) {
                        masterList.add(iter, object);
                        iter = iter + 1;
                    }
                }
                mAdapter.notifyItemRangeChanged(position, masterList.size());
                previousInterleaveFeedList2Position = position;
            }
        }
    }

    /**
     * Same splice using slider cards, at most one card per call because getAlternateFeedSliderPart
     * returns one.
     */
    private void loadInterleavingSliderFeed(int position) {
        if (hasItemsInAdapter() && isRequiredPosition(position, previousInterleaveFeedSliderPosition,
                interleavingFeedSliderStartPosition, sliderFeedInterval)) {
            List<Object> items = getSliderPart();
            if (!CollectionUtils.isEmpty(items)) {
                int iter = position;
                for (Object object : items) {
                    if (isValidInterleavingPost(object)) {
                        masterList.add(iter, object);
                        iter = iter + 1;
                    }
                }
                mAdapter.notifyItemRangeChanged(position, masterList.size());
                previousInterleaveFeedSliderPosition = position;
            }
        }
    }

    /**
     * size is included so a card can be appended at the very end; the default hook value -1 always
     * fails, which keeps that card off.
     */
    private boolean isValidPosition(int position, int size) {
        return position >= 0 && position <= size;
    }

    /**
     * Each card is added at most once until resetAtomicBooleans runs. Insertions happen in order,
     * so each later position counts in the cards added before it: with header 0 and explore 2,
     * explore lands at index 2 of the list that already holds the header. The header also needs a
     * non-empty headerFeed.
     */
    public void addCustomViews(int size, int type) {
        int headerPosition = getHeaderPosition();
        int trendingPosition = getTrendingTopicsPosition();
        getLiveMatchesPosition();
        getBreakingNewsPosition();
        int explorePosition = getExplorePosition();
        if (!hasHeader.get() && headerFeed != null && !CollectionUtils.isEmpty(headerFeed.getList()) && isValidPosition(headerPosition, size)) {
            masterList.add(headerPosition, headerFeed);
            hasHeader.set(true);
        }
        if (!hasExplore.get() && isValidPosition(explorePosition, size)) {
            masterList.add(explorePosition, new ExploreFeed());
            hasExplore.set(true);
        }
        if (!hasTrendingTopics.get() && isValidPosition(trendingPosition, size)) {
            masterList.add(trendingPosition, new TopTrendingTopics());
            hasTrendingTopics.set(true);
        }
        if (!hasTopics.get() && isValidPosition(getTopicsPosition(), size)) {
            masterList.add(getTopicsPosition(), new Topics());
            hasTopics.set(true);
        }
        if (!hasWeatherReport.get() && isValidPosition(getWeatherReportPosition(), size)) {
            masterList.add(getWeatherReportPosition(), new WeatherReport());
            hasWeatherReport.set(true);
        }
        if (!hasCustomTopics.get() && isValidPosition(getCustomTopicsPosition(), size)) {
            masterList.add(getCustomTopicsPosition(), new CustomTopicList());
            hasCustomTopics.set(true);
        }
    }

    /**
     * For main-feed types the full-screen spinner is hidden and the adapter attached before
     * anything is added. Each object is appended, then each secondary feed is tried at iter, which
     * starts at the first new item's index and grows by one per appended object.
     */
    public synchronized void addItemsToAdapter(List<Object> objects, int type) {
        if (type == 11 || type == 12 || type == 17) {
            if (progressBarView != null) {
                progressBarView.setVisibility(View.GONE);
                noPostsData.setVisibility(View.GONE);
            }
            setupAdapter();
        }
        if (CollectionUtils.isEmpty(objects)) {
            notifyEmptyAdapter();
        } else {
            if (masterList == null) {
                masterList = new ArrayList<>();
            }
            int countBeforeInsertion = masterList.size();
            int iter = countBeforeInsertion;
            for (Object object : objects) {
                // insert the data
                masterList.add(object);
                //Interleaving feed
                loadInterleavingFeed1(iter);
                loadInterleavingFeed2(iter);
                loadInterleavingSliderFeed(iter);
                iter = iter + 1;
            }
            // One-off cards are placed after the whole batch is in, against the final size.
            addCustomViews(masterList.size(), type);
            int insertionPoint = countBeforeInsertion;
            // A pull to refresh replaced the list, so the change is announced from just after the
            // header when a header position inside the list is set.
            if (type == 17) {
                int headerPosition = getHeaderPosition();
                if (headerPosition >= 0 && headerPosition < masterList.size()) {
                    insertionPoint = getHeaderPosition() + 1;
                }
            }
            notifyAdapterOnInsert(insertionPoint, type);
        }
    }

    /**
     * Also reached when a response carried no items, so the spinner is cleared here too.
     */
    public void notifyEmptyAdapter() {
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        mAdapter.notifyDataSetChanged();
        dismissBottomProgressBar();

    }

    /**
     * For a pull to refresh, everything from insertionPoint on is reported as changed; otherwise
     * the tail is reported as inserted, so with 25 items and insertion at 10, 15 items are
     * announced.
     */
    public void notifyAdapterOnInsert(int insertionPoint, int type) {
        if (mAdapter == null) {
            mAdapter = getAdapter();
            mAdapter.notifyDataSetChanged();
        } else {
            // notify the adapter about the changed range
            if (type == 17) {
                mAdapter.notifyItemRangeChanged(insertionPoint, masterList.size());
            } else {
                mAdapter.notifyItemRangeInserted(insertionPoint, masterList.size() - insertionPoint);
            }

        }
        dismissBottomProgressBar();
    }

    /**
     * Requested only when no request for this list is in flight, a cursor exists, and at most 2
     * items are still buffered. The busy flag is set before the connectivity check. It is cleared
     * by a type 601 response or error, or at once when offline.
     */
    public void refillAlternateFeedList(String nextBatchId) {
        if (!isAlternateFeedListAPIRunning && hasNextBatchId(nextBatchId)
                && shouldRefillFeed(alternateFeedList, 2)) {
            String url = getAlternateFeedListUrl(nextBatchId);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            isAlternateFeedListAPIRunning = true;
            ResponseHandler responseHandler = new ResponseHandler(getActivity());
            responseHandler.setClazz(Util.getResponseType(url));
            responseHandler.setListener(this);
            responseHandler.setType(601);
            responseHandler.setFindStats(true);
            if (Util.isConnectedToNetwork(getActivity())) {
                responseHandler.makeRequest(url);
            } else {
                isAlternateFeedListAPIRunning = false;
            }
        }
    }

    /**
     * Requests the next batch of the second interleaved feed list.
     *
     * @param nextBatchId
     */
    public void refillAlternateFeedList2(String nextBatchId) {
        if (!isAlternateFeedList2APIRunning && hasNextBatchId(nextBatchId) &&
                shouldRefillFeed(alternateFeedList2, 2)) {
            String url = getAlternateFeedList2Url(nextBatchId);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            isAlternateFeedList2APIRunning = true;
            ResponseHandler responseHandler = new ResponseHandler(getActivity());
            responseHandler.setClazz(Util.getResponseType(url));
            responseHandler.setListener(this);
            responseHandler.setType(611);
            responseHandler.setFindStats(true);
            if (Util.isConnectedToNetwork(getActivity())) {
                responseHandler.makeRequest(url);
            } else {
                isAlternateFeedList2APIRunning = false;
            }
        }

    }

    /**
     * Unlike the list refills, a slider request is sent only when the queue is fully empty, not
     * when it is low; the busy flag is cleared by a type 602 response or error, or at once when
     * offline.
     */
    public void refillAlternateFeedSlider(String nextBatchId) {
        if (!isAlternateFeedSliderAPIRunning && hasNextBatchId(nextBatchId) && CollectionUtils.isEmpty(alternateFeedSlider)) {
            String url = getAlternateFeedSliderUrl(nextBatchId);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            isAlternateFeedSliderAPIRunning = true;
            ResponseHandler responseHandler = new ResponseHandler(getActivity());
            responseHandler.setClazz(Util.getResponseType(url));
            responseHandler.setListener(this);
            responseHandler.setType(602);
            responseHandler.setFindStats(true);
            if (Util.isConnectedToNetwork(getActivity())) {
                responseHandler.makeRequest(url);
            } else {
                isAlternateFeedSliderAPIRunning = false;
            }
        }
    }

    /**
     * Both null and the text "null" mean no further page, while "0" passes and stands for the
     * first page.
     */
    public boolean hasNextBatchId(String nextBatchId) {
        return nextBatchId != null && !nextBatchId.equals("null");
    }

    /**
     * Loads one page of the main feed. Batch id "0" issues request type 11 (first page,
     * full-screen spinner) and any other id issues type 12 (next page, bottom spinner). Both busy
     * flags are set before the request, and onResponse or onErrorResponse clears
     * isMainFeedAPIRunning; offline, both are cleared at once. An empty URL ends the load at
     * once and, for the first page, shows the "no posts" text.
     */
    public void refillMainFeed(String nextBatchId) {
        if (isMainFeedAPIRunning) {
            return;
        }
        String url = getMainFeedUrl(nextBatchId);
        int requestType = 11;
        if (!"0".equals(nextBatchId)) {
            requestType = 12;
        }
        if (TextUtils.isEmpty(url)) {
            dismissProgressBarsAndDisplayNoPosts(requestType);
            return;
        }
        isFeedAppending = true;
        isMainFeedAPIRunning = true;
        ResponseHandler responseHandler = new ResponseHandler(getActivity());
        // The response class is chosen from the URL together with the getResponseType hint.
        responseHandler.setClazz(Util.getResponseType(url, getResponseType()));
        responseHandler.setListener(this);
        responseHandler.setType(requestType);
        responseHandler.setFindStats(true);
        responseHandler.setRequestType(getMainFeedRequestType());
        responseHandler.setPayload(getMainFeedAPIPayload(nextBatchOfMainFeed));
        if (Util.isConnectedToNetwork(getActivity())) {
            if ("0".equals(nextBatchId)) {
                if (progressBarView != null) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
            } else {
                showBottomProgressBar();
            }
            responseHandler.makeRequest(url);
            mainFeedAPIRequestCount++;
        } else {
            isFeedAppending = false;
            isMainFeedAPIRunning = false;
            Util.displayNoNetworkToast(getActivity());
        }
    }

    /**
     * Hands the tapped item's feed to the shared ViewPagerDataSet with a feed type id: 600 for
     * posts and buckets from the main feed, 699 for the header, 602 for slider cards, and 605 for
     * slider cards of type 3, which get no URL or cursor. Items from the "read_and_earn" origin
     * are ignored. Language and profile hint cards are removed instead.
     */
    @Override
    public void onItemClicked(final int position, final String actionType, String originScreenName) {
        if (!CollectionUtils.isEmpty(masterList) && masterList.size() > position
                && !"read_and_earn".equalsIgnoreCase(originScreenName)) {
            Object object = masterList.get(position);
            if (object instanceof CommunityPost) {
                if ("duplicates".equals(actionType)) {
                    try {
                        setDuplicatesToViewPager((CommunityPost) object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ViewPagerDataSet.getInstance().setNextBatchId(nextBatchIdOfMainFeed);
                    ViewPagerDataSet.getInstance().setUrl(mainFeedUrl);
                    ViewPagerDataSet.getInstance().setPosts(masterList);
                    ViewPagerDataSet.getInstance().setqParams(mainFeedQParams);
                    ViewPagerDataSet.getInstance().setFeedTypeId(600);
                }
            } else if (object instanceof BucketModel) {
                if ("duplicates".equals(actionType)) {
                    try {
                        BucketModel model = (BucketModel) object;
                        if (!CollectionUtils.isEmpty(model.getPostBuckets())) {
                            setDuplicatesToViewPager((CommunityPost) model.getPostBuckets().get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ViewPagerDataSet.getInstance().setNextBatchId(nextBatchIdOfMainFeed);
                    ViewPagerDataSet.getInstance().setUrl(mainFeedUrl);
                    ViewPagerDataSet.getInstance().setPosts(masterList);
                    ViewPagerDataSet.getInstance().setqParams(mainFeedQParams);
                    ViewPagerDataSet.getInstance().setFeedTypeId(600);
                }
            } else if (object instanceof HeaderFeed) {
                List<Object> feed = ((HeaderFeed) object).getList();
                if (!CollectionUtils.isEmpty(feed)) {
                    ViewPagerDataSet.getInstance().setNextBatchId(nextBatchIdOfHeaderFeed);
                    ViewPagerDataSet.getInstance().setUrl(headerFeedUrl);
                    ViewPagerDataSet.getInstance().setPosts(feed);
                    ViewPagerDataSet.getInstance().setqParams(headerFeedQParams);
                    ViewPagerDataSet.getInstance().setFeedTypeId(699);
                }
            } else if (object instanceof AlternateFeed) {
                AlternateFeed alternateFeed = (AlternateFeed) object;
                if (alternateFeed != null && !CollectionUtils.isEmpty(alternateFeed.getList())) {
                    ViewPagerDataSet.getInstance().setPosts(alternateFeed.getList());
                    if (alternateFeed.getType() == 3) {
                        ViewPagerDataSet.getInstance().setFeedTypeId(605);
                    } else {
                        ViewPagerDataSet.getInstance().setNextBatchId(nextBatchIdOfAlternateFeedSlider);
                        ViewPagerDataSet.getInstance().setUrl(alternateFeedSliderUrl);
                        ViewPagerDataSet.getInstance().setqParams(alternateFeedSliderQParams);
                        ViewPagerDataSet.getInstance().setFeedTypeId(602);
                    }
                }
            } else if (object instanceof LanguageSuggestion) {
                masterList.remove(object);
                mAdapter.notifyItemRemoved(position);
            } else if (object instanceof MemberProfileHint) {
                masterList.remove(object);
                mAdapter.notifyItemRemoved(position);
            }
            // Tags the stored data with this fragment's identity so updatePaginationFromViewPager
            // recognises it on return; this runs for every tapped item type inside the range
            // check.
            ViewPagerDataSet.getInstance().setClassInstance(toString());
        }

    }

    /**
     * Builds posts that carry only the duplicate ids and replaces just the stored posts, leaving
     * the URL, cursor and feed type as they were.
     */
    private void setDuplicatesToViewPager(CommunityPost post) {
        if (post == null || CollectionUtils.isEmpty(post.getDuplicates())) {
            return;
        }
        List<Object> duplicateFeed = new ArrayList<>();
        for (DuplicatePost duplicatePost : post.getDuplicates()) {
            CommunityPost communityPost = new CommunityPost();
            communityPost.setPostId(duplicatePost.getPostId());
            duplicateFeed.add(communityPost);
        }
        ViewPagerDataSet.getInstance().setPosts(duplicateFeed);
    }

    /**
     * Does not notify the adapter; callers do that after removing.
     */
    public void removeDataFromAdapter(int position) {
        if (!CollectionUtils.isEmpty(masterList) && masterList.size() > position) {
            masterList.remove(position);
        }
    }

    /**
     * The ad goes just below the last visible item. previousAdPosition moves even when the buffer
     * has no ad, so an empty buffer still spaces the next attempt; with start 3 and interval 8, a
     * first slot at 4 makes the next one due after position 12.
     */
    public void loadAd() {
        if (isAdsEnabled && adInterval > 0 && hasItemsInAdapter()
                && isAdsEnabledOnPage()) {
            int position = getLastVisibleItemPosition() + 1;
            if (isRequiredPosition(position, previousAdPosition, adStartPosition, adInterval)) {
                Ad ad = AdBuffer.getInstance().getAd(getAdPlacement());
                if (ad != null && ad.getNativeAd() != null) {
                    masterList.add(position, ad);
                    mAdapter.notifyItemInserted(position);
                }
                previousAdPosition = position;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The button shows only while scrolling down past 500 pixels; any other change, including
     * scrolling up, hides it. The scroll-to-top view must be bound.
     */
    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (view.getChildAt(view.getChildCount() - 1) != null) {
            if (scrollY > oldScrollY && scrollY > 500) {
                scrolltotop.setVisibility(View.VISIBLE);
            } else {
                scrolltotop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * Dispatches on the request type set on each ResponseHandler. When the fragment is detached or
     * the response is null, main-feed types end their loading state and everything else is
     * dropped.
     */
    @Override
    public void onResponse(Object response, int type) {
        if (getActivity() == null || response == null || !isAdded()) {
            if (type == 11
                    || type == 12
                    || type == 17) {
                dismissProgressBarsAndDisplayNoPosts(type);
            }
            return;
        }

        // The prompt dialog has no title, a transparent background and cannot be cancelled, and is
        // shown only when the reply lists components; the shown state is then saved to
        // preferences.
        if (type == ResponseTypes.AUTOSTARTTYPE) {

            AutostartModel responseModel = (AutostartModel) response;
            if (responseModel != null && getActivity() != null && isAdded()) {
                if (responseModel.getComponents() != null && responseModel.getComponents().size() > 0) {
                    AutoStartDialog autoStartDialog = new AutoStartDialog(getActivity(), responseModel);
                    autoStartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    autoStartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    autoStartDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    autoStartDialog.setCancelable(false);

                    autoStartDialog.show();
                    CountrySharedPreference.getInstance().putIsNotificationPopShown(true);
                }
            }
        } else if (type == 699) {
            PostResponse headerResponse = new PostResponse();
            if (response instanceof BucketResponse) {
                BucketResponse detailedResponse = (BucketResponse) response;
                headerResponse = Util.getPostResponseFromDetailedData(detailedResponse);
            } else if (response instanceof PostResponse) {
                headerResponse = (PostResponse) response;
            }
            if (headerResponse == null) {
                return;
            }
            nextBatchIdOfHeaderFeed = headerResponse.getNextBatchId();
            etagOfHeaderFeed = headerResponse.getEtag();
            if (!CollectionUtils.isEmpty(headerResponse.getPosts())) {
                int position = getHeaderPosition();
                if (mAdapter == null || masterList == null || !isValidPosition(position, masterList.size())) {
                    return;
                }
                if (headerFeed == null) {
                    headerFeed = new HeaderFeed();
                } else {
                    headerFeed.clear();
                }
                for (CommunityPost post : headerResponse.getPosts()) {
                    headerFeed.add(post);
                }
                if (hasHeader.get()) {
                    mAdapter.notifyItemChanged(position, headerFeed);
                } else {
                    masterList.add(position, headerFeed);
                    mAdapter.notifyItemRangeChanged(position, masterList.size());
                }
                hasHeader.set(true);
            }
            return;
        } else if (type == 601) {
            isAlternateFeedListAPIRunning = false;
            PostResponse postResponse = null;
            BucketResponse bucketResponse = null;
            String etag = null;
            String nextBatchId = null;
            if (response instanceof BucketResponse) {
                bucketResponse = (BucketResponse) response;
                etag = bucketResponse.getEtag();
                nextBatchId = bucketResponse.getNextBatchId();
            } else if (response instanceof PostResponse) {
                postResponse = ((PostResponse) response);
                etag = postResponse.getEtag();
                nextBatchId = postResponse.getNextBatchId();
            }
            nextBatchIdOfAlternateFeedList = nextBatchId;
            this.etagOfAlternateFeedList = etag;

            if (!Util.isEmpty(bucketResponse)) {
                alternateFeedList.addAll(Utils.updateChannelNameInBucket(removeHiddenPostsFromBucket(bucketResponse.getBuckets())));
            } else if (!Util.isEmpty(postResponse)) {
                alternateFeedList.addAll(Utils.updateChannelName(removeHiddenPosts(postResponse.getPosts())));
            }
            return;
        } else if (type == 611) {
            isAlternateFeedList2APIRunning = false;
            PostResponse postResponse = null;
            BucketResponse bucketResponse = null;
            String etag = null;
            String nextBatchId = null;
            if (response instanceof BucketResponse) {
                bucketResponse = (BucketResponse) response;
                etag = bucketResponse.getEtag();
                nextBatchId = bucketResponse.getNextBatchId();
            } else if (response instanceof PostResponse) {
                postResponse = ((PostResponse) response);
                etag = postResponse.getEtag();
                nextBatchId = postResponse.getNextBatchId();
            }
            nextBatchIdOfAlternateFeedList2 = nextBatchId;
            this.etagOfAlternateFeedList2 = etag;
            if (!Util.isEmpty(bucketResponse)) {
                alternateFeedList2.addAll(Utils.updateChannelNameInBucket(removeHiddenPostsFromBucket(bucketResponse.getBuckets())));
            } else if (!Util.isEmpty(postResponse)) {
                alternateFeedList2.addAll(Utils.updateChannelName(removeHiddenPosts(postResponse.getPosts())));
            }
            return;
        } else if (type == 602) {
            isAlternateFeedSliderAPIRunning = false;
            PostResponse nextResponse = null;
            BucketResponse bucketResponse = null;
            String etag = null;
            String nextBatchId = null;
            int typeId = 1;
            if (response instanceof BucketResponse) {
                bucketResponse = (BucketResponse) response;
                etag = bucketResponse.getEtag();
                nextBatchId = bucketResponse.getNextBatchId();
            } else if (response instanceof PostResponse) {
                nextResponse = (PostResponse) response;
                etag = nextResponse.getEtag();
                nextBatchId = nextResponse.getNextBatchId();
                if (nextResponse.getTypeId() != null) {
                    try {
                        typeId = Integer.parseInt(nextResponse.getTypeId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            nextBatchIdOfAlternateFeedSlider = nextBatchId;
            this.etagOfAlternateFeedSlider = etag;
            AlternateFeed alternateFeed = new AlternateFeed(typeId);
            if (!Util.isEmpty(bucketResponse)) {
                alternateFeed.addBuckets(Utils.updateChannelNameInBucket(removeHiddenPostsFromBucket(bucketResponse.getBuckets())));
            } else if (!Util.isEmpty(nextResponse)) {
                alternateFeed.addPosts(Utils.updateChannelName(removeHiddenPosts(nextResponse.getPosts())));
                alternateFeed.setTitle(nextResponse.getHeadline());
            }
            if (!CollectionUtils.isEmpty(alternateFeed.getList()) && alternateFeed.getList().size() >= 4) {
                alternateFeed.addItem(new SeeAllCard());
            }
            alternateFeedSlider.add(alternateFeed);
            return;
        } else if (type == 0) {
            CommunityPost post = null;
            try {
                if (response != null) {
                    post = (CommunityPost) response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (post != null) {
                clearMasterList();
                resetData();
                masterList.add(0, post);
                notifyAdapterOnInsert(0, 11);
                refillMainFeed("0");
            } else {
                loadInitialMainFeed();
            }
        } else if (type == 11 || type == 12 || type == 17) {
            isMainFeedAPIRunning = false;
            PostResponse postResponse = null;
            BucketResponse bucketResponse = null;
            CommentResponse commentResponse = null;
            CurrentAffairsTestSeriesResponse currentAffairsTestSeriesResponse = null;
            DistrictIssuesList districtIssuesList = null;
            LiveChannels liveChannels = null;
            TopicResponse topicResponse = null;
            MetricsResponse metricsResponse = null;
            PeopleResponse peopleResponse = null;
            CommunityList communityList = null;
            CommunityLabelResponse labelResponse = null;

            String etag = null;
            String nextBatchId = null;
            NotificationResponse notificationResponse = null;
            NextBatch nextBatch = null;
            if (response instanceof BucketResponse) {
                bucketResponse = (BucketResponse) response;
                etag = bucketResponse.getEtag();
                nextBatchId = bucketResponse.getNextBatchId();
            } else if (response instanceof PostResponse) {
                postResponse = ((PostResponse) response);
                etag = postResponse.getEtag();
                nextBatchId = postResponse.getNextBatchId();
                nextBatch = postResponse.getNextBatch();
            } else if (response instanceof CommentResponse) {
                commentResponse = (CommentResponse) response;
                etag = commentResponse.getEtag();
                nextBatchId = commentResponse.getNextBatchId();
            } else if (response instanceof NotificationResponse) {
                notificationResponse = (NotificationResponse) response;
                etag = notificationResponse.getEtag();
                nextBatchId = notificationResponse.getNextBatchId();
            } else if (response instanceof CurrentAffairsTestSeriesResponse) {
                currentAffairsTestSeriesResponse = (CurrentAffairsTestSeriesResponse) response;
                etag = currentAffairsTestSeriesResponse.getEtag();
                nextBatchId = currentAffairsTestSeriesResponse.getNextBatchId();
            } else if (response instanceof DistrictIssuesList) {
                districtIssuesList = (DistrictIssuesList) response;
                etag = districtIssuesList.getEtag();
            } else if (response instanceof LiveChannels) {
                liveChannels = (LiveChannels) response;
            } else if (response instanceof TopicResponse) {
                topicResponse = (TopicResponse) response;
                etag = topicResponse.getEtag();
                nextBatchId = topicResponse.getNextBatchId();
            } else if (response instanceof MetricsResponse) {
                metricsResponse = (MetricsResponse) response;
                etag = metricsResponse.getEtag();
            } else if (response instanceof PeopleResponse) {
                peopleResponse = (PeopleResponse) response;
                etag = peopleResponse.getEtag();
                nextBatchId = peopleResponse.getNextBatchId();
            } else if (response instanceof CommunityLabelResponse) {
                labelResponse = (CommunityLabelResponse) response;
                etag = labelResponse.getEtag();
                nextBatchId = labelResponse.getNextBatchId();
            } else if (response instanceof CommunityList) {
                communityList = (CommunityList) response;
                etag = communityList.getEtag();
                nextBatchId = communityList.getNextBatchId();
            }

            if (verticleSwipeRefreshLayout != null) {
                verticleSwipeRefreshLayout.setRefreshing(false);
            }
            if (!Util.isEmpty(postResponse) || !Util.isEmpty(bucketResponse) || !Util.isEmpty(commentResponse) || !Util.isEmpty
                    (notificationResponse)
                    || !Util.isEmpty(currentAffairsTestSeriesResponse) || !Util.isEmpty(districtIssuesList) || !Util.isEmpty(liveChannels)
                    || !Util.isEmpty(topicResponse) || !Util.isEmpty(metricsResponse)
                    || !Util.isEmpty(peopleResponse) || !Util.isEmpty(communityList) || !Util.isEmpty(labelResponse)) {
                // A first page without prefill clears the list, counters and card flags and
                // reloads the header; its etag becomes the base for the next pull to refresh.
                if (type == 11) {
                    if (!hasPrefill()) {
                        resetData();
                        refreshMasterList();
                        loadHeaderFeed();
                    }
                    firstETagForMainFeed = etag;
                    isPullToRefreshOn = false;
                }
                // A pull to refresh replaces everything, including the first secondary list and
                // the slider queue, and counts towards the reset limit used by refreshMainFeed.
                if (type == 17) {
                    if (noPostsData != null) {
                        noPostsData.setVisibility(View.GONE);
                    }
                    resetData();
                    clearInterleavingFeeds();
                    refreshMasterList();
                    pullToRefreshRequestCount++;
                    isPullToRefreshOn = true;
                }
                this.nextBatchIdOfMainFeed = nextBatchId;
                this.etagOfMainFeed = etag;
                this.nextBatchOfMainFeed = nextBatch;

                List<Object> objects = new ArrayList<>();
                // The language suggestion comes first in the batch and only on a first page.
                if (type == 11 && shouldDisplayLanguageSuggestion()) {
                    objects.add(new LanguageSuggestion());
                }

                if (!Util.isEmpty(bucketResponse)) {
                    objects.addAll(Utils.updateChannelNameInBucket(removeHiddenPostsFromBucket(bucketResponse.getBuckets())));
                } else if (!Util.isEmpty(postResponse)) {
                    objects.addAll(Utils.updateChannelName(removeHiddenPosts(postResponse.getPosts())));
                } else if (!Util.isEmpty(commentResponse)) {
                    objects.addAll(commentResponse.getPosts());
                } else if (!Util.isEmpty(notificationResponse)) {
                    objects.addAll(notificationResponse.getNotifications());
                } else if (!Util.isEmpty(currentAffairsTestSeriesResponse)) {
                    objects.addAll(currentAffairsTestSeriesResponse.getList());
                } else if (!Util.isEmpty(districtIssuesList)) {
                    // Only the issues of the first district in the reply are shown.
                    List<Issue> issues = ((DistrictIssues) districtIssuesList.getList().get(0)).getList();
                    if (!CollectionUtils.isEmpty(issues)) {
                        objects.addAll(issues);
                    }
                } else if (!Util.isEmpty(liveChannels)) {
                    objects.addAll(liveChannels.getItems());
                } else if (!Util.isEmpty(topicResponse)) {
                    objects.addAll(topicResponse.getTopics());
                } else if (!Util.isEmpty(metricsResponse)) {
                    objects.addAll(metricsResponse.getMetrics());
                } else if (!Util.isEmpty(peopleResponse)) {
                    objects.addAll(peopleResponse.getMembers());
                } else if (!Util.isEmpty(communityList)) {
                    objects.addAll(communityList.getList());
                } else if (!Util.isEmpty(labelResponse)) {
                    // Labels are cached and the stored label list rewritten, but the shown items
                    // come from LabelHelper, not straight from the reply; a failure is logged and
                    // leaves whatever was added so far.
                    try {
                        List<CommunityLabel> labels = labelResponse.getList();
                        if (labels != null && labels.size() > 0) {
                            LabelSharedPreference.getInstance().setCommunityFilterLabels(labelResponse.getEtag());
                            LabelCache.getInstance().setCommunityLabelList(labels);
                            labelsDatabase.removeCommunityLabelList();
                            labelsDatabase.saveCommunityLabelsList(labels);
                        }
                        List<GroupLabelInfo> finalgroupLabels = LabelHelper.getGenresWithSubGenres();
                        if (!CollectionUtils.isEmpty(finalgroupLabels)) {
                            objects.addAll(finalgroupLabels);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Could not update channels auto complete adapter " + e);
                    }
                }

                // Only first pages are saved for offline display, with bucket replies converted to
                // a PostResponse first.
                if (type == 11) {
                    if (!Util.isEmpty(postResponse)) {
                        saveOffileData(postResponse);
                    } else if (!Util.isEmpty(bucketResponse)) {
                        saveOffileData(Util.getPostResponseFromDetailedData(bucketResponse));
                    }
                }

                displayFeed(type, objects);
            } else {
                // An empty reply changes the screen only for a first page with nothing shown yet;
                // otherwise the current list stays and only the bottom spinner is cleared.
                if (type == 11 && CollectionUtils.isEmpty(masterList)) {
                    if (progressBarView != null) {
                        progressBarView.setVisibility(View.GONE);
                    }
                    addHeaderOnNoData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (noPostsData != null) {
                        noPostsData.setVisibility(View.VISIBLE);
                    }
                    noPostsAvailable();
                }
                dismissBottomProgressBar();
            }
            return;
        } else if (type == 604) {
            ExploreList exploreList = (ExploreList) response;
            if (!CollectionUtils.isEmpty(exploreList.getList())) {
                try {
                    labelsDatabase.removeExplore();
                    labelsDatabase.saveExplore(exploreList);
                    LabelSharedPreference.getInstance().setExploreEtag(exploreList.getEtag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Reached only by request types that none of the branches above return from, such as the
        // auto-start reply and type 0.
        if (verticleSwipeRefreshLayout != null) {
            verticleSwipeRefreshLayout.setRefreshing(false);
        }
        dismissBottomProgressBar();
    }

    /**
     * Applies the pagination progress made in the view pager to this feed.
     */
    private void updatePaginationFromViewPager() {
        // Acts only while visible and only when the shared data was tagged by this instance; feed
        // 600 updates the main cursor, 602 the slider cursor, and other feed ids change no cursor
        // but the shared data is still cleared. Nothing is cleared when the stored id is empty or
        // "null".
        if (getUserVisibleHint()) {
            if (toString().equals(ViewPagerDataSet.getInstance().getClassInstance())) {
                String nextBatchIdFromViewPager = ViewPagerDataSet.getInstance().getNextBatchId();
                if (!TextUtils.isEmpty(nextBatchIdFromViewPager)
                        && !nextBatchIdFromViewPager.equals("null")) {
                    int typeId = ViewPagerDataSet.getInstance().getFeedTypeId();
                    switch (typeId) {
                        case 600:
                            nextBatchIdOfMainFeed = nextBatchIdFromViewPager;
                            break;
                        case 602:
                            nextBatchIdOfAlternateFeedSlider = nextBatchIdFromViewPager;
                            break;
                    }
                    ViewPagerDataSet.getInstance().setClassInstance(null);
                    ViewPagerDataSet.getInstance().setUrlHelper(null);
                    ViewPagerDataSet.getInstance().setNextBatchId(null);
                    ViewPagerDataSet.getInstance().setBuckets(null);
                    ViewPagerDataSet.getInstance().setPosts(null);
                    ViewPagerDataSet.getInstance().setUrl(null);
                    ViewPagerDataSet.getInstance().setqParams(null);
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Always asks for the header's first page and only when a header position is set and a URL is
     * given; it has no busy flag, and while offline nothing is sent.
     */
    public void loadHeaderFeed() {
        int position = getHeaderPosition();
        if (position < 0) {
            return;
        }
        String url = getHeaderFeedUrl("0");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ResponseHandler responseHandler = new ResponseHandler(getActivity());
        responseHandler.setClazz(Util.getResponseType(url));
        responseHandler.setListener(this);
        responseHandler.setType(699);
        responseHandler.setFindStats(true);
        if (Util.isConnectedToNetwork(getActivity())) {
            responseHandler.makeRequest(url);
        }
    }

    /**
     * Sends the stored explore etag; the reply returns to onResponse as type 604.
     */
    public void refreshExplore() {
        try {
            String url = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/explore/tabs?" + Util.getDefaultParamsOld() + "&etag=" + LabelSharedPreference
                    .getInstance().getExploreEtag();
            ResponseHandler feedHandler1 = new ResponseHandler(getActivity());
            feedHandler1.setClazz(ExploreList.class);
            feedHandler1.setListener(this);
            feedHandler1.setType(604);
            feedHandler1.makeRequest(url);

        } catch (Exception e) {
            Timber.e(e, "Exception fetching explore tabs");
        }

    }

    public int getHeaderPosition() {
        return -1;
    }

    /**
     * Full reload: clears the list, cursors, card flags, the first secondary list and the slider
     * queue. An offline page shows its saved posts or the empty hint; otherwise the first
     * secondary list, the slider and the main feed are requested in that order, and the second
     * secondary list is fetched later when its buffer is found empty.
     */
    public void loadInitialMainFeed() {
        try {
            noPostsData.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
        clearMasterList();
        resetData();
        clearInterleavingFeeds();
        if (isOfflineFeed()) {
            displayOfflineData();
            if (CollectionUtils.isEmpty(masterList)) {
                if (noPostsData != null) {
                    noPostsData.setVisibility(View.VISIBLE);
                }
                setNoPostsHint();
            }
        } else {
            refillAlternateFeedList("0");
            refillAlternateFeedSlider("0");
            refillMainFeed("0");
        }
        // Explore tabs are refreshed only on pages that use a header.
        if (getHeaderPosition() >= 0) {
            refreshExplore();
        }

        hideScrollToTop();
    }

    public boolean isOfflineFeed() {
        return false;
    }

    public void setNoPostsHint() {
        noPostsData.setText(R.string.no_news_found);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets the main-feed cursor, etag, ad spacing and card flags, but not the secondary feeds or
     * their last insertion positions.
     */
    public void resetData() {
        mainFeedAPIRequestCount = 0;
        nextBatchIdOfHeaderFeed = "0";
        nextBatchIdOfMainFeed = "0";
        etagOfMainFeed = "0";
        previousAdPosition = 0;
        nextBatchOfMainFeed = null;
        resetAtomicBooleans();
    }

    public void resetAtomicBooleans() {
        hasHeader.set(false);
        hasTrendingTopics.set(false);
        hasExplore.set(false);
        hasTopics.set(false);
        hasWeatherReport.set(false);
        hasCustomTopics.set(false);
    }

    /**
     * Needs mRecyclerView, the swipe layout and the empty-list text bound. The touch listener
     * passes every event to the gesture detector but returns false, so the RecyclerView still
     * handles the touch itself.
     */
    public void setRecyclerView() {
        setRecyclerViewLayoutManager();
        mRecyclerView.setHasFixedSize(false);
        detector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                mAdapter.setScrollState(scrollState);

                // Hints, ads and the scroll-to-top check run once the scroll settles, and popup
                // hints only on the "vibe", "news_latest" and "news_foryou_2" pages.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ("vibe".equals(getPageName())
                            || "news_latest".equals(getPageName())
                            || "news_foryou_2".equals(getPageName())) {
                        loadPopupHints(scrollStateIdleCount);
                    }
                    loadAd();
                    loadFeedHints();
                    displayScrollToTop(view);
                    scrollStateIdleCount++;
                }
            }

            @Override
            public void onScrolled(RecyclerView gridView, int i, int dY) {
                super.onScrolled(gridView, i, dY);
                // dY above 0 means the list moved towards later items.
                if (dY > 0) { // load more only while scrolling down
                    loadNextBatch();
                }
            }
        });
        // Change animations run for 500 ms, which covers the notifyItemChanged and
        // notifyItemRangeChanged calls used for inserted cards.
        mRecyclerView.getItemAnimator().setChangeDuration(500);
        // feed list - Swipe to Refresh Functionality
        verticleSwipeRefreshLayout.setOnRefreshListener(this);
        noPostsData.setVisibility(View.GONE);
    }

    public GestureDetectorCompat detector;

    /**
     * Once the stored scroll count is at least 2, the auto-start prompt is attempted (once), else
     * the tutorial. The % 6 branch adds nothing because any positive multiple of 6 is already at
     * least 2. The count grows on every idle.
     */
    public void loadPopupHints(int scrollStateIdleCount) {
        // The stored count grows on every idle, so with the prompt and tutorial counts at 0 the
        // auto-start request fires on the third idle ever and the tutorial on the next.
        int count = appMetricsInstance.getScrollCount();

        if (count > 0) {
            if (count >= 2 || count % 6 == 0) {
                if (!displayAutoStartNotifications()) {
                    displayAppTutorial();
                }
            }
        }
        appMetricsInstance.incrementScrollCount();
    }

    public class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getY() - e2.getY() > 5.0F) {
                // Swipe up
            } else {
                if (e2.getY() - e1.getY() > 5.0F) {
                    // Swipe down
                }
            }

            return false;
        }
    }

    /**
     * Direction comes from the change in last visible position since the previous idle: 1 towards
     * later items, -1 back, 0 unchanged. The button is toggled only when the direction changes or
     * near the top; going from 20 to 15 after moving down gives -1 and shows it.
     */
    public void displayScrollToTop(RecyclerView view) {
        if (view == null || view.getChildCount() <= 0) {
            return;
        }
        int firstVisiblePos = getLastVisibleItemPosition();
        int absoluteScrollDirection = (firstVisiblePos - previousFirstVisiblePosition) > 0
                ? 1 : (firstVisiblePos - previousFirstVisiblePosition) < 0 ? -1 : 0;
        if (absoluteScrollDirection != previousDirection || firstVisiblePos < 8) {
            toggleScrollToTopButton(absoluteScrollDirection, firstVisiblePos); // VISIBLE IF SCROLLING UP
        }
        previousDirection = absoluteScrollDirection;
        previousFirstVisiblePosition = firstVisiblePos;
    }

    private void hideScrollToTop() {
        scrolltotop.setVisibility(View.GONE);
    }


    /**
     * Near the top (below 8) a visible button is hidden, moving towards later items hides it, and
     * moving back shows it only past position 8, so at exactly 8 it is left as it is.
     */
    private void toggleScrollToTopButton(int scrollDirection, int firstVisiblePos) {
        if (firstVisiblePos < 8 && scrolltotop.getVisibility() == View.VISIBLE) {
            scrolltotop.setVisibility(View.GONE);
        } else if (scrollDirection == 1) {
            if (scrolltotop.getVisibility() == View.VISIBLE) {
                scrolltotop.setVisibility(View.GONE);
            }
        } else if (scrollDirection == -1) {
            if (scrolltotop.getVisibility() == View.GONE && firstVisiblePos > 8) {
                scrolltotop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * State from the previous displayScrollToTop call, compared on the next idle.
     */
    public int previousFirstVisiblePosition;
    public int previousDirection;

    /**
     * Jumps to the first item without animation and hides the button.
     */
    @OnClick(R.id.scrolltotop)
    public void scrollToTopBtnClicked(View v) {
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        v.setVisibility(View.GONE);
    }

    /**
     * Swipe-to-refresh handler; offline it stops the spinner and shows the no-network toast
     * instead.
     */
    @Override
    public void onRefresh() {
        if (Util.isConnectedToNetwork(getActivity())) {
            refreshPage();
        } else {
            if (verticleSwipeRefreshLayout != null) {
                verticleSwipeRefreshLayout.setRefreshing(false);
            }
            Util.displayNoNetworkToast(getActivity());
        }
    }

    /**
     * Throttles refreshes: the first one uses 600 seconds so it passes any wait below that; with a
     * 60-second wait a second refresh after 30 seconds only stops the spinner. The timestamp moves
     * only when a refresh is sent.
     */
    private void refreshPage() {
        DateTime now = new DateTime();
        int secondsDifference = 600;
        if (pullToRefreshTs != null) {
            Seconds seconds = Seconds.secondsBetween(pullToRefreshTs, now);
            secondsDifference = seconds.getSeconds();
        }
        if (secondsDifference > Util.getPullToRefreshWaitTimeSeconds()) {
            refreshMainFeed();
            loadHeaderFeed();
            pullToRefreshTs = new DateTime();
        } else {
            if (verticleSwipeRefreshLayout != null) {
                verticleSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Starts from the first page with the last first-page etag by default. When continuing is
     * enabled, the current cursor and etag are used unless the refresh count is positive and a
     * multiple of the reset limit, which restarts with etag "0"; with a limit of 5, counts 0 to 4
     * continue, 5 restarts, 6 to 9 continue. The reply arrives as type 17.
     */
    private void refreshMainFeed() {
        /********************** Pull Refresh API ******************************/

        String etagOfMainFeedPayLoad = firstETagForMainFeed;
        String nextBatchId = "0";
        NextBatch nextBatch = null;
        if (shouldLoadNextBatchOnPullToRefresh()) {
            if (pullToRefreshRequestCount <= 0 || pullToRefreshRequestCount % Util.getPullToRefreshResetLimit() != 0) {
                nextBatchId = nextBatchIdOfMainFeed;
                etagOfMainFeedPayLoad = etagOfMainFeed;
                nextBatch = nextBatchOfMainFeed;
            } else {
                etagOfMainFeedPayLoad = "0";
            }
        }
        String url = getPullToRequestUrl(etagOfMainFeedPayLoad, nextBatchId);
        if (TextUtils.isEmpty(url)) {
            if (verticleSwipeRefreshLayout != null) {
                verticleSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        ResponseHandler responseHandler = new ResponseHandler(getActivity());
        responseHandler.setClazz(Util.getResponseType(url));
        responseHandler.setListener(this);
        responseHandler.setType(17);
        responseHandler.setFindStats(true);
        responseHandler.setRequestType(getMainFeedRequestType());
        responseHandler.setPayload(getMainFeedAPIPayload(nextBatch));
        responseHandler.makeRequest(url);
    }

    /**
     * Clears the list and adds the question header again if there is one.
     */
    private void refreshMasterList() {
        clearMasterList();
        if (getQuestionPostHeader() != null) {
            masterList.add(getQuestionPostHeader());
        }
    }

    /**
     * Redraws the first item after a follow; exceptions are swallowed.
     */
    public void updateFollowStatus(FollowEventChanged followStatus) {
        try {
            if (followStatus.isFollow() && mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Redraws the first item after an unfollow; exceptions are swallowed.
     */
    public void updateUnfollow(UnFollowEventChanged followStatus) {
        try {
            if (followStatus.isUnFollow() && mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the language id under EXTRA_LANG_ID in the arguments.
     */
    public static Fragment newInstance(String langId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_LANG_ID, langId);
        Fragment fragment = new DefaultRecyclerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Slot 0 gives the member profile hint; slots 1 and 2 and any other give nothing.
     */
    private Object getFeedHint(int type) {
        switch (type) {
            case 0:
                return getMemberProfileHint();
            case 1:
                return null;
            case 2:
                return null;
            default:
                return null;
        }
    }

    /**
     * A hint is made when the saved profile lacks a birth date or gender and the hint count is at
     * most 5. The count grows on every call, hint or not, so at count 5 a hint is made and the
     * next call sees 6 and makes none.
     */
    private MemberProfileHint getMemberProfileHint() {
        MemberProfileHint feedHint = null;
        Member member = UserSharedPref.getInstance().getMemberProfile();
        if (member != null && (TextUtils.isEmpty(member.getDob())
                || TextUtils.isEmpty(member.getGender())) && appMetricsInstance.getMemberProfileHintCount() <= 5) {
            feedHint = new MemberProfileHint();
        }
        appMetricsInstance.incrementMemberProfileHintCount();

        return feedHint;
    }

    /**
     * Walks slots from nextFeedHint and moves nextFeedHint past each slot tried, so a slot that
     * gave nothing is not tried again. With two slots, once both are used this always returns
     * null.
     */
    private Object getNextFeedHint() {
        Object feedHint = null;
        int iter = nextFeedHint;
        while (iter < feedHints.size()) {
            nextFeedHint = iter + 1;
            feedHint = getFeedHint(iter);
            if (feedHint != null) {
                break;
            }
            iter = iter + 1;
        }
        return feedHint;
    }

    private boolean isAdPosition(int position) {
        boolean isRequired = false;
        if (masterList.size() < position) {
            return isRequired;
        }

        if (previousAdPosition == 0) {
            if (position >= adStartPosition) {
                isRequired = true;
            }
        } else if (position - previousAdPosition > adInterval) {
            isRequired = true;
        }

        return isRequired;
    }

    /**
     * Same spacing rule as isRequiredPosition but using the feed-hint fields and with no minimum
     * interval; with interval 5 and previous 10, position 16 qualifies and 15 does not.
     */
    private boolean isFeedHintPosition(int position) {
        boolean isRequired = false;
        if (masterList.size() < position) {
            return isRequired;
        }

        if (previousFeedHintPosition == 0) {
            if (position >= feedHintStartPosition) {
                isRequired = true;
            }
        } else if (position - previousFeedHintPosition > feedHintInterval) {
            isRequired = true;
        }

        return isRequired;
    }

    /**
     * Resets only the first secondary list and the slider: their cursors, etags and buffers. The
     * second list and the busy flags stay as they are.
     */
    public void clearInterleavingFeeds() {
        nextBatchIdOfAlternateFeedSlider = "0";
        nextBatchIdOfAlternateFeedList = "0";
        etagOfAlternateFeedSlider = "0";
        etagOfAlternateFeedList = "0";
        if (alternateFeedList != null) {
            alternateFeedList.clear();
        }
        if (alternateFeedSlider != null) {
            alternateFeedSlider.clear();
        }
    }

    /**
     * The hint goes at the last visible position plus the offset (0 by default), but never before
     * feedHintStartPosition; with last visible 7, it is tried at 7. Everything from there to the
     * end is reported as changed.
     */
    private void loadFeedHints() {
        int position = getLastVisibleItemPosition();
        int offset = getOffset(position);
        int startPosition = position + offset;
        startPosition = startPosition > feedHintStartPosition ? startPosition : feedHintStartPosition;
        if (isFeedHintPosition(startPosition)) {
            Object feedHint = getNextFeedHint();
            if (feedHint != null) {
                masterList.add(startPosition, feedHint);
                mAdapter.notifyItemRangeChanged(startPosition, masterList.size() - startPosition);
                previousFeedHintPosition = startPosition;
            }
        }
    }

    /**
     * Rebuilds each bucket from its non-hidden posts, so a fully hidden bucket stays as an empty
     * bucket and only the posts are carried into the new BucketModel. Null or empty input gives an
     * empty list, and a failure returns what was built so far.
     */
    private List<BucketModel> removeHiddenPostsFromBucket(List<BucketModel> buckets) {
        List<BucketModel> filteredList = new ArrayList<>();
        if (CollectionUtils.isEmpty(buckets)) {
            return filteredList;
        }
        try {
            List<String> hiddenPosts = getDetailedDBProvider().getHiddenPosts();
            if (!CollectionUtils.isEmpty(hiddenPosts)) {
                for (BucketModel model : buckets) {
                    BucketModel bucketModel = new BucketModel();
                    for (CommunityPost communityPost : model.getPostBuckets()) {
                        if (!hiddenPosts.contains(communityPost.getPostId())) {
                            bucketModel.addPostBucket(communityPost);
                        }
                    }
                    filteredList.add(bucketModel);
                }
            } else {
                filteredList.addAll(buckets);
            }
        } catch (Exception e) {

        }
        return filteredList;

    }

    /**
     * posts must not be null, since its size is read before the try; a failure while filtering
     * returns what was kept so far.
     */
    public List<CommunityPost> removeHiddenPosts(List<CommunityPost> posts) {
        List<CommunityPost> filteredList = new ArrayList<>(posts.size());
        try {
            List<String> hiddenPosts = getDetailedDBProvider().getHiddenPosts();
            if (!CollectionUtils.isEmpty(hiddenPosts)) {
                for (CommunityPost post : posts) {
                    if (!hiddenPosts.contains(post.getPostId())) {
                        filteredList.add(post);
                    }
                }
            } else {
                filteredList.addAll(posts);
            }
        } catch (Exception e) {

        }
        return filteredList;
    }

    /**
     * Created on first use and then reused.
     */
    private DetailedDBProvider getDetailedDBProvider() {
        if (detailedDBProvider == null) {
            detailedDBProvider = new DetailedDBProvider();
        }
        return detailedDBProvider;
    }

    /**
     * Hook called when a first page comes back empty and nothing is shown yet, before the adapter
     * is refreshed.
     */
    public void addHeaderOnNoData() {

    }

    /**
     * Redraws the card that asked for the location and stops listening after the first update.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude, int postPosition) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(postPosition);
        }
        LocationRefreshHandler.getInstance(getActivity()).removeListener(this);
    }
}
// CHECKSTYLE:ON
