/*
 * An event holding one CommunityPost, stored in the final field postObj and returned by
 * getCommunityPost.
 */
package com.alvabex.news.messaging.event;

import com.alvabex.news.community.model.CommunityPost;

/**
 * Post info change event.
 */
public class PostInfoChangeEventLivePolls {
    private final CommunityPost postObj;

    public PostInfoChangeEventLivePolls(CommunityPost communityPost) {
        this.postObj = communityPost;
    }

    public CommunityPost getCommunityPost() {
        return postObj;
    }

}
