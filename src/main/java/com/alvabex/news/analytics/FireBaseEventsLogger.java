/*
 * Lazily wraps one FirebaseAnalytics instance obtained from the application context, and forwards
 * each event name and Bundle to it unchanged.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvabex.news.appbase.AppContext;

class FireBaseEventsLogger {
    private static FirebaseAnalytics fireAnalyticsService;
    private static FireBaseEventsLogger fireBaseEventsLogger;

    public static FireBaseEventsLogger getInstance() {
        if (fireBaseEventsLogger == null) {
            fireBaseEventsLogger = new FireBaseEventsLogger();
        }
        // logEvent uses fireAnalyticsService directly, and it is set only here, so getInstance
        // must run before logEvent.
        if (fireAnalyticsService == null) {
            fireAnalyticsService = FirebaseAnalytics.getInstance(AppContext.getInstance());
        }
        return fireBaseEventsLogger;
    }

    public void logEvent(String eventName, Bundle params) {
        fireAnalyticsService.logEvent(eventName, params);
    }
}
