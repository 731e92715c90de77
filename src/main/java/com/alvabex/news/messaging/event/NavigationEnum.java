/*
 * The destinations that a NavigationEvent or NavigationEventOffline carries; reordering the
 * constants changes their ordinal values.
 */
package com.alvabex.news.messaging.event;

/**
 * Navigation event enum type.
 */
public enum NavigationEnum {
    NEWS,
    VIBE,
    TRENDS,
    PERSONAL_RECOMMENDED,
    PERSONAL_FOLLOWING,
    NOTIFICATIONS,
    VIDEOS,
    PROFILE,
    PROFILE_NEWS,
    PROFILE_QUESTIONS,
    PROFILE_MESSAGES,
    PROFILE_ANSWERS,
    PROFILE_PENDING,
    PROFILE_POCKET
}
