/*
 * Wraps the list of CommunityPostStats that Gson maps from the JSON key "posts". getPosts returns
 * null when that key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stats of the posts asked for.
 */
public class CommunityPostStatsResponse {

    @SerializedName("posts")
    @Expose
    private List<CommunityPostStats> posts;

    public List<CommunityPostStats> getPosts() {
        return posts;
    }
}
