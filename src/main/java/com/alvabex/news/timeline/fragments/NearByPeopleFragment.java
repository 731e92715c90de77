/*
 * The DefaultRecyclerViewFragment base class does the loading, and this subclass supplies the
 * nearby-people endpoint, its query parameters, the card type and the response class. onCreateView
 * copies the coordinates from the arguments before it calls loadInitialMainFeed, so getMainFeedUrl
 * sees them. Both URL builders return null when either coordinate is empty. The fragment is
 * registered on the Otto bus while it is shown, and each PostInfoChangedEvent is handed to
 * updatePost.
 */
package com.alvabex.news.timeline.fragments;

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
import com.alvabex.news.community.model.PeopleResponse;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Lists the members near the given coordinates as "people" cards, parsed as PeopleResponse.
 * Without coordinates nothing loads and the empty text asks for GPS.
 */
public class NearByPeopleFragment extends DefaultRecyclerViewFragment {

    private static final String TAG = NearByPeopleFragment.class.getSimpleName();
    private static final String NEARBY_PEOPLE_URL = "https://api.newsfeed.example/pvrest-2/restapi/member/search/nearby/batch/";

    /**
     * These are filled from the arguments in onCreateView, and any other code can assign them
     * because they are public. An empty value makes both URL builders return null.
     */
    public String latitude, longitude;

    /**
     * The coordinates are kept in the arguments bundle, which Android restores when it recreates
     * the fragment, so they are not lost on recreation.
     */
    public static NearByPeopleFragment newInstance(String latitude, String longitude) {
        Bundle args = new Bundle();
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        NearByPeopleFragment fragment = new NearByPeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);
        // The fields are read here, before loadInitialMainFeed below, because that load builds its
        // URL from them.
        if (getArguments() != null) {
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");
        }
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        // Registration comes last in onCreateView. onHiddenChanged switches it off and on, and
        // onDestroyView removes it.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public String getCardType() {
        return "people";
    }

    @Override
    public String getPageName() {
        return PageNameConstants.PAGE_PEOPLE;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    @Override
    public Class getResponseType() {
        return PeopleResponse.class;
    }

    @Override
    public String getMainFeedUrl(String nextBatchId) {
        // With no coordinates the first load returns null and says nothing, while the
        // pull-to-refresh path also shows a Toast.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        // The parameter list is rebuilt on every call and stored in mainFeedQParams, and
        // mainFeedUrl holds the bare endpoint; the batch id is passed to Util.buildUrl separately.
        // This path sends etagOfMainFeed, while pull-to-refresh sends the etag it is given.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = NEARBY_PEOPLE_URL;
        return Util.buildUrl(NEARBY_PEOPLE_URL, nextBatchId, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            // A pull is a user action, so missing coordinates get a long Toast asking for GPS
            // before the method returns null.
            Toast.makeText(getActivity(), R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = NEARBY_PEOPLE_URL;
        return Util.buildUrl(NEARBY_PEOPLE_URL, nextBatchId, mainFeedQParams);
    }

    @Override
    public String getHeaderFeedUrl(String nextBatchId) {
        // This page has no header feed.
        return null;
    }

    @Override
    public void noPostsAvailable() {
        // The GPS text is used only when latitude is empty and the empty-text view exists. In any
        // other case the base class shows its own empty state.
        if (TextUtils.isEmpty(latitude) && noPostsData != null) {
            noPostsData.setText(R.string.turn_on_gps);
        } else {
            super.noPostsAvailable();
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment unregisters it, so a hidden list gets no post updates. Showing it
        // registers it again.
        super.onHiddenChanged(hidden);
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Otto's unregister throws when the object is not registered, for example after
        // onHiddenChanged(true) has already unregistered it. The catch logs this so the view can
        // still be destroyed.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception ex) {
            Log.e(TAG, "Exception in unregistering from BUS " + ex);
        }
        super.onDestroyView();
    }
}
