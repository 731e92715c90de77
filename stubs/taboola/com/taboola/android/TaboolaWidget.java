// Stand-in for the Taboola Android SDK, which no registry serves. Here the widget is a plain
// WebView that keeps the settings the app gives it; fetchContent() loads nothing, so it stays
// empty.
package com.taboola.android;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends WebView {

    private final Map<String, String> properties = new HashMap<>();

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) {
        properties.put("publisher", publisher);
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        properties.put("pageType", pageType);
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        properties.put("pageUrl", pageUrl);
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        properties.put("mode", mode);
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        properties.put("targetType", targetType);
        return this;
    }

    public TaboolaWidget setInterceptScroll(boolean interceptScroll) {
        properties.put("interceptScroll", String.valueOf(interceptScroll));
        return this;
    }

    public void setPlacement(String placement) {
        properties.put("placement", placement);
    }

    public void setExtraProperties(Map<String, String> extraProperties) {
        properties.putAll(extraProperties);
    }

    public void fetchContent() {
    }
}
