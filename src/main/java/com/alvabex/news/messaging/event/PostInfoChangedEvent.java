/*
 * An event describing a changed CommunityPost together with a screen location string and two list
 * indexes, position and originalPosition. All four values are final and set once in the
 * constructor.
 */
package com.alvabex.news.messaging.event;

import com.alvabex.news.community.model.CommunityPost;

/**
 * Post info change event.
 */
public class PostInfoChangedEvent {
    private final CommunityPost postObj;
    private final String screenLocation;
    private final int position;
    private final int originalPosition;

    /**
     * The arguments come in the order screenLocation, position, originalPosition, then the post,
     * so swapping the two int arguments still compiles.
     */
    public PostInfoChangedEvent(String screenLocation, int position, int originalPosition, CommunityPost communityPost) {
        this.screenLocation = screenLocation;
        this.position = position;
        this.originalPosition = originalPosition;
        this.postObj = communityPost;
    }

    public CommunityPost getCommunityPost() {
        return postObj;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public int getPosition() {
        return position;
    }

    public String getScreenLocation() {
        return screenLocation;
    }
}
