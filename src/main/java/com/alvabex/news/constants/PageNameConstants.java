/*
 * Declares the string names for pages, tabs, lists and a few other sources, such as notification
 * and buffer, as constants on one interface. Each field is implicitly public, static and final and
 * is a compile-time constant, so classes that use it copy the value in when they compile, and they
 * must be rebuilt to see a changed value. Most values are lower case joined by underscores, but
 * some use hyphens, dots or capitals, and a few names share one value, so a page name string
 * cannot always be traced back to a single constant.
 */
package com.alvabex.news.constants;

/**
 * Classes that implement this interface can use its constants unqualified; others refer to them as
 * PageNameConstants followed by the field name.
 */
public interface PageNameConstants {

    /**
     * This "home" is a different string from HOME_TAB's "news-home", so an equals check against
     * one never matches the other.
     */
    String PAGE_HOME = "home";
    String PAGE_APP_LAUNCH = "app_launch";
    String PAGE_SOURCE = "source_page";
    String PAGE_WEB_PUBLISHER = "web_publisher";
    String PAGE_WEB_EXPLORE_TAB = "web_explore";
    String PAGE_WEB_CONTENT_REDIRECTION = "web_content_redirection";
    String PAGE_WEB_REPORTER_DASHBOARD = "web_reporter_dashboard";
    String PAGE_WEB_REPORTER_REGISTRATION = "web_reporter_registration";

    String PAGE_DEEP_LINK = "deep_link";
    String PAGE_WEB_AD_REDIRECTION = "web_ad";
    String PAGE_CREATE_VOICE_OVER = "create_voice_over";

    /**
     * Same value as PAGE_SEARCH further down, so an equals check on "search" matches both
     * constants and cannot tell them apart.
     */
    String SEARCH_TAB = "search";
    /**
     * Dot-separated, as is PROFILE_EDIT, while most values use underscores; comparison is exact,
     * so "sticky_notification" would not match this.
     */
    String STICKY_NOTIFICATION = "sticky.notification";
    String PROFILE_EDIT = "profile.edit";

    /**
     * These use hyphens, so RECOMMENDED_TAB's "news-foryou" and PAGE_NEWS_FORYOU's "news_foryou"
     * differ by one character and never compare equal.
     */
    String HOME_TAB = "news-home";
    String RECOMMENDED_TAB = "news-foryou";
    String CRICKET_TAB = "cricket";

    /**
     * The four entity page names; their sub-pages below reuse the entity word as a prefix, for
     * example "industry" gives "industry_latest" and "industry_topics_list".
     */
    String PAGE_INDUSTRY = "industry_page";
    String PAGE_PRODUCT = "product_page";
    String PAGE_COMPANY = "company_page";
    String PAGE_NEWSPAPER = "newspaper_page";


    String PAGE_INDUSTRY_LATEST = "industry_latest";
    String PAGE_INDUSTRY_PRODUCTS_LIST = "industry_products_list";
    String PAGE_INDUSTRY_COMPAINES_LIST = "industry_company_list";
    String PAGE_INDUSTRY_MEDIA_SOURCES_LIST = "industry_media_sources_list";
    String PAGE_INDUSTRY_TOPICS_LIST = "industry_topics_list";

    String PAGE_PRODUCT_LATEST = "product_latest";
    String PAGE_PRODUCT_COMPANY_LIST = "product_company_list";
    String PAGE_PRODUCT_LIST = "product_list";
    String PAGE_PRODUCT_MEDIA_SOURCES_LIST = "product_media_sources_list";
    String PAGE_PRODUCT_TOPICS_LIST = "product_topics_list";

    /**
     * A prefix test such as startsWith("company_") matches all five of these values, and also
     * PAGE_COMPANY, whose value is "company_page".
     */
    String PAGE_COMPANY_LATEST = "company_latest";
    String PAGE_COMPANY_PRODUCTS_LIST = "company_products_list";
    String PAGE_COMPANY_LIST = "company_list";
    String PAGE_COMPANY_MEDIA_SOURCES_LIST = "company_media_sources_list";
    String PAGE_COMPANY_TOPICS_LIST = "company_topics_list";

