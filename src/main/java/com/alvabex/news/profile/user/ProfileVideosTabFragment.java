package com.alvabex.news.profile.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

/**
 * The videos tab of a profile: the member's or channel's posts of news type video.
 */
public class ProfileVideosTabFragment extends ProfileDefaultTabFragment {

    public static Fragment newInstance(String memberId, boolean isMember) {
        Bundle args = new Bundle();
        args.putString("member.id", memberId);
        args.putBoolean("is.member", isMember);
        Fragment fragment = new ProfileVideosTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadArguments() {
        if (getArguments() != null) {
            memberId = getArguments().getString("member.id");
            isMember = getArguments().getBoolean("is.member");
        }
    }

    @Override
    public String getMainFeedUrl(String nextBatchId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + memberId + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + memberId + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);
    }
}
