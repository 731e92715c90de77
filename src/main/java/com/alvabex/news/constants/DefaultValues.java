package com.alvabex.news.constants;

/**
 * Declares default and sentinel values as interface fields, which Java makes implicitly public,
 * static and final, so each one is a compile-time constant inlined into the classes that read it.
 * The codes between -100 and -155 are all different from each other, but many unrelated names
 * share 0, so a value of 0 alone does not show which name produced it.
 */
public interface DefaultValues {
   boolean AUTO_PLAY_VIDEO_ADS = true;
   boolean AUTO_PLAY_VIDEO_ADS_2G = false;
   boolean AVO_CARROT_DEBUG_MODE = false;
   /**
    * DEFAULT_BUCKET_NUM, GENRE_BATCH_ID and GENRE_ID all hold the text "-111", and DEFAULT_POST_ID
    * holds -111 as a long, so the same default recurs across string and numeric fields.
    */
   String DEFAULT_BUCKET_NUM = "-111";
   long DEFAULT_POST_ID = -111;
   String EMPTY = "";
   int FINISHED = -101;
   int FINISH_DEFAULT = -100;
   int FOUR = 4;
   String GENRE_BATCH_ID = "-111";
   String GENRE_ID = "-111";
   String GENRE_NAME = "Trending";
   int HDPI = 100;
   int INDIA_COUNTRY = 2;
   int ISFILTER = -155;
   int ISLDEFAULT_LOAD = -150;
   int ISLOG_IN = -152;
   int ISLOG_OUT = -151;
   int ISNEWS = 0;
   int LIGHT_WEIGHT_OFF = 0;
   int LIGHT_WEIGHT_ON = 1;
   int MAX_HORIZONTAL_POSTS = 10;
   int MAX_TREANDING_POSTS = 15;
   int MIN_HORIZONTAL_POSTS = 5;
   int MIN_SCROLL_LATEST_COUNT = 1;
   int MIN_SCROLL_POST = 4;
   int NEWSFIRSTTIME = 0;
   int NEWSPLAYERDISABLED = 0;
   int NEWSPLAYERENABLED = 1;
   int NOTCHANGED = -102;
   int NO_GENRE_IN_LIST = -1;
   int REFRESH = -154;
   int REFRESH_DEFAULT = 0;
   int RESTART = -153;
   int SCROLL_BUTTON_COUNT = 8;
   int SCROLL_UP_COUNT = 0;
   boolean SHOW_HEADER_FOOTER_ARTICLE_PAGE = false;
   int VIEW_ADDED = -1;
   int XXHDPI = 200;
   int ZERO = 0;
   String GENRE_MAP_DEFAULT = "0-0";
   String SELECTED = "SELECTED";
   String UNSELECTED = "UNSELECTED";
   String COMMA = ",";
   String TRACKER_NOTIFICAATION = "Push Notification Page";

   int LANGUAGE = 0;

   int PRELOADED_COUNT = 5;

   int LANGUAGE_ID = 1;
   int TELUGU_LANGUAGE = 2;

    String LATEST_BATCHID = "0";


   /**
    * BLUR_SCALE is a float, so the literal needs the f suffix; written as 2.4 it would be a double
    * and would not compile as a float field.
    */
   float BLUR_SCALE = 2.4f;
   int BLUR_RADIOS = 15;

    // AUTOREFRESH

    int REFRESH_CONTENT = 3;
    int REFRESH_FILTER = 2;
    int REFRESH_SETTINGS = 1;
    int HOME_SCREEN = 2;

    int SPLASH_SCREEN = 1;

    int BUCKET_LIMIT = 10;

    int CRICKET_SHOW = 1;
    int CRICKET_HIDE = 0;

    boolean BLOOD_GRUOUP_MODE = true;

    long RIPPLE_DELAY = 250;
    long RIPPLE_DELAY_ABOVE = 500;


}
