package com.alvabex.news.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.appbase.AppContext;

/**
 * The state of the review and rating prompt, kept in the private "review_rating" preferences file:
 * whether the user has rated the app, whether the prompt has been shown, and the time the state was
 * last reset. The launch screen resets it on every launch.
 */
public class ReviewNRatingDialog {

    private static final String RATED = "rated";
    private static final String DIALOG_SHOWN = "dialog_shown";
    private static final String CURRENT_TIME = "current_time";

    private static ReviewNRatingDialog reviewNRatingDialog;

    private String FILE_NAME = "review_rating";
    private SharedPreferences preferences;

    private ReviewNRatingDialog() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static ReviewNRatingDialog getInstance() {
        if (reviewNRatingDialog == null) {
            reviewNRatingDialog = new ReviewNRatingDialog();
        }
        return reviewNRatingDialog;
    }

    public void putRating(boolean rated) {
        preferences.edit().putBoolean(RATED, rated).commit();
    }

    public void putDialogStatus(boolean shown) {
        preferences.edit().putBoolean(DIALOG_SHOWN, shown).commit();
    }

    public void putCurrentTime(long millis) {
        preferences.edit().putLong(CURRENT_TIME, millis).commit();
    }
}
