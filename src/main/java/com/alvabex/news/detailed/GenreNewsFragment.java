/*
 * Shows a genre's news as a recycler feed by giving the base DefaultRecyclerViewFragment request
 * URLs for the main feed, pull-to-refresh, a trending header and two interleaved lists, each built
 * from a fresh param list through Util.buildUrl. onCreateView inflates and binds the layout and
 * reads the genre id from the arguments and the selected communities from UserSharedPref. It then
 * sets up the list and adapter, loads the first page and registers with the event bus. genreId and
 * communities are shared fields read by the URL builders here and in subclasses, so they must be
 * set before loadInitialMainFeed. While the fragment is registered, PostInfoChangedEvent updates
 * reach updatePost.
 */
package com.alvabex.news.detailed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Genre News Fragment - Holds all genre news under one fragment
 *
 */
public class GenreNewsFragment extends DefaultRecyclerViewFragment {

    public static final String PAGE_NAME = "genre_home";
    private static final String TAG = GenreNewsFragment.class.getSimpleName();
    /**
     * Public so that the URL builders of subclasses can read it; onCreateView replaces it with the
     * user's saved community selection.
     */
    public List<CommunityLocation> communities = new ArrayList<>();
    /**
     * Null until onCreateView finds an "id" argument; the builders in this class pass it to
     * getNameValuePair even when it is null.
     */
    public String genreId;

    public static GenreNewsFragment newInstance() {
        GenreNewsFragment genreNewsFragment = new GenreNewsFragment();
        return genreNewsFragment;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getMainFeedUrl(String pageKey) {
        // Rebuilt on each call with genre, stored etag, page name and member id, and always sent
        // to the latest endpoint.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/latest/batch/";
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String pageKey) {
        // Differs from getMainFeedUrl(String) only in taking the etag from the caller.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/latest/batch/";
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    @Override
    public int getHeaderPosition() {
        return HEADER_FEED_POSITION;
    }

    public static final int HEADER_FEED_POSITION = 0 ;


    @Override
    public String getHeaderFeedUrl(String pageKey) {
        headerFeedQParams = new ArrayList<>();
        // The header asks the trending endpoint for both articles and videos, and sends
        // getUserId_2 where the main feed sends the member id.
        headerFeedQParams.add(Util.getNameValuePair("newstype", "article,video"));
        headerFeedQParams.add(Util.getNameValuePair("genre", genreId));
        headerFeedQParams.add(Util.getNameValuePair("etag", etagOfHeaderFeed));
        headerFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        headerFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        headerFeedUrl = "https://api.newsapp.example/pvrest-2/restapi/posts/trending/batch/";
        // The trending header feed is always requested from the first page
        return Util.buildUrl(headerFeedUrl, "0", headerFeedQParams);
    }

    @Override
    public boolean loadFromBuffer() {
        return false;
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
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);
        // Only set when arguments exist, so a fragment made by newInstance() without an id keeps
        // genreId null.
        if (getArguments() != null) {
            genreId = getArguments().getString("id");
        }
        UserSharedPref userSharedPref = UserSharedPref.getInstance();
        // Read before loadInitialMainFeed so that subclasses such as GenreLocalFragment see the
        // selection when the first URL is built.
        communities = userSharedPref.getSelectedCommunities();
        clearBottomSpace();
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        // Runs only after the adapter is set up and genreId and communities are filled, because
        // the URL builders read those fields.
        loadInitialMainFeed();
        // Registration comes last; onHiddenChanged and onDestroyView undo it.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Subscribe
    public void onPostInfoChanged(final PostInfoChangedEvent changeEvent) {
        // Passes each post change posted on the bus to updatePost while this fragment is
        // registered.
        updatePost(changeEvent);
    }


    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public void onDestroyView() {
        try {
            // Guarded because onHiddenChanged may already have unregistered this fragment, and
            // Otto throws when it unregisters an object that is not registered; the error is only
            // logged, so super.onDestroyView still runs.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment stops receiving post updates and registers again when it is shown.
        if (hidden == true) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    public static GenreNewsFragment newInstance(String id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        GenreNewsFragment photoFragment = new GenreNewsFragment();
        photoFragment.setArguments(arguments);
        return photoFragment;
    }

    @Override
    public void noPostsAvailable() {
        // Copied to a local and null-checked because the empty-state view may not be bound when
        // this is called.
        TextView noPostsData = this.noPostsData;
        if (noPostsData != null) {
            noPostsData.setText(R.string.no_news_found);
        }
    }

    @Override
    public String getAlternateFeedListUrl(String pageKey) {
        // Both interleave URLs send only the genre and page name, with no etag or user id, and
        // take the page key from the caller.
        alternateFeedListUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("genre", genreId));
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedListUrl, pageKey, alternateFeedListQParams);
    }

    @Override
    public String getAlternateFeedSliderUrl(String pageKey) {
        alternateFeedSliderUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
        alternateFeedSliderQParams = new ArrayList<>();
        alternateFeedSliderQParams.add(Util.getNameValuePair("genre", genreId));
        alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedSliderUrl, pageKey, alternateFeedSliderQParams);
    }
}
