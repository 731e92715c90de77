/*
 * makeRequest builds a GsonRequest from the handler's settings and adds it to a static queue
 * shared by all handlers. The answer is parsed on a Volley worker thread, then passes through
 * deliverResponse to deliver on the main thread. deliver either hands it straight to the listener
 * or collects posts from a CommunityPost, PostResponse or BucketResponse. In that second case it
 * posts their ids to the stats endpoint and merges the stats into those same objects with
 * copyStats before delivering.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityPostStats;
import com.alvabex.news.community.model.CommunityPostStatsResponse;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.utils.Util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request through the shared queue and hands the JSON answer, parsed by Gson into the
 * class set with setClazz, to the listener together with the type set with setType. The listener
 * is called on the main thread; a body of "null" arrives as a null object, a network or parse
 * failure arrives at onErrorResponse. With setFindStats(true) the live stats of the posts in the
 * answer (views, reactions, the user's own reaction and vote, poll results) are fetched first and
 * copied into them; the answer is handed over even when that second request fails.
 */
public class ResponseHandler {

    /**
     * Both callbacks get back the value set with setType, so one listener can tell several
     * handlers' requests apart.
     */
    public interface ResponseHandlerListener {
        void onResponse(Object response, int type);

        void onErrorResponse(VolleyError error, int type);
    }

    private static final String TAG = ResponseHandler.class.getSimpleName();
    private static final String STATS_URL = "https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?";

    /**
     * Created lazily under the class lock and never reset, so every handler in the process shares
     * one queue and its cache.
     */
    private static RequestQueue requestQueue;

    private final Context context;
    private Class<?> clazz;
    private ResponseHandlerListener listener;
    private int type;
    private boolean findStats;
    /**
     * Defaults to GET; makeRequest ignores case, so "POST" also posts.
     */
    private String requestType = "get";
    /**
     * Sent only when requestType is "post"; for a GET it is ignored even when set.
     */
    private JSONObject payload;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setListener(ResponseHandlerListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFindStats(boolean findStats) {
        this.findStats = findStats;
    }

    /**
     * "post" sends the payload as a JSON body; anything else is a GET.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void makeRequest(String url) {
        int method = "post".equalsIgnoreCase(requestType) ? Request.Method.POST : Request.Method.GET;
        // The request reads clazz, type, listener and findStats from this handler when the answer
        // arrives, not now, so changing them while a request is in flight changes how that request
        // is parsed and delivered.
        getRequestQueue(context).add(new GsonRequest(method, url, method == Request.Method.POST ? payload : null));
    }

    /**
     * One queue for every handler, made from the application context of the first caller.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private void deliver(Object response) {
        // With findStats off, or when the answer holds no posts (a null body or another class),
        // the answer goes straight to the listener.
        if (findStats) {
            List<CommunityPost> posts = getPosts(response);
            if (!posts.isEmpty()) {
                requestStats(response, posts);
                // Delivery is left to requestStats, which calls the listener once in each outcome:
                // body failure, stats success or stats failure.
                return;
            }
        }
        listener.onResponse(response, type);
    }

    /**
     * Collects posts from the response's own lists, so stats copied into them show up in the
     * response the listener receives. Buckets with a null post list are skipped; for example,
     * buckets holding 2 and 3 posts give 5.
     */
    private static List<CommunityPost> getPosts(Object response) {
        List<CommunityPost> posts = new ArrayList<>();
        if (response instanceof CommunityPost) {
            posts.add((CommunityPost) response);
        } else if (response instanceof PostResponse && ((PostResponse) response).getPosts() != null) {
            posts.addAll(((PostResponse) response).getPosts());
        } else if (response instanceof BucketResponse && ((BucketResponse) response).getBuckets() != null) {
            for (BucketModel bucket : ((BucketResponse) response).getBuckets()) {
                if (bucket.getPostBuckets() != null) {
                    posts.addAll(bucket.getPostBuckets());
                }
            }
        }
        return posts;
    }

    /**
     * The body is {"memberId": id, "items": [postId, ...]}, as for the stats of the detail screen.
     */
    private void requestStats(final Object response, final List<CommunityPost> posts) {
        JSONObject body = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (CommunityPost post : posts) {
                items.put(post.getPostId());
            }
            body.put("memberId", AppContext.getMemberId());
            body.put("items", items);
        } catch (JSONException e) {
            // If the body cannot be built, the answer is handed over without stats.
            listener.onResponse(response, type);
            return;
        }
        String url = Util.appendApiKey(STATS_URL + Util.getDefaultParamsOld());
        getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject stats) {
                        // A stats body that Gson cannot read is only logged, and the posts keep
                        // the values from the first answer.
                        try {
                            CommunityPostStatsResponse statsResponse = new Gson().fromJson(stats.toString(), CommunityPostStatsResponse.class);
                            if (statsResponse != null && statsResponse.getPosts() != null) {
                                copyStats(statsResponse.getPosts(), posts);
                            }
                        } catch (JsonParseException e) {
                            Log.e(TAG, "Unable to read the stats " + e);
                        }
                        listener.onResponse(response, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed stats request still hands over the first answer; onErrorResponse is not
                // called for it.
                listener.onResponse(response, type);
            }
        }));
    }

    /**
     * Views, answers, shares, rating and resolved are overwritten; the user's own state and the
     * reactions only when the stats carry them; poll option results merge by option id.
     */
    private static void copyStats(List<CommunityPostStats> statsList, List<CommunityPost> posts) {
        // If the stats repeat a post id, the last entry wins; posts the stats don't mention keep
        // their values.
        Map<String, PostStats> statsById = new HashMap<>();
        for (CommunityPostStats stats : statsList) {
            statsById.put(stats.getPostId(), stats.getPostStats());
        }
        for (CommunityPost post : posts) {
            PostStats stats = statsById.get(post.getPostId());
            if (stats == null) {
                continue;
            }
            // Example: a post showing 10 views whose stats say 12 ends with 12, while a null you
            // or reactions in the stats leaves the post's own.
            post.setViews(stats.getViews());
            post.setAnswers(stats.getAnswers());
            post.setShares(stats.getShares());
            if (stats.getYou() != null) {
                post.setYou(stats.getYou());
            }
            if (stats.getReactions() != null) {
                post.setReactions(stats.getReactions());
            }
            // Each stats option updates the first post option with the same id; for example, stats
            // options a and b against post options b and c update only b.
            if (post.getOptions() != null && stats.getOptions() != null) {
                for (Option statsOption : stats.getOptions()) {
                    for (Option option : post.getOptions()) {
                        if (statsOption.getId().equals(option.getId())) {
                            option.setCount(statsOption.getCount());
                            option.setResult(statsOption.getResult());
                            option.setTotalCount(statsOption.getTotalCount());
                            break;
                        }
                    }
                }
            }
            post.setOverallRating(stats.getOverallRating());
            post.setResolved(stats.isResolved());
        }
    }

    /**
     * For a GET the body is null, so getBody returns null and no body is sent.
     */
    private class GsonRequest extends Request<Object> {

        private final JSONObject body;

        GsonRequest(int method, String url, JSONObject body) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onErrorResponse(error, type);
                }
            });
            this.body = body;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            // The charset comes from the Content-Type header, UTF-8 when none is named, and the
            // cache headers let the queue cache the answer. Any runtime exception from decoding or
            // Gson becomes a ParseError sent to onErrorResponse.
            try {
                String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            deliver(response);
        }

        @Override
        public String getBodyContentType() {
            // Declares the bytes of getBody as UTF-8 JSON, matching how getBody encodes the
            // payload.
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
        }
    }
}
