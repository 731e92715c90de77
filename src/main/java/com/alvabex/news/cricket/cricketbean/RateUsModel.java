package com.alvabex.news.cricket.cricketbean;

/**
 * Answer of the rate-us popup call: the popup's title and message. An answer without a message
 * has nothing to show (the device was asked before).
 */
public class RateUsModel {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
