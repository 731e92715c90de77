/*
 * Callback carrying a message, a post, a check string and a list position to a listener.
 */
package com.alvabex.news.community.question;

import com.alvabex.news.community.model.CommunityPost;

public interface BackPressCallBack {
    void callBackPress(String message, CommunityPost communityPost, String check, int position);
}