    String PAGE_EPAPERS = "epapers";
    /**
     * Singular "epaper" here and in the editions list, plural in PAGE_EPAPERS, so
     * startsWith("epapers") matches only PAGE_EPAPERS.
     */
    String PAGE_EPAPERS_DETAIL = "epaper_detail";
    String PAGE_EPAPERS_EDITIONS_LIST = "epaper_editions_list";
    String PAGE_ALL_TOPICS = "all_topics";

    String PAGE_TOPIC_FEED = "topic_feed";
    String PAGE_NEWS_FOLLOWS = "news_follows";
    /**
     * The values on these five lines begin with "ca", but so does PAGE_CATEGORIES's "categories",
     * so startsWith("ca") matches it too; "ca_" narrows the match to the four sub-pages.
     * PAGE_TEST_SERIES is the separate value "test_series", not equal to "ca_test_series".
     */
    String PAGE_CA = "ca";
    String PAGE_CA_LATEST = "ca_latest";
    String PAGE_CA_TEST_SERIES = "ca_test_series";
    String PAGE_CA_QUIZ = "ca_quiz";
    String PAGE_CA_TAG = "ca_tag";
    String PAGE_TEST_SERIES = "test_series";

    String PAGE_ALL_TOPICS_DETAIL = "all_topics_detail";
    String PAGE_ALL_EXPLORE_DETAIL = "all_explore_detail";
    /**
     * Not equal to PROFILE_EDIT's "profile.edit": the words are reversed and the separator
     * differs.
     */
    String PAGE_USER_EDIT_PROFILE = "edit_profile";
    // My profile activity -> user settings
    String PAGE_USER_SETTINGS = "settings";
    String PAGE_USER_POSTS = "posts";
    //My profile activity -> menu
    String PAGE_USER_MENU = "menu";
    // role search
    String PAGE_ROLE_SEARCH = "role_search";
    // org search
    String PAGE_ORG_SEARCH = "org_search";
    // my profile -> feedback
    String PAGE_USER_FEEDBACK = "feedback";
    // My profile activity -> about us
    String PAGE_USER_ABOUTUS = "about_us";
    // My profile activity -> privacy policy
    String PAGE_USER_PRIVACYPOLICY = "privacy_policy";
    //All all_notifications activity
    String PAGE_ALL_NOTIFICATIONS = "notifications_all";
    /**
     * All four notification values share the prefix "notifications_", including
     * PAGE_ALL_NOTIFICATIONS's "notifications_all", so a prefix test picks up every one.
     */
    String PAGE_NEWS_NOTIFICATIONS = "notifications_news";
    String PAGE_VIBE_NOTIFICATIONS = "notifications_vibe";
    String PAGE_MESSAGE_NOTIFICATIONS = "notifications_messages";
    // Normal added video/photo view(Full)
    String PAGE_FULL_IMAGE = "full_image";
    // App Language selection page
    String PAGE_APP_LANGUAGE_SELECTION = "app_language_selection";
    // Feed language selection page
    String PAGE_FEED_LANGUAGE_SELECTION = "feed_language_selection";
    // Intro pages
    String PAGE_INTRO_LANGUAGE = "intro_language";
    String PAGE_INTRO_LOCATION = "intro_location";
    //All top profiles
    String PAGE_ALL_TOP_PROFILES = "all_top_profiles";
    /**
     * news dashboard
     */
    String PAGE_DASH_BOARD = "dash_board";
    /**
     * news preferences
     */
    String PAGE_NEWS_CUSTOMFEDD = "news_preference";
    /**
     * news other preferences
     */
    String PAGE_ADD_CUSTOMFEEDS = "add_preference";
    /**
     * news other preferences
     */
    String PAGE_EDIT_CUSTOMFEEDS = "edit_preference";

    /*
        News Feed filter location
     */
    String PAGE_LOCATION_SEARCH = "choose_location";

