/*
 * Gson-read wrapper around a single "topics" array of Topic, null when the key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The master topics.
 */
public class Topics {

    @SerializedName("topics")
    @Expose
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}
