/*
 * Carries an etag and a list of DistrictIssues, each of which wraps its own list of Issue entries,
 * so the data arrives as a list of lists.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The issues of the districts.
 */
public class DistrictIssuesList {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("list")
    @Expose
    private List<DistrictIssues> list;

    public String getEtag() {
        return etag;
    }

    public List<DistrictIssues> getList() {
        return list;
    }
}