    /**
     * Page name for latest issues
     */
    String PAGE_LATEST_ISSUES = "latest_issues";
    /*
        Page name for issues dashboard
     */
    String PAGE_ISSUES_DASHBOARD = "issues_dashboard";
    /*
        Page name for local issues
     */
    String PAGE_LOCAL_ISSUES = "local_issues";
    /**
     * endsWith("_issues") matches this, "latest_issues" and "local_issues", but not "issues",
     * "issue" or "issues_dashboard".
     */
    String PAGE_TRENDING_ISSUES = "trending_issues";
    String PAGE_HOROSCOPE = "horoscope";
    String PAGE_POLLS = "polls";
    /**
     * Detail pages take the singular form, "post", "photo" and "video", while lists such as
     * PAGE_PHOTOS and PAGE_VIDEOS are plural. As a result, startsWith("photo") matches both photo
     * values and also "photo_and_video_picker".
     */
    String PAGE_POST_DETAIL = "post";
    String PAGE_STORIES_FULL_SCREEN = "stories_full_screen";
    String PAGE_PHOTOS = "photos";
    String PAGE_PHOTO_DETAIL = "photo";
    String PAGE_TOPICS = "topics";
    String PAGE_TRENDING_TOPICS = "trending_topics";
    String PAGE_TRENDING_ALL_TOPICS = "trending_all_topics";
    String PAGE_CUSTOM_TOPIC = "custom_topic";
    String PAGE_TRAILERS = "trailers";
    /**
     * Each category value is "videos_" plus the category, for example "videos_sports";
     * PAGE_VIDEOS_LIST's "videos_list" carries the same prefix.
     */
    String PAGE_VIDEOS_LATEST = "videos_latest";
    String PAGE_VIDEOS_TRENDING = "videos_trending";
    String PAGE_VIDEOS_TECHNOLOGY = "videos_technology";
    String PAGE_VIDEOS_LOL = "videos_lol";
    String PAGE_VIDEOS_ENTERTAINMENT = "videos_entertainment";
    String PAGE_VIDEOS_SPORTS = "videos_sports";
    String PAGE_VIDEOS_POLITICS = "videos_politics";
    String PAGE_VIDEOS = "videos";
    String PAGE_VIDEO_DETAIL = "video";
    String PAGE_VIEW360 = "view_360";
    String PAGE_WRITE_COMMENT = "write_comment";
    /**
     * Channel Pages
     */
    String PAGE_CHANNELS = "channels";
    String PAGE_CHANNEL = "channel";
    /**
     * All jobs Pages
     */
    String PAGE_ALL_JOBS = "all_jobs";
    /**
     * These three values end in "_jobs", as does "all_jobs" above; PAGE_JOBS is the bare "jobs".
     */
    String PAGE_OTHER_JOBS = "other_jobs";
    String PAGE_LOCAL_JOBS = "local_jobs";
    String PAGE_JOBS = "jobs";
    /**
     * Admin Panel
     */
    String PAGE_ADMIN_PANEL = "admin_panel";
    /**
     * PAGE_LIVE's "live" is a prefix of this value and of "live_events", so only an exact
     * comparison keeps the three apart.
     */
    String PAGE_LIVE_DETAIL = "live_detail";
    // Tag Activity
    String PAGE_TAG_ACTIVITY = "tag_activity";
    // User Profile
    String PAGE_MEMBER_PROFILE = "member_profile";
    String PAGE_NEWS_PAY_U = "news_pay_u";
    String PAGE_USER_LOCATION = "user_location";
    String PAGE_TAG_SEARCH = "tag_search";
    String PAGE_HEADLINES = "headlines";
    String PAGE_WHITE_LIST = "whitelist";
    String PAGE_TOPIC_SEARCH = "topic_search";
    String CONTENT_DISCOVERY_SLIDER = "content_discovery_slider";
    String PAGE_LIVE = "live";
    String PAGE_LIVE_EVENTS = "live_events";
    String PAGE_USER_COMMENTS = "comments";
    String PAGE_TAG_FEED = "tag_feed";
    String PAGE_DEFAULT_LIST = "default_list";
    String PAGE_GENRE_ACTIVITY = "genre_activity";
    String PAGE_GENRE = "genre";
    String PAGE_VIDEO_POPUP = "video_popup";
    String PAGE_INDIRECT_KEYWORD = "indirect_keyword";
    // Drafts under Write section
    String PAGE_USER_DRAFTS = "drafts";
    // Page for write post selection page
    String PAGE_WRITE_POST_SELECTION = "write_post_selection";
    // Page for write new post page
    String PAGE_WRITE_POST = "write_post";
    /**
     * startsWith("write_post") matches this, "write_post" and "write_post_selection", but not
     * "write_comment".
     */
    String PAGE_WRITE_POST_FINISH = "write_post_finish";
    String PAGE_USER_FOLLOWERS = "followers";
    String PAGE_USER_FOLLOWING = "following";
    /**
     * Same value as PAGE_USER_FOLLOWING, so an equals check on "following" matches both constants.
     */
    String PAGE_FOLLOWING = "following";
    String PAGE_USER_VISITORS = "visitors";
    String PAGE_USER_SAVED_POSTS = "saved";
    String PAGE_USER_RECENT_POSTS = "recent";
    /**
     * Short video recording
     */
    String PAGE_VIDEO_RECORDING = "video_recording";
    /**
     * Video pre record
     */
    String PAGE_VIDEO_PRE_RECORD = "video_pre_record";
    /**
     * Video crop Page
     */
    String PAGE_VIDEO_TRIMMER = "video_trimmer";
    String PAGE_PHOTO_OR_VIDEO_SELECTION = "photo_and_video_picker";
    String PAGE_MOBILE_LOGIN = "mobile_login";
    String PAGE_IMPACT = "impact";
    /**
     *Notification detail info view
     */
    String PAGE_NOTIFICATION_DETAIL_INFOVIEW = "notification_detail_info";
    /**
     *Magazine notification
     */
    String PAGE_MAGAZINE_NOTIFICATION = "notification_magazine_detail";
    String PAGE_VIDEOS_LIST = "videos_list";
    String PAGE_ASPECT = "aspect_page";

