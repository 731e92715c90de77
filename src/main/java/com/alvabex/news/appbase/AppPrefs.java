/*
 * Singleton over the "app_prefs" preference file that stores the user's font size increment. The
 * file is opened when the singleton is constructed, through AppContext.getInstance, so the first
 * getInstance call must come after the application's onCreate. The default increment is computed
 * once, at class load, from FontResizeUtils for a 1.15 adjustment. putFontIncrementRatio uses
 * commit, so the write is finished before it returns.
 */
package com.alvabex.news.appbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.utils.FontResizeUtils;

public class AppPrefs {
    public static final String FONT_INCREMENT_RATIO = "font_increment";
    private static final int DEFAULT_FONT_INCREMENT = FontResizeUtils.getIncrementForAdjustedValue(1.15f);
    private static AppPrefs filterPreferences;
    private String FILE_NAME = "app_prefs";
    private SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

    public static AppPrefs getInstance() {
        if (filterPreferences == null) {
            filterPreferences = new AppPrefs();
        }
        return filterPreferences;
    }

    public int getFontIncrementRatio() {
        return preferences.getInt(FONT_INCREMENT_RATIO, DEFAULT_FONT_INCREMENT);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void putFontIncrementRatio(int fontIncrement) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FONT_INCREMENT_RATIO, fontIncrement);
        editor.commit();
    }
}
