/*
 * Configures the stories page named "popular". It returns the page name, an interleave interval
 * and start position taken from Util, and a fixed ad placement. loadTabs rebuilds the inherited
 * tabs list: HOME first, TRENDING when Util enables it, then the explore items whose position id
 * is "3". Those items come from the list cached in LabelsDatabase or, when the cache is empty,
 * from a network request. On the network path they are appended later, when the response arrives,
 * not before loadTabs returns.
 */
package com.alvabex.news.video.stories;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.utils.Util;

import org.json.JSONObject;

public class WoWStoriesFragment extends StoriesFragment {
    /**
     * This field is public and non-final, so outside code can change the name that getPageName
     * reports.
     */
    public String PAGE_NAME = "popular";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public int getInterleaveFeedInterval() {
        return Util.getWoWInterleaveFeedInterval();
    }

    @Override
    public int getInterleaveFeedList1StartPosition() {
        return Util.getInterleaveWoWFeedList1StartPosition();
    }

	@Override
	public void loadTabs() {
		// Clearing first keeps repeated calls from duplicating entries.
		tabs.clear();
		tabs.add(TabEnum.HOME);
		if (Util.isWoWTrendingTabEnabled()) {
			tabs.add(TabEnum.TRENDING);
		}

		ExploreList exploreList = LabelsDatabase.getInstance().getExploreList();
		// CollectionUtils.isEmpty treats a null list as empty, so a cache with no list also
		// triggers the request.
		if (exploreList == null || CollectionUtils.isEmpty(exploreList.getList())) {
			String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/customerapp/explore/tabs?" + Util.getDefaultParamsOld());
			// Volley runs this callback later, after loadTabs has returned. The fetched list only
			// goes into tabs and is not stored in LabelsDatabase by this code.
			JsonObjectRequest exploreRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if (response == null) {
						return;
					}
					// Any parse error is printed and swallowed, leaving only the fixed tabs.
					try {
						Gson tabsGson = new Gson();
						ExploreList exploreList = tabsGson.fromJson(response.toString(), ExploreList.class);
						if (!CollectionUtils.isEmpty(exploreList.getList())) {
							try {
								ExploreList filteredExploreList = filterExploreListByTab(exploreList);
								if (filteredExploreList != null && !CollectionUtils.isEmpty(filteredExploreList.getList())) {
									tabs.addAll(filteredExploreList.getList());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				// Errors are ignored, so a failed request leaves just HOME and, if enabled,
				// TRENDING.
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			AppContext.getInstance().addToRequestQueue(exploreRequest);
		}else{
			ExploreList filteredExploreList = filterExploreListByTab(LabelsDatabase.getInstance().getExploreList());
			if (filteredExploreList != null && !CollectionUtils.isEmpty(filteredExploreList.getList())) {
				tabs.addAll(filteredExploreList.getList());
			}
		}
	}

	/**
	 * Returns null for a null list or a list with no items, and otherwise a new list that may be
	 * empty, which is why callers check both. Calling equals on the literal means an item with a
	 * null position id is skipped instead of throwing.
	 */
	private ExploreList filterExploreListByTab(ExploreList exploreList) {
		if (exploreList == null || exploreList.getList() == null) return null;
		ExploreList filteredExploreList = new ExploreList();
		for (ExploreItem item : exploreList.getList()) {
			if ("3".equals(item.getPositionId())) {
				filteredExploreList.addItem(item);
			}
		}
		return filteredExploreList;
	}

	@Override
	public int getAdPlacement() {
		return 9;
	}
}