    /**
     * The bare "lol" also appears as the suffix of PAGE_VIDEOS_LOL's "videos_lol".
     */
    String PAGE_LOL = "lol";
    String PAGE_MEMS = "memes";
    /**
     * PAGE_COMMUNITY is the singular "group" and PAGE_GROUPS is "groups", so startsWith("group")
     * matches both.
     */
    String PAGE_COMMUNITY = "group";
    String PAGE_SEARCH = "search";
    String PAGE_UPDATE = "update";
    String PAGE_ISSUES = "issues";
    String PAGE_PEOPLE = "people";
    String PAGE_GROUPS = "groups";
    String PAGE_POPULAR = "popular";
    String PAGE_TIMELINE = "timeline";
    String PAGE_VIBE = "vibe";
    String PAGE_EXPERTS = "experts";
    String PAGE_DONORS = "donors";
    String PAGE_DISTRICTS = "districts";


    /**
     * These start with "genre_", as does "genre_activity"; PAGE_GENRE is the bare "genre", and
     * "level2_genre" puts the word last.
     */
    String PAGE_GENRE_LOCAL = "genre_local";
    String PAGE_GENRE_HOME = "genre_home";
    String PAGE_GENRE_VIDEOS = "genre_videos";
    String PAGE_LEVEL2_GENRE = "level2_genre";

    /**
     * endsWith("web_detail") matches this, "custom_tab_web_detail" and "promotion_web_detail".
     */
    String PAGE_WEBVIEW_DETAIL = "web_detail";
    String PAGE_WEATHER_DETAIL = "weather_detail";
    String PAGE_DEFAULT_TAB_ACTIVITY = "default_tab_activity";
    String PAGE_CUSTOM_TAB_WEBVIEW_DETAIL  = "custom_tab_web_detail";
    String PAGE_PROMOTION_WEBVIEW_DETAIL = "promotion_web_detail";

