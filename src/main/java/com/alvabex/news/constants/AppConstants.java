/*
 * Gathers constants shared across the app: directory names, a size limit, durations in
 * milliseconds, test ad unit ids, tab keys and a comma-separated list of activity names. Apart
 * from isPlayerStart, every field is static final, and the private constructor leaves the class
 * usable only through its static members. The tab keys are lowercase hyphenated strings, each
 * different from the others, so any of them can serve as a map key or identifier without clashing.
 */
package com.alvabex.news.constants;

public class AppConstants {
    /**
     * DEFAULT_USER and APP_ID are strings made of digits, so comparisons against them must use
     * string equality rather than numeric comparison.
     */
    public static final String DEFAULT_USER = "1";
    public static final String APP_ID = "100";

    /**
     * Each directory name is a single path segment with no separator characters, so these names
     * can be joined one after another to form nested paths.
     */
    public static final String APP_DIR = "Prime9News";
    public static final String VIDEOS_DIR = "Videos";
    public static final String TEMP_DIR = "temp";
    public static final String COMPRESSED_VIDEOS_DIR = "compressed";
    public static final String TRIMMED_VIDEOS_DIR = "trimmed";
    /**
     * 10 * 1024 * 1024 evaluates to 10,485,760 bytes and is computed in int arithmetic without
     * overflow.
     */
    public static final int TEN_MB = 10 * 1024 * 1024;

    public static final String VIDEOS_REC = "PVVideo";

    public static final String NATIVE_VAST_VIDEO_CONFIG = "native_vast_video_config";
    public static final String NATIVE_VIDEO_ID = "native_video_id";
    /**
     * Durations are in milliseconds: 10 * 1000 = 10,000, 15 * 60 * 1000 = 900,000 and 30 * 1000 =
     * 30,000, and each product stays well inside int range.
     */
    public static final int TEN_SECONDS_MILLIS = 10 * 1000;
    public static final int FIFTEEN_MINUTES_MILLIS = 15 * 60 * 1000;
    /**
     * isPlayerStart is the only non-final field here, so it is mutable state shared by every class
     * that reads or writes it. It starts false, and nothing in this class changes it.
     */
    public static boolean isPlayerStart = false;
    public static final int THIRTY_SECONDS_MILLIS = 30 * 1000;
    /**
     * 4 * 60 * 60 * 1000 is 14,400,000 ms, the same value as FOUR_HOURS_MILLIS. That is far below
     * the int maximum of about 2.1 billion, so int is wide enough.
     */
    public static final int AD_EXPIRATION_DELAY = 4 * 60 * 60 * 1000;

    /**
     * IS_TEST_ADS_ENABLED is a static final boolean constant, so code guarded by it can be dropped
     * at compile time, and changing it requires recompiling every class that reads it.
     */
    public static final boolean IS_TEST_ADS_ENABLED = false;
    public static final String ADMOB_TEST_NATIVE_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADX_TEST_NATIVE_INTERSTITIAL_AD_UNIT_ID = "/6499/example/interstitial";
    public static final String ADX_TEST_BANNER_AD_UNIT_ID = "/6499/example/banner";
    public static final String ADX_TEST_AD_UNIT_ID = "/6499/example/native";
    public static final String ADMOB_TEST_NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String FB_TEST_NATIVE_AD_UNIT_ID = "YOUR_FB_PLACEMENT_ID";
    public static final String ADMOB_TEST_BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    public static final String ADMOB_TEST_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final int FOUR_HOURS_MILLIS = 4 * 60 * 60 * 1000;

    public static final String HOME_TAB_KEY = "home-tab";
    public static final String TRENDING_TAB_KEY = "trending-tab";
    public static final String LATEST_TAB_KEY = "latest-tab";
    public static final String RECOMMENDED_TAB_KEY = "recommended-tab";
    public static final String FOLLOWING_TAB_KEY = "following-tab";
    public static final String VIDEOS_TAB_KEY = "videos-tab";
    public static final String CHANNELS_TAB_KEY = "channels-tab";
    public static final String LIVE_TAB_KEY = "live-tab";
    public static final String NEWS_VIDEOS_TAB_KEY = "news-tab";
    public static final String SPORTS_VIDEOS_TAB_KEY = "sports-video-tab";
    public static final String POLITICS_VIDEOS_TAB_KEY = "politics-video-tab";
    public static final String TECHNOLOGY_VIDEOS_TAB_KEY = "technology-video-tab";
    public static final String LOL_VIDEOS_TAB_KEY = "lol-video-tab";
    public static final String ENTERTAINMENT_VIDEOS_TAB_KEY = "entertainment-video-tab";
    public static final String LATEST_VIDEOS_TAB_KEY = "latest-video-tab";
    public static final String TRENDING_VIDEOS_TAB_KEY = "trending-video-tab";
    public static final String CATEGORIES_TAB_KEY = "categories-tab";
    public static final String FOLLOWS_TAB_KEY = "follows-tab";
    public static final String HOME_NEWS_TAB_KEY = "home-news-tab";
    public static final String SPORTS_TAB_KEY = "sports-tab";
    public static final String POLITICS_TAB_KEY = "politics-tab";
    public static final String BUSINESS_TAB_KEY = "business-tab";
    public static final String ENTERTAINMENT_TAB_KEY = "entertainment-tab";
    public static final String PHOTOS_TAB_KEY = "photos-tab";
    public static final String SHOWS_TAB_KEY = "shows-tab";
    public static final String TRAILERS_TAB_KEY = "trailers-tab";
    public static final String IMPACT_TAB_KEY = "impact-tab";

