/*
 * An event pairing a poll option id with the CommunityPost it belongs to. Both values are final
 * and fixed at construction, with no setters.
 */
package com.alvabex.news.messaging.event;

import com.alvabex.news.community.model.CommunityPost;

/**
 * Poll Participation Update Event
 */
public class PollParticipationEvent {
    private final String optionId;
    private final CommunityPost postObj;

    public PollParticipationEvent(String optionId, CommunityPost postObj) {
        this.optionId = optionId;
        this.postObj = postObj;
    }

    public String getOptionId() {
        return optionId;
    }

    public CommunityPost getPostObj() {
        return postObj;
    }
}
