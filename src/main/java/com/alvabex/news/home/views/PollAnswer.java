package com.alvabex.news.home.views;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answerpoll request and the result bookkeeping shared by the poll and rating cards of the
 * main and interleaved feeds.
 */
public final class PollAnswer {

    private PollAnswer() {
    }

    /**
     * Posts the user's answer for postObj under field ("options" or "rating"). onSuccess hears only
     * a response the server marks "success"; a failure is logged under tag as failureMessage.
     */
    public static void send(CommunityPost postObj, String field, String value, final String tag,
                            final String failureMessage, final Response.Listener<PollResponse> onSuccess) {
        JSONObject body = new JSONObject();
        try {
            body.put("userId", AppContext.getUserId_2());
            body.put("postId", postObj.getPostId());
            body.put(field, value);
            body.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
                        if (pollResponse != null && "success".equals(pollResponse.getSuccess())) {
                            onSuccess.onResponse(pollResponse);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(tag, failureMessage + " " + error);
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(request);
    }

    /**
     * Copies count, result and total count from the server's options into the post's options with
     * the same id.
     */
    public static void copyResults(List<Option> from, List<Option> to) {
        if (CollectionUtils.isEmpty(from) || CollectionUtils.isEmpty(to)) {
            return;
        }
        for (Option source : from) {
            for (Option target : to) {
                if (source.getId() != null && source.getId().equals(target.getId())) {
                    target.setCount(source.getCount());
                    target.setResult(source.getResult());
                    target.setTotalCount(source.getTotalCount());
                    break;
                }
            }
        }
    }

    /**
     * The end time is epoch milliseconds; an empty or unreadable one counts as active.
     */
    public static boolean isPollActive(String endTs) {
        try {
            return TextUtils.isEmpty(endTs) || System.currentTimeMillis() <= Long.parseLong(endTs);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
