package com.alvabex.news.other;

import com.android.volley.VolleyError;

/**
 * Callbacks for a single request whose caller does not need a request type back.
 */
public interface ResponseListener {

    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
