/*
 * Lazily wraps one Facebook AppEventsLogger built from the application context, and forwards each
 * event name and Bundle to it unchanged.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.alvabex.news.appbase.AppContext;

class FaceBookEventsLogger {
    private static FaceBookEventsLogger faceBookEventsLoggerInstance;
    private static AppEventsLogger appEventsLogger;

    public static FaceBookEventsLogger getInstance() {
        if (faceBookEventsLoggerInstance == null) {
            faceBookEventsLoggerInstance = new FaceBookEventsLogger();
        }
        // logEvent uses appEventsLogger directly, and it is created only here, so getInstance must
        // run before logEvent.
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(AppContext.getInstance());
        }
        return faceBookEventsLoggerInstance;
    }

    public void logEvent(String eventName, Bundle params) {
        appEventsLogger.logEvent(eventName, params);
    }
}
