/*
 * Shows a feed of posts near a given latitude and longitude. newInstance stores the coordinates as
 * arguments, and onCreateView reads them back before setting up and loading the inherited recycler
 * feed. Without both coordinates no address is built: the first load gets null, a pull-to-refresh
 * also shows a GPS toast, and the empty state asks to turn on GPS. Bus registration follows the
 * view: registered in onCreateView and when shown, unregistered when hidden and in onDestroyView.
 */
package com.alvabex.news.timeline.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class NearByCommunityFragment extends DefaultRecyclerViewFragment {


    private static final String TAG = NearByCommunityFragment.class.getSimpleName();

    /**
     * Coordinates as strings copied from the arguments; if either is null or empty, both feed
     * addresses come back null.
     */
    public String latitude, longitude;
    public static final String PAGE_NAME = "nearby_news";

    /**
     * The coordinates go into arguments rather than fields so they are restored when the framework
     * recreates the fragment.
     */
    public static NearByCommunityFragment newInstance(String latitude, String longitude){

        Bundle args = new Bundle();
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);

        NearByCommunityFragment fragment = new NearByCommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getCardType() {
        return "large";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);

        // Arguments are absent when the fragment was built without newInstance, and the
        // coordinates then stay null.
        if(getArguments() != null){
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");
        }
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // If onHiddenChanged already unregistered the fragment, Otto throws here; the error is
        // logged and ignored so super.onDestroyView still runs.
        try {
            BusHandler.getInstance().getBus().unregister(this);

        } catch(Exception ex){
            Log.e(TAG, "Exception in unregistering from BUS "+ ex);
        }


        super.onDestroyView();
    }

    /**
     * Returns null when either coordinate is missing, so no request is built and no toast is shown
     * on first load. Otherwise the etag pair takes etagOfMainFeed and toDate goes to
     * Util.buildUrl.
     */
    @Override
    public String getMainFeedUrl(String toDate) {
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/";

        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/", toDate, mainFeedQParams);
    }

    /**
     * Pull-to-refresh does not go on to fetch a further batch in this feed.
     */
    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    /**
     * This feed has no alternate list, header or slider request; each of these getters returns
     * null.
     */
    @Override
    public String getAlternateFeedListUrl(String fromDate) {
        return null;
    }

    @Override
    public String getHeaderFeedUrl(String toDate) {
        return null;
    }

    @Override
    public String getAlternateFeedSliderUrl(String toDate) {
        return null;
    }

    /**
     * No extra views are inserted among the cards.
     */
    @Override
    public void addCustomViews(int imgCardsListSize, int videoCardsListSize) {

    }

    /**
     * Like getMainFeedUrl, but the etag pair carries toDate and fromDate goes to Util.buildUrl;
     * missing coordinates also raise a long GPS toast here.
     */
    @Override
    public String getPullToRequestUrl(String toDate, String fromDate) {
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            Toast.makeText(getActivity(),R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", toDate));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/", fromDate, mainFeedQParams);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Picks the empty-state text. A missing latitude asks the user to turn on GPS, and anything
     * else reports that no news was found. Only latitude is checked, so a present latitude with a
     * missing longitude reports no news.
     */
    @Override
    public void noPostsAvailable() {

        if(TextUtils.isEmpty(latitude)){
            noPostsData.setText(R.string.turn_on_gps);
        } else {
            noPostsData.setText(R.string.no_news_found);
        }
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    /**
     * Keeps bus registration in step with visibility, so a hidden fragment receives no post
     * updates.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }
}
