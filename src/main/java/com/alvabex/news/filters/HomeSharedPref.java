/*
 * Keeps one lazily created instance that opens both preferences files from the application context
 * on first use. The two clear methods each empty only their own file.
 */
package com.alvabex.news.filters;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home feed filters ("home_filters") and the news player filters ("newsplayer_filters"), two
 * private preferences files that are emptied separately.
 */
public class HomeSharedPref {

    private static HomeSharedPref homePreferences;

    private String FILE_NAME = "home_filters";
    private String NEWS_PLAYER_FILE_NAME = "newsplayer_filters";

    private SharedPreferences preferences;
    private SharedPreferences newsPlayerPreferences;

    /**
     * Private so every caller goes through getInstance and shares the same two SharedPreferences
     * objects.
     */
    private HomeSharedPref() {
        Context context = AppContext.getInstance();
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        newsPlayerPreferences = context.getSharedPreferences(NEWS_PLAYER_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static HomeSharedPref getInstance() {
        if (homePreferences == null) {
            homePreferences = new HomeSharedPref();
        }
        return homePreferences;
    }

    public void clear() {
        // commit writes synchronously, so the home filters are gone from disk when this returns;
        // the news player file is untouched.
        preferences.edit().clear().commit();
    }

    public void clearnewsplayerfilters() {
        // Empties only the news player file, leaving the home filters in place.
        newsPlayerPreferences.edit().clear().commit();
    }
}
