package com.alvabex.news.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cursor of a POST-style feed: the id of the next batch to ask for.
 */
public class NextBatch {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
