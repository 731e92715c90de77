/*
 * Wraps the list of Issue entries that Gson maps from the JSON key "list". There is no setter.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The issues of one district.
 */
public class DistrictIssues {

    @SerializedName("list")
    @Expose
    private List<Issue> list;

    public List<Issue> getList() {
        return list;
    }
}
