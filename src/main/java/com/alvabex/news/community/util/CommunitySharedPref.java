/*
 * Lazily created singleton over the private "communityFeed" SharedPreferences file. It holds
 * cached JSON text for five feeds (for-you, latest, popular, vibe, video) and two boolean options.
 * Each string getter returns null when nothing is stored, and each boolean getter returns false.
 * Each put writes one key through its own editor and commits it synchronously. getInstance takes
 * its Context from AppContext.getInstance(), so the application object must exist before the first
 * call.
 */
package com.alvabex.news.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.appbase.AppContext;

public class CommunitySharedPref {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CommunitySharedPref instance = null;

    private static final String COMMUNITY_FILE_NAME = "communityFeed";
    private static final String FORYOU_OFFLINE_DATA = "foryou.offline.data";
    private static final String LATEST_NEWS_OFFLINE_DATA = "latest.news.offline.data";
    private static final String POPUALR_OFFLINE_DATA = "popular.offline.data";
    private static final String VIBE_OFFLINE_DATA = "vibe.offline.data";
    private static final String VIDEO_OFFLINE_DATA = "video.offline.data";
    private static final String WOW_OPTIONS = "wow.options";
    private static final String STORIES_WOW_OPTIONS = "stories.wow.options";


    private SharedPreferences sharedPreferences;


    private CommunitySharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(COMMUNITY_FILE_NAME, Context.MODE_PRIVATE);
    }
    public static CommunitySharedPref getInstance() {
        if (instance == null) {
            // Uses the application-level context, so the instance does not hold on to any
            // Activity.
            instance = new CommunitySharedPref(AppContext.getInstance());
        }
        return instance;
    }

    /**
     * null means no cached feed; callers must handle it before parsing.
     */
    public String getForYouOfflineData() {
        return sharedPreferences.getString(FORYOU_OFFLINE_DATA, null);
    }

    public String getLatestNewsOfflineData() {
        return sharedPreferences.getString(LATEST_NEWS_OFFLINE_DATA, null);
    }

    public String getPopularOfflineData() {
        return sharedPreferences.getString(POPUALR_OFFLINE_DATA, null);
    }

    /**
     * Gives callers the raw preferences, so they can read or write other keys in the same file.
     */
    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    public Boolean getStoriesWoWOptions() {
        return sharedPreferences.getBoolean(STORIES_WOW_OPTIONS, false);
    }

    public String getVibeOfflineData() {
        return sharedPreferences.getString(VIBE_OFFLINE_DATA, null);
    }

    public String getVideosOfflineData() {
        return sharedPreferences.getString(VIDEO_OFFLINE_DATA, null);
    }

    public Boolean getWoWOptions() {
        return sharedPreferences.getBoolean(WOW_OPTIONS, false);
    }

    /**
     * commit() writes to disk before returning and its success flag is ignored; passing null
     * removes the key, so the getter returns null again.
     */
    public void putForYouOfflineData(String jsonData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FORYOU_OFFLINE_DATA, jsonData);
        editor.commit();
    }

    public void putLatestNewsOfflineData(String jsonData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LATEST_NEWS_OFFLINE_DATA, jsonData);
        editor.commit();
    }

    public void putPopularOfflineData(String jsonData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(POPUALR_OFFLINE_DATA, jsonData);
        editor.commit();
    }

    /**
     * Stored as a plain boolean; the getter boxes it and returns false until the first put.
     */
    public void putStoriesWoWOptions(boolean options) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STORIES_WOW_OPTIONS, options);
        editor.commit();
    }

    public void putVibeOfflineData(String jsonData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(VIBE_OFFLINE_DATA, jsonData);
        editor.commit();
    }

    public void putVideosOfflineData(String jsonData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(VIDEO_OFFLINE_DATA, jsonData);
        editor.commit();
    }

    public void putWoWOptions(boolean options) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(WOW_OPTIONS, options);
        editor.commit();
    }
}
