package com.alvabex.news.filters;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feed filter values kept as ints. getInstance works on the "filters" file and getInstance1 on a
 * second file, "filters1"; clear empties only the file of the instance it is called on. A value
 * that was never stored reads 0.
 */
public class FilterSharedPreferences {

    private static FilterSharedPreferences filterPreferences;
    private static FilterSharedPreferences filterPreferences1;

    private static final String FILE_NAME = "filters";
    private static final String FILE_NAME1 = "filters1";
    private String CHANNEL = "channel";
    private String COUNTRY = "country";
    private String GENRE = "genre";

    private SharedPreferences preferences;

    private FilterSharedPreferences(String fileName) {
        preferences = AppContext.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static FilterSharedPreferences getInstance() {
        if (filterPreferences == null) {
            filterPreferences = new FilterSharedPreferences(FILE_NAME);
        }
        return filterPreferences;
    }

    public static FilterSharedPreferences getInstance1() {
        if (filterPreferences1 == null) {
            filterPreferences1 = new FilterSharedPreferences(FILE_NAME1);
        }
        return filterPreferences1;
    }

    public int getChannel() {
        return preferences.getInt(CHANNEL, 0);
    }

    public int getCountry() {
        return preferences.getInt(COUNTRY, 0);
    }

    public int getGenre() {
        return preferences.getInt(GENRE, 0);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
