/*
 * Holds the shared string keys and values used to fill analytics Bundles: parameter names callers
 * put into an event, page and tab names, action, category and location values, and ad and
 * notification keys. The Google loggers in this package read many of these keys back out of the
 * same Bundle by name. Renaming a value here therefore changes what those loggers find, and data
 * already recorded under the old text would no longer match. Every member is static, so the class
 * is used without creating an instance.
 */
package com.alvabex.news.analytics;

public class EventParams {

    /* PVCode- PV EventLog*/

        /* Params */
    public static final String SEQUENCE_NUMBER = "seq_number";
    public static final String TOKEN = "token";
    /**
     * DIM1 to DIM3 are read only by GoogleScreenViewLogger, which sends them as custom dimensions
     * 15, 16 and 17; GoogleEventsLogger does not read them.
     */
    public static final String DIM1="dim1";
    public static final String DIM2="dim2";
    public static final String DIM3="dim3";
    public static final String TIMESTAMP = "timestamp";
    /**
     * POST_CHANNEL_ID, POST_GENRE_ID, POST_ID and POST_LINK become dimensions 1, 3, 4 and 7 in
     * both Google loggers. Those loggers read them with getString, so they must be put as Strings;
     * a value put as another type, or left out, comes back null.
     */
    public static final String POST_ID = "post_id";
    public static final String POST_CHANNEL_ID = "post_channel_id";
    public static final String POST_GENRE_ID = "post_genre_id";
    public static final String POST_LINK = "post_link";
    public static final String POST_TITLE = "post_title";
    /**
     * When an event Bundle has no value under this key, GoogleEventsLogger sends "unknown" as the
     * hit's action.
     */
    public static final String ACTION = "action";
    /**
     * Holds the same text as VAL_ACTION_TYPE_SHARING, so a recorded "share" cannot show which of
     * the two constants produced it.
     */
    public static final String SHARE_CONTENT = "share";
    public static final String APP_STATE = "app_state";
    public static final String NETWORK_TYPE = "network_type";
    public static final String ID = "id";

    /* PVCode- GA DimenSions */
        /* Params */
    public static final String CONTENT_TEXT = "content_text";
    public static final String CONTENT_TITLE = "content_title";
    /**
     * Sent as custom dimension 2 by both Google loggers.
     */
    public static final String PLATFORM = "platform";
    public static final String POST_GENRE = "post_genre";
    /**
     * Both Google loggers read this key with getInt and fall back to 0 when it is absent, so it
     * must be put with putInt. A String stored under it is also read as 0, and the hit then
     * reports language "0".
     */
    public static final String LANGUAGE_ID = "language";
    public static final String LANGUAGES = "languages";
    public static final String PAGE_NAME = "page_name";
    public static final String POST_CHANNEL = "post_channel";
    public static final String COMMUNITY_ID = "community_id";
    public static final String COMMUNITY_TYPE_ID = "community_type_id";
    public static final String LOCATION_ID = "location_id";
    public static final String UID = "uid";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    /**
     * LOCATION_ID, LOCATION_TYPE_ID, DISTRICT_ID and STATE_ID fill custom dimensions 9, 10, 11 and
     * 12, in that order, in both Google loggers.
     */
    public static final String LOCATION_TYPE_ID = "location_type_id";
    public static final String DISTRICT_ID = "district_id";
    public static final String STATE_ID = "state_id";
    /**
     * Same text as UserProperties.MEMBER_ID; both Google loggers send it as dimension 13.
     */
    public static final String MEMBER_ID = "member_id";
    public static final String TRACKING_ID = "tracking_id";
    /**
     * Sent as custom dimension 14 by both Google loggers.
     */
    public static final String TYPE = "type";
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String MEMBER_LOCATION = "member_location";
    /**
     * These use the short forms "member_lat" and "member_lon". The same-named constants in
     * UserProperties use "member_latitude" and "member_longitude", so the two classes' keys are
     * not interchangeable.
     */
    public static final String MEMBER_LATITUDE = "member_lat";
    public static final String MEMBER_LONGITUDE = "member_lon";
    public static final String LOCATION_NAME = "location_name";

    public static final String POST_IS_DIRECT = "post_is_direct";
    public static final String MOBILE = "mobile";

       /* Tab Name */
    public static final String TAB_NAME = "tab_name";

