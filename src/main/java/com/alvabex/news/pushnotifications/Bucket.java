package com.alvabex.news.pushnotifications;

import com.alvabex.news.community.model.CommunityPost;

import java.util.List;

/**
 * The related posts shown under an article ("more like this"). posts stays null when the
 * response has none.
 */
public class Bucket {
    private List<CommunityPost> posts;

    public List<CommunityPost> getPosts() {
        return posts;
    }
}
