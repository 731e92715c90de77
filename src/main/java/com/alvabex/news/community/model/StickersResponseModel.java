/*
 * Gson reads an "etag" string and an "items" array of sticker image URLs into this holder; both
 * stay null when their keys are absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sticker image URLs.
 */
public class StickersResponseModel {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("items")
    @Expose
    private List<String> items;

    public String getEtag() {
        return etag;
    }

    public List<String> getItems() {
        return items;
    }
}
