/*
 * Builds the article feed request for one genre and wires it into DefaultRecyclerViewFragment. The
 * first load and pull-to-refresh both go through getFeedUrl; they differ only in which etag they
 * pass. getGenreId and getPageName are overridable, so subclasses get their own feed and page name
 * from the same URL code. The fragment joins the event bus when its view is created and leaves or
 * rejoins it as it is hidden or shown, and applies each post change it receives through
 * updatePost.
 */
package com.alvabex.news.home.navigation.news.tabs;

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

/**
 * Business tab: the latest articles of genre "4".
 */
public class BusinessNewsFragment extends DefaultRecyclerViewFragment {
    public static final String PAGE_NAME = "news_business";
    /**
     * Private, so a subclass's own GENRE_ID is used only through its getGenreId override.
     */
    private static final String GENRE_ID = "4";

    public static BusinessNewsFragment newInstance() {
        return new BusinessNewsFragment();
    }

    @Override
    public String getMainFeedUrl(String nextToken) {
        // The first load uses the etag kept by the base class for the main feed.
        return getFeedUrl(etagOfMainFeed, nextToken);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextToken) {
        // Pull-to-refresh passes its own etag, which allows it to differ from the main feed's
        // etag.
        return getFeedUrl(etag, nextToken);
    }

    private String getFeedUrl(String etag, String nextToken) {
        // The list is replaced on each call, so parameters from an earlier page or refresh do not
        // pile up.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        // This is resolved virtually, so for example EntertainmentNewsFragment sends genre "3"
        // instead of "4".
        mainFeedQParams.add(Util.getNameValuePair("genre", getGenreId()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Sends the member id, so the server can tailor the feed to the current user.
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
        // The page token goes to buildUrl separately from the query parameters.
        return Util.buildUrl(mainFeedUrl, nextToken, mainFeedQParams);
    }

    /**
     * The genre this tab shows; the other genre tabs extend this one and name theirs.
     */
    protected String getGenreId() {
        return GENRE_ID;
    }

    @Override
    public String getCardType() {
        return "small";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        // Views must be bound first, because scrolltotop and the recycler setup below read the
        // bound fields.
        ButterKnife.bind(this, view);
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        // The first feed load starts only after the recycler view and adapter exist, so its
        // results have somewhere to go.
        loadInitialMainFeed();
        // Registration comes last, so updatePost events arrive only once the list is ready.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    /**
     * A hidden tab leaves the bus, so post changes reach only the visible tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        // The change goes to the base class, which updates the matching post in this tab's list.
        updatePost(event);
    }
}
