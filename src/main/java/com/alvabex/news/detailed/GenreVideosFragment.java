/*
 * Narrows the genre feed to videos by adding newstype=video to the main and pull-to-refresh
 * requests, both sent to the latest endpoint with the member id. Layout, argument handling and bus
 * wiring are inherited from GenreNewsFragment. Both header hooks return null, so no trending or
 * question-post header is supplied.
 */
package com.alvabex.news.detailed;

import android.os.Bundle;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

/**
 * Genre Videos Fragment - Holds the video posts of a genre
 *
 */
public class GenreVideosFragment extends GenreNewsFragment {

    public static final String PAGE_NAME = "genre_videos";
    private static final String TAG = GenreVideosFragment.class.getSimpleName();

    public static GenreVideosFragment newInstance() {
        GenreVideosFragment genreNewsFragment = new GenreVideosFragment();
        return genreNewsFragment;
    }

    @Override
    public String getMainFeedUrl(String pageKey) {
        // Rebuilt on each call so every page starts from the same param set, with the stored
        // etagOfMainFeed.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype","video"));
        mainFeedQParams.add(Util.getNameValuePair("genre",genreId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/latest/batch/";
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String pageKey) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype","video"));
        mainFeedQParams.add(Util.getNameValuePair("genre",genreId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        // Only the refresh request carries ispulltorefresh=true; otherwise it matches
        // getMainFeedUrl(String), apart from taking the etag from the caller.
        mainFeedQParams.add(Util.getNameValuePair("ispulltorefresh", "true"));
        mainFeedUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/latest/batch/";
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    /**
     * The id is stored under "id", which the parent's onCreateView reads as genreId.
     */
    public static GenreVideosFragment newInstance(String id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        GenreVideosFragment photoFragment = new GenreVideosFragment();
        photoFragment.setArguments(arguments);
        return photoFragment;
    }

    @Override
    public String getHeaderFeedUrl(String pageKey) {
        return null;
    }

    @Override
    public Object getQuestionPostHeader() {
        return null;
    }
}
