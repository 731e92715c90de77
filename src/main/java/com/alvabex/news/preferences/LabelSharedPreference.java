/*
 * Each preferences wrapper of this kind is created lazily on the first getInstance and then
 * shared, and it reads the application-wide AppContext. Getters return a fixed default when a key
 * is absent: 0 for the int values and NO_ETAG for the etags. The setters go through putInt or
 * putString, which commit synchronously. Several keys, such as the stickers, tags and trending
 * slider etags, have setters but no getters in this class. The registration time is the only value
 * created here rather than supplied by a caller.
 */
package com.alvabex.news.preferences;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The etags of the label lists kept in the labels database, plus a few launch counters, in the
 * private "labels" preferences file. An etag that was never stored reads "0", the value the
 * requests send when they hold no data.
 */
public class LabelSharedPreference {

    private static final String APP_OPEN_FLAG = "app_open_flag";
    private static final String AUTO_START_DISPLAY = "auto_start_display";
    private static final String COMMUNITY_ALL_LABELS = "community_all_labels_etag";
    private static final String COMMUNITY_FILTER_LABELS = "community_filter_labels_etag";
    private static final String COMMUNITY_ISSUE_LIST_ETAG = "community_issue_list_etag";
    private static final String COMMUNITY_LEVEL3_ETAG = "community_level3_etag";
    private static final String COMMUNITY_TYPE_INFO_ETAG = "community_type_info_etag";
    private static final String EXPLORE_ETAG = "explore_etag";
    private static final String FIRST_REGISTRATION_TIME = "first_registration_time";
    private static final String INTEREST_LABEL_ETAG = "interest_label_etag";
    private static final String LOCATION_CARD_COUNTER = "location_card_counter";
    private static final String NO_LOCATION_BUTTON_CLICKED = "no_location_button_clicked";
    private static final String SEARCH_ITEM_ETAG = "search_item_etag";
    private static final String STICKERS_ETAG = "stickers_etag";
    private static final String TAGS_ETAG = "tags_etag";
    private static final String TRENDING_SLIDER_ETAG = "trending_slider_etag";
    /**
     * Default for every etag getter, returned until the matching setter has stored a value.
     */
    private static final String NO_ETAG = "0";

    /**
     * Set by the first getInstance call; every later call returns the same object.
     */
    private static LabelSharedPreference labelPreferences;

    private String FILE_NAME = "labels";
    private SharedPreferences preferences;

    /**
     * Needs AppContext.getInstance() to return the running application when the first call
     * happens.
     */
    private LabelSharedPreference() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static LabelSharedPreference getInstance() {
        if (labelPreferences == null) {
            labelPreferences = new LabelSharedPreference();
        }
        return labelPreferences;
    }

    /**
     * 0 until setAppOpenFlag stores something else.
     */
    public int getAppOpenFlag() {
        return preferences.getInt(APP_OPEN_FLAG, 0);
    }

    public String getCommunityAllLabels() {
        return preferences.getString(COMMUNITY_ALL_LABELS, NO_ETAG);
    }

    public String getCommunityFilterLabels() {
        return preferences.getString(COMMUNITY_FILTER_LABELS, NO_ETAG);
    }

    public String getCommunityTypeInfoEtag() {
        return preferences.getString(COMMUNITY_TYPE_INFO_ETAG, NO_ETAG);
    }

    public String getExploreEtag() {
        return preferences.getString(EXPLORE_ETAG, NO_ETAG);
    }

    /**
     * The time of the first call, as yyyyMMddHHmmss (the form the feeds take as "memberstartdt").
     * It is stored on that first call and returned unchanged afterwards.
     */
    public String getFirstRegistrationTime() {
        // A null default tells "never stored" apart from any stored text.
        String time = preferences.getString(FIRST_REGISTRATION_TIME, null);
        if (time == null) {
            // Yields 14 digits: four for the year, then two each for month, day, hour (24-hour
            // clock), minute and second, in the device's time zone; Locale.US keeps the digits
            // ASCII whatever the device language is.
            time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            // Stored at once, so every later call returns this first value.
            putString(FIRST_REGISTRATION_TIME, time);
        }
        return time;
    }

    /**
     * Starts at 0; callers read it, change it and write it back themselves.
     */
    public int getLocationCardCounter() {
        return preferences.getInt(LOCATION_CARD_COUNTER, 0);
    }

    public void setAppOpenFlag(int flag) {
        putInt(APP_OPEN_FLAG, flag);
    }

    public void setAutoStartDisplay(int display) {
        putInt(AUTO_START_DISPLAY, display);
    }

    public void setCommunityAllLabels(String etag) {
        putString(COMMUNITY_ALL_LABELS, etag);
    }

    public void setCommunityFilterLabels(String etag) {
        putString(COMMUNITY_FILTER_LABELS, etag);
    }

    public void setCommunityIssueListetag(String etag) {
        putString(COMMUNITY_ISSUE_LIST_ETAG, etag);
    }

    public void setCommunityLevel3Etag(String etag) {
        putString(COMMUNITY_LEVEL3_ETAG, etag);
    }

    public void setCommunityTypeInfoEtag(String etag) {
        putString(COMMUNITY_TYPE_INFO_ETAG, etag);
    }

    public void setExploreEtag(String etag) {
        putString(EXPLORE_ETAG, etag);
    }

    public void setInterestLabelEtag(String etag) {
        putString(INTEREST_LABEL_ETAG, etag);
    }

    public void setLocationCardCounter(int counter) {
        putInt(LOCATION_CARD_COUNTER, counter);
    }

    /**
     * Written directly rather than through a helper, but it commits the same way.
     */
    public void setNoLocationButtonCLicked(boolean clicked) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NO_LOCATION_BUTTON_CLICKED, clicked);
        editor.commit();
    }

    public void setSearchItemEtag(String etag) {
        putString(SEARCH_ITEM_ETAG, etag);
    }

    public void setStickersetag(String etag) {
        putString(STICKERS_ETAG, etag);
    }

    public void setTagsEtag(String etag) {
        putString(TAGS_ETAG, etag);
    }

    public void setTrendingSliderEtag(String etag) {
        putString(TRENDING_SLIDER_ETAG, etag);
    }

    /**
     * commit writes to disk before it returns, so the calling thread waits; its boolean result is
     * not checked.
     */
    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A null value is stored as given, and a later read with a default returns the default because
     * the key is gone.
     */
    private void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
