/*
 * Gson fills this from a JSON object holding an "etag" string and an "items" array of
 * InterestLabel; either field stays null when its key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The interest labels.
 */
public class InterestLabelEtag {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("items")
    @Expose
    private List<InterestLabel> items;

    public String getEtag() {
        return etag;
    }

    public List<InterestLabel> getItems() {
        return items;
    }
}
