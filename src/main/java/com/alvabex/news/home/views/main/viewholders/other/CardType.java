/*
 * Eighteen card kinds as plain enum constants, with no fields or methods attached.
 */
package com.alvabex.news.home.views.main.viewholders.other;

public enum CardType {

    BASIC, NEWS, DEFAULT_POLL, YESORNO_POLL, RATING_POLL, SHARE, FAQ, ISSUE, MAP, NOTIFICATION, INFO, SMALLCARD, VIDEO, OTHER,
    COMMENT, PROFILE_COMMENT, SEE_ALL, VIDEO_LIST
}
