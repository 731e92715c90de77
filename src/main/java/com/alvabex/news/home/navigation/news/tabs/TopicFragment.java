/*
 * Lists the topics under one master topic. loadArguments reads the topic id. getFeedUrl returns
 * null until that id is set; otherwise it builds the topics batch request with just id, etag and
 * page name. The overrides change how the base class parses and shows the response: TopicResponse
 * instead of the default type, topic cards, and no ads.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * A master-topic tab of a topics screen: the topics under the master topic given as "id", shown
 * as topic cards (parsed as TopicResponse), without ads.
 */
public class TopicFragment extends DefaultRecyclerViewFragment {
    public static final String PAGE_NAME = "topic_feed";

    /**
     * Null until loadArguments finds an "id" argument.
     */
    private String topicId;

    @Override
    public void loadArguments() {
        if (getArguments() != null) {
            topicId = getArguments().getString("id");
        }
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        return getFeedUrl(etagOfMainFeed, batchId);
    }

    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        return getFeedUrl(etag, batchId);
    }

    private String getFeedUrl(String etag, String batchId) {
        // With no topic id, null is returned in place of a URL.
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        // No date range or language is sent, unlike the tag and dynamic tabs.
        mainFeedQParams.add(Util.getNameValuePair("id", topicId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/rest-2/restapi/dimlabels/topics/batch/";
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
    }

    @Override
    public Class getResponseType() {
        return TopicResponse.class;
    }

    @Override
    public String getCardType() {
        // Matches the TopicResponse items, which are shown as topic cards.
        return "topic";
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        // Ads are turned off on this page.
        return false;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        // The bus is joined last, after the feed load has started on the prepared list.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This keeps post changes limited to the visible tab.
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
}
