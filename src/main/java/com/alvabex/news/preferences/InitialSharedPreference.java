package com.alvabex.news.preferences;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the first-run step of the launch screen has happened: 0 until it is stored,
 * then whatever the screen put (1).
 */
public class InitialSharedPreference {

    private static final String FIRST_TIME = "first_time";

    private static InitialSharedPreference initialPreferences;

    private String FILE_NAME = "initial";
    private SharedPreferences preferences;

    /**
     * The application is taken from the running process, so this works before and without
     * AppContext.
     */
    private InitialSharedPreference() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static InitialSharedPreference getInstance() {
        if (initialPreferences == null) {
            initialPreferences = new InitialSharedPreference();
        }
        return initialPreferences;
    }

    public int isfirstTime() {
        return preferences.getInt(FIRST_TIME, 0);
    }

    public void put(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FIRST_TIME, value);
        editor.commit();
    }
}
