/*
 * Fills the content-discovery carousel with an optional weather card followed by the explore items
 * tagged for this slider. refreshCustomTopics replaces the parent's topic loading with
 * loadWeather, which clears masterList and requests current conditions for the user's location.
 * Whichever callback fires, success or error, ends in bindExploreItems, which appends the filtered
 * explore items and shows or hides the row. masterList is the list the inherited adapter displays,
 * so when both are present the weather card comes first. The inherited title is always hidden.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ContentDiscoveryRecyclerViewHolder extends CustomTopicsRecyclerViewHolder implements ResponseHandler.ResponseHandlerListener {

    public ContentDiscoveryRecyclerViewHolder(@NonNull View itemView, Activity activity, String pageName) {
        super(itemView, activity, pageName);
    }

    /**
     * Returns a new list holding only items whose position id equals the content_discovery_slider
     * tab id, "5". It returns null when the source or its list is null, and an empty list when
     * nothing matches.
     */
    private ExploreList filterExploreListByTab(ExploreList list) {
        if(list == null || list.getList() == null) {
            return null;
        }
        String tabId = getExploreTabId("content_discovery_slider");
        ExploreList res = new ExploreList();
        for(ExploreItem item: list.getList()) {
            if(tabId.equals(item.getPositionId())) {
                res.addItem(item);
            }
        }
        return res;
    }

    /**
     * Maps a page name to its tab id string. Empty, null or unknown names give "0"; for example,
     * "videos" gives "4".
     */
    private String getExploreTabId(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "0";
        }
        switch (pageName) {
            case "vibe":
                return "1";
            case "news_latest":
                return "2";
            case "popular":
                return "3";
            case "videos":
                return "4";
            case "content_discovery_slider":
                return "5";
        }
        return "0";
    }

    /**
     * Appends rather than replaces, so a weather card added just before stays first. If nothing at
     * all was added, the whole row is hidden and the adapter is not notified.
     */
    public void bindExploreItems() {
        ExploreList originalList = LabelsDatabase.getInstance().getExploreList();
        if(originalList != null) {
            ExploreList exploreListTab = filterExploreListByTab(originalList);
            if (exploreListTab != null && !CollectionUtils.isEmpty(exploreListTab.getList())) {
                masterList.addAll(exploreListTab.getList());
            }
        }
        if (CollectionUtils.isEmpty(masterList)) {
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            customTopicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void displayTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first drops earlier results, since both callbacks only append.
     */
    public void loadWeather() {
        masterList.clear();
        String latitude = null;
        String longitude = null;
        // The saved community location is preferred over the device location.
        if(UserSharedPref.getInstance().getCommunityLocation() != null) {
            longitude = UserSharedPref.getInstance().getCommunityLocation().getLongitude();
            latitude = UserSharedPref.getInstance().getCommunityLocation().getLatitude();
        }
        // Falls back to the device location only when a saved coordinate is missing and both
        // device coordinates are present. Otherwise the saved values are sent as they are, even if
        // null.
        if ((TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) && (LocationResults.getInstance() != null &&
                !TextUtils.isEmpty(LocationResults.getInstance().getLongitude()) && !TextUtils.isEmpty(
                LocationResults.getInstance().getLatitude()))) {
            longitude = LocationResults.getInstance().getLongitude();
            latitude = LocationResults.getInstance().getLatitude();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(Util.getNameValuePair("latitude", latitude));
        params.add(Util.getNameValuePair("longitude", longitude));
        params.add(Util.getNameValuePair("pagename", "vibe-interleave"));
        String url = Util.buildUrl("https://api.feedservice.example/pvrest-2/restapi/weather/currentconditions", params);
        ResponseHandler responseHandler = new ResponseHandler(activity);
        responseHandler.setClazz(WeatherReport.class);
        responseHandler.setListener(this);
        // 40 = weather request type
        responseHandler.setType(40);
        responseHandler.makeRequest(url);
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // A failed weather request still shows the explore items, just without a weather card.
        bindExploreItems();
    }

    @Override
    public void onResponse(Object object, int responseType) {
        // Only type 40 carries a WeatherReport. A report with empty weather text adds no card.
        if (responseType == 40) {
            WeatherReport weatherReport = (WeatherReport) object;
            if (weatherReport != null && !TextUtils.isEmpty(weatherReport.getWeatherText())) {
                masterList.add(weatherReport);
            }
        }
        bindExploreItems();
    }

    @Override
    public void refreshCustomTopics() {
        loadWeather();
    }
}
