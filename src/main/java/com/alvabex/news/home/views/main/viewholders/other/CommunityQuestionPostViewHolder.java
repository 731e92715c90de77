/*
 * Feed row with a button to start a discussion and a horizontal strip of explore items: a nearby
 * entry, the user's community locations, recommended locations and filtered explore entries from
 * LabelsDatabase. While the list is empty, bind posts the user's selected community IDs to the
 * recommended-locations service through Volley. The response, or null on error, is merged into
 * finalList and bound to the strip. Later binds reuse finalList and only attach an adapter if none
 * is set. The start-discussion button logs an analytics event and opens the post type selection
 * screen.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.utils.Util;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityQuestionPostViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.main_layout_one)
    LinearLayout mainLayoutOne;

    @BindView(R.id.explore_layout)
    RelativeLayout exploreLayout;

    @BindView(R.id.explore_scrolling_layout)
    RecyclerView exploreScrollViewLayout;

    @BindView(R.id.start_discussion)
    public TextView startDiscussion;

    private Activity activity;
    private String pageName;

    /**
     * Starts empty, which makes the first bind fetch; addRecommendedLocations replaces it with the
     * merged list.
     */
    ExploreList finalList  = new ExploreList();

    public CommunityQuestionPostViewHolder(Activity activity, View itemView, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
    }

    public void bind(Activity activity) {
        // Until a response arrives the list stays empty, so each bind in that window sends another
        // request.
        if (finalList == null || CollectionUtils.isEmpty(finalList.getList())) {
            getRecommendedLocations();
            return;
        }

        // When a list is present, the strip is built only if no adapter is attached, so rebinding
        // keeps the existing adapter.
        if (exploreScrollViewLayout.getAdapter() == null)
            bindExploreTopics(finalList);
    }


    private void getRecommendedLocations() {
        final JSONObject payload = getLocationPayload();
        String location = "https://api.news-service.example/rest-2/restapi/community/recommendedlocations?" + Util.getDefaultParamsOld();
        location = Util.appendApiKey(location);
        // Volley delivers both callbacks on the main thread, which lets them update views
        // directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, location, payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null)
                    return;
                Gson gson = new Gson();
                CommunityList communityList = gson.fromJson(response.toString(), CommunityList.class);
                addRecommendedLocations(communityList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still builds the strip, just without recommended locations.
                addRecommendedLocations(null);
            }
        });
        AppContext.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void addRecommendedLocations(CommunityList communityList){
        // The strip is filled in this order: the nearby item first, then selected communities,
        // then recommended locations, then explore entries.
        finalList = new ExploreList();
        finalList.addItem(getNearbyItem());
        List<CommunityLocation> appLocations = UserSharedPref.getInstance().getSelectedCommunities();
        // Selected communities are added only when there are at least two; a single selection adds
        // nothing here.
        if (!CollectionUtils.isEmpty(appLocations) && appLocations.size() > 1) {
            for (CommunityLocation appLocation : appLocations) {
                ExploreItem item = getUnifiedLocationItem(appLocation.getId(), appLocation.getName());
                // Items with an empty ID or name come back null and are skipped, and an item that
                // ExploreList.contains already finds is not added again.
                if (item != null && !finalList.contains(item)) {
                    finalList.addItem(item);
                }
            }
        }
        if (communityList != null && !CollectionUtils.isEmpty(communityList.getList())) {
            List<CommunityLocation> locations = communityList.getList();
            for (CommunityLocation location : locations) {
                ExploreItem item = getUnifiedLocationItem(location.getId(), location.getName());
                if (item != null && !finalList.contains(item)) {
                    finalList.addItem(item);
                }
            }
        }

        ExploreList list = filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());
        if (list != null && !CollectionUtils.isEmpty(list.getList())) {
            // Explore entries are appended without the duplicate check used for locations.
            for (ExploreItem exploreItem : list.getList()) {
                finalList.addItem(exploreItem);
            }
        }
        bindExploreTopics(finalList);
    }

    private void bindExploreTopics(ExploreList exploreList){
        if (exploreList != null && !CollectionUtils.isEmpty(exploreList.getList())) {
            // Old child views are removed before a new layout manager and adapter are set, so a
            // rebuilt strip starts from scratch.
            exploreScrollViewLayout.removeAllViews();
            mainLayout.setVisibility(View.VISIBLE);
            exploreLayout.setVisibility(View.VISIBLE);
            exploreScrollViewLayout.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            exploreScrollViewLayout.setLayoutManager(linearLayoutManager);

            ExploreTopicsItemRecyclerViewAdapter recyclerViewAdapter = new ExploreTopicsItemRecyclerViewAdapter(activity,
                    exploreList.getList(), pageName);

            exploreScrollViewLayout.setAdapter(recyclerViewAdapter);
        } else {
            // With nothing to show, both the outer section and the strip are hidden.
            mainLayout.setVisibility(View.GONE);
            exploreLayout.setVisibility(View.GONE);
        }
    }

    private ExploreList filterExploreListByTab(ExploreList exploreList) {
        if (exploreList == null || exploreList.getList() == null) {
            // Null input gives null; the caller treats null and an empty result alike.
            return null;
        }


        String tabs = "wow,news,vibe,menu,channel,channels,cricket,currentaffairs,donors,epapers,feedback,"
                + "genre,group,groups,l2genre,list-large,list-small,livechannels,lol,map1,memes,photos,polls,"
                + "popular,timeline,topics,trailers,webview,youtube,people,feedback,member,tag,alltopics,"
                + "testseries,topicsearch,jobs,issues,customtabview,dynamictabs,classifieds,nearby,news_foryou,news_foryou_2,industry,company,product";

        // Splitting on commas gives the allowed activity names; "feedback" appears twice, which
        // does not change membership.
        List<String> tabList = Arrays.asList(tabs.toLowerCase().split(","));


        // Keep only position "7" items that open a known tab or a web page
        ExploreList filteredExploreList = new ExploreList();
        for (ExploreItem item : exploreList.getList()) {
            // Matching is exact against the lower-cased list. An item with position ID "7" and
            // activity "memes" is kept, one with position ID "3" is dropped whatever its activity,
            // and a "7" item with an unlisted activity is kept only if it has a web URL.
            if ("7".equals(item.getPositionId())) {
                if (tabList.contains(item.getActivity())
                        || !TextUtils.isEmpty(item.getWebUrl())) {
                    filteredExploreList.addItem(item);
                }
            }
        }
        return filteredExploreList;
    }

    private JSONObject getLocationPayload() {

        // With no selected communities, the payload is an empty object and no list key is sent.
        final JSONObject payload = new JSONObject();
        List<CommunityLocation> locations = UserSharedPref.getInstance().getSelectedCommunities();

        if (!CollectionUtils.isEmpty(locations)) {
            final JSONArray list = new JSONArray();
            for (CommunityLocation location : locations) {
                list.put(location.getId());
            }
            try {
                payload.put("list", list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    private ExploreItem getNearbyItem() {
        ExploreItem item = new ExploreItem();
        item.setActivity("nearby");
        // Name and alternate name both use the same localized string; this item gets no ID or
        // activity params.
        item.setName(activity.getResources().getString(R.string.nearby));
        item.setAltName(activity.getResources().getString(R.string.nearby));
        item.setImageUrl("https://www.media-host.example/genres/new/nearby.jpg");
        return item;
    }

    private ExploreItem getUnifiedLocationItem(String locId, String locName) {
        if (TextUtils.isEmpty(locId) || TextUtils.isEmpty(locName)) {
            return null;
        }
        ExploreItem item = new ExploreItem();
        item.setActivity("location");
        item.setId(locId);
        item.setName(locName);
        item.setAltName(locName);
        // Activity params carry the location ID, so ID 42 gives "id=42".
        item.setActivityParams("id=" + locId);
        return item;
    }

    /**
     * ButterKnife wires this method to the start_discussion view when the constructor binds the
     * views.
     */
    @OnClick(R.id.start_discussion)
    public void postQuestionBtnClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        String eventName = AnalyticsUtil.getEventName("write_post_selection");
        AnalyticsHelper.getInstance().logEvent(eventName, bundle);
        Intent intent = new Intent(activity, PostTypeSelectionActivity.class);
        activity.startActivity(intent);
        // The custom transition is skipped on devices that Util reports as having a notch.
        if (!Util.isNotchDevice(activity))
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }
}
