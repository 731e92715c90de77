/*
 * Feed screen for communities passed in by intent. BuildParcelData reads one CommunityLocation
 * plus the title and source page. The URL builders turn the communities list into the base URL and
 * query parameters of each batch request, overwriting the inherited mainFeedQParams and
 * mainFeedUrl fields on every call. Post change events arrive through an Otto @Subscribe method,
 * and the screen unregisters from the bus in onDestroy.
 */
package com.alvabex.news.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CommunityLocationActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = "nearby_location";
    /**
     * Filled only by BuildParcelData, which adds one entry per call; the URL builders and onResume
     * read it.
     */
    List<CommunityLocation>communities = new ArrayList<CommunityLocation>();
    String sourcePage;
    private static final String TAG = CommunityLocationActivity.class.getSimpleName();

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    public String getMainFeedUrl() {
        String url = null;
        // The location-based check runs first, so when both checks pass the unified location
        // endpoint wins. When neither passes, the latest batch endpoint is used.
        if (Util.isLocationBasedCommunity(communities)) {
            url = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/unifiedlocation/latest/batch/";
        } else if (Util.isRadiusBasedCommunity(communities)) {
            url = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/";
        }
        //Default
        if (TextUtils.isEmpty(url)) {
            url = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
        }
        return url;
    }

    @Override
    public String getCardType() {
        return CardType.BASIC.toString();
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    @Override
    public String getPullToRequestUrl(String pullToRefreshId, String batchId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", pullToRefreshId));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        CommunityLocation radiusCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (radiusCommunity != null) {
            // Latitude and longitude are added only as a pair, when both are non-empty.
            if (!TextUtils.isEmpty(radiusCommunity.getLatitude()) && !TextUtils.isEmpty(radiusCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", radiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", radiusCommunity.getLongitude()));
            }
            // An empty radius or "0" is left out; for example, "5" adds radius=5 while "0" adds
            // nothing.
            if (!TextUtils.isEmpty(radiusCommunity.getRadius()) && !radiusCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", radiusCommunity.getRadius()));
            }
        }

        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }

        // The assignment stores the chosen base URL in mainFeedUrl as a side effect, before the
        // full URL is built.
        return Util.buildUrl(mainFeedUrl = getMainFeedUrl(), batchId, mainFeedQParams);
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        // Replaces any parameters left by an earlier call rather than appending to them.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        CommunityLocation radiusCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (radiusCommunity != null) {
            if (!TextUtils.isEmpty(radiusCommunity.getLatitude()) && !TextUtils.isEmpty(radiusCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", radiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", radiusCommunity.getLongitude()));
            }
            if (!TextUtils.isEmpty(radiusCommunity.getRadius()) && !radiusCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", radiusCommunity.getRadius()));
            }
        }

        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }

        return Util.buildUrl(mainFeedUrl = getMainFeedUrl(), batchId, mainFeedQParams);
    }

    @Override
    public void BuildParcelData(Intent intent) {
        if (intent == null) return;

        Bundle bundle = intent.getExtras();
        // When the extra is absent, getParcelableExtra returns null and the list then holds null;
        // onResume allows for a null first entry.
        CommunityLocation communityLocation = intent.getParcelableExtra
                ("community.edit.location");
        communities.add(communityLocation);

        // title and sourcePage stay unchanged when the intent carries no extras.
        if (null != bundle) {
            title = bundle.getString("activity.title");
            sourcePage = bundle.getString("source.page");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged only when a community exists, with its type id as dim1 and its
        // id as dim2. A null first entry logs with empty params.
        if (!CollectionUtils.isEmpty(communities)) {
            Bundle params = new Bundle();
            CommunityLocation community = communities.get(0);
            if (community != null) {
                params.putString("dim1", community.getCommunityTypeId());
                params.putString("dim2", community.getId());
            }
            AnalyticsHelper.getInstance().logScreenView(getPageName(), params);
        }
    }

    @Override
    @Subscribe
    public void onPostInfoChanged(final PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onDestroy() {
        // Otto's unregister throws when the object was not registered; the empty catch lets
        // super.onDestroy run regardless.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

}