    /**
     * Most page names are lowercase, hyphenated and end in "-tab". Some differ: the live-channels,
     * notification and vibe-popular pages use underscores and a "_page" suffix, and
     * PAGE_NAME_HOME_VIDEOS has no "-tab". Match these values exactly rather than by pattern.
     */
    public static final String PAGE_NAME_LATEST_TAB= "latest-tab";
    public static final String PAGE_NAME_BUSINESS_TAB= "business-tab";
    public static final String PAGE_NAME_TRENDINGTAB="trending-tab";
    public static final String PAGE_NAME_RECOMMENDED= "recommended-tab";
    public static final String PAGE_NAME_FOLLOWS= "follows-tab";
    public static final String PAGE_NAME_TRAILERSTAB="trailers-tab";
    public static final String PAGE_NAME_SHOWS_TAB= "shows-tab";
    public static final String PAGE_NAME_LIVETAB="live_channels_page";
    public static final String PAGE_NAME_POLITICS_TAB= "politics-tab";
    public static final String PAGE_NAME_SPORTS_TAB= "sports-tab";
    public static final String PAGE_NAME_PHOTOTAB="photos-tab";
    public static final String PAGE_NAME_CHANNELTAB="channels-tab";
    public static final String PAGE_NAME_ENTERTAINMENT_TAB= "entertainment-tab";
    public static final String PAGE_NAME_HOME_TAB= "home-tab";
    public static final String PAGE_NAME_FOLLOWING_TAB= "following-tab";
    public static String PAGE_NAME_INVITE_FRIENDS = "invite-friends-tab";
    public static final String PAGE_NAME_COMMUNITY_GROUP = "community-group";
    public static final String PAGE_NAME_INDUSTRY_LATEST_TAB = "industry-latest-tab";
    public static final String PAGE_NAME_TRENDING_ALL_TOPICS_TAB = "trending-all-topics-tab";
    public static final String PAGE_NAME_NEAR_BY_PEOPLE_TAB= "near-by-people-tab";
    public static final String PAGE_NAME_TRENDING_TOPICS_TAB = "trending-topics-tab";
    public static final String PAGE_NAME_NEAR_BY_COMMUNITIES_TAB= "near-by-communities-tab";
    public static final String PAGE_NAME_TOP_PROFILES_TAB = "top-profiles-tab";
    public static final String PAGE_NAME_DISTRICTS_TAB = "districts-tab";
    public static final String PAGE_NAME_CATEGORIES_TAB = "categories-tab";
    public static final String PAGE_NAME_INDUSTRY_TOPICS_TAB = "industry-topics-tab";
    public static final String PAGE_NAME_INDUSTRY_MEDIA_SOURCES_TAB = "industry-media-sources-tab";
    public static final String PAGE_NAME_INDUSTRY_NEWSPAPERS_TAB = "industry-newspapers-tab";
    public static final String PAGE_NAME_INDUSTRY_COMPANIES_TAB = "industry-companies-tab";
    public static final String PAGE_NAME_INDUSTRY_PRODUCTS_TAB = "industry-products-tab";
    public static final String PAGE_VIBE_NOTIFICATON = "vibe_notifications_page";
    public static final String PAGE_ALL_NOTIFICATON ="all_notifications_page";
    public static final String PAGE_NEWS_NOTIFICATON ="news_notifications_page";
    public static final String PAGE_MESSAGES_NOTIFICATON ="message_notifications_page";
    public static final String PAGE_NAME_VIBE_FOLLOWING_TAB= "vibe_popular_page";
    public static final String PAGE_NAME_ENTERTAINMENT_VIDEOS= "entertainment-videos-tab";
    public static final String PAGE_NAME_NEWS_VIDEOS_TAB= "news-videos-tab";
    public static final String PAGE_NAME_GENRE_VIDEOS_TAB = "genre-videos-tab";
    public static final String PAGE_NAME_GENRE_HOME_TAB = "genre-home-tab";
    public static final String PAGE_NAME_GENRE_LOCAL_TAB = "genre-local-tab";
    public static final String PAGE_NAME_GENRE_EXPERTS_TAB ="genre-experts-tab";
    public static final String PAGE_NAME_IMPACT_FEED_TAB ="impact-feed-tab";
    public static final String PAGE_NAME_LOL_VIDEOS ="lol-videos-tab";
    public static final String PAGE_NAME_SPORTS_VIDEOS ="sports-videos-tab";
    public static final String PAGE_NAME_TRENDING_VIDEOS ="trending-videos-tab";
    public static final String PAGE_NAME_LATEST_VIDEOS ="latest-videos-tab";
    public static final String PAGE_NAME_POLITICS_VIDEOS ="politics-videos-tab";
    public static final String PAGE_NAME_TECHNOLOGY_VIDEOS ="technology-videos-tab";
    public static final String PAGE_NAME_HOME_VIDEOS = "home-videos";
    public static final String PAGE_NAME_LOCAL_ISSUES_FEED_TAB = "local-issues-feed-tab";
    public static final String PAGE_NAME_TRENDING_ISSUES_FEED_TAB = "trending-issues-feed-tab";
    public static final String PAGE_NAME_ALL_ISSUES_TAB = "all-issues-tab";
    public static final String PAGE_NAME_ISSUES_DASHBOARD_TAB = "issues-dashboard-tab";
    public static final String PAGE_NAME_LATEST_ISSUES_FEED_TAB = "latest-issues-feed-tab";
    public static final String PAGE_NAME_ALL_JOBS_TAB = "all-jobs-tab";
    public static final String PAGE_NAME_HOME_NEWS_TAB = "home-news-tab";
    public static final String PAGE_NAME_CA_HOME_TAB = "ca-home-tab";
    public static final String PAGE_NAME_CA_QUIZ_TAB = "ca-quiz-tab";
    public static final String PAGE_NAME_CA_TEST_SERIES_TAB = "ca-test-series-tab";



