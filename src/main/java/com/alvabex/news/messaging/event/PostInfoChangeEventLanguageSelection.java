/*
 * An event carrying one redirection flag. The flag is set in the constructor and can be replaced
 * later through setRedirection.
 */
package com.alvabex.news.messaging.event;

/**
 * Post info change event.
 */
public class PostInfoChangeEventLanguageSelection {
    private boolean redirection;

    public PostInfoChangeEventLanguageSelection(boolean redirection) {
        this.redirection = redirection;
    }

    public boolean isRedirection() {
        return redirection;
    }

    public void setRedirection(boolean redirection) {
        this.redirection = redirection;
    }
}