    String PAGE_ISSUE = "issue";
    /**
     * The "news_" prefix is shared well beyond these values, for example by "news_tab",
     * "news_player" and "news_pay_u", so a prefix test on it is broad.
     */
    String PAGE_NAME_ENTERTAINMENT = "news_entertainment";
    String PAGE_NAME_SPORTS = "news_sports";
    String PAGE_NAME_POLITICS = "news_politics";
    String PAGE_NAME_BUSINESS = "news_business";
    String PAGE_NEWS_FORYOU = "news_foryou";
    /**
     * "news_foryou_2" begins with "news_foryou", so only an exact comparison separates the two.
     */
    String PAGE_NEWS_FORYOU_2 = "news_foryou_2";
    String PAGE_NEWS_LATEST = "news_latest";
    String PAGE_NEWS_TRENDING = "news_trending";
    String PAGE_DYNAMIC_LIST = "dynamic_list";
    String PAGE_CLASSIFIEDS   = "classifieds";
    String PAGE_USER_RATING_AND_REVIEW   = "user_rating_and_reviews";
    String PAGE_NEARBY_LOCATION = "nearby_location";
    String PAGE_NEARBY_COMMUNITY = "nearby_community";
    String PAGE_NEARBY_OOH = "nearby_locad";
    String PAGE_PROMOTION_ACTIVITY    = "promotion_activity";
    /**
     * Mixed case, as is PAGE_USER_OOH_POSTS's "myOOHPosts"; String.equals is case-sensitive, so
     * lower-cased input would not match.
     */
    String PAGE_OOH_POST_FINISH    = "OOH_post_finish";
    String PAGE_LOCALMAP    = "localmap";
    String PAGE_GOOGLE_MAP    = "googlemap";
    /**
     * The three earn values all end in "_and_earn".
     */
    String PAGE_REFER_AND_EARN= "refer_and_earn";
    String PAGE_SHARE_AND_EARN= "share_and_earn";
    String PAGE_READ_AND_EARN= "read_and_earn";
    String PAGE_USER_OOH_POSTS= "myOOHPosts";
    String PAGE_BUCKET= "bucket";
    String PAGE_LARGE_LIST= "large_list";
    String PAGE_SMALL_LIST= "small_list";
    String PAGE_SHOWS= "shows";
    String PAGE_NEARBY_NEWS = "nearby_news";
    String PAGE_SPLASH_AD_LAUNCH = "splash_ad_launch";
    String PAGE_FULL_PAGE_NATIVE_AD = "full_page_native_ad";
    String PAGE_NEWS_TAB = "news_tab";
    String PAGE_DYNAMIC_TABS = "dynamic_tabs";
    String PAGE_DYNAMIC_TAB_FRAGMENT = "dynamic_tab_fragment"; //for first dynamic tab
    String PAGE_WEBVIEW_FRAGMENT = "webview_fragment";
    String PAGE_CATEGORIES = "categories";
    String PAGE_TOP_PROFILES = "top_profiles";

    /**
     * These five carry no PAGE_ prefix; DEFAULT's "default" is also a prefix of "default_list" and
     * "default_tab_activity".
     */
    String BUFFER           = "buffer";
    String NOTIFICATION     = "notification";
    String NEWS_PLAYER      = "news_player";
    String DEFAULT          = "default";
    String UNKNOWN          = "unknown";

    /**
     * CRICKET_TAB's "cricket" is a prefix of all four cricket values here.
     */
    String PAGE_CRICKET_NEWS     = "cricket_news";
    String PAGE_CRICKET_SUMMARY  = "cricket_summary";
    String PAGE_CRICKET_SCORECARD= "cricket_scorecard";
    String PAGE_CRICKET_CONTEST  = "cricket_contest";
    /**
     * startsWith("search") matches this as well as SEARCH_TAB and PAGE_SEARCH.
     */
    String PAGE_SEARCH_FILTER    = "search_filter";
    String PAGE_CONVERSTION_DETAIL = "conversation_detail";
}
