/*
 * One batch of topics from Gson, together with an etag and the nextBatchId string sent with it;
 * all three fields are null when their keys are absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of topics.
 */
public class TopicResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("topics")
    @Expose
    private List<Topic> topics;

    public String getEtag() {
        return etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
