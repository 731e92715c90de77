/*
 * An event naming the id of a post to hide and the list index it sits at.
 */
package com.alvabex.news.messaging.event;

/**
 * Post hide event.
 */
public class PostInfoHideEvent {
    private final String postId;
    private final int questionListPosition;

    public PostInfoHideEvent(String postId, int listPosition) {
        this.postId = postId;
        this.questionListPosition = listPosition;
    }

    /**
     * Returns questionListPosition, which is the listPosition argument passed to the constructor.
     */
    public int getPosition() {
        return questionListPosition;
    }

    public String getPostId() {
        return postId;
    }
}
