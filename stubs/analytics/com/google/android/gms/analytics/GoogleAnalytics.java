// Stand-in for Google Analytics v4 (play-services-analytics), whose implementation no registry
// serves. Nothing leaves the device here: every hit a tracker sends is kept, in order, in one
// in-memory list readable through getSentHits().
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** Every hit sent so far, each with "trackingId" and, once set, "screenName" added. */
    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }

    void record(Map<String, String> hit) {
        sentHits.add(hit);
    }
}
