package com.alvabex.news.search;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared handle on the private "search_filters" preferences file, created on the first
 * getInstance call.
 */
public class SearchSharedPreferences {

    private static SearchSharedPreferences searchPreferences;

    private String FILE_NAME = "search_filters";
    private SharedPreferences preferences;

    private SearchSharedPreferences() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SearchSharedPreferences getInstance() {
        if (searchPreferences == null) {
            searchPreferences = new SearchSharedPreferences();
        }
        return searchPreferences;
    }
}
