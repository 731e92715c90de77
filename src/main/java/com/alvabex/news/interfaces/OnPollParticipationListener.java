/*
 * Callback contract that passes a URL together with a CommunityPost poll.
 */
package com.alvabex.news.interfaces;

import com.alvabex.news.community.model.CommunityPost;

public interface OnPollParticipationListener {
    void onPollParticipation(String url, CommunityPost poll);
}
