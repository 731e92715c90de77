package com.alvabex.news.utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.dao.LabelsDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows and unfollows channels, members, topics, genres and the like for the current member.
 * The change shows at once: it goes into the follow cache and the stored follow list before the
 * request tells the server, and the next follow list from the server replaces both.
 */
public class MemberUtils {

    private static final String TAG = MemberUtils.class.getSimpleName();
    private static final String MEMBER_URL = "https://api.feedhub.example/pvrest-2/restapi/member/";

    /**
     * @param followTypeId "1" for a follow the user asked for, "0" for one the app made for the
     *                     user (default genres, topics picked in the suggestion dialog)
     */
    public static void follow(String id, CommunityTypeEnum type, String name, String imageUrl, String followTypeId) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            body.put("refIds", id);
            body.put("communityTypeId", LabelHelper.getCommunityTypeIdForEnum(type));
            body.put("followTypeId", followTypeId);
            body.put("name", name);
            body.put("imageUrl", imageUrl);
            body.put("memberId", AppContext.getMemberId());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to build the follow " + e);
            return;
        }
        FollowResponse follow = new Gson().fromJson(body.toString(), FollowResponse.class);
        LabelCache.getInstance().addFollowing(follow);
        LabelsDatabase.getInstance().saveFollowingList(Collections.singletonList(follow));
        // The follow feed sends the followed ids along for a few minutes after this.
        AppMetrics.getInstance().setLastFollowedTs(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        send("follow", body);
    }

    public static void unfollow(String id, CommunityTypeEnum type) {
        String communityTypeId = LabelHelper.getCommunityTypeIdForEnum(type);
        LabelCache.getInstance().removeFollowing(id, id, communityTypeId);
        // The stored list has no single-row delete: it is written again without this follow.
        List<FollowResponse> kept = new ArrayList<>();
        for (FollowResponse follow : LabelsDatabase.getInstance().getFollowingList()) {
            if (!(id.equals(follow.getRefIds()) && communityTypeId != null && communityTypeId.equals(follow.getCommunityTypeId()))) {
                kept.add(follow);
            }
        }
        LabelsDatabase.getInstance().removeFollowingData();
        LabelsDatabase.getInstance().saveFollowingList(kept);

        JSONObject body = new JSONObject();
        try {
            body.put("refIds", id);
            body.put("communityTypeId", communityTypeId);
            body.put("memberId", AppContext.getMemberId());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to build the unfollow " + e);
            return;
        }
        send("unfollow", body);
    }

    /**
     * POSTs to member/{memberId}/follow or member/{memberId}/unfollow. A failure is only logged;
     * the next follow list from the server puts the local state right.
     */
    private static void send(String action, JSONObject body) {
        String url = Util.appendApiKey(MEMBER_URL + AppContext.getMemberId() + "/" + action + "?" + Util.getDefaultParamsOld());
        AppContext.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Unable to " + action + " " + error);
            }
        }));
    }
}
