/*
 * String values for the news type: photo, article, video and gif.
 */
package com.alvabex.news.constants;

public interface ParamValues {

    String NEWS_TYPE_PHOTO       = "photo";
    String NEWS_TYPE_ARTICLE     = "article";
    String NEWS_TYPE_VIDEO       = "video";
    String NEWS_TYPE_GIF         = "gif";
}
