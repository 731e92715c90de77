/*
 * Stores and reads the app's persisted settings and small bits of state in one private Android
 * preferences file named "countries", through a single shared instance that is built on the first
 * getInstance call. Each setter opens an editor, writes one key and saves it: most save
 * synchronously with commit(), and the upload, video and splash writers use apply(). Each getter
 * reads its key back with a fixed or computed default for when the key was never written.
 * Coordinates are kept as raw double bits. Splash screen data is spread over several string keys,
 * plus one JSON-encoded ad object that Gson converts in both directions.
 */
package com.alvabex.news.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.initial.SplashData;
import com.alvabex.news.utils.Util;

public class CountrySharedPreference {


    /**
     * Key names are the on-disk identity of each value, so changing a string here makes values
     * that were already saved unreachable under the new name.
     */
    private static final String BATCH_VALUE = "batch_value";
    public static final String RADIUS_SELECTION = "radius_selected";
    public static final String NEWSPLAY = "playnews";
    public static final String IMAGEQUALITY = "image_quality";
    public static final String LIGHTwEIGHT = "lightweight";
    public static final String NIGHTMODE = "night_mode";
    public static String LANG_ID = "lang_id";
    public static final String APPLANGUAGEID = "app_language";
    public static final String MULTIAPPLANGUAGEID = "multi_app_language";
    public static final String TEMP_ID = "temp_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    private static final String TOKEN = "token";
    private static final String OTP = "otp";
    private static final String MOBILE_NUMBER = "mobilenumber";
    public static final String BLOODGROUPS = "bloodgroups";
    private static final String SCHEDULED_JOB_TIME = "scheduledJobTime";

    /**
     * Holds the one instance once getInstance has run; it stays null until then.
     */
    private static CountrySharedPreference filterPreferences = null;

    /**
     * Name of the file that the constructor opens. Every key in this class lives in this one file,
     * including the caller-chosen keys of the dynamic tab methods.
     */
    private String FILE_NAME = "countries";
    private String CITY_NAME = "city_name";
    private String COMMUNITY_LOCATION = "nameKey";
    private String LANG_NAME = "lang_name";
    private String PUSHMAGAZINE = "magazinebool";
    private String PUSHBREAKING = "breakingbool";
    private String PUSHLOCAL = "localbool";
    private String PUSHNOTIFICATIONS = "push_notifications";
    private String PLAYLISTPOSTID = "playlistpostid";
    /**
     * This boolean key differs by one letter from the string key BLOODGROUPS. The two must stay
     * distinct, because SharedPreferences throws ClassCastException when a stored value is read
     * through a getter of a different type.
     */
    private String CLICKBUTTON = "bloodgroup";
    private String POSITION = "bloodgroupcard";
    private String APP_OPENED_COUNT = "app_opened_count";
    private String APP_INVITE_COUNT = "app_invite_count";
    private String APP_CONTINUE_TIME = "app_continue_time";
    private String APP_VERSION_CODE = "app_version_code";
    private String is2G = "is2G";
    private String NOTNOW = "notnow";

    private static final String APP_UPDATE_CONTINUEFLAG = "app_update_count";
    private static final String REPORT_MAP_COUNT = "reportCount";
    private static final String REPORT_MAP_TIMESTAMP = "reportArticleTime";
    private static final String ViewedNotificationUidString = "viewedNotificationUidString";
    private static final String SPLASH_LOGO_SMALL = "splash.logo.small";
    private static final String SPLASH_AD = "splash.ad";
    private static final String SPLASH_LOGO = "splash.logo";
    private static final String SPLASH_TITLE = "splash.title";
    private static final String SPLASH_QUOTE = "splash.quote";
    private static final String SPLASH_QUOTE_AUTHOR = "splash.quote.author";
    private static final String SPLASH_AD_IMAGE_URL = "splash.ad.image.url";

    private static final String IS_FIRST_TIME_REQUEST = "isFirstTimeRequest";
    private static final String IS_APP_INSTALLED = "is.app.installed";

    private static final String IS_GROUP_ISSUES_SELECTED = "isGroupIssuesSelected";
    private static final String IS_GROUP_FACILITY_SELECTED = "isGroupFacilitySelected";
    private static final String ISSUE_FILTER_STRING = "issue_filter_string";
    private static final String FACILITY_FILTER_STRING = "facility_filter_string";
    private static final String INTEREST_FILTER_STRING = "interest_filter_string";
    private static final String FILTER_TIME = "filter_time";

