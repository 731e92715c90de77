/*
 * One page of posts as parsed by Gson, with an etag, a type id, a headline and two paging fields:
 * nextBatchId as a plain string and nextBatch as a NextBatch object. setPosts is the only setter,
 * so the post list is the one field a caller can replace after parsing; every other value stays as
 * received.
 */
package com.alvabex.news.community.model;

import com.alvabex.news.topics.NextBatch;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a post feed with its paging cursors.
 */
public class PostResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("nextBatch")
    @Expose
    private NextBatch nextBatch;
    @SerializedName("typeId")
    @Expose
    private String typeId;
    @SerializedName("headline")
    @Expose
    private String headline;
    @SerializedName("posts")
    @Expose
    private List<CommunityPost> posts;

    public String getEtag() {
        return etag;
    }

    public String getHeadline() {
        return headline;
    }

    public NextBatch getNextBatch() {
        return nextBatch;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public List<CommunityPost> getPosts() {
        return posts;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setPosts(List<CommunityPost> posts) {
        this.posts = posts;
    }
}
