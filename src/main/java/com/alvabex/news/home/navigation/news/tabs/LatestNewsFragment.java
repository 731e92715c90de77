/*
 * Configures the shared recycler-view feed for the latest-news tab by answering the hooks its base
 * class calls: endpoint URLs, query parameters, slot positions for extra views, card type and an
 * offline cache. Each URL builder rebuilds its parameter list and stores the list and URL in
 * inherited fields, so the base class sees the values of the last request. onCreateView reads the
 * app language id before loading anything, because several hooks switch on it. It then shows
 * cached data when there is no network and otherwise requests the first batch. The fragment stays
 * on the event bus only while visible and passes post change events to updatePost.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.headers.VibeHeader;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class LatestNewsFragment extends DefaultRecyclerViewFragment {
    private static final String TAG = LatestNewsFragment.class.getSimpleName();
    public static final String PAGE_NAME = "news_latest";

    /**
     * Read from CountrySharedPreference in onCreateView and null until then, so every "2" check
     * below is false before the view exists.
     */
    private String languageId = null;

    public static LatestNewsFragment newInstance() {
        LatestNewsFragment latestNewsFragment = new LatestNewsFragment();
        return latestNewsFragment;
    }

    @Override
    public String getHeaderFeedUrl(String nextToken) {
        // When the stored language id is "2", no header feed URL is built and null is returned;
        // the header and breaking-news positions below turn off under the same condition.
        if("2".equals(languageId)){
            return null;
        }
        // The header feed sends AppContext.getUserId_2() as userid, while the main feed sends the
        // member id.
        headerFeedQParams = new ArrayList<>();
        headerFeedQParams.add(Util.getNameValuePair("etag", etagOfHeaderFeed));
        headerFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        headerFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));

        headerFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/toppicks/batch/";
        // The paging token is the fixed "0" rather than nextToken, so every header request asks
        // for the same first batch.
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/toppicks/batch/", "0", headerFeedQParams);
    }


    @Override
    public String getMainFeedUrl(String nextToken) {

        // Each call replaces mainFeedQParams and mainFeedUrl; the etag comes from the inherited
        // etagOfMainFeed field and nextToken selects the batch.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";

        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/", nextToken, mainFeedQParams);
    }


    @Override
    public String getPullToRequestUrl(String etagOfMainFeed, String nextToken) {
        // Builds the same request as getMainFeedUrl, except that the etag parameter shadows the
        // inherited field, so the caller chooses which version the refresh compares against.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/", nextToken, mainFeedQParams);
    }



    @Override
    public String getAlternateFeedListUrl(String etagOfAlternateFeedList) {
        // The interleave list is keyed only by page name; the etag argument goes into buildUrl's
        // token position.
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedListUrl, etagOfAlternateFeedList, alternateFeedListQParams);
    }

    /**
     * Buffered loading is on here, and pull-to-refresh also fetches the next batch.
     */
    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        // bind views
        ButterKnife.bind(this, view);
        // This must run before any load starts, because the URL and position hooks consult
        // languageId.
        languageId = CountrySharedPreference.getInstance().getMultiAppLanguageId();
        // reset atomic booleans
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        setRecyclerView();


        setupAdapter();

        // With no network, the response cached by saveOffileData is shown instead of requesting
        // the first batch.
        if (!Util.isConnectedToNetwork(getActivity())) {
            displayOfflineData();
        } else {
            loadInitialMainFeed();
        }
        // Pairs with onHiddenChanged, which unregisters while the tab is hidden and registers
        // again when it is shown.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    /**
     * Called by the bus only while registered; the inherited updatePost applies the change to the
     * list.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Object getQuestionPostHeader() {

        return new VibeHeader();
    }

    @Override
    public void saveOffileData(PostResponse postResponse) {

        // Serializes the whole response to JSON in CommunitySharedPref, then clears the
        // first-time-request flag in CountrySharedPreference.
        Gson gson = new Gson();
        String postResponseAsString = gson.toJson(postResponse);
        CommunitySharedPref.getInstance().putLatestNewsOfflineData(postResponseAsString);
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(false);
    }

    @Override
    public PostResponse getOfflineData() {
        // Parses the JSON last stored by saveOffileData back into a PostResponse.
        Gson gson = new Gson();
        String postResponseString = CommunitySharedPref.getInstance().getLatestNewsOfflineData();

        PostResponse postResponse = gson.fromJson(postResponseString, PostResponse.class);
        return postResponse;
    }

    /**
     * These are fixed slot indices for extra views: trending 1, topics 3, explore 6. The custom
     * topics index comes from Util.
     */
    @Override
    public int getTopicsPosition() {
        return 3;
    }

    @Override
    public int getExplorePosition() {
        return 6;
    }

    @Override
    public int getCustomTopicsPosition() {
        return Util.getNewsCustomTopicsPosition();
    }

    @Override
    public int getTrendingTopicsPosition() {
        return 1;
    }

    @Override
    public int getBreakingNewsPosition() {
        // Returns -1 for language id "2" and 2 otherwise; getHeaderPosition follows the same rule
        // with 1.
        if("2".equals(languageId)){
            return -1;
        }
        return 2;
    }

    @Override
    public String getCardType(){
        // Example: when Util.isSmallCardNews() is false, the base class receives "large".
        if(Util.isSmallCardNews()){
            return "small";
        }else{
            return "large";
        }
    }

    @Override
    public int getHeaderPosition(){
        if("2".equals(languageId)){
            return -1;
        }
        return 1;
    }

    /**
     * Ad and interleave spacing come from Util, while ads start at the fixed index 3.
     */
    @Override
    public int getAdInterval() {
        return Util.getNewsListViewAdInterval();
    }

    @Override
    public int getInterleaveFeedInterval() {
        return Util.getNewsInterleaveFeedInterval();
    }

    @Override
    public int getAdStartPosition(){
        return 3;
    }


    /**
     * Stores the language id under "extra.lang.id"; onCreateView here takes the language from
     * CountrySharedPreference instead.
     */
    public static Fragment newInstance(String languageId) {
        Bundle b = new Bundle();
        b.putString("extra.lang.id", languageId);
        Fragment f = new LatestNewsFragment();
        f.setArguments(b);
        return f;
    }

}
