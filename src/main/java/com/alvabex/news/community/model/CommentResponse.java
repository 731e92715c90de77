/*
 * Holds one batch of comments as Gson reads it, with the server's etag and nextBatchId strings
 * kept as sent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of comments.
 */
public class CommentResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    /**
     * The comments arrive under the JSON key posts; the list is null when that key is absent.
     */
    @SerializedName("posts")
    @Expose
    private List<Comment> posts;

    public String getEtag() {
        return etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public List<Comment> getPosts() {
        return posts;
    }
}
