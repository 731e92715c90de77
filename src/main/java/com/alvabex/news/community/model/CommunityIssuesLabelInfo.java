/*
 * Holds one issue label as Gson reads it: its id and the text under the JSON key altLabel. It has
 * only getters, so Gson fills it.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An issue label.
 */
public class CommunityIssuesLabelInfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("altLabel")
    @Expose
    private String altLabel;

    public String getAltLabel() {
        return altLabel;
    }

    public String getId() {
        return id;
    }
}
