package com.alvabex.news.profile.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

/**
 * Base of the tabs on a member's or channel's profile: a feed of that profile's posts. Subclasses
 * read memberId and isMember (and their own values) from the arguments in loadArguments(), which
 * runs before the view is built, and supply the feed URLs.
 */
public abstract class ProfileDefaultTabFragment extends DefaultRecyclerViewFragment {

    private static final String TAG = ProfileDefaultTabFragment.class.getSimpleName();

    /**
     * The profile whose posts are listed.
     */
    public String memberId;
    /**
     * True for a member's profile, false for a channel's.
     */
    public boolean isMember;

    public abstract void loadArguments();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadArguments();
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public String getPageName() {
        return PageNameConstants.PAGE_MEMBER_PROFILE;
    }

    /**
     * A profile feed has no header feed.
     */
    @Override
    public String getHeaderFeedUrl(String nextBatchId) {
        return null;
    }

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
        updatePost(event);
    }

    /**
     * onHiddenChanged may already have unregistered this fragment; Otto throws then, which is
     * only logged.
     */
    @Override
    public void onDestroyView() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();
    }
}
