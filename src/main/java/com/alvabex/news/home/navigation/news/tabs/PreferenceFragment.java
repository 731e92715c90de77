/*
 * Shows a feed for one community label passed in the fragment arguments, such as a genre, channel,
 * keyword, location level or level-2 genre. onCreateView reads the label, derives the endpoint
 * with getUrl and the filter pairs with getQueryParams, then sets up the list and requests the
 * first batch. getMainFeedUrl and getPullToRequestUrl add those filters to the fixed parameters on
 * that endpoint. Both return null when no label or endpoint was found. The fragment registers on
 * the event bus at view creation, unregisters in onDestroyView, and forwards post change events to
 * updatePost.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreferenceFragment extends DefaultRecyclerViewFragment {
    private static final String TAG = LatestNewsFragment.class.getSimpleName();
    public static final String PAGE_NAME = "news_preference";

    /**
     * Filters derived from the label by getQueryParams. The list is null when there is no label
     * and empty for location and level-2 types.
     */
    private List<NameValuePair> preferenceParams;
    /**
     * Endpoint derived from the label by getUrl; while it is null, both main-feed URL builders
     * return null.
     */
    private String preferenceUrl;
    private CommunityLabelInfo communityLabelInfo;

    public static PreferenceFragment newInstance() {
        PreferenceFragment preferenceFragment = new PreferenceFragment();
        return preferenceFragment;
    }

    @Override
    public String getAlternateFeedListUrl(String etagOfAlternateFeedList) {
        // Keyed only by page name, with the etag argument in buildUrl's token position.
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedListUrl, etagOfAlternateFeedList, alternateFeedListQParams);
    }

    @Override
    public String getMainFeedUrl(String nextToken) {
        // Without an endpoint there is nothing to request, so null is returned.
        if (preferenceUrl == null) {
            return null;
        }
        // A fresh list replaces mainFeedQParams here, so the label filters reach the request
        // through preferenceParams, appended after the fixed pairs. Example: a CHANNEL label with
        // id 7 adds channel=7 and isFollowed=true.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article,video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        if (preferenceParams != null && !CollectionUtils.isEmpty(preferenceParams)) {
            mainFeedQParams.addAll(preferenceParams);
        }

        // The label's endpoint is kept in the inherited mainFeedUrl, as the fixed-endpoint tabs do
        // with their constant URL.
        mainFeedUrl = preferenceUrl;

        return Util.buildUrl(mainFeedUrl, nextToken, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etagOfMainFeed, String nextToken) {
        // Same construction as getMainFeedUrl, except the etag comes from the argument instead of
        // the inherited field.
        if (preferenceUrl == null) {
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article,video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        if (preferenceParams != null && !CollectionUtils.isEmpty(preferenceParams)) {
            mainFeedQParams.addAll(preferenceParams);
        }

        mainFeedUrl = preferenceUrl;
        return Util.buildUrl(mainFeedUrl, nextToken, mainFeedQParams);
    }

    /**
     * Buffered loading is on, but pull-to-refresh does not fetch the next batch.
     */
    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public String getCardType(){
        return "small";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_fragment, container, false);
        // Order matters: the label must be read before getUrl and getQueryParams run, and both
        // fields must be set before loadInitialMainFeed calls the URL builders. Arguments made by
        // newInstance(String) carry no such label, so the URL and params stay null.
        communityLabelInfo = getArguments().getParcelable("communityLabelInfo");
        preferenceUrl = getUrl();
        preferenceParams = getQueryParams();
        // bind views
        ButterKnife.bind(this, view);
        // reset atomic booleans
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        setRecyclerView();

        setupAdapter();
        loadInitialMainFeed();

        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();
    }

    // Resolves the feed endpoint for the label type; some types also append filters to mainFeedQParams.
    private String getUrl() {
        // With no label there is no endpoint, and the URL builders return null.
        if (communityLabelInfo == null) {
            return null;
        }
        // Each case below picks one endpoint for the label's type. Example: a LEVEL2GENRE label
        // with id 42 gives .../posts/level2/42/batch/, and a CITY label with id 9 gives
        // .../locationfeed/city/9/batch/.
        CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(communityLabelInfo.getCommunityTypeId());
        // Stays null for any type the switch does not handle, which makes the feed URL builders
        // return null.
        String url = null;
        switch (communityTypeEnum) {
            case GENRE:
                // GENRE and CHANNEL share the latest endpoint and differ only in the filter pairs.
                mainFeedQParams.add(Util.getNameValuePair("genre", communityLabelInfo.getId()));
                url =  "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                break;
            case CHANNEL:
                mainFeedQParams.add(Util.getNameValuePair("channel", communityLabelInfo.getId()));
                mainFeedQParams.add(Util.getNameValuePair("isFollowed", "true"));
                url = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
                break;
            case LEVEL2GENRE:
                url = "https://api.newsfeed.example/pvrest-2/restapi/posts/level2/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case STATE:
                url = "https://api.newsfeed.example/pvrest-2/restapi/locationfeed/state/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case COUNTRY:
                url = "https://api.newsfeed.example/pvrest-2/restapi/locationfeed/country/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case DISTRICT:
                url = "https://api.newsfeed.example/pvrest-2/restapi/locationfeed/district/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case MANDAL:
                url = "https://api.newsfeed.example/pvrest-2/restapi/locationfeed/mandal/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case CITY:
                url = "https://api.newsfeed.example/pvrest-2/restapi/locationfeed/city/";
                url = url + communityLabelInfo.getId() + "/batch/";
                break;
            case KEYWORD:
                // Keyword search filters by the label's name, not its id.
                mainFeedQParams.add(Util.getNameValuePair("keyword", communityLabelInfo.getName()));
                url = "https://api.newsfeed.example/pvrest-2/restapi/posts/search/batch/";
                break;
        }
        return url;
    }

    private List<NameValuePair> getQueryParams() {
        if (communityLabelInfo == null) {
            return null;
        }
        // Only GENRE, CHANNEL and KEYWORD add pairs. Location and level-2 types put the id in the
        // URL path instead, so for them this list stays empty.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(communityLabelInfo.getCommunityTypeId());
        switch (communityTypeEnum) {
            case GENRE:
                nameValuePairs.add(Util.getNameValuePair("genre", communityLabelInfo.getId()));
                break;
            case CHANNEL:
                nameValuePairs.add(Util.getNameValuePair("channel", communityLabelInfo.getId()));
                nameValuePairs.add(Util.getNameValuePair("isFollowed", "true"));
                break;
            case KEYWORD:
                nameValuePairs.add(Util.getNameValuePair("keyword", communityLabelInfo.getName()));
                break;
        }
        return nameValuePairs;
    }

    /**
     * Builds a fragment whose arguments hold only the language id, under "extra.lang.id".
     */
    public static Fragment newInstance(String languageId) {
        Bundle b = new Bundle();
        b.putString("extra.lang.id", languageId);
        Fragment f = new PreferenceFragment();
        f.setArguments(b);
        return f;
    }

}
