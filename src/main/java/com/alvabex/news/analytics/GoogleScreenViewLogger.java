/*
 * Records a Google Analytics screen view. logScreenView sets the screen name on a shared tracker,
 * then sends a screen-view hit with seventeen custom dimensions read from the Bundle. The tracker
 * is created once in getInstance, which must run before logScreenView.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alvabex.news.appbase.AppContext;

import static com.alvabex.news.analytics.EventParams.*;

class GoogleScreenViewLogger {
    private static GoogleScreenViewLogger instance;
    private static Tracker mTracker;

    public static GoogleScreenViewLogger getInstance() {
        if (instance == null) {
            instance = new GoogleScreenViewLogger();
        }
        if (mTracker == null) {
            // This tracker is built with its own id, separate from the tracker GoogleEventsLogger
            // creates.
            mTracker = GoogleAnalytics.getInstance(AppContext.getInstance()).newTracker("YOUR_GA_SCREEN_VIEW_TRACKING_ID");
        }
        return instance;
    }

    // ga properties
    public void logScreenView(String screenName, Bundle params) {
        // app language
        int lang = params.containsKey(LANGUAGE_ID) ? params.getInt(LANGUAGE_ID) : 0;

        // set the screen view name
        mTracker.setScreenName(screenName);

        // build and send events - hit data
        String origin = params.getString(PAGE_ORIGIN);
        // A null or empty origin becomes "unknown", so dimension 8 always has a value here.
        // GoogleEventsLogger, by contrast, sends origin as it is.
        origin = TextUtils.isEmpty(origin) ? VAL_UNKNOWN : origin;

        // setScreenName stays on the tracker, so this hit and any later hit from it carry that
        // name. Dimensions 1 to 14 follow GoogleEventsLogger's layout, and 15 to 17 add DIM1 to
        // DIM3. Language is read with getInt, so an absent key sends "0".
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, params.getString(POST_CHANNEL_ID))  // channel (id)
                /*increment custom dimension count by +1 each time a new value is added */
                .setCustomDimension(2, params.getString(PLATFORM))
                .setCustomDimension(3, params.getString(POST_GENRE_ID))
                .setCustomDimension(4, params.getString(POST_ID))  // post
                .setCustomDimension(5, "")
                .setCustomDimension(6, String.valueOf(lang))  // app-language (id)
                .setCustomDimension(7, params.getString(POST_LINK))
                .setCustomDimension(8, origin)
                .setCustomDimension(9, params.getString(LOCATION_ID))
                .setCustomDimension(10, params.getString(LOCATION_TYPE_ID))
                .setCustomDimension(11, params.getString(DISTRICT_ID))
                .setCustomDimension(12, params.getString(STATE_ID))
                .setCustomDimension(13, params.getString(MEMBER_ID))
                .setCustomDimension(14, params.getString(TYPE))
                .setCustomDimension(15, params.getString(DIM1))
                .setCustomDimension(16, params.getString(DIM2))
                .setCustomDimension(17, params.getString(DIM3))
                .build());

    }
}
