package com.alvabex.news.volleyrequest;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alvabex.news.appbase.AppContext;

import org.json.JSONObject;

/**
 * GETs one JSON object through the app's request queue for a background job. The listener gets
 * the object parsed into aClass, the type, and the raw JSON text. Failures are only logged, since
 * the jobs simply try again on their next run.
 */
public class DetailResponse1 {

    private static final String TAG = DetailResponse1.class.getSimpleName();

    public interface TrendingListener {
        void onResponse(Object response, int type, String extra);
    }

    private TrendingListener trendingListener;
    private Class<?> aClass;
    private int type;

    public void setTrendingListner(TrendingListener trendingListener) {
        this.trendingListener = trendingListener;
    }

    public void setaClass(Class<?> aClass) {
        this.aClass = aClass;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void makeServerRequest(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String json = response.toString();
                        try {
                            trendingListener.onResponse(new Gson().fromJson(json, aClass), type, json);
                        } catch (JsonParseException e) {
                            Log.e(TAG, "Unable to parse the response of type " + type + " " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Request of type " + type + " failed " + error);
            }
        });
        AppContext.getInstance().addToRequestQueue(request);
    }
}
