/*
 * Home news feed screen built on DefaultRecyclerViewFragment. It supplies the endpoint URLs, ad
 * and header positions, and the offline cache for the shared feed loading. onCreateView prepares
 * the list and then starts either the offline display or the first network load. The fragment is
 * registered on the Otto bus only while its view exists and it is not hidden, so language changes
 * and post edits reach it through the two subscriber methods. The latest feed response is kept as
 * JSON in shared preferences and read back for offline display.
 */
package com.alvabex.news.home.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.filters.HomeSharedPref;
import com.alvabex.news.filterschannels.ChannelSharedPreferences;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.labels.LabelsRefreshService;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.NavigationEnum;
import com.alvabex.news.messaging.event.NavigationEvent;
import com.alvabex.news.messaging.event.NavigationEventOffline;
import com.alvabex.news.messaging.event.PostInfoChangeEventLanguageSelection;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.pushnotifications.DeviceRegistrationService;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import timber.log.Timber;

public class HomeNewsFragment extends DefaultRecyclerViewFragment {

    public static final String PAGE_NAME = "home";

    private static final String TAG = HomeNewsFragment.class.getSimpleName();
    @BindView(R.id.questionFAB)
    public FloatingActionButton floatingActionButtonView;

    public HomeNewsFragment() {
    }

    public static HomeNewsFragment newInstance() {
        return new HomeNewsFragment();
    }

