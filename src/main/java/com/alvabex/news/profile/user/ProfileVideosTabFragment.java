package com.alvabex.news.profile.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The videos tab of a profile: the member's or channel's posts of news type video.
 */
public class ProfileVideosTabFragment extends ProfileHomeTabFragment {

    public static Fragment newInstance(String memberId, boolean isMember) {
        Bundle args = new Bundle();
        args.putString("member.id", memberId);
        args.putBoolean("is.member", isMember);
        Fragment fragment = new ProfileVideosTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getNewsType() {
        return "video";
    }
}
