/*
 * Two kinds of analytics record: a plain event or a screen view.
 */
package com.alvabex.news.analytics;

public enum  EventType
{
        EVENT,
        SCREEN_VIEW
}
