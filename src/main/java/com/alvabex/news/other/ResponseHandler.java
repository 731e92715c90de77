package com.alvabex.news.other;

import android.content.Context;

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

import org.json.JSONObject;

/**
 * Sends one request through the shared queue and hands the JSON answer, parsed by Gson into the
 * class set with setClazz, to the listener together with the type set with setType. The listener
 * is called on the main thread; a body of "null" arrives as a null object, a network or parse
 * failure arrives at onErrorResponse.
 */
public class ResponseHandler {

    public interface ResponseHandlerListener {
        void onResponse(Object response, int type);

        void onErrorResponse(VolleyError error, int type);
    }

    private static RequestQueue requestQueue;

    private final Context context;
    private Class<?> clazz;
    private ResponseHandlerListener listener;
    private int type;
    private boolean findStats;
    private String requestType = "get";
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
            try {
                String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response, type);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
        }
    }
}
