/*
 * Sends ad events to one shared Google Analytics tracker as events in category "ad", with twelve
 * custom dimensions read from a Bundle. The tracker is created lazily with the ads tracking id
 * inside getInstance, so getInstance must run before logEvent.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

class AdEventsLogger {

    private static AdEventsLogger instance;
    /**
     * Static and shared by every caller; it is built on the first getInstance call and reused
     * after that.
     */
    private static Tracker mTracker;

    public static AdEventsLogger getInstance() {
        if (instance == null) {
            instance = new AdEventsLogger();
        }
        if (mTracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppContext.getInstance());
            final String trackingId = Util.getAdsTrackingId();
            mTracker = analytics.newTracker(trackingId);
        }
        return instance;
    }

    /**
     * The event action falls back to "unknown" when the bundle has no "action", but custom
     * dimension 4 reads the raw value, so that dimension is null in this case.
     */
    public void logEvent(final String eventName, final Bundle params) {
        String action = "unknown";
        if (params.containsKey("action")) {
            action = params.getString("action");
        }
        // Read with getInt, so the key must hold an int, as AnalyticsUtil.getDefaultBundle stores
        // it; when the key is absent, dimension 5 becomes "0".
        int adLang = 0;
        if (params.containsKey("language")) {
            adLang = params.getInt("language");
        }

        // A missing key gives a null dimension. When called through AnalyticsHelper, member_id
        // comes from getMemberBundle and the four location keys come from getDefaultBundle.
        mTracker.send(new HitBuilders.EventBuilder()
                .setLabel(eventName)
                .setCategory("ad")
                .setAction(action)
                .setCustomDimension(1, params.getString("ad_id"))
                .setCustomDimension(2, params.getString("ad_mediation"))
                .setCustomDimension(3, params.getString("ad_placement"))
                .setCustomDimension(4, params.getString("action"))
                .setCustomDimension(5, String.valueOf(adLang))
                .setCustomDimension(6, params.getString("origin"))
                .setCustomDimension(7, params.getString("location_id"))
                .setCustomDimension(8, params.getString("location_type_id"))
                .setCustomDimension(9, params.getString("district_id"))
                .setCustomDimension(10, params.getString("state_id"))
                .setCustomDimension(11, params.getString("member_id"))
                .setCustomDimension(12, params.getString("type"))
                .build());
    }
}
