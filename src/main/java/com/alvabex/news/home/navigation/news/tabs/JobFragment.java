/*
 * Shows a jobs feed whose endpoint path comes from a type string, set from the "type" argument or
 * by setType. onCreateView reads the argument before the first load, because both URL builders put
 * type into the path. It sends PostInfoChangedEvent posts to the base updatePost while registered
 * on the Otto bus, which happens on view creation and when the tab is shown again.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class JobFragment extends DefaultRecyclerViewFragment {

    private final static String TAG = JobFragment.class.getSimpleName();
    /**
     * Sent as the "pagename" parameter in both feed URLs.
     */
    public static final String PAGE_NAME = "other_jobs";

    /**
     * Public and settable; onCreateView overwrites it only when arguments exist. A null type is
     * written into the path as the text "null".
     */
    public String type;

    public static JobFragment newInstance() {
        return new JobFragment();
    }

    @Override
    public String getMainFeedUrl(String batchNumber) {
        // Rebuilt on every call, because getPullToRequestUrl writes this same shared list.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // For type "x" the base path is the jobs endpoint followed by "x/batch/", and buildUrl
        // adds the batch number and parameters.
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/jobs/" + type + "/batch/";
        return Util.buildUrl(mainFeedUrl, batchNumber, mainFeedQParams);
    }

    @Override
    public int getAdInterval() {
        return Util.getNewsListViewAdInterval();
    }

    @Override
    public String getCardType() {
        return "large";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getPullToRequestUrl(String latestEtagId, String batchNumber) {
        // Same endpoint as the main feed, but the etag is the caller's latest one and not
        // etagOfMainFeed.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", latestEtagId));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/jobs/" + type + "/batch/";
        return Util.buildUrl(mainFeedUrl, batchNumber, mainFeedQParams);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The type travels as an argument and is read back in onCreateView; the no-argument factory
     * leaves type to setType.
     */
    public static JobFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        JobFragment fabFragment = new JobFragment();
        fabFragment.setArguments(args);
        return fabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, v);
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(),
                AppContext.getInstance().getLanguageId());
        // Must run before loadInitialMainFeed, since the first URL built uses type.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);
        return v;
    }

    @Override
    public int getAdStartPosition() {
        return 3;
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public int getHeaderPosition() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        // Pull-to-refresh here does not go on to load the next batch.
        return false;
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden tabs stop receiving bus events; showing the tab registers it again.
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }
}
