/*
 * Builds the batch feed URLs for a genre-filtered profile tab on top of ProfileDefaultTabFragment.
 * newInstance(memberId, genreId, isMember) stores the three values in the arguments, and
 * loadArguments copies them into the fields. The URL methods then put memberId in the path and
 * genreId in the "genre" parameter, so loadArguments must run before a URL is built.
 */
package com.alvabex.news.profile.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

public class ProfileCustomTabFragment extends ProfileDefaultTabFragment {

    public static final String PAGE_NAME = "news_trending";
    private static final String TAG = ProfileCustomTabFragment.class.getSimpleName();

    public String genreId;
    public static final String GENRE_ID = "genre.id";

    /**
     * Sets no arguments, so loadArguments leaves memberId, genreId and isMember unchanged.
     */
    public static ProfileCustomTabFragment newInstance() {
        ProfileCustomTabFragment tabFragment = new ProfileCustomTabFragment();
        return tabFragment;
    }

    @Override
    public String getMainFeedUrl(String nextBatchId) {
        // The path uses the memberId from the arguments, while "userid" always carries
        // AppContext.getMemberId(). For example, arguments for member A and signed-in member B
        // give .../user/A/batch/ with userid=B.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + memberId + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);

    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        // Uses the same parameters as getMainFeedUrl but takes the etag from the caller, and
        // builds the URL even before getMainFeedUrl has run.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + memberId + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);
    }

    @Override
    public void loadArguments() {
        // Without arguments none of the fields change. Missing keys read as null for the strings
        // and false for isMember.
        if(getArguments() !=null){
            memberId = getArguments().getString("member.id");
            genreId = getArguments().getString(GENRE_ID);
            isMember = getArguments().getBoolean("is.member");
        }
    }
    public static Fragment newInstance(String memberId,String genreId, boolean isMember){
        Bundle args = new Bundle();
        args.putString("member.id",memberId);
        args.putString(GENRE_ID,genreId);
        args.putBoolean("is.member",isMember);

        Fragment fragment = new ProfileCustomTabFragment();
        fragment.setArguments(args);
        return fragment;

    }

}