    /**
     * Sent as custom dimension 8. GoogleScreenViewLogger replaces a missing or empty origin with
     * VAL_UNKNOWN, while GoogleEventsLogger sends whatever getString returns, null included.
     */
    public static final String  PAGE_ORIGIN  = "origin";
    public static final String EXTRA_VALUE  = "extra_value";

    // constant for unknown tab

    public static final String VAL_UNKNOWN = "unknown";
    public static final String VAL_FLOATING_BUTTON = "floating";

    /*PV Action Type */
    public static final String VAL_ACTION_TYPE_SLIDER = "slider";
    public static final String VAL_ACTION_TYPE_SHARING = "share";
    public static final String VAL_ACTION_TYPE_TOPIC = "topic";
    public static final String VAL_ACTION_TYPE_CLICK = "click";
    public static final String VAL_ACTION_TYPE_LIST = "list";
    public static final String VAL_ACTION_TYPE_CALL = "call";
    public static final String VAL_ACTION_TYPE_INSTALL = "install";
    public static final String VAL_ACTION_TYPE_VIEW = "view";
    public static final String VAL_ACTION_TYPE_RECOMMENDATION = "recommendation";
    public static final String VAL_ACTION_TYPE_EXPLORE = "explore";

    public static final String SHARING_TYPE = "sharing_type";

    public static final String VAL_MEMBER = "member";

    /**
     * These match the literal categories GoogleEventsLogger derives from the event name.
     * "trk_post" and "trk_post_completed" give "post", "trk_ad" gives "ad", and any other name
     * gives "ux".
     */
    public static final String VAL_CATEGORY_AD = "ad";
    public static final String VAL_CATEGORY_UX = "ux";
    public static final String VAL_CATEGORY_POST = "post";


    /**
     * Values for where a location came from: a popular list, a search, or the current position.
     */
    public static final String VAL_LOCATION_POPULAR = "popular";
    public static final String VAL_LOCATION_SEARCH = "search";
    public static final String VAL_LOCATION_CURRENT = "current";
    public static final String VAL_PV_SEARCH_LOCATION = "pvsearchlocation";


    /* Ad Params */
    public static final String AD_MEDIATION = "ad_mediation";
    public static final String AD_ID = "ad_id";
    public static final String AD_POSITION = "ad_position";
    public static final String NOTIF_TITLE = "notif_title";
    public static final String NOTIF_TEXT = "notif_text";
    public static final String NOTIF_UID = "notif_uid";
    public static final String NOTIF_TYPE = "notif_type";
    /*Notification Group ID*/
    public static final String NOTIF_GROUP_ID = "notif_group_id";
    /* Notification Analytics */
    public static final String TRACK_NOTIFICATION_POSTID = "NOTIF-";
    public static final String AD_PLACEMENTID = "ad_placement";
}
