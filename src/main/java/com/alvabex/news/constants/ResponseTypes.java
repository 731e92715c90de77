/*
 * Assigns integer codes to named request and response kinds. Some codes sit in bands, such as 600
 * to 619 plus 699, 500 to 502, and 511 to 517. Many small numbers are shared by several names, so
 * a code alone does not always identify one name. Final fields are compile-time constants that
 * callers inline and may use as switch case labels; fields without final are read at run time, and
 * any code can change them.
 */
package com.alvabex.news.constants;

public class ResponseTypes {
    /**
     * Splash screen related
     */
    public static final int REQUEST_TYPE_SPLASH = 100;

    public static final int PVTOPICS_REQUEST = 500;
    public static final int MEMBER_REQUEST = 501;
    public static final int CHANNEL_REQUEST = 502;


    public static final int ALTERNATE_FEED_LIST_REQUEST = 601;
    public static final int ALTERNATE_FEED_SLIDER_REQUEST = 602;
    public static final int MAIN_FEED_REQUEST = 600;
    public static final int HEADER_FEED_REQUEST = 699;
    public static final int ALTERNATE_FEED_LIST_2_REQUEST = 611;
    public static final int NEWS_REQUEST = 24;
    public static final int BUFFER_REQUEST = 605;
    public static final int TAGS_REQUEST = 606;
    public static final int PROMO_REQUEST = 607;
    public static final int DEFAULT_TAGS =608;
    public static final int PROMOS_HEADER_REQUEST =609;

    public static final int FOLLOW_FEED_REQUEST = 300;

    /**
     * The trending codes skip 611, which ALTERNATE_FEED_LIST_2_REQUEST already holds.
     */
    public static final int TOP_TRENDING_TOPICS_REQUEST = 610;
    public static final int TOP_TRENDING_COMPANIES_REQUEST = 612;
    public static final int TOP_TRENDING_MEDIA_SOURCES_REQUEST = 613;
    public static final int TOP_TRENDING_PRODUCTS_REQUEST = 614;
    public static final int TOP_TRENDING_ASPECTS_REQUEST = 615;
    public static final int TOP_TRENDING_NEWS_PAPERS_REQUEST = 616;

    public static final int TOP_TRENDING_COMPETITORS_REQUEST = 617;

    public static final int TOP_TRENDING_PAPERS_REQUEST = 618;

    public static final int HOME_INDUSTRIES_REQUEST = 619;


    public static final int  CUSTOM_COMMUNITY_WAITTIME = 90;
    public static final int  CUSTOM_COMMUNITY_REQUEST = 91;

    public static final int  EXPLORE_REQUEST = 604;

    public static final int NEARBYPOPULAR = 100;

    public static final int  POPULAR_LOCATIONS= 101;


    /**
     * 18 is also HEADLINES_REQUEST, and 19 is also SEARCH_USER and CUSTOM_TOPIC_REQUEST.
     */
    public static final int  SEARCH_FIRST = 18;
    public static final int  SEARCH_NEXT = 19;
    public static final int  ALL_EPAPERS = 20;
    public static final int  ALL_CATEGORIES = 110;
    public static final int  ALL_LOCATIONS = 109;

    public static final int NEAR_YOU_REQUEST = 28;

    public static final int HEADLINES_REQUEST = 18;
    public static final int  POST_REQUEST = 0;

    /**
     * Not final, like CHANNEL_FOLLOW, FORWARD, DIRECT, UPDATE, CONFIGS and a few more below, so it
     * cannot be a switch case label and can be reassigned at run time.
     */
    public static int  ARTICLE_FOLLOW = 3;

    public static int  CHANNEL_FOLLOW = 4;

    public static final int  ARTICLE_UNFOLLOW = 10;

    public static final int ARTICLE_DELETE = 9;

    /**
     * 22 is shared with ZODIAC_SIGN and UPDATE.
     */
    public static int HOME_LATEST_VIDEO = 22;

    public static final int PHOTOS = 21;

    public static final int HOME_TRENDING_VIDEOS = 13;


    public static  int  FORWARD = 1;


    public static  int  DIRECT = 2;

    public static final int  POST = 3;

    public static final int  GRAPH = 14;

    public static final int  ZODIAC_SIGN = 22;

    /**
     * 1 is also HOMENEWS and FORWARD.
     */
    public static final int  ISSUES = 1;

    public static final int HOMENEWS = 1;
    public static final int HOME_BREAKING_NEWS = 17;

    public static final int BREAKING_NEWS = 4;

    /**
     * 20 is also ALL_EPAPERS, HOME_COMMUNITY_CUSTOM_TOPIC, HOME_NOTICE_BOARD and SEARCH_PULL.
     */
    public static final int GET_CHANNELS = 20;
    public static final int GET_LIVE_CHANNELS = 39;

    public static final int GET_GENRES = 33;
    public static final int CONVERSATION_MESSAGES = 41;
    public static int  UPDATE = 22;

    public static int AUTOSTARTTYPE = 52;

    public static final int LABELINTERESTS = 202;

    public static final int HOME_COMMUNITY_WEATHER_REPORT = 40;

    public static final int  LABEL2 = 200;
    public static final int  LABEL3 = 201;

    public static final int HOME_COMMUNITY_CUSTOM_TOPIC = 20;

    public static final int HOME_CANCEL_NOTICE_BOARD = 21;

    public static final int WEATHER_API = 7;

    /**
     * 5 is also COUNTRY; 6 and 8 are not reused here.
     */
    public static final int HOME_LIGHTWEIGHT_FRESH = 5;
    public static final int HOME_LIGHTWEIGHT_FRESH_NEW = 8;

    public static final int HOME_LIGHTWEIGHT_NEXT = 6;

    public static int CONFIGS = 35;
    public static int COUNTRY = 5;
    public static final int HOME_NOTICE_BOARD = 20;

    /**
     * The vibe variants add 500 to the plain codes: 11 becomes 511 and 12 becomes 512, with 517
     * matching PULLTOREFRESH's 17.
     */
    public static final int HOME_LATEST_FIRST = 11;
    public static final int HOME_LATEST_FIRST_VIBE = 511;
    public static final int PULLTOREFRESH_VIBE = 517;
    public static final int HOME_LATEST_NEXT_VIBE = 512;

    public static final int HOME_LATEST_NEXT = 12;

    public static final int HOME_LIVE_CRICKET = 13;

    public static final int POLL_REQUEST = 23;

    public static final int  TRENDING_TOPICS_REQUEST = 25;

    /**
     * 17 is shared by HOME_PULL, PULLTOREFRESH and HOME_BREAKING_NEWS.
     */
    public static final int HOME_PULL = 17;
    public static final int SEARCH_PULL = 20;

    public static final int PULLTOREFRESH = 17;

    public static final int CRICKET_FIRST = 15;
    public static final int CRICKET_NEXT = 16;
    public static final int SEARCH_USER =  19;
    public static final int CUSTOM_TOPIC_REQUEST = 19;

    public static final int HOME_WELCOME_POSTS = 39;

    public static int RATINGTYPE = 50;

    public static final int GROUPS = 190;
    /**
     * GENRE and GENRETYPE2 both hold 2, the same as DIRECT.
     */
    public static final int GENRE = 2;

    public static final int GENRETYPE2 = 2;

    public static final int VIBE_FEED_REQUEST = 100;


}