    private static final String IS_NOTIFICATION_DIALOG_SHOWN = "isNotificationDialogShown";
    private static final String IS_NOTIFICATION_ON = "isNotificationOn";
    private static final String TABS_ORDER = "mergedOrderedTabsList";

    private static final String USER_COUNTRY = "user_country";
    private static final String USER_STATE = "user_state";

    private static final String ERROR_UPLOAD_NOTIFICATION_ID = "error_upload_notification_id";

    private static final String KEYWORD = "keyword_value";

    private static final String VIBE_IS_FIRST_TIME_LAUNCH = "VibeIsFirstTimeLaunch";

    private static final String VOLUME_MUTE_FOR_VIDEO_PLAY = "volume_mute_for_video_play";

    private static final String UPLOAD_FILE_PATH = "upload_file_path";
    private static final String UPLOAD_VIDEO_POST_OBJECT = "upload_video_post_obj";

    private static final String MIN_POST_COUNT = "min_post_count";

    private static final String IS_RUNTIME_PERMISSION_DISPLAYED = "isruntimepermission";

    private static final String IS_FIRST_TIME_TOOLTIP = "isFirstTimeToolTip";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_TABS_REQUEST = "isFirstTimeTabsRequest";

    private static final String DEFAULT_SELECTED_TABS_STRING = "deffault_selected_tabs_string";

    private static final String PROFILE_STRENGTH_COUNT = "profile_strength_count";

    public static final String NEVER_ASK_NETWORK = "never.ask.network";

    /**
     * Assigned once in the constructor and never reassigned. Every getter and setter below goes
     * through this handle.
     */
    private SharedPreferences preferences = null;

    private String COUNTRY_CODE = "country_code";
    public String COUNTRY_ID = "country_id";
    private String PERSISTENT_NOTIFICATION = "persistent_notification";
    private String CRICKET_PERSISTENT_NOTIFICATION = "cricket_persistent_notification";
    private String NAME = "country_name";
    private String COUNTRYNAME = "countryname";

    private String PROFILE_UPDATE_NAME = "profiename";
    private String PROFILE_UPDATE_STATUS = "profiestatus";
    private String PROFILE_UPDATE_LOCATION = "profielocation";
    private String CRICKET_HIDE = "cricket_hide";
    private String ARTICLE_TOOLTIP = "tooltip_article";

    private String PREFS_NAME = "LitePageArticle";
    private static final String REGISTRATION_CODE = "registration_code";
    /**
     * Used only for the splash ad: putSplashData turns the ad into JSON, and
     * getRoadBlockerAdImageUrl parses it back into a PVAd.
     */
    Gson gson = new Gson();

    /**
     * Private, so getInstance is the only way to get an object. It needs AppContext.getInstance()
     * to return a usable context the first time it runs, because the file is opened here with
     * MODE_PRIVATE, which lets only this app read it.
     */
    private CountrySharedPreference() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call, so
     * all callers share one preferences handle.
     */
    public static CountrySharedPreference getInstance() {
        if (filterPreferences == null) {
            filterPreferences = new CountrySharedPreference();
        }

        return filterPreferences;
    }

    /**
     * commit() writes to disk on the calling thread and returns a success flag, which is not
     * checked. Most setters below follow this same pattern.
     */
    public void storeBatchValue(String batchValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(BATCH_VALUE, batchValue);
        editor.commit();
    }

    /**
     * Returns the text "0" while nothing is stored. Passing null to storeBatchValue removes the
     * key, because a null putString acts as a remove, so this getter then returns "0" again.
     */
    public String getBatchValue() {
        return preferences.getString(BATCH_VALUE, "0");
    }

    /**
     * Returns 0 both when no time is stored and when 0 was stored. Use isNewsMapFilterTimeExists
     * to tell these two cases apart.
     */
    public int getNewsMapFilterTime() {
        return preferences.getInt(FILTER_TIME, 0);
    }

    /**
     * Tests only whether the key is present, not its value, so it becomes true after the first
     * setNewsMapFilterTime call, even if that call stored 0.
     */
    public boolean isNewsMapFilterTimeExists() {
        return preferences.contains(FILTER_TIME);
    }

