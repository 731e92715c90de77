/*
 * Carries an etag string and a list of CommunityLabelInfo entries that Gson maps from the JSON
 * keys "etag" and "list". The getters return both as decoded, or null when a key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The labels of every community type.
 */
public class CommunityLabelInfoResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("list")
    @Expose
    private List<CommunityLabelInfo> list;

    public String getEtag() {
        return etag;
    }

    public List<CommunityLabelInfo> getList() {
        return list;
    }
}
