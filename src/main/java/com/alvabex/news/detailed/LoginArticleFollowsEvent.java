/*
 * Declares a single no-argument callback, callArticleFollows, for listeners to implement.
 */
package com.alvabex.news.detailed;

public interface LoginArticleFollowsEvent {
    public void callArticleFollows();
}
