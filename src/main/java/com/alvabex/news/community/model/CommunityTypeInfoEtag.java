/*
 * Carries an etag and the CommunityTypeInfo entries that Gson maps from the keys "etag" and
 * "items". The list key here is "items", not "list" as in the other responses.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The community type dictionary.
 */
public class CommunityTypeInfoEtag {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("items")
    @Expose
    private List<CommunityTypeInfo> items;

    public String getEtag() {
        return etag;
    }

    public List<CommunityTypeInfo> getItems() {
        return items;
    }
}