    public static final String NOTIFICATION_ALL_KEY = "notification-all-tab";
    public static final String NOTIFICATION_MESSAGES_KEY = "notification-messages-tab";
    public static final String NOTIFICATION_VIBE_KEY = "notification-vibe-tab";
    public static final String NOTIFICATION_NEWS_KEY = "notification-news-tab";

    public static final String GENRE_EXPERTS_TAB_KEY = "genre-experts-tab";
    public static final String GENRE_LOCAL_TAB_KEY = "genre-local-tab";
    public static final String GENRE_HOME_TAB_KEY = "genre-home-tab";
    public static final String GENRE_VIDEOS_TAB_KEY = "genre-videos-tab";

    public static final String DISTRICTS_TAB_KEY = "districts-tab";
    public static final String TOP_PROFILES_TAB_KEY = "top-profiles-tab";
    public static final String TRENDING_TOPICS_TAB_KEY = "trending-topics-tab";
    public static final String TRENDING_ALL_TOPICS_TAB_KEY = "trending-all-topics-tab";

    public static final String ISSUES_DASHBOARD_TAB_KEY = "issues-dashboard-tab";
    public static final String ALL_ISSUES_TAB_KEY = "all-issues-tab";
    public static final String TRENDING_ISSUES_TAB_KEY = "trending-issues-tab";
    public static final String LATEST_ISSUES_TAB_KEY = "latest-issues-tab";
    public static final String LOCAL_ISSUES_TAB_KEY = "local-issues-tab";
    public static final String ALL_JOBS_TAB_KEY = "all-jobs-tab";

    public static final String CURRENT_AFFAIRS_LATEST_TAB_KEY = "current-affairs-latest-tab";
    public static final String CURRENT_AFFAIRS_QUIZ_TAB_KEY = "current-affairs-quiz-tab";
    public static final String CURRENT_AFFAIRS_TEST_SERIES_TAB_KEY = "current-affairs-test-series-tab";

    public static final String COMMUNITY_HOME_TAB_KEY = "community-home-tab";
    public static final String COMMUNITY_LOCAL_TAB_KEY = "community-local-tab";
    public static final String COMMUNITY_News_TAB_KEY = "community-news-tab";
    public static final String COMMUNITY_PEOPLE_TAB_KEY = "community-people-tab";
    public static final String COMMUNITY_POLLS_TAB_KEY = "community-polls-tab";
    public static final String COMMUNITY_DONOR_TAB_KEY = "community-donor-tab";
    public static final String COMMUNITY_COMMUNITES_TAB_KEY = "community-communities-tab";
    public static final String COMMUNITY_FOLLOWING_TAB_KEY = "community-following-tab";
    public static final String NEAR_BY_COMMUNITIES_TAB_KEY = "near-by-communities-tab";
    public static final String NEAR_BY_PEOPLE_TAB_KEY = "near-by-people-tab";


    public static final String INDUSTRY_LATEST_TAB_KEY = "industry-latest-tab";
    public static final String INDUSTRY_TOPICS_TAB_KEY = "industry-topics-tab";
    public static final String INDUSTRY_MEDIA_SOURCES_TAB_KEY = "industry-media-sources-tab";

    public static final String INDUSTRY_PRODUCTS_TAB_KEY = "industry-products-tab";
    public static final String INDUSTRY_COMPANIES_TAB_KEY = "industry-companies-tab";
    public static final String INDUSTRY_NEWSPAPERS_TAB_KEY = "industry-newspapers-tab";





    /**
     * The compiler joins these literals into one string. Entries are separated by single commas
     * with no spaces, and there is no trailing comma, so splitting on a comma gives the bare names
     * with no empty last entry.
     */
    public static final String EXPLORE_SUPPORTED_ACTIVITIES = "wow,news,vibe,menu,channel,channels," +
            "cricket,currentaffairs,donors,epapers,feedback,genre,group,groups,l2genre,list-large," +
            "list-small,livechannels,lol,map1,memes,photos,polls,popular,timeline,topics,trailers," +
            "webview,youtube,people,feedback,member,tag,alltopics,testseries,topicsearch,jobs,issues," +
            "customtabview,dynamictabs,classifieds,nearby,news_foryou,news_foryou_2,industry,company,product";

    public static final int UNUSED_REQUEST_CODE = 255;

    /**
     * DATA_CHANGED is 1 and DATA_NOT_CHANGED is 0, so a result held as an int can be tested
     * against either value directly.
     */
    public static final int DATA_CHANGED = 1;
    public static final int DATA_NOT_CHANGED = 0;
    /**
     * The macro is wrapped in double percent signs on both sides, so replacing the whole token,
     * delimiters included, leaves the surrounding URL text untouched.
     */
    public static final String VIDEO_TRACKING_EVENTS_KEY = "events";
    public static final String VIDEO_TRACKING_URL_MACRO = "%%VIDEO_EVENT%%";
    public static final String VIDEO_TRACKING_URLS_KEY = "urls";


    private AppConstants() {
        // Prevents instantiation
    }

}
