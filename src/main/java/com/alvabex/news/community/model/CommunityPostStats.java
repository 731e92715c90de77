/*
 * Pairs a post id with its PostStats object, which Gson maps from the JSON keys "postId" and
 * "postStats". There are no setters.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stats of one post.
 */
public class CommunityPostStats {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("postStats")
    @Expose
    private PostStats postStats;

    public String getPostId() {
        return postId;
    }

    public PostStats getPostStats() {
        return postStats;
    }
}
