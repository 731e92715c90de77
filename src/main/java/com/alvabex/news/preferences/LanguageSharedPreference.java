/*
 * Wraps the private "language_selection" file in a lazily created shared instance; its only
 * operation empties the whole file.
 */
package com.alvabex.news.preferences;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private "language_selection" preferences file. The language screen empties it before a new
 * choice is made.
 */
public class LanguageSharedPreference {

    private static LanguageSharedPreference languagePreferences;

    private String FILE_NAME = "language_selection";
    private SharedPreferences preferences;

    private LanguageSharedPreference() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static LanguageSharedPreference getInstance() {
        if (languagePreferences == null) {
            languagePreferences = new LanguageSharedPreference();
        }
        return languagePreferences;
    }

    /**
     * Removes every key in this file at once and commits synchronously before returning.
     */
    public void clear() {
        preferences.edit().clear().commit();
    }
}
