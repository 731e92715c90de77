/*
 * Gson-read holder of an "etag" string and a "list" array of Tag; each stays null when its key is
 * missing.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tag labels.
 */
public class TagsList {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("list")
    @Expose
    private List<Tag> list;

    public String getEtag() {
        return etag;
    }

    public List<Tag> getList() {
        return list;
    }
}
