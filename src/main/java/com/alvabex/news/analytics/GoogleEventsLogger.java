/*
 * Sends a Google Analytics event hit for each logged event through one static tracker, created on
 * the first getInstance call. The event name becomes the label and a category is derived from it.
 * Fourteen custom dimensions are filled from Bundle keys defined in EventParams.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alvabex.news.appbase.AppContext;

import static com.alvabex.news.analytics.EventParams.*;

/**
 * In logEvent, dimension 6 is the language id read with getInt and sent as text, so an absent key
 * sends "0". Dimension 5 is always an empty string. Every other dimension comes from getString and
 * is null when its key is missing.
 */
class GoogleEventsLogger {
    private static GoogleEventsLogger instance;
    private static Tracker mTracker;

    /**
     * logEvent uses mTracker without a null check, and the tracker is created only here, so this
     * must be called first; later calls reuse the same tracker.
     */
    public static GoogleEventsLogger getInstance() {
        if (instance == null) {
            instance = new GoogleEventsLogger();
        }

        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(AppContext.getInstance()).newTracker("YOUR_GA_EVENTS_TRACKING_ID");
        }
        return instance;
    }

    // ga properties
    public void logEvent(String eventName, Bundle params) {


        // build hit data
        String action = params.containsKey(ACTION) ? params.getString(ACTION) : "unknown";
        // Action falls back to "unknown" when ACTION is absent. Category comes from the event
        // name: "trk_post" or "trk_post_completed" gives "post", "trk_ad" gives "ad", and any
        // other name, for example "trk_share", gives "ux".
        String category = "trk_post".equals(eventName) || "trk_post_completed".equals(eventName)
                ? "post"
                : "trk_ad".equals(eventName) ? "ad" : "ux";


        // app language
        int lang = params.containsKey(LANGUAGE_ID) ? params.getInt(LANGUAGE_ID) : 0;

        // build and send hit data
        mTracker.send(new HitBuilders.EventBuilder()
                .setLabel(eventName)
                .setCategory(category)
                .setAction(action)
                .setCustomDimension(1, params.getString(POST_CHANNEL_ID))  // channel (id)
               //increment custom dimension count by +1 each time a new value is added
                .setCustomDimension(2, params.getString(PLATFORM))
                .setCustomDimension(3, params.getString(POST_GENRE_ID))
                .setCustomDimension(4, params.getString(POST_ID))  // post
                .setCustomDimension(5, "")
                .setCustomDimension(6, String.valueOf(lang))  // app-language (id)
                .setCustomDimension(7, params.getString(POST_LINK))
                .setCustomDimension(8, params.getString(PAGE_ORIGIN))
                .setCustomDimension(9, params.getString(LOCATION_ID))
                .setCustomDimension(10, params.getString(LOCATION_TYPE_ID))
                .setCustomDimension(11, params.getString(DISTRICT_ID))
                .setCustomDimension(12, params.getString(STATE_ID))
                .setCustomDimension(13, params.getString(MEMBER_ID))
                .setCustomDimension(14,params.getString(TYPE))
                .build());



    }
}
