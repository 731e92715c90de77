/*
 * Live events feed built on DefaultRecyclerViewFragment. This class supplies only the page name
 * and the batch URLs, while the base class fetches and shows the posts. It adds no custom views,
 * supplies no alternate or header feeds, and keeps next-batch loading off on pull to refresh.
 * While its view exists and it is not hidden, it is registered on the Otto bus, so
 * PostInfoChangedEvent updates reach updatePost.
 */
package com.alvabex.news.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class LiveEventsFragment extends DefaultRecyclerViewFragment {

    public static final String PAGE_NAME = "live_events";
    private static final String TAG = LiveEventsFragment.class.getSimpleName();

    public static LiveEventsFragment newInstance() {
        LiveEventsFragment myFragment = new LiveEventsFragment();
        return myFragment;
    }

    @Override
    public String getMainFeedUrl(String etag) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/live/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/posts/live/batch/", etag, mainFeedQParams);
    }


    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public String getPullToRequestUrl(String etag, String etagOfMainFeed) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/live/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/posts/live/batch/", etagOfMainFeed,mainFeedQParams);
    }


    @Override
    public void addCustomViews(int posts, int index) {
        return;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getAlternateFeedSliderUrl(String etag) {
        return null;
    }

    @Override
    public String getAlternateFeedListUrl(String etag) {
        return null;
    }

    @Override
    public String getHeaderFeedUrl(String etag) {
        return null;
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
        View view = inflater.inflate(R.layout.default_fragment, container, false);
        ButterKnife.bind(this, view);

        // The feed load runs after the recycler view and adapter are set up.
        clearBottomSpace();
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();


        // Registers last in onCreateView; onDestroyView and onHiddenChanged undo or repeat it.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }




    @Override
    public void onDestroyView() {
        try {
            // Otto throws when unregistering an object that is not registered, as happens when the
            // fragment was hidden before its view was destroyed; the catch logs that case.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }

        super.onDestroyView();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab stops receiving post updates and registers again when it is shown.
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
