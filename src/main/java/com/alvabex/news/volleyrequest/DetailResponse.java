/*
 * Issues a Volley GET for one JSON object, deserialises the body with Gson into the class set
 * beforehand, and reports the result to one listener together with the caller's type tag. The
 * three setters are meant to be called before makeServerRequest, and type is 0 if setType never
 * is.
 */
package com.alvabex.news.volleyrequest;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alvabex.news.appbase.AppContext;

import org.json.JSONObject;

/**
 * GETs one JSON object through the app's request queue and hands it, parsed into aClass, to the
 * listener together with the type. A body that does not fit aClass arrives as an error.
 */
public class DetailResponse {

    public interface HandlerListener {
        void onResponse(Object response, int type);

        void onErrorResponse(VolleyError error);
    }

    private HandlerListener handlerListener;
    private Class<?> aClass;
    private int type;

    public void setHandlerListener(HandlerListener handlerListener) {
        this.handlerListener = handlerListener;
    }

    public void setaClass(Class<?> aClass) {
        this.aClass = aClass;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The request is only queued here. Both callbacks run later and read aClass, type and
     * handlerListener at that moment, so changing them after this call affects a request still in
     * flight.
     */
    public void makeServerRequest(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Object parsed;
                        try {
                            // Gson works from the re-serialised text of the JSONObject, so the
                            // body is parsed twice: once by Volley and once here.
                            parsed = new Gson().fromJson(response.toString(), aClass);
                        } catch (JsonParseException e) {
                            // The Gson failure is wrapped in ParseError and sent down the same
                            // path as a network error. The return skips onResponse.
                            handlerListener.onErrorResponse(new ParseError(e));
                            return;
                        }
                        handlerListener.onResponse(parsed, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handlerListener.onErrorResponse(error);
            }
        });
        AppContext.getInstance().addToRequestQueue(request);
    }
}
