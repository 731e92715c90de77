package com.alvabex.news.myfeeds;

import com.alvabex.news.appbase.AppContext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Fetches a URL with GET and hands the listener the JSON answer, parsed by Gson into the class set
 * with setClassType, together with the type set with setType. A network or parse failure arrives
 * at onErrorResponse. The listener is called on the main thread.
 */
public class PreferenceHanlder {

    public interface PreferenceListner {
        void onErrorResponse(VolleyError error);

        void onResponse(Object response, int type);
    }

    private static RequestQueue requestQueue;

    private Class<?> classType;
    private PreferenceListner preferenceListner;
    private int type;

    public void setClassType(Class<?> classType) {
        this.classType = classType;
    }

    public void setPreferenceListner(PreferenceListner preferenceListner) {
        this.preferenceListner = preferenceListner;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void makePreferenceRequest(String url) {
        getRequestQueue().add(new GsonRequest(url));
    }

    /**
     * One queue for every handler, made from the running application.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance());
        }
        return requestQueue;
    }

    private class GsonRequest extends Request<Object> {

        GsonRequest(String url) {
            super(Method.GET, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    preferenceListner.onErrorResponse(error);
                }
            });
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(new Gson().fromJson(json, classType), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            preferenceListner.onResponse(response, type);
        }
    }
}
