/*
 * Builds the feed request for one tag from its fragment arguments. loadArguments reads the tag and
 * the optional date range and language. getFeedUrl returns null until a tag with an id is present;
 * otherwise it builds the tagged batch request for both the first load and pull-to-refresh. The
 * view setup and the bus handling follow the same order as the other tabs, and the card type comes
 * from DefaultRecyclerViewFragment.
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
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * A tag tab of a dynamic tabs screen: the posts with the tag given as "tag", narrowed to the
 * screen's date range ("start.ts", "end.ts") and language ("language.id") when they are set.
 */
public class TagFragment extends DefaultRecyclerViewFragment {
    public static final String PAGE_NAME = "tag_feed";

    /**
     * Read as a Parcelable, so the arguments must hold a Tag under "tag".
     */
    private Tag tag;
    private String startTs;
    private String endTs;
    private String languageId;

    @Override
    public void loadArguments() {
        Bundle args = getArguments();
        // With no arguments, tag stays null and no feed URL is built.
        if (args != null) {
            tag = args.getParcelable("tag");
            startTs = args.getString("start.ts");
            endTs = args.getString("end.ts");
            languageId = args.getString("language.id");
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
        // A tag without an id is treated like no tag at all: the base class gets null instead of a
        // URL.
        if (tag == null || TextUtils.isEmpty(tag.getId())) {
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        // The tag id is sent twice, once as "id" and once as "tagid".
        mainFeedQParams.add(Util.getNameValuePair("id", tag.getId()));
        mainFeedQParams.add(Util.getNameValuePair("tagid", tag.getId()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Each filter is added only when set, so an empty value never goes to the server.
        if (!TextUtils.isEmpty(startTs)) {
            mainFeedQParams.add(Util.getNameValuePair("startdt", startTs));
        }
        if (!TextUtils.isEmpty(endTs)) {
            mainFeedQParams.add(Util.getNameValuePair("enddt", endTs));
        }
        if (!TextUtils.isEmpty(languageId)) {
            mainFeedQParams.add(Util.getNameValuePair("language", languageId));
        }
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/tagged/batch/";
        // Unlike DynamicTabFragment, the batch id is always passed here, because the URL is fixed.
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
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
        // This follows the same setup order as the other tabs: bind the views, reset the flags,
        // set the font, then the recycler and adapter, and only then load and register.
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving the bus while hidden means post changes reach only the visible tab.
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        // Applies the post change to this tab's list through the base class.
        updatePost(event);
    }
}