    public void setNewsMapFilterTime(int time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FILTER_TIME, time);
        editor.commit();
    }

    public void setIsFirstTimeRequest(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_REQUEST, isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install counts as a first request until
     * setIsFirstTimeRequest(false) has been saved.
     */
    public boolean isFirstTimeRequest() {
        return preferences.getBoolean(IS_FIRST_TIME_REQUEST, true);
    }

    public void setIsFirstTimeTabsRequest(boolean isFirstTimeTabsRequest) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_TABS_REQUEST, isFirstTimeTabsRequest);
        editor.commit();
    }

    /**
     * Kept separate from IS_FIRST_TIME_REQUEST, so the two flags can be cleared independently.
     * Both read true until they are written.
     */
    public boolean isFirstTimeTabsRequest() {
        return preferences.getBoolean(IS_FIRST_TIME_TABS_REQUEST, true);
    }

    public void setDeviceRegistrationId(String regisId){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REGISTRATION_CODE,regisId);
        editor.commit();
    }
    public String getDeviceRegistrationId(){
        // Returns an empty string, not null, when no registration id has been saved.
        return preferences.getString(REGISTRATION_CODE,"");
    }

    public void setDefaultSelectedTabsString(String defaultTabsString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEFAULT_SELECTED_TABS_STRING, defaultTabsString);
        editor.commit();
    }

    /**
     * Returns an empty string when unset. isDefaultTabPreferenceExits is the way to tell an unset
     * key from a stored empty string.
     */
    public String getDefaultSelectedTabsString() {
        return preferences.getString(DEFAULT_SELECTED_TABS_STRING, "");
    }

    public void setAppInstalled(boolean isAppInstalled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_APP_INSTALLED, isAppInstalled);
        editor.commit();
    }

    /**
     * Defaults to false, the opposite of the first-time flags, so the flag reads as false until
     * setAppInstalled(true) is saved.
     */
    public boolean isAppInstalled() {
        return preferences.getBoolean(IS_APP_INSTALLED, false);
    }

    public void setGroupIssuesSelected(boolean isGroupSelected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_GROUP_ISSUES_SELECTED, isGroupSelected);
        editor.commit();
    }

    public void setGroupFacilitySelected(boolean isGroupSelected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_GROUP_FACILITY_SELECTED, isGroupSelected);
        editor.commit();
    }

    /**
     * Unlike the facility flag, an unset issues flag reads as true. isGroupIssuesExists tells a
     * never-written flag apart from a stored true.
     */
    public boolean isGroupIssuesSelected() {
        return preferences.getBoolean(IS_GROUP_ISSUES_SELECTED, true);
    }

    public boolean isGroupIssuesExists() {
        return preferences.contains(IS_GROUP_ISSUES_SELECTED);
    }

    public boolean isGroupFacilitySelected() {
        return preferences.getBoolean(IS_GROUP_FACILITY_SELECTED, false);
    }

    public void setIssueFilterString(String issueString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ISSUE_FILTER_STRING, issueString);
        editor.commit();
    }

    /**
     * The three filter strings (issue, facility, interest) each default to an empty string and
     * each has its own key-presence check.
     */
    public String getIssueFilterString() {
        return preferences.getString(ISSUE_FILTER_STRING, "");
    }

    /**
     * True once setIssueFilterString has stored any non-null value, even an empty string. Storing
     * null removes the key and makes this false again.
     */
    public boolean isNewsMapFilterIssueExists() {
        return preferences.contains(ISSUE_FILTER_STRING);
    }

    public void setFacilitiesString(String facilitiesString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FACILITY_FILTER_STRING, facilitiesString);
        editor.commit();
    }

    public String getFacilitiesString() {
        return preferences.getString(FACILITY_FILTER_STRING, "");
    }

    public boolean isNewsMapFilterFacilityExists() {
        return preferences.contains(FACILITY_FILTER_STRING);
    }

    public void setInterestFilterString(String interestString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INTEREST_FILTER_STRING, interestString);
        editor.commit();
    }

    public String getInterestFilterString() {
        return preferences.getString(INTEREST_FILTER_STRING, "");
    }

    public boolean isNewsMapFilterInterestExists() {
        return preferences.contains(INTEREST_FILTER_STRING);
    }

    /**
     * Falls back to 2 when no id has been stored, so callers never see an unset marker here.
     */
    public int getCountryId() {
        return preferences.getInt(COUNTRY_ID, 2);
    }

    public void putCountryId(int countryId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(COUNTRY_ID, countryId);
        editor.commit();
    }

    public String getCountryCode() {
        // Returns null when unset, unlike the user country and state getters further down, which
        // return an empty string.
        return preferences.getString(COUNTRY_CODE, null);
    }

    public void putCountryCode(String countryCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COUNTRY_CODE, countryCode);
        editor.commit();
    }

    public String getCityName() {
        return preferences.getString(CITY_NAME, null);
    }

    public void putCityName(String cityName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_NAME, cityName);
        editor.commit();
    }

    /**
     * Stored as an int even though the setter's parameter is named like a boolean. Reads 0 when
     * unset.
     */
    public int getPushNoti() {
        return preferences.getInt(PUSHNOTIFICATIONS, 0);
    }

    public void putPushNoti(int Pushbool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PUSHNOTIFICATIONS, Pushbool);
        editor.commit();
    }

    public String getLocationCountryName() {
        // Uses the key "countryname", which is separate from the key read by getCountryName, so
        // the two country names can hold different values.
        return preferences.getString(COUNTRYNAME, null);
    }

    public void putLocationCountryName(String countryName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COUNTRYNAME, countryName);
        editor.commit();
    }

    public String getLocationName() {
        // Null when no location name has been saved.
        return preferences.getString(COMMUNITY_LOCATION, null);
    }

    public void putLocationName(String locationName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COMMUNITY_LOCATION, locationName);
        editor.commit();
    }

    public String getPlaylistPostId() {
        // Empty string, not null, when no playlist post id is stored.
        return preferences.getString(PLAYLISTPOSTID, "");
    }

    public void putPlaylistPostId(String playlistId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PLAYLISTPOSTID, playlistId);
        editor.commit();
    }

    public boolean getMagazinebool() {
        // The magazine, breaking and local push flags are three independent booleans, and each
        // defaults to false.
        return preferences.getBoolean(PUSHMAGAZINE, false);
    }

    public void putmagazinebool(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PUSHMAGAZINE, bool);
        editor.commit();
    }

    public boolean getBloodGroupPopup() {
        return preferences.getBoolean(CLICKBUTTON, false);
    }

    public void putBloodGroupPopup(boolean bloodGroup) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CLICKBUTTON, bloodGroup);
        editor.commit();
    }

    public void putBloodGroups(String bloodgroups) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(BLOODGROUPS, bloodgroups);
        editor.commit();
    }

    public String getBloodGroups() {
        // Null when unset. The value is an opaque string, stored and returned exactly as given.
        return preferences.getString(BLOODGROUPS, null);
    }



    public boolean getBreakingbool() {
        return preferences.getBoolean(PUSHBREAKING, false);
    }

    public void putBreakingbool(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PUSHBREAKING, bool);
        editor.commit();
    }

    public boolean getLocalbool() {
        return preferences.getBoolean(PUSHLOCAL, false);
    }

    public void putLocalbool(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PUSHLOCAL, bool);
        editor.commit();
    }

    public void putAppOpenedCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_OPENED_COUNT, count);
        editor.commit();
    }

    /**
     * Counter stored as a plain value. Callers read it, change it and write it back, because there
     * is no increment operation here.
     */
    public int getAppOpenedCount() {
        return preferences.getInt(APP_OPENED_COUNT, 0);
    }

    public void putAppVersionCode(int appCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_VERSION_CODE, appCode);
        editor.commit();
    }

    public int getAppVersionCode() {
        // Reads 0 before any version code has been saved, so any real version code compares as
        // different on first use.
        return preferences.getInt(APP_VERSION_CODE, 0);
    }

    public void putAppInviteHideCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_INVITE_COUNT, count);
        editor.commit();
    }

    public int getAppInviteHideCount() {
        // Defaults to 0. The value is whatever count putAppInviteHideCount last stored.
        return preferences.getInt(APP_INVITE_COUNT, 0);
    }

    public void putAppContinueTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(APP_CONTINUE_TIME, time);
        editor.commit();
    }

    public long getAppContinueTime() {
        // A long, read back exactly as putAppContinueTime wrote it. Reads 0 when unset.
        return preferences.getLong(APP_CONTINUE_TIME, 0);
    }


    public String getCountryName() {
        // Reads the key "country_name", not the "countryname" key used by the location country
        // getter.
        return preferences.getString(NAME, null);
    }

    public void putCountryName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NAME, name);
        editor.commit();
    }


    public int getLanguageId() {
        // Defaults to 0, while getAppLanguageId further down defaults to 1. The two ids live under
        // different keys.
        return preferences.getInt(LANG_ID, 0);
    }

    public void putLanguageId(int languageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LANG_ID, languageId);
        editor.commit();
    }

    // Returns the raw long bits written by setNearby_latitude
    public long getNearby_latitude() {
        return preferences.getLong(LATITUDE, 0);
    }

    /**
     * SharedPreferences has no double type, so the exact IEEE 754 bit pattern is stored as a long.
     * For example, 12.5 is saved as 0x4029000000000000, and the caller must decode it with
     * Double.longBitsToDouble. An unset key reads as 0, which decodes to 0.0.
     */
    public void setNearby_latitude(double latitude) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LATITUDE, Double.doubleToLongBits(latitude));
        editor.commit();
    }

    // Returns the raw long bits written by setNearby_longitude
    public long getNearby_longitude() {
        return preferences.getLong(LONGITUDE, 0);
    }

    /**
     * Same encoding as the latitude: the long holds the double's bits, not a rounded number.
     */
    public void setNearby_longitude(double longitude) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LONGITUDE, Double.doubleToLongBits(longitude));
        editor.commit();
    }

    public String getLanguageName() {
        // Null until a language name has been saved.
        return preferences.getString(LANG_NAME, null);
    }

    public void putLanguageName(String langName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LANG_NAME, langName);
        editor.commit();
    }

    public String getProfileName() {
        // The profile name, status and location each default to null when they have never been
        // saved.
        return preferences.getString(PROFILE_UPDATE_NAME, null);
    }

    public void putProfileName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROFILE_UPDATE_NAME, name);
        editor.commit();
    }

    public String getProfileStatus() {
        return preferences.getString(PROFILE_UPDATE_STATUS, null);
    }

    public void putProfileStatus(String status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROFILE_UPDATE_STATUS, status);
        editor.commit();
    }

    public String getProfileLocation() {
        return preferences.getString(PROFILE_UPDATE_LOCATION, null);
    }

    public void putProfileLocation(String location) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROFILE_UPDATE_LOCATION, location);
        editor.commit();
    }

    /**
     * The default comes from Util.getDefaultNewsTickerValue on every call. If that call throws,
     * the error is logged and 0 is used instead. The default matters only while the key is unset.
     */
    public int getPersistentNotification() {
        int defaultValue = 0;

        try {
            defaultValue = Util.getDefaultNewsTickerValue();
        } catch (Exception e) {
            Log.e("SPF", "Could not resolve default value " + e);
        }
        final int value = preferences.getInt(PERSISTENT_NOTIFICATION, defaultValue);

        return value;
    }

    /**
     * Despite its name, this method only writes the value that getPersistentNotification reads. It
     * performs no check.
     */
    public void checkPersistentNotification(int checkValue1) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PERSISTENT_NOTIFICATION, checkValue1);
        editor.commit();
    }

    /**
     * Same fallback scheme as getPersistentNotification, but the default comes from the cricket
     * ticker helper and the value lives under its own key.
     */
    public int getCricketPersistentNotification() {
        int defaultValue = 0;

        try {
            defaultValue = Util.getDefaultCricketTickerValue();
        } catch (Exception e) {
            Log.e("SPF", "Could not resolve default value " + e);
        }
        final int value = preferences.getInt(CRICKET_PERSISTENT_NOTIFICATION, defaultValue);

        return value;
    }

    public void saveToggleCricketPersistantValue(int checkValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CRICKET_PERSISTENT_NOTIFICATION, checkValue);
        editor.commit();
    }

    public int getCricketHide() {
        // Defaults to 1, not 0, so an unset value differs from a stored 0.
        return preferences.getInt(CRICKET_HIDE, 1);
    }

    public void putCricketHide(int hide) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CRICKET_HIDE, hide);
        editor.commit();
    }

    public int getReportIssueCount() {
        // The report count and the report timestamp are separate keys. The count is an int and the
        // timestamp is a long, and each reads 0 when unset.
        return preferences.getInt(REPORT_MAP_COUNT, 0);
    }

    public void putReportIssueCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(REPORT_MAP_COUNT, count);
        editor.commit();
    }

    public void putReportMapTimeStamp(long timestamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(REPORT_MAP_TIMESTAMP, timestamp);
        editor.commit();
    }

    public long getReportMapTimeStamp() {
        return preferences.getLong(REPORT_MAP_TIMESTAMP, 0);
    }

    public void putImageQuality(int progress) {
        // The image-quality level is stored as an int and read back by getIMAGEQUALITY, which
        // returns 0 when unset.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(IMAGEQUALITY, progress);
        editor.commit();
    }

    public int getRadiusSelection() {
        // The radius is an int that defaults to 0.
        return preferences.getInt(RADIUS_SELECTION, 0);
    }

    public int getIMAGEQUALITY() {
        return preferences.getInt(IMAGEQUALITY, 0);
    }

    public int getLiteModeValue() {
        // Reads the same key as getLeightWeightValue but defaults to -1, so this getter can tell
        // an unset value from a stored 0. The other getter returns 0 in both cases.
        return preferences.getInt(LIGHTwEIGHT, -1);
    }

    public void putRadiusSelection(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(RADIUS_SELECTION, count);
        editor.commit();
    }

    public void putLightWeight(int count) {
        // Writes the key that both getLiteModeValue and getLeightWeightValue read.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LIGHTwEIGHT, count);
        editor.commit();
    }

    public int getLeightWeightValue() {
        return preferences.getInt(LIGHTwEIGHT, 0);
    }

    public void putNightMode(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NIGHTMODE, count);
        editor.commit();
    }

    public int getNightMode() {
        // The night mode value is an int that defaults to 0.
        return preferences.getInt(NIGHTMODE, 0);
    }

    public void putAppUpdateCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_UPDATE_CONTINUEFLAG, count);
        editor.commit();
    }

    public int getAppUpdateCount() {
        // Reads 0 when putAppUpdateCount has never run.
        return preferences.getInt(APP_UPDATE_CONTINUEFLAG, 0);
    }

    public int getNewsplayer() {
        // Defaults to 1 when no value has been saved.
        return preferences.getInt(NEWSPLAY, 1);
    }

    public void putNewsplayer(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NEWSPLAY, count);
        editor.commit();
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public String getToken() {
        // The token, OTP and mobile number getters all return null when their key is unset.
        return preferences.getString(TOKEN, null);
    }

    public void saveOtp(String Otp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(OTP, Otp);
        editor.commit();
    }

    public String getOtp() {
        return preferences.getString(OTP, null);
    }

    public void saveMobileNumber(String mobilenumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MOBILE_NUMBER, mobilenumber);
        editor.commit();
    }

    public String getMobileNumber() {
        return preferences.getString(MOBILE_NUMBER, null);
    }

    public int getValueToNotifyLangauageChangeToAdapter() {
        // Defaults to 1. It returns whatever int storeValueToNotifyLangauageChangeToAdapter last
        // wrote under TEMP_ID.
        return preferences.getInt(TEMP_ID, 1);
    }

    public void storeValueToNotifyLangauageChangeToAdapter(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TEMP_ID, value);
        editor.commit();
    }

    public int getCountForQuestionPosting() {
        // Defaults to 0. The stored count is returned unchanged.
        return preferences.getInt(MIN_POST_COUNT, 0);
    }

    public void setCountForQuestionPosting(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MIN_POST_COUNT, count);
        editor.commit();
    }

    public boolean isRuntimePermissionDisplayed() {
        // Defaults to false until putRuntimePermissionDisplayed(true) has been saved.
        return preferences.getBoolean(IS_RUNTIME_PERMISSION_DISPLAYED, false);
    }

    public void putRuntimePermissionDisplayed(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_RUNTIME_PERMISSION_DISPLAYED, bool);
        editor.commit();

    }


    public boolean getTooltipArticlePage() {
        // Defaults to true, so the article tooltip flag reads true on a fresh install.
        return preferences.getBoolean(ARTICLE_TOOLTIP, true);
    }

    public void putTooltipArticlePage(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ARTICLE_TOOLTIP, bool);
        editor.commit();

    }

    public void setVibeFirstTimeLaunch(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(VIBE_IS_FIRST_TIME_LAUNCH, bool);
        editor.commit();
    }

    public boolean vibeIsFirstTimeLaunch() {
        // Defaults to true and has its own key, separate from IS_FIRST_TIME_LAUNCH, so the two
        // launch flags are independent.
        return preferences.getBoolean(VIBE_IS_FIRST_TIME_LAUNCH, true);
    }


    public boolean isFirstTimeLaunch() {
        // Reads true until setFirstTimeLaunch(false) has been saved.
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Despite its query-like name, this method writes the flag. getis2G reads it back and defaults
     * to false.
     */
    public void is2G(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(is2G, bool);
        editor.commit();
    }

    public boolean getis2G() {
        return preferences.getBoolean(is2G, false);
    }

    public void putScheduledJobTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(SCHEDULED_JOB_TIME, time);
        editor.commit();
    }

    public long getScheduledJobTime() {
        // A long that reads 0 when no job time has been saved.
        return preferences.getLong(SCHEDULED_JOB_TIME, 0);
    }

    public long getProfileStrengthShownDate() {
        // Shares PROFILE_STRENGTH_COUNT with putProfileStrenthOpenedCount, so this returns exactly
        // the long that method last stored, or 0 when nothing has been stored.
        return preferences.getLong(PROFILE_STRENGTH_COUNT, 0);
    }

    public void putProfileStrenthOpenedCount(long bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PROFILE_STRENGTH_COUNT, bool);
        editor.commit();
    }

    public void putViewedNotificationUidString(String string) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ViewedNotificationUidString, string);
        editor.commit();
    }

    public String getViewedNotificationUidString() {
        // Null when unset. The string is stored and returned unchanged.
        return preferences.getString(ViewedNotificationUidString, null);
    }

    /**
     * Builds a new SplashData from seven separate reads on each call, and any part never saved
     * comes back as null. The arguments are positional, and six of them are Strings, so reordering
     * them would swap fields without a compile error.
     */
    public SplashData getSplashData() {
        return new SplashData(getSplashLogo(), getSplashLogoSmall(),getSplashTitle(),getSplashQuote(),getSplashQuoteAuthor(),getSplashAdImageUrl(), getRoadBlockerAdImageUrl());
    }

    /**
     * Parses the JSON written by putSplashData. Gson returns null for a null string, so an unset
     * key gives null. Malformed JSON, or any other exception, is printed and also gives null.
     */
    public PVAd getRoadBlockerAdImageUrl() {
        PVAd pvAd = null;
        try {
            String json = preferences.getString(SPLASH_AD, null);
            pvAd = gson.fromJson(json, PVAd.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pvAd;
    }

    public String getSplashAdImageUrl() {
        return preferences.getString(SPLASH_AD_IMAGE_URL, null);
    }

    public String getSplashLogoSmall() {
        return preferences.getString(SPLASH_LOGO_SMALL, null);
    }

    public String getSplashLogo() {
        return preferences.getString(SPLASH_LOGO, null);
    }

    public String getSplashTitle() {
        return preferences.getString(SPLASH_TITLE, null);
    }

    public String getSplashQuote() {
        return preferences.getString(SPLASH_QUOTE, null);
    }

    public String getSplashQuoteAuthor() {
        return preferences.getString(SPLASH_QUOTE_AUTHOR, null);
    }

    /**
     * Writes all the splash fields through one editor and saves them with apply(). A later read on
     * this instance sees the new values at once, while the disk write happens in the background.
     * Null strings remove their keys. When data.getAd() is null, SPLASH_AD is left untouched, so a
     * previously saved ad is still returned.
     */
    public void putSplashData(SplashData data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SPLASH_LOGO, data.getImageUrl());
        editor.putString(SPLASH_LOGO_SMALL, data.getImageUrlSmall());
        editor.putString(SPLASH_TITLE, data.getText());
        editor.putString(SPLASH_QUOTE, data.getQuote());
        editor.putString(SPLASH_QUOTE_AUTHOR, data.getQuoteBy());
        editor.putString(SPLASH_AD_IMAGE_URL, data.getAdImageUrl());
        if(null != data.getAd()) {
            String json = gson.toJson(data.getAd());
            editor.putString(SPLASH_AD, json);
        }
        editor.apply();
    }

    public boolean getIsNotificationPopShown() {
        // Defaults to false until putIsNotificationPopShown(true) has been saved.
        return preferences.getBoolean(IS_NOTIFICATION_DIALOG_SHOWN, false);
    }

    public void putIsNotificationPopShown(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_NOTIFICATION_DIALOG_SHOWN, bool);
        editor.commit();
    }

    public boolean getIsNotificationON() {
        // Defaults to true, so notifications read as on until they are explicitly turned off.
        return preferences.getBoolean(IS_NOTIFICATION_ON, true);
    }

    public void putIsNotificationOn(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_NOTIFICATION_ON, bool);
        editor.commit();
    }

    public boolean isFirstTimeToolTip() {
        // Defaults to true until setFirstTimeToolTip(false) has been saved.
        return preferences.getBoolean(IS_FIRST_TIME_TOOLTIP, true);
    }

    public void setFirstTimeToolTip(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_TOOLTIP, isFirstTime);
        editor.commit();
    }

    public String getTabsOrder() {
        // Returns an empty string when no tab order has been saved.
        return preferences.getString(TABS_ORDER, "");
    }

    public void setTabsOrder(String currentOrderedString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TABS_ORDER, currentOrderedString);
        editor.commit();
    }


    /**
     * Tests key presence only, so a stored empty string still counts as existing.
     */
    public boolean isDefaultTabPreferenceExits() {
        return preferences.contains(DEFAULT_SELECTED_TABS_STRING);
    }
    /**
     * The caller's tab id is itself the preference key, so it shares the file's key space with
     * every fixed key above. If an id matches a key that holds a non-string value, getString
     * throws ClassCastException.
     */
    public String getDynamicTabsViewDate(String spltabId) {
        return preferences.getString(spltabId,"");
    }
    /**
     * Writes the view date under the tab id as the key. Passing a null date removes that entry.
     */
    public void putDynamicTabsViewDate(String spltabId, String viewdate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(spltabId, viewdate);
        editor.commit();
    }

    public String getUserCountry() {
        // The user country and state each default to an empty string rather than null.
        return preferences.getString(USER_COUNTRY,"");
    }

    public void putUserCountry(String country){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_COUNTRY, country);
        editor.commit();
    }

    public String getUserState() {
        return preferences.getString(USER_STATE, "");
    }

    public void putUserState(String state){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_STATE, state);
        editor.commit();
    }

    /**
     * Saved with apply(), so this returns without waiting for the disk write. The value is still
     * visible at once through getUploadFilePath.
     */
    public void setUploadFilePath(String path) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPLOAD_FILE_PATH, path);
        editor.apply();
    }

    public String getUploadFilePath() {
        return preferences.getString(UPLOAD_FILE_PATH, "");
    }

    /**
     * The post is held as a pre-serialised string. This class does not parse it, and it reads back
     * as an empty string when unset.
     */
    public void setUploadVideoPostObject(String strPost) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPLOAD_VIDEO_POST_OBJECT, strPost);
        editor.apply();
    }

    public String getUploadVideoPostObject() {
        return preferences.getString(UPLOAD_VIDEO_POST_OBJECT, "");
    }

    /**
     * Saved with apply(). The getter returns 0 when no id has been stored.
     */
    public void setNotificationIDofUploadError(int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ERROR_UPLOAD_NOTIFICATION_ID, id);
        editor.apply();
    }

    public int getNotificationIDofUploadError() {
        return preferences.getInt(ERROR_UPLOAD_NOTIFICATION_ID, 0);
    }

    public boolean isVolumeMuteForPlayingVideos() {
        return preferences.getBoolean(VOLUME_MUTE_FOR_VIDEO_PLAY, false);
    }

    /**
     * Saved with apply(). isVolumeMuteForPlayingVideos defaults to false, so videos start unmuted
     * until this has been set.
     */
    public void setVolumeMuteForPlayingVideos(boolean isMute) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(VOLUME_MUTE_FOR_VIDEO_PLAY, isMute);
        editor.apply();
    }

    public String getKeyword() {
        // Empty string when no keyword has been stored.
        return preferences.getString(KEYWORD, "");
    }

    public void storeKeyword(String keyword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEYWORD, keyword);
        editor.commit();
    }

    public boolean isNeverAskNetwork() {
        // Defaults to false until putNeverAskNetwork(true) has been saved.
        return preferences.getBoolean(NEVER_ASK_NETWORK, false);
    }

    public void putNeverAskNetwork(boolean checkedStatus)  {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NEVER_ASK_NETWORK, checkedStatus);
        editor.commit();
    }

    public void putAppLanguageId(int appLangId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APPLANGUAGEID, appLangId);
        editor.commit();
    }

    public int getAppLanguageId(){
        // Defaults to 1, unlike getLanguageId, which defaults to 0.
        return preferences.getInt(APPLANGUAGEID, 1);
    }

    /**
     * When Util.isMultiLanguage() is false, the given id is passed through Util.fetchAppLanguageId
     * and the int result is stored as decimal text. When it is true, the argument is stored
     * unchanged. Either way, the key always holds a String.
     */
    public void putMultiAppLanguageId(String appLangId) {
        if(!Util.isMultiLanguage()){
            appLangId = Integer.toString(Util.fetchAppLanguageId(appLangId));
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MULTIAPPLANGUAGEID, appLangId);
        editor.commit();
    }

    public String getMultiAppLanguageId(){
        // Null when no id has been stored.
        return preferences.getString(MULTIAPPLANGUAGEID, null);
    }

    /**
     * Returns the same handle this class uses, so callers that write through it share the
     * "countries" file and every key above.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }
}
