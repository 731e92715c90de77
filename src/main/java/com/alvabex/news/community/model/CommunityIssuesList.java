/*
 * Holds the issue labels that Gson parses from one response, with the etag string kept as sent.
 * labels is null when the JSON has no labels key.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The issue labels.
 */
public class CommunityIssuesList {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("labels")
    @Expose
    private List<CommunityIssuesLabelInfo> labels;

    public String getEtag() {
        return etag;
    }

    public List<CommunityIssuesLabelInfo> getLabels() {
        return labels;
    }
}
