/*
 * Carries an etag and a list of Community entries that Gson maps from the keys "etag" and "list".
 * The class has getters only.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of communities.
 */
public class CommunityResponse {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("list")
    @Expose
    private List<Community> list;

    public String getEtag() {
        return etag;
    }

    public List<Community> getList() {
        return list;
    }
}
