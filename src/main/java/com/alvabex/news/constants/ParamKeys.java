/*
 * Names request parameter keys as string constants, with a few shared ones at the top level and
 * two nested interfaces for normal post and buzz requests. The nested interfaces are implicitly
 * public and static, so callers reach their members as ParamKeys.NormalPostKeys.LANGUAGE_ID and
 * the like.
 */
package com.alvabex.news.constants;

public interface ParamKeys {
    String NEWS_TYPE             = "newstype";
    String LATEST_BATCH          = "latestbatch";
    String BLOCKED_CHANNELS      = "channelblacklist";
    String LIMIT                 = "limit";
    String NEXT_BATCH_ID         = "batchid";
    String KEYWORD                  = "keyword";


    /**
     * Parameter keys used in normal post-based requests
     */
    interface NormalPostKeys {
        String LANGUAGE_ID = "language";
        String GENRE_ID = "genre";
        String CHANNEL_ID = "channel";
        String COUNTRY_ID = "country";
        String STATE_ID = "state";
        String TYPE_ID = "type";
        String DEVICETYPE= "devicetype";
        String NETWORKTYPE= "networktype";
        String IMAGE_QUALITY= "imagequality";
    }


    /**
     * Parameter keys used in buzz requests
     */
    interface BuzzPostKeys {
        /**
         * Every key here has the same value as its NormalPostKeys counterpart; DATE, "startdt", is
         * the only new value.
         */
        String LANGUAGE_ID = "language";
        String GENRE_ID = "genre";
        String CHANNEL_ID = "channel";
        String COUNTRY_ID = "country";
        String STATE_ID = "state";
        String TYPE_ID = "type";
        String DATE = "startdt";
        String DEVICETYPE= "devicetype";
        String NETWORKTYPE= "networktype";
        String IMAGE_QUALITY= "imagequality";
        /**
         * Holds the same "genre" as GENRE_ID, so both names refer to one parameter.
         */
        String GENREID           = "genre";
    }

}
