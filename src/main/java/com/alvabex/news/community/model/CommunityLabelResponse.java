/*
 * Carries one batch of CommunityLabel entries with its etag and nextBatchId, which Gson maps from
 * the matching JSON keys. There are no setters, and getList returns the decoded list itself, not a
 * copy.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of location labels.
 */
public class CommunityLabelResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("list")
    @Expose
    private List<CommunityLabel> list;

    public String getEtag() {
        return etag;
    }

    public List<CommunityLabel> getList() {
        return list;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }
}
