/*
 * Carries one batch of CommunityLocation entries with its etag and nextBatchId, which Gson maps
 * from the matching JSON keys.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of community locations.
 */
public class CommunityList {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("list")
    @Expose
    private List<CommunityLocation> list;

    public String getEtag() {
        return etag;
    }

    public List<CommunityLocation> getList() {
        return list;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    /**
     * Replaces only the list reference. getList then returns the new list, while etag and
     * nextBatchId keep their decoded values.
     */
    public void setList(List<CommunityLocation> list) {
        this.list = list;
    }
}
