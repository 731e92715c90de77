/*
 * Gson model of one genre entry with its id, name, two batch ids and an array of Post objects.
 * Every field is read-only through a getter and stays null when the JSON lacks its key.
 */
package com.alvabex.news.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One genre of a legacy listing with its posts and batch ids.
 */
public class Genres {

    @SerializedName("genreId")
    @Expose
    private String genreId;
    @SerializedName("genreName")
    @Expose
    private String genreName;
    @SerializedName("batchId")
    @Expose
    private String batchId;
    @SerializedName("latestBatchId")
    @Expose
    private String latestBatchId;
    @SerializedName("posts")
    @Expose
    private Post[] posts;

    public String getBatchId() {
        return batchId;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getLatestBatchId() {
        return latestBatchId;
    }

    /**
     * Returns the parsed array itself, so changes a caller makes to it are seen by every other
     * holder of this object.
     */
    public Post[] getPosts() {
        return posts;
    }
}
