package com.alvabex.news.utils;

import android.os.Build;

public class ArticlePageViews {

    private ArticlePageViews() {
    }

    /**
     * The API level of the platform the app runs on.
     */
    public static int getDeviceVersionApp() {
        return Build.VERSION.SDK_INT;
    }
}