    /**
     * Logs the page's event and screen view; onHiddenChanged logs the same pair again each time
     * the fragment is shown.
     */
    @Override
    public void onCreate() {
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(getPageName()), null);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), null);
    }

    /**
     * Stores the language id under the same key that FollowingFragment uses.
     */
    public static Fragment newInstance(String langId) {
        Bundle args = new Bundle();
        args.putString("extra.lang.id", langId);
        Fragment fragment = new HomeNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_news_fragment, container, false);
        ButterKnife.bind(this, view);

        // The inherited flags are reset before the list is set up and any load starts.
        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();

        // Without a network the offline display path runs instead of a request; with one,
        // loadInitialMainFeed starts the first fetch.
        if (!Util.isConnectedToNetwork(getActivity())) {
            displayOfflineData();
        } else {
            loadInitialMainFeed();
        }
        // The flag is set true on every view creation and set back to false in saveOffileData once
        // a response has been cached.
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(true);

        // Registering last means bus events can only arrive after the list and adapter exist.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Otto refuses to unregister an object that is not registered, as after
        // onHiddenChanged(true) has already unregistered it. The exception is logged so that
        // teardown still reaches super.onDestroyView.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment unregisters so it stops handling bus events, and showing it again
        // re-registers it and logs the visit.
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(getPageName()), null);
            AnalyticsHelper.getInstance().logScreenView(getPageName(), null);
        }
    }

    @Subscribe
    public void languagePostEvent(PostInfoChangeEventLanguageSelection languagePostEvent) {
        // Resets everything tied to the old language: the filter, channel and home preferences,
        // the trending table, and the stored epaper, live, community-group and custom-topic
        // entries. It then relaunches HomeActivity on the tab named by the tab.selection extra.
        if (languagePostEvent != null) {
            FilterSharedPreferences.getInstance().clear();
            FilterSharedPreferences.getInstance1().clear();
            ChannelSharedPreferences.getInstance().clear();
            HomeSharedPref.getInstance().clear();
            HomeSharedPref.getInstance().clearnewsplayerfilters();
            DetailedDBProvider detailedDBProvider = new DetailedDBProvider();
            detailedDBProvider.delTrendingTable();
            LabelsDatabase plDbInstance = LabelsDatabase.getInstance();
            // When the database singleton is null, only the preference and table clears take
            // effect.
            if (plDbInstance != null) {
                plDbInstance.removeEpapersChannel();
                plDbInstance.removeLiveChannel();
                plDbInstance.deleteCommunityGroups();
                plDbInstance.removeCustomTopicList();
            }
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("tab.selection", "vibe.tab");
            // CLEAR_TOP finishes any activities stacked above an existing HomeActivity, so the
            // relaunch does not leave older screens behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            for (int i = 0; i < getActivity().getFragmentManager().getBackStackEntryCount(); i++) {
                getActivity().getFragmentManager().popBackStack();
            }
            // Once the caches above are cleared, the device is registered again and labels are
            // refreshed, both through Util.startService.
            Intent registerDeviceIntent = new Intent(getActivity(), DeviceRegistrationService.class);
            Util.startService(getActivity(), registerDeviceIntent);
            Intent refreshLabelsIntent = new Intent(getActivity(), LabelsRefreshService.class);
            Util.startService(getActivity(), refreshLabelsIntent);
            getActivity().overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * Matches getAlternateFeedListUrl except for the interleavelist2 endpoint. Both rebuild their
     * query list on every call, so parameters from earlier calls never pile up.
     */
    @Override
    public String getAlternateFeedList2Url(String userId) {
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist2/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));

        return Util.buildUrl(alternateFeedListUrl, userId, alternateFeedListQParams);
    }

    /**
     * Uses the caller's eTag instead of etagOfMainFeed but otherwise matches getMainFeedUrl. That
     * includes sending the member id as userid and passing the caller's userId to buildUrl.
     */
    @Override
    public String getPullToRequestUrl(String eTagValue, String userId) {

        mainFeedQParams = new ArrayList<>();

        mainFeedQParams.add(Util.getNameValuePair("etag", eTagValue));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";

        return Util.buildUrl(mainFeedUrl, userId, mainFeedQParams);

    }

    @Override
    public String getAlternateFeedListUrl(String userId) {
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));

        return Util.buildUrl(alternateFeedListUrl, userId, alternateFeedListQParams);
    }

    /**
     * The header feed always passes "0" to buildUrl in place of userId. It also sends getUserId_2
     * rather than the member id, with etagOfHeaderFeed as its etag.
     */
    @Override
    public String getHeaderFeedUrl(String userId) {

        headerFeedQParams = new ArrayList<>();

        headerFeedQParams.add(Util.getNameValuePair("etag", etagOfHeaderFeed));
        headerFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        headerFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));

        headerFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/toppicks/batch/";

        return Util.buildUrl(headerFeedUrl, "0", headerFeedQParams);
    }

    /**
     * Each call replaces mainFeedQParams and mainFeedUrl, the same shared fields that
     * getPullToRequestUrl writes, so whichever ran last decides what those fields hold.
     */
    @Override
    public String getMainFeedUrl(String userId) {

        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";

        return Util.buildUrl(mainFeedUrl, userId, mainFeedQParams);
    }

    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    /**
     * The ad interval and weather position come from Util settings, while the first ad position is
     * fixed at 6 and the header at 0.
     */
    @Override
    public int getAdInterval() {
        return Util.getVibeListViewAdInterval();
    }

    @Override
    public int getAdStartPosition() {
        return 6;
    }

    /**
     * Gson returns null when no feed has been stored yet, so callers get a null response in that
     * case.
     */
    @Override
    public PostResponse getOfflineData() {
        PostResponse cachedResponse = new Gson().fromJson(CommunitySharedPref.getInstance().getVibeOfflineData(), PostResponse.class);
        return cachedResponse;
    }

    @Override
    public void saveOffileData(PostResponse newsPaperResponse) {

        // The whole response is serialized to a single JSON string that overwrites the previous
        // cache, and the first-time-request flag set in onCreateView is cleared.
        String storeResponse = new Gson().toJson(newsPaperResponse);
        CommunitySharedPref.getInstance().putVibeOfflineData(storeResponse);
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(false);

    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public Object getQuestionPostHeader() {
        return null;
    }

    @Override
    public int getHeaderPosition() {
        return 0;
    }

    @Override
    public int getWeatherReportPosition() {
        return Util.getVibeWeatherPosition();
    }

    /**
     * Post edits published on the bus are applied to the list through the inherited updatePost.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent pvPostInfoChangedEvent) {
        updatePost(pvPostInfoChangedEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a successful POST_QUESTION result is handled. An offline extra set to true
            // navigates to the profile in offline mode, and the extra set to false posts nothing.
            // Missing data or a missing extra navigates to the profile normally.
            if (requestCode == POST_QUESTION && resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("question.post.offline")) {
                    if (data.getBooleanExtra("question.post.offline", false)) {
                        BusHandler.getInstance().getBus().post(new NavigationEventOffline(NavigationEnum.PROFILE, true));
                    }
                } else {
                    BusHandler.getInstance().getBus().post(new NavigationEvent(NavigationEnum.PROFILE));
                }
            }
        } catch (Exception e) {
            // A failure while posting the navigation event is logged instead of escaping the
            // result callback.
            Timber.e(e, "Exception errorResponse");
        }
    }

    @OnClick(R.id.questionFAB)
    public void postTypeRedirection() {
        Bundle bundle = new Bundle();
        bundle.putString("origin", PAGE_NAME);
        bundle.putString("type", "floating");
        // Logs the selection, then opens the post-type screen with the boolean type extra. context
        // is set in MainFragment.onAttach and must be an Activity for the casts below.
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("write_post_selection"), null);
        Intent intent = new Intent(context, PostTypeSelectionActivity.class);
        intent.putExtra("type", true);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
    }
}
