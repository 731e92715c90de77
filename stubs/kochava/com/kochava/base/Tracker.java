// Stand-in for the Kochava tracker SDK, which no registry serves. Here configure() only keeps the
// configuration the app starts it with; nothing is tracked or sent.
package com.kochava.base;

import android.content.Context;

public final class Tracker {

    private static Configuration configuration;

    private Tracker() {
    }

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static class Configuration {
        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
