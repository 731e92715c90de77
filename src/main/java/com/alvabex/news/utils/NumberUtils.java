package com.alvabex.news.utils;

import android.text.TextUtils;

/**
 * Arithmetic on counts that the server sends as strings.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The count plus one, as a string. An empty or non-numeric count is taken as 0, so it becomes
     * "1".
     */
    public static String increment(String count) {
        long value = 0;
        if (!TextUtils.isEmpty(count)) {
            try {
                value = Long.parseLong(count.trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        return String.valueOf(value + 1);
    }
}
