/*
 * Builds the URLs of a profile's post feed. newInstance stores the profile id and member flag in
 * the arguments, and loadArguments copies them into the inherited fields before the view is built.
 * The first load and pull-to-refresh both build their URL through latestPostsUrl, and subclasses
 * narrow the feed by overriding getNewsType.
 */
package com.alvabex.news.profile.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

/**
 * The first profile tab: every post of the member or channel, newest first.
 */
public class ProfileHomeTabFragment extends ProfileDefaultTabFragment {

    public static Fragment newInstance(String memberId, boolean isMember) {
        Bundle args = new Bundle();
        args.putString("member.id", memberId);
        args.putBoolean("is.member", isMember);
        Fragment fragment = new ProfileHomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadArguments() {
        // Without arguments memberId stays null, and the string concatenation below then puts
        // "null" in the path.
        if (getArguments() != null) {
            memberId = getArguments().getString("member.id");
            isMember = getArguments().getBoolean("is.member");
        }
    }

    @Override
    public String getMainFeedUrl(String nextBatchId) {
        // Paging uses the stored etagOfMainFeed, while pull-to-refresh passes in its own etag.
        return latestPostsUrl(etagOfMainFeed, nextBatchId);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        return latestPostsUrl(etag, nextBatchId);
    }

    /**
     * News type the tab asks for, or null for every post.
     */
    protected String getNewsType() {
        return null;
    }

    private String latestPostsUrl(String etag, String nextBatchId) {
        // A new list on each call keeps parameters from an earlier page or refresh from piling up.
        // The newstype pair is added first only when a subclass returns a type, for example
        // "video".
        mainFeedQParams = new ArrayList<>();
        if (getNewsType() != null) {
            mainFeedQParams.add(Util.getNameValuePair("newstype", getNewsType()));
        }
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        // The path ends with the profile's memberId. buildUrl then joins it with nextBatchId and
        // the query pairs.
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + memberId + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);
    }
}
