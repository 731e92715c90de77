// Stand-in for Google Analytics v4 (play-services-analytics), whose implementation no registry
// serves. Here the builders collect the fields the app sets into a map: "hitType", "category",
// "action", "label", "campaignUrl" and "cd<index>" for custom dimensions.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static class EventBuilder {
        private final Map<String, String> map = new HashMap<>();

        public EventBuilder() {
            // These plain keys differ from the library, whose builders store the hit type,
            // category, action and label under its own parameter keys such as "&t" and "&ec".
            map.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            map.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            map.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            map.put("label", label);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String dimension) {
            map.put("cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> map = new HashMap<>();

        public ScreenViewBuilder() {
            map.put("hitType", "screenview");
        }

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            map.put("campaignUrl", url);
            return this;
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            map.put("cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }
}
