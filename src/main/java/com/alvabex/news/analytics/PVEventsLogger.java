/*
 * Stores each event locally instead of sending it, by passing the Bundle and event name to
 * DetailedDBProvider. EventsBatchUploadService reads its batch from that same provider.
 */
package com.alvabex.news.analytics;

import android.os.Bundle;

import com.alvabex.news.appdb.DetailedDBProvider;

class PVEventsLogger {
    private static PVEventsLogger pvEventsLoggerInstance;

    public static PVEventsLogger getInstance() {
        if (pvEventsLoggerInstance == null) {
            pvEventsLoggerInstance = new PVEventsLogger();
        }
        return pvEventsLoggerInstance;
    }

    public void logEvent(String eventName, Bundle params) {
        new DetailedDBProvider().storeEventsData(params, eventName);
    }
}
