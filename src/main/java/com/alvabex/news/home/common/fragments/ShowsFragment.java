/*
 * Supplies the endpoints, batch sizes and offline cache for a feed page whose list handling comes
 * from DefaultRecyclerViewFragment. The base class gets its URLs through overridden hooks. The
 * first load and pull-to-refresh both call the latest-videos endpoint with an etag, pagename and
 * member id, and a separate interleave list is built per batch. When the view is created, the page
 * either starts a network load or, with no connection, shows offline data. The cache is stored as
 * JSON in shared preferences. Otto post-change events reach updatePost once onHiddenChanged has
 * registered the fragment.
 */
package com.alvabex.news.home.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.TopTrendingTopics;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ShowsFragment extends DefaultRecyclerViewFragment {


    public static final String PAGE_NAME = "shows";
    private static final String TAG = ShowsFragment.class.getSimpleName();
    /**
     * A new DetailedDBProvider is created on every onCreateView, so each recreated view gets its
     * own instance.
     */
    private DetailedDBProvider recentDataProvider = null;

    public static ShowsFragment newInstance() {
        return new ShowsFragment();
    }

    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * The first alternate list takes 3 items per batch and the second takes 1.
     */
    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return 3;
    }

    @Override
    public int getAlternateFeedList2ItemsPerBatch() {
        return 1;
    }

    /**
     * Rebuilds alternateFeedListQParams on each call with only the pagename pair, so it always
     * sends shows. The batch token goes straight to Util.buildUrl, and the base URL is also kept
     * in the alternateFeedListUrl field.
     */
    @Override
    public String getAlternateFeedListUrl(String batch) {
        alternateFeedListUrl = "https://api.newsportal.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedListUrl, batch, alternateFeedListQParams);
    }

    /**
     * Uses the etag stored in etagOfMainFeed and adds pairs in the order etag, pagename, userid.
     * mainFeedQParams and mainFeedUrl are shared fields that getPullToRequestUrl also overwrites,
     * so they hold whatever the last of the two calls set.
     */
    @Override
    public String getMainFeedUrl(String batch) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid",  AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsportal.example/pvrest-2/restapi/customerapp/channellatestvideos/batch/";
        return Util.buildUrl("https://api.newsportal.example/pvrest-2/restapi/customerapp/channellatestvideos/batch/", batch, mainFeedQParams);
    }

    /**
     * Calls the same endpoint as getMainFeedUrl, but uses the caller's etag and puts
     * newstype=article,video first. The order is newstype, etag, pagename, userid.
     */
    @Override
    public String getPullToRequestUrl(String etag, String batch) {
         mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article,video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid",  AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsportal.example/pvrest-2/restapi/customerapp/channellatestvideos/batch/";
        return Util.buildUrl("https://api.newsportal.example/pvrest-2/restapi/customerapp/channellatestvideos/batch/", batch, mainFeedQParams);
    }

    /**
     * Parses the cached string with a new Gson instance. If the stored string is null, fromJson
     * returns null, so callers must handle a null PostResponse.
     */
    @Override
    public PostResponse getOfflineData() {
        Gson gson = new Gson();
        String json = CommunitySharedPref.getInstance().getForYouOfflineData();
        PostResponse obj = gson.fromJson(json, PostResponse.class);
        return obj;
    }


    /**
     * Each save replaces the whole cached JSON and then clears the first-time-request flag.
     */
    @Override
    public void saveOffileData(PostResponse postResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(postResponse);
        CommunitySharedPref.getInstance().putForYouOfflineData(json);
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(false);
    }


    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }

    @Override
    public Object getQuestionPostHeader() {
        return new TopTrendingTopics();
    }


    /**
     * The language id goes into the arguments Bundle under extra.lang.id, which the framework
     * keeps across fragment recreation.
     */
    public static Fragment newInstance(String langId) {
        Bundle args = new Bundle();
        args.putString("extra.lang.id", langId);
        Fragment fragment = new ShowsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        // Binding has to come before the calls below, which use bound view fields such as
        // scrolltotop. resetAtomicBooleans then resets the base class flags before the adapter is
        // set up and any load starts.
        ButterKnife.bind(this, rootView);
        resetAtomicBooleans();
        recentDataProvider = new DetailedDBProvider();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        // With no connection, no network request is made for the first batch.
        if (!Util.isConnectedToNetwork(getActivity()))
            displayOfflineData();
        else
            loadInitialMainFeed();
        return rootView;
    }


    /**
     * Otto throws IllegalArgumentException when asked to unregister an object that is not
     * registered. That happens here if the page was never shown through onHiddenChanged. The catch
     * logs the error so that super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();
    }


    /**
     * Events are delivered only while the page is shown. The hide branch handles a missing
     * registration the same way onDestroyView does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                BusHandler.getInstance().getBus().unregister(this);
            } catch (Exception e) {
                Log.e(TAG, "Exception in unregistering from BUS " + e);
            }
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
